/*
 * Sends form-encoded POST requests through one shared OkHttp client and passes the outcome to a
 * MyNetCall without blocking the caller.
 */
package com.garronex.Tool;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asynchronous form POST over OkHttp; the callbacks run on OkHttp's thread.
 */
public class NetUtils {
    /**
     * Created lazily by getInstance and then reused.
     */
    private static NetUtils instance;
    private OkHttpClient client = new OkHttpClient();

    public static NetUtils getInstance() {
        if (instance == null)
            instance = new NetUtils();
        return instance;
    }

    public void postDataAsynToNet(String url, Map<String, String> params, final MyNetCall myNetCall) {
        FormBody.Builder builder = new FormBody.Builder();
        // Each map entry becomes one form field.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        // enqueue returns at once; exactly one of failed or success runs later on an OkHttp worker
        // thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myNetCall.failed(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                myNetCall.success(call, response);
            }
        });
    }

    public interface MyNetCall {
        /**
         * An IOException thrown here propagates out of OkHttp's onResponse.
         */
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }
}

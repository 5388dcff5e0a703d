package com.garronex.infra.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Main-looper handler that holds its callback weakly, so pending messages do not keep the owner
 * alive.
 */
public class WeakHandler {

    private final Handler mHandler;

    public WeakHandler(Handler.Callback callback) {
        // The callback is held only weakly, so the caller must keep a strong reference. Once it is
        // collected, messages are dropped.
        final WeakReference<Handler.Callback> ref = new WeakReference<>(callback);
        mHandler = new Handler(Looper.getMainLooper(), msg -> {
            Handler.Callback c = ref.get();
            // Returning false hands the message to the Handler's own handleMessage, which does
            // nothing here.
            return c != null && c.handleMessage(msg);
        });
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mHandler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public void removeMessages(int what) {
        mHandler.removeMessages(what);
    }
}

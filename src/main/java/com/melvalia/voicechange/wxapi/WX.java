/*
 * Wraps the WeChat open SDK for the app. init builds the shared api handle and keeps the app
 * registered with WeChat. login starts a WeChat sign-in request, and the two share methods send a
 * web-page card either to a chat or to the timeline. init must run before any other method here
 * and before either entry activity, since all of them use the static api field. Results come back
 * through WXEntryActivity, which reads the transaction string built here to credit a share to its
 * tag.
 */
package com.melvalia.voicechange.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.garronex.MyApplication;
import com.garronex.home.AppConstant;
import com.perfectgames.mysdk.Util;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WX {
    /**
     * Created by init and shared by this class and both entry activities; it stays null until init
     * runs.
     */
    public static IWXAPI api;

    /**
     * None of these tags contains '#'. That matters because the response handler recovers a tag by
     * cutting the transaction at its first '#'.
     */
    public static final String SHARE_VOICE = "voice_wx";
    public static final String SHARE_PACKAGE = "package_wx";
    public static final String SHARE_PACKAGE_TIMELINE = "package_tl";
    public static final String SHARE_MOMENT = "moment_wx";
    public static final String SHARE_MOMENT_TIMELINE = "moment_tl";

    public static void init(Context context) {
        api = WXAPIFactory.createWXAPI(context, AppConstant.WX_APP_ID, true);
        api.registerApp(AppConstant.WX_APP_ID);
        // WeChat broadcasts this refresh action when apps should register again, so the receiver
        // repeats registerApp each time the broadcast arrives.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 将该app注册到微信
                api.registerApp(AppConstant.WX_APP_ID);
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    public static void login(Context context) {
        // Without WeChat installed the request cannot be delivered, so the user is asked to
        // install it instead.
        if (api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state value travels with the request and is carried back in the auth response.
            req.state = "com.melvalia.voicechange";
            api.sendReq(req);
        } else {
            Util.showBlueToast("您未安装微信，请先安装");
        }
    }

    public static void shareToWXSceneSession(Context context, String url, String title, String desc,Bitmap thumb,String shareTag) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = desc;
        //压缩图片
        if(thumb != null){
            // The thumbnail is scaled to 150 by 150 to keep the payload small. PNG is lossless and
            // ignores the quality argument, so 100 does not change the size.
            Bitmap bmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            msg.thumbData = baos.toByteArray();
        }
        SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
        // A tag plus a timestamp, such as "voice_wx#12345", lets the response handler split off
        // "voice_wx" to log a successful share.
        sendReq.transaction = shareTag + "#" + System.currentTimeMillis();
        sendReq.message = msg;
        sendReq.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(sendReq);
        // Logged as soon as the request is handed to WeChat, before the user confirms the share;
        // the success event is logged separately when the response arrives.
        MyApplication.mSdk.onEvent(context, "share_wx", shareTag);
    }

    public static void shareToWXSceneTimeline(Context context, String url, String title, String desc,Bitmap thumb,String shareTag) {
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = desc;
        if(thumb != null){
            Bitmap bmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            msg.thumbData = baos.toByteArray();
        }
        SendMessageToWX.Req sendReq = new SendMessageToWX.Req();
        sendReq.transaction = shareTag + "#" + System.currentTimeMillis();
        sendReq.message = msg;
        // Same as the session share, except the scene posts to the WeChat timeline instead of a
        // chat.
        sendReq.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(sendReq);
        MyApplication.mSdk.onEvent(context, "share_wx", shareTag);
    }

}

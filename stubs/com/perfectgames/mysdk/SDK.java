// Stand-in for the app maker's ad/analytics SDK (com.perfectgames.mysdk.SDK): shows no ads and records nothing.
package com.perfectgames.mysdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RelativeLayout;

public class SDK {
    private static final SDK instance = new SDK();

    public static SDK getInstance() {
        return instance;
    }

    /** Ads count as on, so the package locks that hang on them stay in force. */
    public boolean isAdOpen() {
        return true;
    }

    /** Plays nothing and reports the video as watched. */
    public void showRewardVideo(Activity activity, String adId1, String adId2, String adId3, String adId4,
                                VideoCallBack callBack) {
        callBack.onVideoWatched();
    }

    public void loadBanner(Activity activity, RelativeLayout container) {
    }

    public void showInter(Activity activity) {
    }

    public void loadFeed(Context context, RelativeLayout container) {
    }

    public void showAppComment(Activity activity) {
    }

    public void onEvent(Context context, String event) {
    }

    public void onEvent(Context context, String event, String value) {
    }

    /** Opens the public ICP filing lookup page. */
    public void goToIcp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://beian.miit.gov.cn/"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public String getChannel() {
        return "official";
    }

    public boolean isHitRate(int rate) {
        return false;
    }

    public boolean isOldUser() {
        return false;
    }

    public void onBackKeyPress(Activity activity) {
        activity.finish();
    }
}

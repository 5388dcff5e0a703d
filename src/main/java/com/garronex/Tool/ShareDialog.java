/*
 * Builds and shows a bottom-sheet share dialog from the share_dialog layout, titled with the given
 * name. Each of the three share rows hands the same fixed app page link, text and image url to a
 * WeChat session, WeChat timeline or QQ helper. The cancel button dismisses the dialog.
 */
package com.garronex.Tool;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvalia.voicechange.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.melvalia.voicechange.wxapi.WX;
import com.perfectgames.mysdk.Util;

/*
    简单封装一个使用 Layout 的底部分享弹窗
 */

public class ShareDialog {
    public static void showDialog(Context context, String packageName, String text, String imgUrl) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.share_dialog, null);
        TextView title = layout.findViewById(R.id.name);
        title.setText(packageName);
        Button cancel = layout.findViewById(R.id.cancel);
        cancel.setOnClickListener(view -> dialog.dismiss());
        RelativeLayout wx = layout.findViewById(R.id.wechat);
        // A share click leaves the dialog open. Any exception the helper throws is caught and
        // shown as a red toast saying WeChat is not installed.
        wx.setOnClickListener(view -> {
            try {
                WX.shareToWXSceneSession(context, "https://appstore.huawei.com/app/C100985793", text, imgUrl, null, WX.SHARE_MOMENT);
            } catch (Exception e) {
                Util.showRedToast("未安装微信");
            }
        });
        RelativeLayout wxSocial = layout.findViewById(R.id.wxSocial);
        wxSocial.setOnClickListener(view -> {
            try {
                WX.shareToWXSceneTimeline(context, "https://appstore.huawei.com/app/C100985793", text, imgUrl, null, WX.SHARE_MOMENT_TIMELINE);
            } catch (Exception e) {
                Util.showRedToast("未安装微信");
            }
        });
        RelativeLayout qq = layout.findViewById(R.id.qq);
        qq.setOnClickListener(view -> {
            // The cast needs context to be an Activity. A failed cast is caught by the same
            // handler and shows the QQ toast.
            try {
                Share.shareToQQ((Activity) context, "https://appstore.huawei.com/app/C100985793", text, imgUrl);
            } catch (Exception e) {
                Util.showRedToast("未安装QQ");
            }
        });
        // Taps outside the sheet do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(layout);
        dialog.show();
    }
}

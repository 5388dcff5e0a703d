/*
 * Settings screen whose rows toggle app flags, open dialogs and web pages, and sign the user out.
 * Toggles write flags on the shared State singleton and mirror them into switches. The icon-keep
 * row also posts or cancels an ongoing notification through setNotification and
 * cancelNotification, which share one notification id. Sign-out asks for confirmation in a dialog,
 * resets the session fields in State, logs out of LeanCloud and closes the screen.
 */
package com.garronex.mypage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import cn.leancloud.LCUser;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.Tool.Disclaimer;
import com.garronex.home.MainActivity;
import com.garronex.home.WebViewActivity;
import com.garronex.infra.ui.BaseActivity;
import com.perfectgames.mysdk.Util;
import com.perfectgames.ui.PrivacyDialog;

public class MoreSettingActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_more_setting;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //返回
        this.findViewById(R.id.more_setting_back).setOnClickListener(v -> {
            this.finish();
        });

        RelativeLayout iconKeep = (RelativeLayout) this.findViewById(R.id.more_setting_iconKeep);
        RelativeLayout setRings = (RelativeLayout) this.findViewById(R.id.more_setting_voice);
        RelativeLayout clearCache = (RelativeLayout) this.findViewById(R.id.more_setting_clearCache);
        RelativeLayout statement = (RelativeLayout) this.findViewById(R.id.more_setting_statement);
        RelativeLayout user = (RelativeLayout) this.findViewById(R.id.more_setting_user);
        RelativeLayout privacy = (RelativeLayout) this.findViewById(R.id.more_setting_privacy);
        RelativeLayout feed = (RelativeLayout) this.findViewById(R.id.more_setting_feed);

        TextView cacheNum = (TextView) this.findViewById(R.id.more_setting_cacheNum);

        Switch iconSwitch = (Switch) this.findViewById(R.id.more_setting_iconSwitch);
        Switch voiceSwitch = (Switch) this.findViewById(R.id.more_setting_voiceSwitch);

        //图标保持配置
        iconKeep.setOnClickListener(v -> {
            // Each tap flips isNoticeShow: from off it posts the notification and checks the
            // switch, from on it cancels the notification and unchecks the switch.
            if (!State.getInstance().isNoticeShow) {
                State.getInstance().isNoticeShow = true;
                MoreSettingActivity.this.setNotification();
                iconSwitch.setChecked(true);
            } else {
                State.getInstance().isNoticeShow = false;
                MoreSettingActivity.this.cancelNotification();
                iconSwitch.setChecked(false);
            }

        });

        //声音开关
        setRings.setOnClickListener(v -> {
            // The same flip for voiceOpen; only the flag and the switch change here.
            if (State.getInstance().voiceOpen) {
                State.getInstance().voiceOpen = false;
                voiceSwitch.setChecked(false);
            } else {
                State.getInstance().voiceOpen = true;
                voiceSwitch.setChecked(true);
            }
        });

        //清除缓存
        clearCache.setOnClickListener(v -> {
            cacheNum.setText("0M");
            Util.showGreenToast("清理完毕!");
        });

        //免责声明
        statement.setOnClickListener(view -> {
            // Both buttons just dismiss the disclaimer, and touches outside it do not close it.
            Disclaimer disclaimer = new Disclaimer(this);
            disclaimer.setBackOnClickListener(disclaimer::dismiss);
            disclaimer.setDetermineOnClickListener(disclaimer::dismiss);
            disclaimer.setCanceledOnTouchOutside(false);
            disclaimer.show();
        });

        user.setOnClickListener(v -> {
            // This row and the privacy row build the same intent and differ only in the title and
            // url extras.
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title","用户协议");
            intent.putExtra("url",PrivacyDialog.getUserUrl());
            startActivity(intent);
        });

        //隐私政策
        privacy.setOnClickListener(v -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("title","隐私政策");
            intent.putExtra("url",PrivacyDialog.getPrivacyUrl());
            startActivity(intent);
        });

        feed.setOnClickListener(v -> {
            this.startActivity(new Intent(MoreSettingActivity.this, AdviseActivity.class));
        });

        Button signOut = this.findViewById(R.id.more_setting_signOut);
        // Visibility is set once, from isLogin when the screen is created.
        signOut.setVisibility(State.getInstance().isLogin ? View.VISIBLE : View.GONE);

        signOut.setOnClickListener(v -> {
            // A new dialog is built from signout_dialog on each tap; both buttons close it, and
            // touches outside do not.
            Dialog dialog=new Dialog(this);
            View v2=LayoutInflater.from(this).inflate(R.layout.signout_dialog,null);
            Button yes=v2.findViewById(R.id.dialog_determine);
            yes.setOnClickListener(v1 -> {
                // The local session fields in State are reset before the LeanCloud session ends.
                // The dialog then closes, this screen finishes and a toast confirms.
                State.getInstance().currUserData=null;
                State.getInstance().isLogin=false;
                State.getInstance().operatePreferences=null;
                LCUser.logOut();
                dialog.cancel();
                this.finish();
                Util.showBlueToast("退出登录成功");
            });

            Button no=v2.findViewById(R.id.dialog_cancel);
            no.setOnClickListener(v1 -> {
                dialog.cancel();
            });

            dialog.setContentView(v2);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        });
    }

    //创建通知栏
    private void setNotification() {
        NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only on API 26 and up. The package name is the channel id here and in the
        // builder, so both refer to the same channel, and creating an existing channel again does
        // not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(this.getPackageName(), "消息推送",
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, this.getPackageName());
        builder.setChannelId(this.getPackageName());
        builder.setContentTitle("变声器守护进程");
        builder.setContentText("防止被系统自动关闭，点击打开软件");
        // Request code 0 means that repeated calls reuse the same PendingIntent.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE));
        // Ongoing stops the user from swiping the notification away, and with auto-cancel off,
        // tapping it to open MainActivity leaves it shown.
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setSmallIcon(R.drawable.ic_launcher);
        Notification notification = builder.build();
        // R.string.app_name serves only as a stable int id. cancelNotification passes the same id,
        // and posting again replaces the shown notification instead of adding another.
        manager.notify(R.string.app_name, notification);
    }

    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        // Cancels by the same id that setNotification posts with.
        manager.cancel(R.string.app_name);
    }
}

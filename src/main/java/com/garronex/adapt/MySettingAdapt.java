/*
 * Shows the app's settings screen as a single RecyclerView card and sends each tapped row to a
 * screen, a dialog or a state change. The adapter keeps the one bound holder in itemHolder, so the
 * public refresh method can later rewrite the delay text and the logout block from the shared
 * State singleton; the sign-out handler also calls it. onBindViewHolder installs every click
 * listener, and showFloat holds the floating-window switch logic, including the overlay-permission
 * prompt. Deleting the account marks the user as cancelled in LeanCloud, clears local login state,
 * and then leaves a single button that closes the app's tasks.
 */
package com.garronex.adapt;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.leancloud.LCObject;
import cn.leancloud.LCUser;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.MyApplication;
import com.garronex.Tool.Disclaimer;
import com.garronex.Tool.MyDialog;
import com.garronex.Tool.MyUtil;
import com.garronex.home.MySettingFragment;
import com.garronex.home.WebViewActivity;
import com.garronex.leancloud.LCObserver;
import com.garronex.moreActivity.VIPActivity;
import com.garronex.mypage.AdviseActivity;
import com.garronex.mypage.DelaySettingActivity;
import com.perfectgames.mysdk.SDK;
import com.perfectgames.mysdk.Util;
import com.perfectgames.ui.PrivacyDialog;

import java.util.List;

public class MySettingAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The only holder ever bound, because getItemCount is 1. It stays null until the first bind,
     * and refresh does nothing until then.
     */
    ItemViewHolder itemHolder;
    MySettingFragment fragment;
    Context context;

    /**
     * context inflates the row, starts every activity and builds every dialog; fragment is only
     * told to refresh after sign-out.
     */
    public MySettingAdapt(Context context, MySettingFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent but with attachToRoot false, so the RecyclerView attaches the
        // row itself while the layout params still come from the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.mine_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Turns the stored delay into the label. Zero gives the no-delay text; any other value is
     * divided by 1000 before display, so a stored 3000 reads as a 3-second delay.
     */
    private String getDelay() {
        if (State.getInstance().getDelay() == 0) {
            return "无延迟";
        } else {
            return "延迟" + (State.getInstance().getDelay() / 1000) + "秒";
        }
    }

    /**
     * Does nothing until a holder is bound. Shows the logout block only while State.isLogin is
     * true, so it must be called after any change to the delay or login state to keep the card
     * current.
     */
    public void refresh() {
        if (itemHolder == null) {
            return;
        }
        itemHolder.tv_delay.setText(getDelay());
        if (State.getInstance().isLogin) {
            itemHolder.ll_logout.setVisibility(View.VISIBLE);
        } else {
            itemHolder.ll_logout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ItemViewHolder)) {
            return;
        }
        // Stored so that refresh and the floating row's listener later act on this holder.
        itemHolder = (ItemViewHolder) holder;
        // Runs before the listeners are set, so the delay text and logout visibility match State
        // as soon as the card is bound.
        refresh();
        itemHolder.delay.setOnClickListener(view -> {
            context.startActivity(new Intent(context, DelaySettingActivity.class));
        });

        // When ads are off in the SDK, the tutorial row and view1 are hidden; nothing in this
        // adapter makes them visible again.
        if (!SDK.getInstance().isAdOpen()) {
            itemHolder.view1.setVisibility(View.GONE);
            itemHolder.advisory.setVisibility(View.GONE);
        }

        itemHolder.joinVIP.setOnClickListener(view -> {
            context.startActivity(new Intent(context, VIPActivity.class));
        });

        itemHolder.advisory.setOnClickListener(v -> {
            // The user-agreement and privacy rows below use the same title and url extras, with
            // their addresses taken from PrivacyDialog.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", "使用教程");
            intent.putExtra("url", "https://tutorial.example/voicerecorder-h5/v2");
            context.startActivity(intent);
        });

        itemHolder.statement.setOnClickListener(v -> {
            Disclaimer disclaimer = new Disclaimer(context);
            // Both disclaimer buttons only dismiss it, and touches outside do not close it.
            disclaimer.setBackOnClickListener(disclaimer::dismiss);
            disclaimer.setDetermineOnClickListener(disclaimer::dismiss);
            disclaimer.setCanceledOnTouchOutside(false);
            disclaimer.show();
        });

        itemHolder.more_user.setOnClickListener(v -> {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", PrivacyDialog.getUserUrl());
            context.startActivity(intent);
        });

        itemHolder.more_privacy.setOnClickListener(v -> {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", "隐私政策");
            intent.putExtra("url", PrivacyDialog.getPrivacyUrl());
            context.startActivity(intent);
        });

        itemHolder.more_feed.setOnClickListener(v -> {
            Intent intent = new Intent(context, AdviseActivity.class);
            context.startActivity(intent);
        });

        itemHolder.more_icp.setOnClickListener(v -> {
            MyApplication.mSdk.goToIcp(context);
        });
        // The switch is set checked only on API 23 and up, with overlay permission granted and
        // State reporting the float open. So a revoked permission leaves it unchecked here even if
        // the saved flag is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(context)) {
                if (State.getInstance().isFloatOpen()) {
                    itemHolder.switchImg.setChecked(true);
                }
            }
        }

        // The switch ignores its own taps; the whole floating row handles them instead, so the row
        // listener decides the final switch state.
        itemHolder.switchImg.setClickable(false);
        itemHolder.floating.setOnClickListener(view -> {
            // The switch is toggled before showFloat runs, then set back to the saved state: if
            // permission is missing, showFloat only opens the permission dialog and saves nothing.
            itemHolder.switchImg.toggle();
            showFloat(context, itemHolder.switchImg.isChecked());
            itemHolder.switchImg.setChecked(State.getInstance().isFloatOpen());
        });

        // Goes on only when MyUtil.showLoginDialog returns true; otherwise no confirmation dialog
        // is built.
        itemHolder.setting_delete.setOnClickListener(v -> {
            if (MyUtil.showLoginDialog(context, "注销账号")) {
                MyDialog dialog = new MyDialog(context);
                dialog.setTitleText("注销账号")
                        .setContentText("永久注销账号后，您将无法继续使用该账号，该操作不可恢复，您确定要永久注销您的账号吗？")
                        .setCancelText("再想想")
                        .setDetermineText("同意并注销")
                        .setBackOnClickListener(dialog::dismiss)
                        .setDetermineOnClickListener(() -> {
                            // Sets the cancelled flag on the current user data and saves its user
                            // object in the background; the observer below handles success and
                            // failure. currUserData is dereferenced without a null check.
                            State.getInstance()
                                    .currUserData.setCancelled(true)
                                    .getUser()
                                    .saveInBackground()
                                    .subscribe(new LCObserver<LCObject>() {

                                        @Override
                                        public void onNext(@NonNull LCObject lcObject) {
                                            // Local login state is reset only after the save
                                            // succeeds. Here currUserData becomes an empty
                                            // UserData, whereas sign-out sets it to null.
                                            State.getInstance().currUserData = new UserData(null);
                                            State.getInstance().isLogin = false;
                                            State.getInstance().operatePreferences = null;
                                            // getCurrentUser is read before logOut, while it still
                                            // returns the signed-in user; the token refresh result
                                            // is not awaited.
                                            LCUser.getCurrentUser().refreshSessionTokenInBackground().subscribe(new LCObserver<>());
                                            LCUser.logOut();
                                            // The result dialog has no cancel button and back is
                                            // disabled, so its single button is the only way out.
                                            MyDialog dialog = new MyDialog(context)
                                                    .setTitleText("注销账号")
                                                    .setContentText("账号已成功注销，祝您生活愉快")
                                                    .hideCancelButton()
                                                    //不可回退
                                                    .setBackDisable()
                                                    .setDetermineText("退出程序");

                                            dialog.setDetermineOnClickListener(new Runnable() {

                                                @Override
                                                public void run() {
                                                    // On API 21 and up, every task of this app is
                                                    // finished and removed; on older versions the
                                                    // process is ended with System.exit.
                                                    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                        List<ActivityManager.AppTask> list = activityManager.getAppTasks();
                                                        for (ActivityManager.AppTask appTask : list) {
                                                            appTask.finishAndRemoveTask();
                                                        }
                                                    } else {
                                                        System.exit(0);
                                                    }
                                                }
                                            }::run);
                                            dialog.show();
                                        }

                                        @Override
                                        public void onError(@NonNull Throwable t) {
                                            // On failure, local state and login are left unchanged
                                            // and only the sync-failed toast is shown.
                                            Util.showRedToast("同步数据失败");
                                        }
                                    });
                            // Runs right after subscribing, so the confirmation closes before the
                            // save completes; the result dialog or toast appears later.
                            dialog.dismiss();
                        });
                dialog.show();
            }
        });

        itemHolder.setting_signout.setOnClickListener(v -> {
            // Sign-out makes no save call. Local state is cleared, LCUser.logOut runs, then both
            // the fragment and this card are refreshed, and the card's refresh hides the logout
            // block because isLogin is now false.
            MyDialog dialog = new MyDialog(context);
            dialog.setTitleText("退出确认")
                    .setContentText("您确定要退出登录吗？")
                    .setDetermineText("退出")
                    .setDetermineOnClickListener(() -> {
                        State.getInstance().currUserData = null;
                        State.getInstance().isLogin = false;
                        State.getInstance().operatePreferences = null;
                        LCUser.logOut();
                        dialog.dismiss();
                        fragment.refresh();
                        refresh();
                        Util.showBlueToast("退出登录成功");
                    })
                    .setBackOnClickListener(() -> {
                        dialog.dismiss();
                    }).show();
        });
    }

    /**
     * 切换悬浮窗开关，没有悬浮窗权限时引导前往设置
     */

    public static void showFloat(Context context, boolean isChecked) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                MyDialog dialog = new MyDialog(context);
                dialog.setTitleText("悬浮窗权限申请");
                dialog.setContentText("想要在游戏里面使用语音包，需要[悬浮窗]权限，点击前往设置吧\n");
                dialog.setBackOnClickListener(dialog::dismiss);
                dialog.setDetermineOnClickListener(() -> {
                    dialog.dismiss(); //申请权限
                    // The package: URI built from getPackageName opens the overlay settings on
                    // this app's own entry.
                    context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())));
                });
                dialog.show();
            } else {
                // isChecked is the switch state after the row's toggle, so true turns the float on
                // and false turns it off; State.switchFloat stores it and a matching toast
                // follows.
                State.getInstance().switchFloat(isChecked);
                if (isChecked) {
                    Util.showGreenToast("悬浮窗已打开,程序进入后台将自动显示");
                } else {
                    Util.showGreenToast("悬浮窗已关闭");
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The whole settings screen is one card, so there is exactly one item and position is
        // never used while binding.
        return 1;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.switchImg)
        Switch switchImg;
        @BindView(R.id.delay)
        RelativeLayout delay;
        @BindView(R.id.floating)
        RelativeLayout floating;
        @BindView(R.id.joinVIP)
        RelativeLayout joinVIP;
        @BindView(R.id.mine_advisory)
        RelativeLayout advisory;
        @BindView(R.id.more_setting_statement)
        RelativeLayout statement;
        @BindView(R.id.more_setting_user)
        RelativeLayout more_user;
        @BindView(R.id.more_setting_privacy)
        RelativeLayout more_privacy;
        @BindView(R.id.more_setting_feed)
        RelativeLayout more_feed;
        @BindView(R.id.more_icp)
        RelativeLayout more_icp;
        @BindView(R.id.tv_setting_delay)
        TextView tv_delay;     //延迟描述
        @BindView(R.id.view1)
        View view1;

        //注销
        @BindView(R.id.setting_delete)
        RelativeLayout setting_delete;
        @BindView(R.id.setting_signout)
        RelativeLayout setting_signout;
        @BindView(R.id.ll_logout)
        View ll_logout;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

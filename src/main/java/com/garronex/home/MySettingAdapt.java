/*
 * Builds a one-row settings page for a RecyclerView. The single row is inflated from mine_item,
 * its views are bound through ButterKnife, and each entry is wired to open an activity, a web page
 * or a dialog. Entries for messages, fans, favourites and works check the login flag in State when
 * clicked, and show a login prompt when it is off. The last bound holder is kept in a field so
 * that updateDelay can refresh the delay label later. The floating-window switch reads and writes
 * its flag through State and asks for overlay permission when that permission is missing.
 */
package com.garronex.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.Tool.Disclaimer;
import com.garronex.Tool.MyDialog;
import com.garronex.moreActivity.VIPActivity;
import com.garronex.mypage.AdviseActivity;
import com.garronex.mypage.DelaySettingActivity;
import com.garronex.mypage.FansActivity;
import com.garronex.mypage.MessageCenterActivity;
import com.garronex.mypage.MoreSettingActivity;
import com.garronex.mypage.MyChangeVoiceActivity;
import com.garronex.mypage.MyCollectActivity;
import com.perfectgames.mysdk.Util;
import com.perfectgames.ui.PrivacyDialog;

public class MySettingAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every inflation, dialog and startActivity call in this adapter goes through this context.
     */
    private Context context;

    public MySettingAdapt(Context mContext) {
        this.context = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Only one view type exists, so the type argument i is not used. attachToRoot is false
        // because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.mine_item, viewGroup, false);
        return new ItemViewHolder(view);
    }

    /**
     * Applies a requested floating-window state. From API 23 on, without overlay permission, it
     * only shows a dialog whose confirm button opens the system overlay-permission screen, and
     * State is left unchanged. With permission, it stores isChecked in State and shows a matching
     * toast. Below API 23 the method does nothing.
     */
    public static void showFloat(final Context context, boolean isChecked) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                MyDialog dialog = new MyDialog(context);
                dialog.setTitleText("悬浮窗权限申请");
                dialog.setContentText("亲~想要正常分享语音给好友，需要您授权[悬浮窗]权限哟~\n");
                dialog.setBackOnClickListener(dialog::dismiss);
                dialog.setDetermineOnClickListener(() -> {
                    dialog.dismiss();
                    // The package: URI points the settings screen at this app's own entry.
                    context.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())));
                });
                dialog.show();
            } else {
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
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int i) {
        // onCreateViewHolder only ever returns ItemViewHolder, so this check passes for every row.
        // The holder is stored in the field so that updateDelay and several listeners below reach
        // the same row.
        if (viewHolder instanceof ItemViewHolder) {
            itemHolder = (ItemViewHolder) viewHolder;
            // The VIP row is hidden at every bind, so its click listener only matters if other
            // code makes it visible again.
            itemHolder.joinVIP.setVisibility(View.GONE);

            itemHolder.joinVIP.setOnClickListener(v -> context.startActivity(new Intent(context, VIPActivity.class)));

            itemHolder.setting.setOnClickListener(v -> context.startActivity(new Intent(context, MoreSettingActivity.class)));

            // Fills the delay label now that itemHolder is set; before the first bind, updateDelay
            // does nothing.
            updateDelay();

            itemHolder.delay.setOnClickListener(v -> context.startActivity(new Intent(context, DelaySettingActivity.class)));

            itemHolder.chatMsg.setOnClickListener(v -> {
                Toast.makeText(context,"暂未开通",Toast.LENGTH_LONG).show();
            });

            //官方消息
            itemHolder.originalMsg.setOnClickListener(v -> {
                // The login flag is read at click time, not at bind time, so signing in after the
                // row is shown takes effect without a rebind. MessageCenterActivity receives a
                // page title and an array of two tab titles as extras.
                if (State.getInstance().isLogin) {
                    Intent intent = new Intent(context, MessageCenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "官方消息");
                    bundle.putStringArray("tabTitle", new String[]{"系统", "音圈"});
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    showDialog();
                }
            });

            //赞
            itemHolder.praiseMsg.setOnClickListener(v -> {
                if (State.getInstance().isLogin) {
                    Intent intent = new Intent(context, MessageCenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "赞");
                    bundle.putStringArray("tabTitle", new String[]{"语音包", "音圈"});
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    showDialog();
                }
            });

            //粉丝
            itemHolder.myFans.setOnClickListener(v -> {
                // FansActivity receives a title plus isFans set to true, instead of a tab list.
                if (State.getInstance().isLogin) {
                    Intent intent = new Intent(context, FansActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "粉丝");
                    bundle.putBoolean("isFans", true);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    showDialog();
                }
            });

            //评论
            itemHolder.commentMsg.setOnClickListener(v -> {
                if (State.getInstance().isLogin) {
                    Intent intent = new Intent(context, MessageCenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "评论和@");
                    bundle.putStringArray("tabTitle", new String[]{"语音包", "音圈"});
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    showDialog();
                }
            });

            //变声收藏
            itemHolder.collectVoice.setOnClickListener(v -> {
                // Favourites open with no extras, but only for a signed-in user.
                if (State.getInstance().isLogin) {
                    context.startActivity(new Intent(context, MyCollectActivity.class));
                } else {
                    showDialog();
                }
            });

            //我的作品
            itemHolder.myWorks.setOnClickListener(v -> {
                // Opens the same message-center screen as the message entries, with its own title
                // and tab pair.
                if (State.getInstance().isLogin) {
                    Intent intent = new Intent(context, MessageCenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "我的作品");
                    bundle.putStringArray("tabTitle", new String[]{"语音包", "动态"});
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    showDialog();
                }
            });

            //我的变声
            itemHolder.myVoice.setOnClickListener(v -> context.startActivity(new Intent(context, MyChangeVoiceActivity.class)));

            //使用教程
            itemHolder.advisory.setOnClickListener(v -> {
                // The tutorial page opens in WebViewActivity, with the page title and address
                // passed as the title and url extras.
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "使用教程");
                intent.putExtra("url", "https://docs.example/voicerecorder-h5/v2");
                context.startActivity(intent);
            });

            //清除缓存
            itemHolder.clearCache.setOnClickListener(v -> {
                // Uses the itemHolder field rather than the bound parameter; with a single row
                // both refer to the same holder. The click sets the size label to 0M and shows a
                // toast.
                itemHolder.cacheNum.setText("0M");
                Util.showGreenToast("清理完毕!");
            });

            itemHolder.statement.setOnClickListener(v -> {
                // The disclaimer closes from either button but not from a touch outside it.
                Disclaimer dialog = new Disclaimer(context);
                dialog.setBackOnClickListener(dialog::dismiss);
                dialog.setDetermineOnClickListener(dialog::dismiss);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            });
            itemHolder.more_user.setOnClickListener(v -> {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "用户协议");
                // The agreement and privacy entries take their addresses from PrivacyDialog at
                // click time, so both follow whatever that class returns.
                intent.putExtra("url", PrivacyDialog.getUserUrl());
                context.startActivity(intent);

            });
            itemHolder.more_privacy.setOnClickListener(v -> {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", "隐私政策");
                intent.putExtra("url", PrivacyDialog.getPrivacyUrl());
                context.startActivity(intent);

            });

            //用户反馈
            itemHolder.more_feed.setOnClickListener(v -> {
                Intent intent = new Intent(context, AdviseActivity.class);
                context.startActivity(intent);
            });

            itemHolder.update.setOnClickListener(v -> {
                // Shows a fixed dialog with static text. Either button closes it, but touching
                // outside does not.
                MyDialog dialog = new MyDialog(context);
                dialog.setTitleText("无新版本");
                dialog.setContentText("暂无新版本更新");
                dialog.setDetermineOnClickListener(dialog::dismiss);
                dialog.setBackOnClickListener(dialog::dismiss);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            });

            // The switch is set to checked here only when the overlay permission is granted and
            // State reports the floating window as open. This block never unchecks it.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(context) && State.getInstance().isFloatOpen()) {
                    itemHolder.switchImg.setChecked(true);
                }
            }

            // With the switch itself not clickable, only taps on the surrounding floating row
            // change it, so every change passes through the listener below.
            itemHolder.switchImg.setClickable(false);
            itemHolder.floating.setOnClickListener(v -> {
                // Toggle runs first so showFloat gets the new wanted state; the switch then shows
                // the stored flag, which does not change while permission is missing.
                itemHolder.switchImg.toggle();
                showFloat(context, itemHolder.switchImg.isChecked());
                itemHolder.switchImg.setChecked(State.getInstance().isFloatOpen());
            });
        }
    }

    /**
     * Shared login prompt for the entries that need a signed-in user. Confirm opens LoginActivity
     * and then closes the dialog; cancel just closes it.
     */
    private void showDialog() {
        MyDialog dialog = new MyDialog(context);
        dialog.setTitleText("登录确认");
        dialog.setContentText("您好，请先登录再使用");
        dialog.setCancelText("取消");
        dialog.setDetermineText("登录");
        dialog.setBackOnClickListener(dialog::dismiss);
        dialog.setDetermineOnClickListener(() -> {
            context.startActivity(new Intent(context, LoginActivity.class));
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Holder from the most recent bind, null until the first one. With getItemCount fixed at 1, it
     * is the only row.
     */
    ItemViewHolder itemHolder;

    private String getDelay(){
        // A stored delay of 0 yields the no-delay label. Any other value is divided by 1000 and
        // shown with the seconds unit, so 3000 gives a count of 3.
        return State.getInstance().getDelay() == 0 ? "无延迟" : "延迟" + State.getInstance().getDelay()/1000 + "秒";
    }

    /**
     * Public so that code outside the adapter can refresh the label. The null check makes a call
     * before the first bind a no-op.
     */
    public void updateDelay(){
        if(itemHolder != null){
            itemHolder.tv_delay.setText(getDelay());
        }
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. The annotated fields are
     * filled by ButterKnife.bind in the constructor through the binding class, so every id must
     * exist in mine_item.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.joinVIP)
        RelativeLayout joinVIP;
        @BindView(R.id.floating)
        RelativeLayout floating;
        @BindView(R.id.switchImg)
        Switch switchImg;
        @BindView(R.id.mine_setting)
        RelativeLayout setting;

        @BindView(R.id.originalMsg)
        LinearLayout originalMsg;
        @BindView(R.id.praiseMsg)
        LinearLayout praiseMsg;
        @BindView(R.id.myFans)
        LinearLayout myFans;
        @BindView(R.id.commentMsg)
        LinearLayout commentMsg;
        @BindView(R.id.chatMsg)
        LinearLayout chatMsg;
        @BindView(R.id.collectVoice)
        RelativeLayout collectVoice;
        @BindView(R.id.myVoice)
        RelativeLayout myVoice;
        @BindView(R.id.myWorks)
        RelativeLayout myWorks;

        @BindView(R.id.delay)
        RelativeLayout delay;

        @BindView(R.id.tv_setting_delay)
        TextView tv_delay;

        @BindView(R.id.update)
        RelativeLayout update;
        @BindView(R.id.mine_advisory)
        RelativeLayout advisory;
        @BindView(R.id.more_setting_clearCache)
        RelativeLayout clearCache;
        @BindView(R.id.more_setting_statement)
        RelativeLayout statement;
        @BindView(R.id.more_setting_user)
        RelativeLayout more_user;
        @BindView(R.id.more_setting_privacy)
        RelativeLayout more_privacy;
        @BindView(R.id.more_setting_feed)
        RelativeLayout more_feed;
        @BindView(R.id.more_setting_cacheNum)
        TextView cacheNum;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at one, because the whole settings page is a single row.
        return 1;
    }


}

/*
 * Shows a list of post rows followed by one footer row, reading each row from parallel lists
 * (LeanCloud objects, user data and moment data) at the same position. The constructor copies each
 * object's tags, heat and object id into local lists, and rows are drawn from those copies. A like
 * by a logged-in user adds 5 to the local heat, remembers the object id so the like button stays
 * hidden, saves heat and info back to the "Expands" class in the background and rebinds every row.
 * playVoice restarts a MediaPlayer and polls through the handler every 100 ms until the clip's
 * time has passed, then resets the icon spun by playAni.
 */
package com.garronex.moreActivity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.leancloud.LCObject;

import com.melvalia.voicechange.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.garronex.Data.MomentData;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.Data.VoiceInfo;
import com.garronex.Tool.GetURLImg;
import com.garronex.Tool.MyDialog;
import com.garronex.home.LoginActivity;
import com.garronex.home.ReportActivity;
import com.garronex.infra.util.WeakHandler;
import com.perfectgames.mysdk.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ExpandAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Handler.Callback {

    /**
     * View type codes; the footer sits at index expendDataList.size(), every other position is a
     * post.
     */
    private int FOOTER = 0;
    private int NORMAL = 1;
    private List<MomentData> expendDataList;
    private List<UserData> userDataList;
    private List<LCObject> avObjectList;
    /**
     * praise, tagList and objId each get one entry per LeanCloud object in the constructor, so
     * index i in all three belongs to the post at position i.
     */
    private List<Integer> praise = new ArrayList<>();
    private List<String[]> tagList = new ArrayList<>();
    private List<String> objId = new ArrayList<>();
    private Context context;

    /**
     * Object ids liked through this adapter; created on the first post-row bind, so the like
     * handler can add to it.
     */
    private List<String> ids;

    /**
     * Poll interval in milliseconds and the message code handleMessage reacts to.
     */
    private int UPDATE_PLAYING_INTERNAL = 100;
    private int PLAYING_VOICE = 2;
    /**
     * The handler is given this adapter as its callback, so delayed PLAYING_VOICE messages arrive
     * in handleMessage.
     */
    private WeakHandler handler = new WeakHandler(this);
    /**
     * startPlayTime and recordTime are set by playVoice. With recordTime 3000, polls come about
     * every 100 ms, and the icon is reset on the first poll at least 3000 ms after the start,
     * after roughly 30 polls.
     */
    private long startPlayTime;

    private long recordTime;
    private OnItemClickListener onItemClickListener;
    private ImageView icon;
    private MediaPlayer mediaPlayer;


    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == PLAYING_VOICE) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - startPlayTime >= recordTime) {
                //播放完成
                // icon is the one playAni spins; playVoice alone spins none.
                if (icon != null) {
                    icon.clearAnimation();
                    icon.setRotation(0);
                }
            } else {
                // Each unfinished poll posts the next one, so the chain ends only once the elapsed
                // time reaches recordTime.
                handler.sendEmptyMessageDelayed(PLAYING_VOICE, UPDATE_PLAYING_INTERNAL);
            }
            return false;
        }
        return false;
    }

    /**
     * The three lists are read at the same index when a row is bound, so dataList and
     * expendDataList need an entry for every LeanCloud object.
     */
    public ExpandAdapt(Context context, List<LCObject> avObjectList, List<UserData> dataList,
                       List<MomentData> expendDataList) {
        this.context = context;
        this.avObjectList = avObjectList;
        this.expendDataList = expendDataList;
        this.userDataList = dataList;
        // Runs once, so objects added to avObjectList later have no tags, heat or id here.
        for (int i = 0; i < avObjectList.size(); i++) {
            // Each object's "tags" value must be an ArrayList of strings; it is copied into an
            // array here.
            tagList.add(((ArrayList<String>) avObjectList.get(i).get("tags")).toArray(new String[]{}));
            praise.add(avObjectList.get(i).getInt("heat"));
            objId.add(avObjectList.get(i).getObjectId());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 10 posts, positions 0 to 9 are NORMAL and position 10 is the footer.
        if (position == expendDataList.size()) {
            return FOOTER;
        }
        return NORMAL;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than NORMAL gets the footer layout.
        if (viewType == NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expand_item, parent, false);
            return new itemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
            return new FootViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof itemViewHolder) {
            // With no LeanCloud objects the post row is left as inflated.
            if (avObjectList.size() == 0)
                return;
            itemViewHolder itemHolder = (itemViewHolder) holder;
            MomentData data = expendDataList.get(position);
            UserData userData = userDataList.get(position);
            String[] tags = tagList.get(position);
            if (ids == null) {
                ids = new ArrayList<>();
            } else {
                for (int i = 0; i < ids.size(); i++) {
                }
            }
            // The like button is hidden for posts whose user object id is the empty string and for
            // posts liked here.
            itemHolder.praise.setVisibility((data.getUserObjId().equals("") || ids.contains(objId.get(position))) ? View.GONE : View.VISIBLE);
            // The listener captures this bind's position and data, so it updates the entries at
            // that index.
            itemHolder.praise.setOnClickListener(v -> {
                if (State.getInstance().isLogin) {
                    itemHolder.praise.setVisibility(View.GONE);
                    // Each like adds 5 locally: heat 12 becomes 17 on screen and in the save.
                    praise.set(position, praise.get(position) + 5);
                    // Remembers the liked post, so the rebind below keeps its like button hidden.
                    ids.add(objId.get(position));
                    // Puts the row's own MomentData back at its index; refresh then sends that
                    // element as "info".
                    expendDataList.set(position, data);
                    // refresh runs after the increment so the saved heat includes this like, and
                    // the full rebind then hides the button through ids.
                    refresh(position);
                    notifyDataSetChanged();
                } else {
                    // Without login the like is not counted; the dialog offers a way to
                    // LoginActivity instead.
                    MyDialog dialog = new MyDialog(context);
                    dialog.setTitleText("登录确认");
                    dialog.setContentText("你好，点赞需要登录哟");
                    dialog.setCancelText("取消");
                    dialog.setDetermineText("登录");
                    dialog.setBackOnClickListener(dialog::dismiss);
                    dialog.setDetermineOnClickListener(() -> {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        dialog.dismiss();
                    });
                    dialog.show();
                }
            });
            // All three tag views are hidden first, so a recycled row keeps no tags of an earlier
            // post; the switch shows one per tag, up to three.
            itemHolder.tag1.setVisibility(View.GONE);
            itemHolder.tag2.setVisibility(View.GONE);
            itemHolder.tag3.setVisibility(View.GONE);
            // Lengths other than 1 to 3 match no case, so a post with four tags shows none, like a
            // post with zero.
            switch (tags.length) {
                case 3:
                    itemHolder.tag1.setVisibility(View.VISIBLE);
                    itemHolder.tag1.setText(tags[0]);
                    itemHolder.tag2.setVisibility(View.VISIBLE);
                    itemHolder.tag2.setText(tags[1]);
                    itemHolder.tag3.setVisibility(View.VISIBLE);
                    itemHolder.tag3.setText(tags[2]);
                    break;
                case 2:
                    itemHolder.tag1.setVisibility(View.VISIBLE);
                    itemHolder.tag1.setText(tags[0]);
                    itemHolder.tag2.setVisibility(View.VISIBLE);
                    itemHolder.tag2.setText(tags[1]);
                    break;
                case 1:
                    itemHolder.tag1.setVisibility(View.VISIBLE);
                    itemHolder.tag1.setText(tags[0]);
                    break;
            }
            // Heat comes from the local praise list, so likes made here show before the save
            // finishes.
            itemHolder.heat.setText(String.valueOf(praise.get(position)));
            // Only the exact string "男" picks icon_nan; any other gender value shows icon_nv.
            itemHolder.sex.setImageResource(userData.getGender().equals("男") ? R.drawable.icon_nan : R.drawable.icon_nv);
            GetURLImg.setBitmap(userData.getUserImg(), itemHolder.userImg);
            itemHolder.userName.setText(userData.getNickName());
            itemHolder.itemView.setOnClickListener(v -> {
                // setOnItemClickListener has to be called before a row is clicked, since the
                // listener is used without a null check.
                onItemClickListener.onItemClick(itemHolder.itemView, position);
            });
        } else {
            FootViewHolder footView = (FootViewHolder) holder;
            // The footer's progress bar is hidden each time the footer is bound.
            footView.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a reference to the existing "Expands" object by id without fetching it, so only heat
     * and info are written. Success does nothing; on failure a red toast appears, but the local
     * count stays raised.
     */
    private void refresh(int position) {
        LCObject object = LCObject.createWithoutData("Expands", objId.get(position));
        object.put("heat", praise.get(position));
        object.put("info", expendDataList.get(position));
        object.saveInBackground().subscribe(saved -> {
        }, e -> Util.showRedToast("点赞失败"));
    }

    /**
     * Bottom sheet with three buttons: copy puts url on the clipboard, send opens ReportActivity,
     * and close only dismisses it. Copy and send also dismiss it.
     */
    private void showDialog(String url) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.report_dialog, null);
        Button copy = layout.findViewById(R.id.report_copy);
        copy.setOnClickListener(v -> {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText(url);
            Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
            dialog.dismiss();
        });
        Button close = layout.findViewById(R.id.report_close);
        close.setOnClickListener(v -> {
            dialog.dismiss();
        });
        Button send = layout.findViewById(R.id.report_send);
        send.setOnClickListener(v -> {
            context.startActivity(new Intent(context, ReportActivity.class));
            dialog.dismiss();
        });
        // 设置点击空白处是否可以取消显示
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(layout);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        // Counts posts from avObjectList, plus one for the footer.
        return avObjectList.size() + 1;
    }

    /**
     * Fields are not private, so ButterKnife.bind can assign them through
     * ExpandAdapt$itemViewHolder_ViewBinding when the holder is built.
     */
    public class itemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.expand_item_userImg)
        ImageView userImg;
        @BindView(R.id.expand_item_userName)
        TextView userName;
        @BindView(R.id.expand_item_sex)
        ImageView sex;
        @BindView(R.id.expand_item_heat)
        TextView heat;
        @BindView(R.id.expand_item_more)
        ImageButton more;
        @BindView(R.id.expand_item_text)
        TextView text;
        @BindView(R.id.expand_item_time)
        TextView time;
        @BindView(R.id.expand_item_tag1)
        TextView tag1;
        @BindView(R.id.expand_item_tag2)
        TextView tag2;
        @BindView(R.id.expand_item_tag3)
        TextView tag3;
        @BindView(R.id.expand_item_praise)
        ImageButton praise;
        @BindView(R.id.expand_item_custom)
        ImageView custom;
        @BindView(R.id.expand_play)
        RelativeLayout play;
        @BindView(R.id.expand_icon)
        ImageView icon;

        public itemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the footer's progress bar, bound the same way when the holder is built.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_bar)
        ContentLoadingProgressBar progressBar;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //根据语音信息播放语音
    public void playVoice(VoiceInfo voiceInfo) {

        // The previous player is released even when finished or still preparing; stop() only while
        // it plays.
        if (mediaPlayer != null) {
            //停止播放音频
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            //释放
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // Each call gets a fresh player, so only one clip plays at a time.
        mediaPlayer = new MediaPlayer();

        try {
            mediaPlayer.setDataSource(voiceInfo.getVoiceUrl());
            // prepareAsync returns at once; the clip starts from the prepared listener set below.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If the data source fails, the player is never prepared, but the timer below still
            // runs.
            e.printStackTrace();
        }

        mediaPlayer.setOnPreparedListener(mp -> mp.start());
        // Timing starts at the request, not when sound begins, so preparation time counts toward
        // recordTime.
        startPlayTime = System.currentTimeMillis();
        recordTime = voiceInfo.getVoiceTime();
        // The first poll arrives 100 ms later.
        handler.sendEmptyMessageDelayed(PLAYING_VOICE, UPDATE_PLAYING_INTERNAL);

    }

    /**
     * Spins the icon about its centre, one full turn every getVoiceTime() milliseconds, repeating
     * without end until handleMessage clears it. With a 2000 ms voice it turns once every 2
     * seconds.
     */
    private void playAni(VoiceInfo voiceInfo, ImageView icon) {
        // Kept so handleMessage stops this spin when the clip's time is up.
        this.icon = icon;

        Animation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        //设置动画时长
        rotateAnimation.setDuration(voiceInfo.getVoiceTime());
        // 重复播放
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        //重复循环方式
        rotateAnimation.setRepeatMode(Animation.RESTART);
        // 设置线性插值器
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);

        // Starting a new animation replaces any running on this icon, but an icon spun earlier
        // keeps turning, since handleMessage resets only the latest one.
        icon.startAnimation(rotateAnimation);

    }
}

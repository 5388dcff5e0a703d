/*
 * Feeds a RecyclerView with moment rows from a list the caller owns, plus one trailing footer row.
 * Each bind fills a NewestHolder from a MomentData and hooks up its clicks: the voice area plays
 * the clip, share opens a dialog, comments open MomentDetailActivity, and the whole row goes to
 * the listener from setOnItemClickListener. Playback state, meaning the player and the holder
 * whose icon is animating, is shared by all rows, so starting one clip stops the last one. The
 * owner should call onDestroy to release the player.
 */
package com.garronex.social;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;
import com.jaeger.ninegridimageview.NineGridImageView;
import com.garronex.Data.MomentData;
import com.garronex.Data.UserData;
import com.garronex.Tool.GetURLImg;
import com.garronex.Tool.MyUtil;
import com.garronex.Tool.ShareDialog;
import com.garronex.entity.MomentImageInfo;
import com.garronex.moreActivity.MomentDetailActivity;
import com.perfectgames.ui.LoadingDialog;

import java.io.IOException;
import java.util.List;

public class NewestItemAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * This is the caller's list instance, so rows added or cleared by the caller show up here
     * after it notifies the adapter.
     */
    private List<MomentData> momentDataList;
    private Context context;
    private LoadingDialog loadingDialog;

    public NewestItemAdapt(Context context, List<MomentData> momentDataList) {
        this.context = context;
        // One dialog is created per adapter and passed to the like-button setup of every row.
        loadingDialog = new LoadingDialog(context);
        this.momentDataList = momentDataList;
    }

    /**
     * These view type codes are compared in onCreateViewHolder, where any code other than NODATA
     * or NORMAL builds a footer.
     */
    private int FOOTER = 0;
    private int NORMAL = 1;
    private int NODATA = -1;// 没有数据

    @Override
    public int getItemViewType(int position) {

        // Positions 0 to size-1 are moments and position size is the footer. For example, with 3
        // moments positions 0-2 are NORMAL and 3 is FOOTER; with an empty list position 0 is the
        // footer.
        if (position == momentDataList.size()) {
            // 最后一个item设置为footerView
            return FOOTER;
        } else {
            return NORMAL;
        }

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (viewType == NODATA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nodata, parent, false);
            return new EmptyHolder(view);
        } else if (viewType == NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newest_item, parent, false);
            return new NewestHolder(view);
        } else {
            // This branch handles FOOTER and any other unknown type.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
            return new FootViewHolder(view);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {// 通过ViewHolder获取到具体的控件，然后设置数据
        if (holder instanceof EmptyHolder) {
        } else if (holder instanceof NewestHolder) {
            NewestHolder newestHolder = (NewestHolder) holder;
            // Position is below size here, because only NORMAL items produce a NewestHolder.
            MomentData momentData = momentDataList.get(position);
            UserData userData = new UserData(momentDataList.get(position).getUser());
            newestHolder.userName.setText(userData.getNickName());
            GetURLImg.setBitmap(userData.getUserImg(), newestHolder.userImg);
            MyUtil.initUserLevelInfo(userData, newestHolder.userLevelBg, newestHolder.userLevel, newestHolder.userHonour);
            // The follow button is hidden on every row of this list.
            newestHolder.attention.setVisibility(View.GONE);
            newestHolder.trendsText.setText(momentData.getContent());
            MyUtil.initNglImageView(newestHolder.trendsGrid, momentData.getMomentImageInfos());
            // Visibility is set on every bind so a recycled row never keeps the voice area of an
            // earlier moment. A GONE view gets no clicks, so the playback listener below only
            // fires for moments with voice info.
            if (momentData.getVoiceInfo() != null) {
                newestHolder.trendsVoice.setVisibility(View.VISIBLE);
                newestHolder.voiceTime.setText(momentData.getVoiceTimeString());
            } else {
                newestHolder.trendsVoice.setVisibility(View.GONE);
            }
            newestHolder.tag.setText(momentData.getTag());
            MyUtil.initLikeBtn(context, momentData, newestHolder.praiseTimes, newestHolder.praise, loadingDialog);
            //语音播放
            newestHolder.trendsVoice.setOnClickListener(view -> playVoice(newestHolder, momentData.getVoiceInfo().getString("voiceUrl")));
            //分享
            newestHolder.share.setOnClickListener(view -> ShareDialog.showDialog(context, "分享动态给好友，请选择一种分享方式", "这个[" + userData.getNickName() + "]的语音包非常不错哟", momentData.getContent()));
            // The share count is blanked rather than filled, so text from an earlier bind of this
            // holder is cleared.
            newestHolder.shareTimes.setText("");
            newestHolder.discussTimes.setText(String.valueOf(momentData.getCommentsNum()));
            // Listeners are replaced on each bind. This lambda captures the bound position and
            // reads the list only when it is clicked.
            newestHolder.discuss.setOnClickListener(view -> {
                Intent intent = new Intent(context, MomentDetailActivity.class);
                intent.putExtra("moment", momentDataList.get(position));
                context.startActivity(intent);
            });
            //点击事件
            newestHolder.itemView.setOnClickListener(view -> onItemClickListener.onItemClick(newestHolder.itemView, position));
        } else {
            ((FootViewHolder) holder).progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * 条目点击监听接口
     */
    public interface OnItemClickListener {
        /**
         * 参数（被点击的条目，点中的位置）
         */
        void onItemClick(View v, int position);
    }

    /**
     * 定义成员开放外部
     */
    private OnItemClickListener onItemClickListener;  //定义一个，接收外部传来的监听器


    /**
     * Set this before any row can be clicked, because the row click handler calls the listener
     * directly.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * At most one player exists at a time: playVoice releases the old one before creating the
     * next, and onDestroy releases the last.
     */
    private MediaPlayer mediaPlayer;

    public void playVoice(NewestHolder holder, String voiceUrl) {
        /*
         * 如果有一个已经在使用，就标志还原
         * 语音图标同时只能一个在执行动画
         *  */
        if (lastHolder != null) MyUtil.stopAnim(lastHolder.voiceIcon);
        // The new row's icon starts rotating before the clip is prepared; it stops when playback
        // completes or when setDataSource throws.
        MyUtil.playRotationAni(holder.voiceIcon);
        // The previous player is released whatever its state (finished, failed or still
        // preparing); only a playing one is stopped first.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // lastHolder is recorded before preparation, so the next playVoice call can stop this icon
        // even if this clip never starts.
        lastHolder = holder;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(voiceUrl);
            // prepareAsync returns at once, and playback begins in the prepared callback below.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure only the animation is undone; the unprepared player stays in the field
            // until the next playVoice or onDestroy releases it.
            MyUtil.stopAnim(holder.voiceIcon);
        }
        // Uses the callback's own player, not the field, which a newer clip may have replaced.
        mediaPlayer.setOnPreparedListener(mediaPlayer -> {
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(m -> MyUtil.stopAnim(holder.voiceIcon));
        });
    }

    private NewestHolder lastHolder;// 保存当前播放语音的Holder

    /**
     * Releases the player without a separate stop, so a clip that is still playing ends at once.
     */
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    // 获取数据的数量
    @Override
    public int getItemCount() {
        // 返回的总条目数 +1，Footer
        return momentDataList.size() > 0 ? momentDataList.size() + 1 : 1;

    }

    // 自定义ViewHolder
    class NewestHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.newest_attention)
        Button attention;
        @BindView(R.id.newest_userImg)
        ImageView userImg;
        @BindView(R.id.voice_icon)
        ImageView voiceIcon;// 语音播放图标
        @BindView(R.id.newest_userName)
        TextView userName;
        @BindView(R.id.newest_userLevelBg)
        ImageView userLevelBg;
        @BindView(R.id.newest_userLevel)
        TextView userLevel;

        @BindView(R.id.honour_img)
        ImageView honourImg;
        @BindView(R.id.newest_userHonour)
        TextView userHonour;
        @BindView(R.id.newest_trends_text)
        TextView trendsText;
        @BindView(R.id.newest_trends_grid)
        NineGridImageView<MomentImageInfo> trendsGrid;
        @BindView(R.id.newest_trends_voice)
        RelativeLayout trendsVoice;
        @BindView(R.id.newest_trends_time)
        TextView voiceTime;
        @BindView(R.id.newest_tag)
        Button tag;
        @BindView(R.id.newest_share)
        LinearLayout share;
        @BindView(R.id.newest_share_times)
        TextView shareTimes;
        @BindView(R.id.newest_discuss)
        LinearLayout discuss;
        @BindView(R.id.newest_discuss_times)
        TextView discussTimes;
        @BindView(R.id.newest_praise)
        ImageView praise;
        @BindView(R.id.newest_praise_times)
        TextView praiseTimes;

        public NewestHolder(@NonNull View itemView) {
            super(itemView);

            // This fills the annotated fields from itemView, and onBindViewHolder relies on them
            // being set.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Footer row; onBindViewHolder hides its progress bar on every bind.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progress_bar)
        ContentLoadingProgressBar progressBar;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Built only for view type NODATA in onCreateViewHolder; onBindViewHolder leaves it untouched.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_empty)
        TextView tv_empty;

        public EmptyHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

        }

    }

}

/*
 * Binds a list of moment posts to RecyclerView rows. Each MomentData fills an item holder with
 * author, time, image grid, like control, text, tag, counts and an optional voice clip. Tapping a
 * voice area goes through playVoice, which keeps one MediaPlayer and the last tapped holder across
 * all rows, so only one clip and one animated icon are active at a time. Tapping the comment area
 * opens MomentDetailActivity, and tapping the row goes to the registered OnItemClickListener. A
 * position equal to the list size maps to the footer type.
 */
package com.garronex.moreActivity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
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
import com.garronex.entity.MomentImageInfo;
import com.garronex.infra.util.TimeUtil;
import com.perfectgames.ui.LoadingDialog;

import java.io.IOException;
import java.util.List;

public class MomentAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MomentData> momentDataList;
    /**
     * Holder whose voice icon was last animated; playVoice stops that animation before starting
     * another.
     */
    private ItemViewHolder lastHolder;
    private int FOOTER = 0, NORMAL = 1;
    private OnItemClickListener onItemClickListener;
    /**
     * The only player in use; playVoice releases it before creating the next one.
     */
    private MediaPlayer mediaPlayer;
    private LoadingDialog loadingDialog;

    public MomentAdapt(Context context, List<MomentData> momentDataList) {
        this.context = context;
        this.momentDataList = momentDataList;
        // One dialog per adapter, shared by every row's like button.
        this.loadingDialog = new LoadingDialog(context);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == momentDataList.size())
            return FOOTER;
        else
            return NORMAL;
    }

    // 声明一个点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // 子项点击监听回调
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Must be set before any row is tapped, since the row click calls it without a null check.
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than NORMAL gets the footer layout.
        if (viewType == NORMAL) { // 加载自定义条目
            View view = LayoutInflater.from(context).inflate(R.layout.dynamic_info_item, parent, false);
            return new ItemViewHolder(view);
        } else { // 加载FooterView
            View view = LayoutInflater.from(context).inflate(R.layout.footer, parent, false);
            return new FootViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            MomentData momentData = momentDataList.get(position);
            // The author is wrapped in a UserData for its VIP flag, avatar and nickname.
            UserData userData = new UserData(momentDataList.get(position).getUser());
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.createTime.setText(TimeUtil.getTimeFormatText(momentData.getCreateTime()));
            itemViewHolder.attention.setVisibility(View.GONE);
            itemViewHolder.vipImg.setVisibility(userData.isVIP() ? View.VISIBLE : View.GONE);
            GetURLImg.setBitmap(userData.getUserImg(), itemViewHolder.userImg);
            itemViewHolder.userName.setText(userData.getNickName());
            MyUtil.initNglImageView(itemViewHolder.trendsGrid, momentData.getMomentImageInfos());
            MyUtil.initLikeBtn(context, momentData, itemViewHolder.praiseTimes, itemViewHolder.praise, loadingDialog);
            itemViewHolder.content.setText(momentData.getContent());
            // Both branches set visibility because holders are recycled: a row without a clip may
            // reuse a holder that showed one.
            if(momentData.getVoiceInfo()!=null) {
                itemViewHolder.trendsVoice.setVisibility(View.VISIBLE);
                itemViewHolder.voiceTime.setText(momentData.getVoiceTimeString());
                itemViewHolder.trendsVoice.setOnClickListener(v -> {
                    // The URL is read when the area is tapped, from the voiceUrl key of the
                    // moment's voice info.
                    String voiceUrl = momentData.getVoiceInfo().getString("voiceUrl");
                    playVoice(itemViewHolder, voiceUrl);
                });
            }
            else {
                itemViewHolder.trendsVoice.setVisibility(View.GONE);
            }

            // String.format with %s writes a null tag as the text null.
            itemViewHolder.tag.setText(String.format("%s", momentData.getTag()));
            itemViewHolder.shareTimes.setText("0");//暂时没有分享数据
            itemViewHolder.discussTimes.setText(String.valueOf(momentData.getCommentsNum()));
            itemViewHolder.more.setOnClickListener(v -> {

            });
            itemViewHolder.discuss.setOnClickListener(v -> {
                Intent intent = new Intent(context, MomentDetailActivity.class);
                intent.putExtra("moment", momentData);
                context.startActivity(intent);
            });
            // The lambda captures the position at bind time, so a row that moves without being
            // rebound reports its old position.
            itemViewHolder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(itemViewHolder.itemView, position));

        } else {
            // Only the footer type reaches here; its spinner is hidden.
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            footViewHolder.progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Order matters. The old icon's animation stops and the new icon's rotation starts. The old
     * player is released, and a new player prepares asynchronously, starts itself once ready, and
     * stops the icon when the clip ends.
     */
    public void playVoice(ItemViewHolder holder, String voiceUrl) {
        if (lastHolder != null)
            MyUtil.stopAnim(lastHolder.voiceIcon);
        MyUtil.playRotationAni(holder.voiceIcon);
        // The previous player is released even when finished or still preparing; stop() only while
        // it plays.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Recorded before preparation, so the next call can stop this icon even if the clip never
        // starts.
        lastHolder = holder;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(voiceUrl);
            // Returns at once; playback begins in the prepared callback below.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // If setDataSource throws, the icon stops at once. The player stays in mediaPlayer,
            // and the next call releases it.
            e.printStackTrace();
            MyUtil.stopAnim(holder.voiceIcon);
        }
        mediaPlayer.setOnPreparedListener(mp -> {
            mp.start();
            // The completion listener only stops this holder's icon; the player stays until the
            // next playVoice call.
            mp.setOnCompletionListener(mp1 -> MyUtil.stopAnim(holder.voiceIcon));
        });
    }

    @Override
    public int getItemCount() {
        return momentDataList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dynamic_attention)
        Button attention;
        @BindView(R.id.dynamic_vip)
        ImageView vipImg;
        @BindView(R.id.dynamic_userImg)
        ImageView userImg;
        @BindView(R.id.voice_icon)
        ImageView voiceIcon;
        @BindView(R.id.dynamic_userName)
        TextView userName;
        /**
         * Typed by MomentImageInfo to match the list passed to MyUtil.initNglImageView.
         */
        @BindView(R.id.ngl_images)
        NineGridImageView<MomentImageInfo> trendsGrid;
        @BindView(R.id.dynamic_text)
        TextView content;
        @BindView(R.id.dynamic_time)
        TextView createTime;
        @BindView(R.id.dynamic_voice)
        RelativeLayout trendsVoice;
        @BindView(R.id.dynamic_trends_time)
        TextView voiceTime;
        @BindView(R.id.dynamic_tag)
        Button tag;
        @BindView(R.id.dynamic_share_times)
        TextView shareTimes;
        @BindView(R.id.dynamic_discuss)
        LinearLayout discuss;
        @BindView(R.id.dynamic_discuss_times)
        TextView discussTimes;
        @BindView(R.id.dynamic_praise)
        ImageView praise;
        @BindView(R.id.dynamic_praise_times)
        TextView praiseTimes;
        @BindView(R.id.dynamic_more)
        ImageButton more;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_bar)
        ContentLoadingProgressBar progressBar;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

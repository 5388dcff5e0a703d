/*
 * Feeds a RecyclerView with one row per moment in the given list, followed by one footer row.
 * getItemCount reports the list size plus one, and getItemViewType marks the index equal to the
 * size as the footer. onCreateViewHolder inflates the footer or item layout from that type.
 * onBindViewHolder then fills item rows from the moment and from the current user, which is read
 * once at construction. Row taps go to the listener set through setOnItemClickListener, and taps
 * on the discussion area open the moment's detail screen.
 */
package com.garronex.mypage;

import android.content.Context;
import android.content.Intent;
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
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.Tool.GetURLImg;
import com.garronex.entity.MomentImageInfo;
import com.garronex.infra.util.TimeUtil;
import com.garronex.moreActivity.MomentDetailActivity;
import com.garronex.moreActivity.ImageGridAdapt;

import java.util.List;

public class DynamicWorksAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context                       context;
    /**
     * View-type codes. With three moments, positions 0 to 2 get NORMAL and position 3 gets FOOTER.
     */
    private int                           FOOTER = 0, NORMAL = 1;
    private List<MomentData>              momentDataList;
    private UserData                      userData;
    /**
     * The row tap handler calls this directly, so it must be set before rows can be tapped.
     */
    private DynamicWorksAdapt.OnItemClickListener onItemClickListener;//声明自定义的接口
    @Override
    public int getItemViewType(int position) {
        if (position == momentDataList.size()) {
            return FOOTER;
        }
        return NORMAL;
    }

    /**
     * The list is kept by reference, so the caller's later changes show up once the adapter is
     * notified. Every row shows the user who is current when the adapter is built.
     */
    public DynamicWorksAdapt(Context context, List<MomentData> momentDataList) {
        this.context = context;
        this.momentDataList = momentDataList;
        userData = State.getInstance().currUserData;
    }

    /**
     * 定义一个接口，参数按你的需求定，我这里是传position
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 声明自定义的接口
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(DynamicWorksAdapt.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * RecyclerView自带的方法，用来做一些列表初始化的工作
     */
    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Any other type, which here can only be FOOTER, gets the footer layout.
        if (viewType == NORMAL) {
            view = LayoutInflater.from(context).inflate(R.layout.dynamic_info_item, parent, false);
            return new ItemViewHolder(view);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.footer, parent, false);
            return new FootViewHolder(view);
        }

    }

    /**
     * RecyclerView自带的方法，用来给每一个item赋值  包括点击事件啊 这类
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The branch follows the holder's type, not the position, so the footer never indexes the
        // list; its position equals the list size.
        if (holder instanceof ItemViewHolder) {
            MomentData data=momentDataList.get(position);
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            //关注按钮
            itemViewHolder.attention.setVisibility(View.GONE);
            // The attention button is always hidden, and the VIP badge follows the current user
            // rather than the moment.
            itemViewHolder.vipImg.setVisibility(userData.isVIP()?View.VISIBLE:View.GONE);
            //用户头像
            GetURLImg.setBitmap(userData.getUserImg(),itemViewHolder.userImg);
            itemViewHolder.userName.setText(userData.getNickName());
            //作品图片
            ImageGridAdapt gridAdapt=new ImageGridAdapt(context,data.getImgUrl(false),true);
            itemViewHolder.content.setText(data.getContent());
            // The voice row appears only when the moment carries voice info, and TimeUtil formats
            // its duration.
            if (data.getVoiceInfo()!=null){
                itemViewHolder.trendsVoice.setVisibility(View.VISIBLE);
                itemViewHolder.voiceTime.setText(TimeUtil.millisToRecordingTime(data.getVoiceTime()));
            }else{
                itemViewHolder.trendsVoice.setVisibility(View.GONE);
            }
            // The tag gets a hash prefix, so a tag of music shows as #music.
            itemViewHolder.tag.setText(String.format("#%s", data.getTag()));
            // The share count is fixed at 0, while the like count comes from the moment.
            itemViewHolder.shareTimes.setText(String.valueOf(0));
            itemViewHolder.praiseTimes.setText(String.valueOf(data.getLikesNum()));

            itemViewHolder.more.setOnClickListener(view -> {

            });
            // Passes the bound moment and the current user as extras under the keys moment and
            // user.
            itemViewHolder.discuss.setOnClickListener(view -> {
                Intent intent = new Intent(context, MomentDetailActivity.class);
                intent.putExtra("moment", data);
                intent.putExtra("user", userData);
                context.startActivity(intent);
            });

            //点击事件
            itemViewHolder.itemView.setOnClickListener(view -> {
                // Listeners are replaced on every bind, so a recycled holder reports the position
                // from its latest bind.
                onItemClickListener.onItemClick(itemViewHolder.itemView, position);
            });
        } else {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // The footer's progress bar is always hidden, so the footer row shows no loading
            // indicator.
            footViewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * RecyclerView自带的方法，这个是返回列表长度的
     */
    @Override
    public int getItemCount() {
        // The extra item is the footer, so an empty list still yields one row.
        return momentDataList.size() + 1;
    }


    /**
     * 自定义的ViewHolder，减少findViewById的次数，在ListView中使用也比较常见
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.dynamic_attention)
        Button        attention;
        @BindView(R.id.dynamic_vip)
        ImageView     vipImg;
        @BindView(R.id.dynamic_userImg)
        ImageView     userImg;
        @BindView(R.id.dynamic_userName)
        TextView      userName;
        @BindView(R.id.ngl_images)
        NineGridImageView<MomentImageInfo> trendsGrid;
        @BindView(R.id.dynamic_text)
        TextView      content;
        @BindView(R.id.dynamic_time)
        TextView      createTime;
        @BindView(R.id.dynamic_voice)
        RelativeLayout trendsVoice;
        @BindView(R.id.dynamic_trends_time)
        TextView      voiceTime;
        @BindView(R.id.dynamic_tag)
        Button        tag;
        @BindView(R.id.dynamic_share_times)
        TextView      shareTimes;
        @BindView(R.id.dynamic_discuss)
        LinearLayout  discuss;
        @BindView(R.id.dynamic_discuss_times)
        TextView      discussTimes;
        @BindView(R.id.dynamic_praise)
        ImageView     praise;
        @BindView(R.id.dynamic_praise_times)
        TextView      praiseTimes;
        @BindView(R.id.dynamic_more)
        ImageButton   more;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Holds only the footer's progress bar, which onBindViewHolder hides.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_bar)
        ContentLoadingProgressBar progressBar;
        public FootViewHolder(@NonNull View footView) {
            super(footView);
            ButterKnife.bind(this, footView);
        }
    }
}

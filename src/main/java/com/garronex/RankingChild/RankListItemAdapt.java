/*
 * Renders the ranking rows for RankListFragment from a list it shares with that fragment by
 * reference, so the fragment calls notifyDataSetChanged after changing it. Each row shows a rank
 * taken from its position, with a medal image for the top three, then the package user's avatar,
 * name, VIP badge and honour, and the package's cover, name, badges, voice count and lock state.
 * Views are located through ButterKnife bindings in the two holder classes.
 */
package com.garronex.RankingChild;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;
import com.garronex.Data.PackageData;
import com.garronex.Data.UserData;
import com.garronex.Tool.GetURLImg;
import com.garronex.Tool.MyUtil;
import com.garronex.Tool.PixelTool;

import java.util.List;

public class RankListItemAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    private List<PackageData> packageDataList;
    private OnItemClickListener onItemClickListener;
    /**
     * getItemViewType returns FOOTER only for a position equal to the list size and NORMAL for
     * every other position.
     */
    private int FOOTER = 0;
    private int NORMAL = 1;

    @Override
    public int getItemViewType(int position) {
        if (position == packageDataList.size()) {
            return FOOTER;
        } else {
            return NORMAL;
        }
    }

    public RankListItemAdapt(Activity context, List<PackageData> packageDataList) {
        this.context = context;
        this.packageDataList = packageDataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Any view type other than NORMAL inflates the footer layout.
        if (viewType == NORMAL) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_list_item, parent, false);
            holder = new RankListViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
            holder = new FootViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RankListViewHolder) {
            RankListViewHolder viewHolder = (RankListViewHolder) holder;
            //排名
            viewHolder.medal.setVisibility(position > 2 ? View.GONE : View.VISIBLE);
            // Positions 0 to 2 show a medal, with the number centered horizontally 10 dp from the
            // top; from position 3 the medal is GONE and the number is centered in its parent.
            if (position > 2) {
                // New params are built on every bind because holders are recycled: a view last
                // used for rank 2 must lose its top margin when it shows rank 5.
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.addRule(RelativeLayout.CENTER_IN_PARENT);
                viewHolder.num.setLayoutParams(params1);
            } else {
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.addRule(RelativeLayout.CENTER_HORIZONTAL, 1);
                params1.topMargin = PixelTool.dpToPx(10);
                viewHolder.num.setLayoutParams(params1);

                // Only positions 0, 1 and 2 reach this switch, each with its own medal drawable.
                switch (position) {
                    case 0:
                        viewHolder.medal.setImageResource(R.drawable.icon_rank_1);
                        break;
                    case 1:
                        viewHolder.medal.setImageResource(R.drawable.icon_rank_2);
                        break;
                    case 2:
                        viewHolder.medal.setImageResource(R.drawable.icon_rank_3);
                        break;
                }
            }
            // Shown rank is the 1-based position, so position 0 reads 1 and follows the order in
            // which rows were loaded.
            viewHolder.num.setText((position + 1) + "");

            PackageData packageData = packageDataList.get(position);
            // Every view below is set on each bind, and each badge is set to VISIBLE or GONE
            // either way, so a recycled holder never keeps the last row's state; the voice count
            // is the size of getVoiceInfo(), and a tap on the row goes to MyUtil.onPackageClick
            // with this row's lock view.
            UserData userData = new UserData(packageData.getUser());
            //头像
            GetURLImg.setBitmap(userData.getUserImg(), viewHolder.userImg);
            //昵称
            viewHolder.userName.setText(userData.getNickName());
            //会员标志
            viewHolder.isVIP.setVisibility(userData.isVIP() ? View.VISIBLE : View.GONE);
            //荣誉
            viewHolder.honour.setText(userData.getHonor());

            //封面图
            GetURLImg.setRoundImage(packageData.getPackageThumbUrl(), viewHolder.pic);
            //语音包名称
            viewHolder.className.setText(packageData.getPackageName());
            //原创
            viewHolder.icon_yuan.setVisibility(packageData.getOriginal() ? View.VISIBLE : View.GONE);
            //推荐
            viewHolder.icon_jian.setVisibility(packageData.getRecommend() ? View.VISIBLE : View.GONE);
            //语音总数
            viewHolder.totalNum.setText(String.format("%d条语音", packageData.getVoiceInfo().size()));
            // 锁
            viewHolder.lock.setVisibility(MyUtil.isPackageLock(packageData) ? View.VISIBLE : View.GONE);
            //item点击
            viewHolder.itemView.setOnClickListener(v -> MyUtil.onPackageClick(context, packageData, viewHolder.lock));
        } else {
            ((FootViewHolder)holder).progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // One row per package in the shared list.
        return packageDataList.size();
    }

    /**
     * Fields are left non-private so the matching _ViewBinding class can assign them when
     * ButterKnife.bind runs in the constructor.
     */
    public class RankListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rank_medal)
        ImageView medal;
        @BindView(R.id.rank_num)
        TextView num;
        @BindView(R.id.rank_pic)
        ImageView pic;
        @BindView(R.id.rank_icon_jian)
        ImageView icon_jian;
        @BindView(R.id.rank_lock)
        ImageView lock;
        @BindView(R.id.rank_icon_yuan)
        ImageView icon_yuan;
        @BindView(R.id.rank_totalNum)
        TextView totalNum;
        @BindView(R.id.rank_className)
        TextView className;
        @BindView(R.id.rank_userImg)
        ImageView userImg;
        @BindView(R.id.rank_userName)
        TextView userName;
        @BindView(R.id.rank_isVIP)
        ImageView isVIP;
        @BindView(R.id.rank_honour)
        TextView honour;

        public RankListViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.progress_bar)
        ContentLoadingProgressBar progressBar;

        public FootViewHolder(@NonNull View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

/*
 * Feeds a RecyclerView with package cards built from a list of PackageData that the caller owns
 * and may change. getItemViewType picks a card or footer type by position, and onCreateViewHolder
 * inflates the matching layout into a holder whose fields ButterKnife binds. onBindViewHolder
 * copies one package's name, thumbnail, creation time, counts, author nickname and badges into a
 * card, and wires its click to MyUtil.onPackageClick. The list is read on every call, so the
 * caller's changes appear once the adapter is notified.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.garronex.infra.util.TimeUtil;

import java.util.List;

public class NewUpdateAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity context;
    /**
     * View-type codes, FOOTER being 0 and NORMAL being 1; getItemViewType and onCreateViewHolder
     * must agree on them.
     */
    private int FOOTER = 0;
    private int NORMAL = 1;
    private List<PackageData> packageDataList;

    private OnItemClickListener onItemClickListener;

    public NewUpdateAdapt(Activity context, List<PackageData> packageDataList) {
        this.context = context;
        this.packageDataList = packageDataList;
    }

    @Override
    public int getItemViewType(int position) {
        // A position equal to the list size, e.g. 5 with five packages, maps to the footer type;
        // every index inside the list maps to a card.
        if (position == packageDataList.size()) {
            return FOOTER;
        }
        return NORMAL;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than NORMAL gets the footer layout.
        if (viewType == NORMAL) {
            View view = LayoutInflater.from(context).inflate(R.layout.card_item, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.footer, parent, false);
            return new FootViewHolder(view);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            // Positions run from 0 to size minus one because getItemCount returns the list size,
            // so get stays in range.
            PackageData packageData = packageDataList.get(position);
            UserData userData = new UserData(packageData.getUser());

            itemViewHolder.lock.setVisibility(packageData.getLock() ? View.VISIBLE : View.GONE);
            itemViewHolder.title.setText(packageData.getPackageName());

            GetURLImg.setRoundImage(packageData.getPackageThumbUrl(), itemViewHolder.pic);
            itemViewHolder.load.setVisibility(View.GONE);

            itemViewHolder.time.setText("创建于：" + TimeUtil.getTimeFormatText(packageData.getCreateAt()));
            itemViewHolder.yuanPic.setVisibility(packageData.getOriginal() ? View.VISIBLE : View.GONE);
            // Formatted with the default locale, which the DefaultLocale suppression covers; 12
            // voices gives "12条语音".
            itemViewHolder.totalNum.setText(String.format("%d条语音", packageData.getVoiceCount()));

            itemViewHolder.praiseNum.setText(packageData.getLikesNumString());
            itemViewHolder.commentNum.setText(packageData.getCommentsNumString());
            itemViewHolder.userName.setText(userData.getNickName());

            itemViewHolder.lock.setVisibility(MyUtil.isPackageLock(packageData) ? View.VISIBLE : View.GONE);

            // The lambda captures this bind's package and the card's lock view, and each bind
            // replaces the listener, so a recycled card's click acts on the package it was last
            // bound to.
            itemViewHolder.itemView.setOnClickListener(v ->
                    MyUtil.onPackageClick(context, packageData, itemViewHolder.lock));
        } else {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // Footer binds always hide the progress bar.
            footViewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return packageDataList.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.tv_time)
        TextView time;
        @BindView(R.id.tv_user_name)
        TextView userName;
        @BindView(R.id.tv_praise_num)
        TextView praiseNum;
        @BindView(R.id.tv_comment_num)
        TextView commentNum;
        @BindView(R.id.iv_pic)
        ImageView pic;
        @BindView(R.id.iv_load)
        ImageView load;
        @BindView(R.id.iv_lock)
        ImageView lock;
        @BindView(R.id.iv_yuan)
        ImageView yuanPic;
        @BindView(R.id.iv_totalNum)
        TextView totalNum;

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

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

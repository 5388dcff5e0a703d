/*
 * Shows a list of PackageData as ranked rows followed by one extra footer row. getItemCount
 * reports the list size plus one, getItemViewType marks the position equal to the size as the
 * footer, and onCreateViewHolder picks the row or footer layout from that type. onBindViewHolder
 * numbers each row from 1 and fills it through setPackageInfo, which reads the user and package
 * fields and sends clicks to MyUtil.onPackageClick with the activity.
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

import java.util.List;

public class OfficialItemAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes: FOOTER is returned only for the position one past the last package, NORMAL
     * for every other position.
     */
    private int FOOTER=0;
    private int NORMAL=1;
    private Activity context;
    private List<PackageData> packageDatas;

    public OfficialItemAdapt(Activity context, List<PackageData> packageDatas) {
        this.context = context;
        this.packageDatas = packageDatas;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 packages, positions 0 to 2 are rows and position 3 (equal to the size) is the
        // footer; an empty list shows only the footer.
        if (position == packageDatas.size()) {
            return   FOOTER;
        }
        return NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than NORMAL gets the footer layout.
        if (viewType ==   NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_list_item, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
            return new FootViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Holders are reused, so the medal and recommend badge are reset here; setPackageInfo
            // then sets icon_jian again from the package, while medal stays hidden.
            itemHolder.medal.setVisibility(View.GONE);
            itemHolder.icon_jian.setVisibility(View.GONE);
            // The shown rank is one-based: position 0 displays 1.
            itemHolder.num.setText(String.valueOf(position + 1));
            setPackageInfo(position, itemHolder);
        } else {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // The footer's progress bar is hidden on every bind, so the footer row never shows it.
            footViewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    @SuppressLint("DefaultLocale")
    private void setPackageInfo(int position, ItemViewHolder holder) {
        PackageData packageData = packageDatas.get(position);
        // UserData is built from the package's own user, so each row shows the user of that
        // package.
        UserData userData = new UserData(packageData.getUser());
        // 设置用户信息
        holder.userName.setText(userData.getNickName());
        GetURLImg.setBitmap(userData.getUserImg(), holder.userImg);
        holder.isVIP.setVisibility(userData.isVIP() ? View.VISIBLE : View.GONE);
        holder.honour.setText(userData.getHonor());
        // 设置语音包信息
        holder.className.setText(packageData.getPackageName());
        // The count is formatted as a plain integer followed by the unit text, e.g. 12 becomes
        // "12条语音".
        holder.totalNum.setText(String.format("%d条语音", packageData.getVoiceCount()));
        holder.icon_yuan.setVisibility(packageData.getOriginal() ? View.VISIBLE : View.GONE);
        holder.icon_jian.setVisibility(packageData.getRecommend() ? View.VISIBLE : View.GONE);
        GetURLImg.setBitmap(packageData.getPackageThumbUrl(), holder.pic);
        holder.lock.setVisibility(MyUtil.isPackageLock(packageData) ? View.VISIBLE : View.GONE);
        // The listener captures this row's packageData and lock icon; rebinding a reused holder
        // replaces it, so a click acts on the package currently shown.
        holder.itemView.setOnClickListener(v -> MyUtil.onPackageClick(context, packageData, holder.lock));
    }

    @Override
    public int getItemCount() {
        return packageDatas.size() + 1;
    }


    class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_bar)
        ContentLoadingProgressBar progressBar;

        public FootViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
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

        public ItemViewHolder(@NonNull View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}

/*
 * Adapts a list of avatars to a RecyclerView with one footer row after the last avatar.
 * getItemCount adds one to the avatar count, and getItemViewType gives the footer type only to
 * that final position. onCreateViewHolder inflates either the avatar row layout or the footer
 * layout. Binding touches only the footer, whose progress bar it hides, so avatar rows keep their
 * inflated defaults.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;
import com.garronex.Data.AvatarData;

import java.util.List;

/*
头像分页的item适配器
 */
public class PortraitItemAdapt extends RecyclerView.Adapter {
    private Context context;
    private List<AvatarData> avatarDataList;//头像集合
    /**
     * View-type codes returned by getItemViewType and read by onCreateViewHolder.
     */
    private int FOOTER = 0;//页脚
    private int NORMAL = 1;

    public PortraitItemAdapt(Context context, List<AvatarData> avatarDataList) {
        this.context = context;
        this.avatarDataList = avatarDataList;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 avatars, positions 0–4 are avatar rows and 5 is the footer; an empty list yields
        // just the footer at 0.
        if (position == avatarDataList.size()) {
            return FOOTER;
        }
        return NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than NORMAL builds a footer holder.
        if (viewType == NORMAL) {//当前页面
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.portrait_item, parent, false);
            return new ItemViewHolder (view);
        } else {//页脚
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
            return new FootViewHolder(view);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not an avatar row is the footer. Its spinner is hidden on every bind
        // and nothing here shows it again.
        if (!(holder instanceof ItemViewHolder)) {//页脚消失
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            footViewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer.
        return avatarDataList.size() + 1;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.portrait_item_img)
        ImageView img;          //头像
        @BindView(R.id.portrait_item_name)
        TextView name;          //昵称
        @BindView(R.id.portrait_item_grid)
        GridView grid;          //小头像组
        @BindView(R.id.portrait_item_tag)
        TextView tag;           //类型
        @BindView(R.id.portrait_item_num)
        TextView num;           //数量
        @BindView(R.id.allImg)
        Button allImg;          //查找全部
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

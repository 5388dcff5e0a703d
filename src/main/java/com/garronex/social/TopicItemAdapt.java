/*
 * Adapts a list of TopicData to RecyclerView rows, each showing a cover image, a name and a count,
 * and passes taps to a listener set from outside. The list is held by reference, so its owner
 * changes it and calls a notify method to redraw. Row views are inflated for each view type, and
 * their child views are looked up through ButterKnife in the holder constructors.
 */
package com.garronex.social;

import android.annotation.SuppressLint;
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
import com.garronex.Data.TopicData;
import com.garronex.Tool.GetURLImg;

import java.util.List;

public class TopicItemAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TopicData> topicDataList;
    /**
     * View-type codes compared in onCreateViewHolder; any type other than NORMAL inflates the
     * footer layout.
     */
    private int FOOTER = 0;
    private int NORMAL =1;
    public TopicItemAdapt(List<TopicData> topics){
        topicDataList = topics;
    }
    @Override
    public int getItemViewType(int position) {
        // Every position reports NORMAL, so each row is built as an ItemizeHolder.
        return NORMAL;
    }
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_item, parent, false);
            return new ItemizeHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
            return new FootViewHolder(view);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Branches on the holder class rather than on the view type; a footer holder only has its
        // progress bar hidden.
        if (holder instanceof ItemizeHolder) {
            ItemizeHolder itemHolder = (ItemizeHolder) holder;
            // The count is formatted with %d, so getTopicCount must return an integral type or
            // String.format throws.
            itemHolder.amount.setText(String.format("共%d条动态",topicDataList.get(position).getTopicCount()));
            itemHolder.name.setText(String.format("%s",topicDataList.get(position).getTopicName()));
            GetURLImg.setBitmap(topicDataList.get(position).getTopicImgUrl(),itemHolder.img);
            // The loading image is hidden on every bind, so a recycled row never shows it.
            itemHolder.loadImg.setVisibility(View.GONE);
            // The listener receives the position the row had when it was bound.
            itemHolder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(itemHolder.itemView, position);
                }
            });
        }else {
            ((FootViewHolder) holder).progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size; no extra footer row is added.
        return topicDataList.size();
    }

    static class ItemizeHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.topic_item_load)
        ImageView loadImg;
        @BindView(R.id.topic_item_img)
        ImageView img;
        @BindView(R.id.topic_item_name)
        TextView name;
        @BindView(R.id.topic_item_amount)
        TextView amount;

        public ItemizeHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    static class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_bar)
        ContentLoadingProgressBar progressBar;

        FootViewHolder(@NonNull View item){
            super(item);
            ButterKnife.bind(this,item);
        }
    }
}

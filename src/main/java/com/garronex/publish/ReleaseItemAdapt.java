/*
 * Adapts a list of DramaData to a RecyclerView, with one row per entry plus a trailing footer.
 * getItemCount adds one to the list size, and getItemViewType gives the footer position type 0 and
 * every other position NORMAL. onCreateViewHolder inflates a row or footer layout from that type.
 * The list is held by reference, so changes made by its owner show up after the owner calls a
 * notify method. Row clicks go to the listener set through setOnItemClickListener.
 */
package com.garronex.publish;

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
import com.garronex.Data.DramaData;
import com.garronex.Tool.GetURLImg;

import java.util.List;

public class ReleaseItemAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<DramaData> dramaDataList;
    /**
     * View type for data rows; the footer uses 0, so the two values must differ.
     */
    private int NORMAL = 1;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ReleaseItemAdapt(List<DramaData> dramaDataList) {
        this.dramaDataList = dramaDataList;
    }

    @Override
    public int getItemViewType(int position) {
        // With three entries, positions 0 to 2 are rows and position 3, equal to the size, is the
        // footer; with an empty list the footer is the only item.
        if (position == dramaDataList.size()) {
            return 0;
        } else {
            return NORMAL;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Any type other than NORMAL gets the footer layout.
        if (i == NORMAL) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.release_item, viewGroup, false);
            return new itemViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer, viewGroup, false);
            return new FootViewHolder(view);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof itemViewHolder) {
            itemViewHolder holder = (itemViewHolder) viewHolder;
            holder.releaseName.setText(dramaDataList.get(position).getDramaName());
            GetURLImg.setBitmap(dramaDataList.get(position).getDramaImgUrl(), holder.releaseImg);
            // Shows the number of sentences in the entry, inserted into the format string.
            holder.amount.setText(String.format("%d条语句", dramaDataList.get(position).getDramaSentences().size()));
            // The listener is called without a null check, so setOnItemClickListener must be
            // called before any row can be tapped; the position passed is the one captured at bind
            // time.
            holder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(viewHolder.itemView, position));
        } else {
            FootViewHolder holder = (FootViewHolder) viewHolder;
            // The footer's progress bar is hidden on every bind, so the footer never shows a
            // spinner.
            holder.progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        // The extra item is the footer, so the count is one even for an empty list.
        return dramaDataList.size() + 1;
    }

    class itemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.release_item_img)
        ImageView releaseImg;
        @BindView(R.id.release_item_name)
        TextView releaseName;
        @BindView(R.id.release_item_amount)
        TextView amount;

        public itemViewHolder(@NonNull View itemView) {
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

/*
 * Drives a RecyclerView that holds a single row. getItemCount returns 1 and getItemViewType maps
 * position 0 to FOOTER, so that row is the footer layout with its progress bar hidden. Any other
 * position would get integral_item with three bound text views, which onBindViewHolder leaves as
 * inflated.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;

public class IntegralAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder.
     */
    private int FOOTER = 0, NORMAL = 1;
    private Context context;

    public IntegralAdapt(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return FOOTER;
        else
            return NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type other than NORMAL falls to the footer. Inflating with the parent but without
        // attaching keeps the layout's own size.
        if (viewType == NORMAL) {
            View view = LayoutInflater.from(context).inflate(R.layout.integral_item, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.footer, parent, false);
            return new FootViewHolder(view);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only the footer is bound: its spinner is hidden, so the single row shows no loading
        // indicator.
        if (!(holder instanceof ItemViewHolder)) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            footViewHolder.progressBar.setVisibility(View.GONE);

        }
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.myItem_msg)
        TextView msg;
        @BindView(R.id.myItem_time)
        TextView time;
        @BindView(R.id.myItem_integral)
        TextView integral;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife fills msg, time and integral through the matching ViewBinding class.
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

/*
 * Base adapter in which every item is a footer unless a subclass overrides creation and binding:
 * the last position reports FOOTER and the others NORMAL, yet creation always inflates the footer
 * layout. The most recently bound footer holder is kept so setFootVisible can show or hide its
 * spinner later.
 */
package com.garronex.adapt;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;

public abstract class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected int FOOTER = 0;
    protected int NORMAL = 1;
    protected OnItemClickListener onItemClickListener;
    FootViewHolder footViewHolder;

    @Override
    public int getItemViewType(int position) {
        // With 10 items position 9 is FOOTER; with no items the target is -1 and no position
        // matches.
        if (position == getItemCount() - 1)
            return FOOTER;
        else
            return NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
        return new FootViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every bound holder is cast to FootViewHolder, so subclasses with other holder types need
        // their own binding.
        footViewHolder = (FootViewHolder) holder;
        footViewHolder.progressBar.setVisibility(View.GONE);
    }

    public void setFootVisible(boolean isVisible) {
        // Does nothing until a footer has been bound at least once.
        if (footViewHolder!=null)
            footViewHolder.progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_bar)
        ContentLoadingProgressBar progressBar;

        FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Shows self-recorded voice files as a numbered list; each row gives the name, the formatted
 * duration and a 1-based row number. The adapter works directly on the list passed in. Tapping a
 * row's delete icon removes the voice file through VofManager, drops that entry from the same list
 * and redraws every row, so the caller's list shrinks too. Tapping a row hands its current
 * position to an optional listener.
 */
package com.garronex.moreActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;
import com.garronex.infra.util.TimeUtil;
import com.garronex.vof.VofItemInfo;
import com.garronex.vof.VofManager;

import java.util.List;

/*
自录列表
 */
public class OriginalListAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller by reference; delete clicks remove entries from it in place.
     */
    private List<VofItemInfo> infos;
    private OnItemClickListener onItemClickListener;

    public OriginalListAdapt(List<VofItemInfo> infos) {
        this.infos = infos;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.original_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        itemViewHolder.title.setText(infos.get(position).name);
        itemViewHolder.time.setText(TimeUtil.millisToRecordingTime(infos.get(position).duration));
        // Numbers are 1-based: position 0 shows "1".
        itemViewHolder.num.setText(String.valueOf(position + 1));
        /* 删除录音 */
        itemViewHolder.delete.setOnClickListener(view -> {
            // The row's current position: the bound one is stale once a removal re-numbers the
            // list, and NO_POSITION until the list is laid out again.
            int at = itemViewHolder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) return;
            // The file is deleted by its name before the entry leaves the list, so the name is
            // still readable here.
            VofManager.getInstance().deleteVoiceFile(infos.get(at).name);
            infos.remove(at);
            // Redrawing every row re-numbers the rows: deleting the second of three rows makes the
            // former third show "2".
            notifyDataSetChanged();
        });
        itemViewHolder.itemView.setOnClickListener(view -> {
            int at = itemViewHolder.getAdapterPosition();
            // A click before a listener is set, or before the list is laid out again, does nothing.
            if (onItemClickListener != null && at != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(itemViewHolder.itemView, at);
            }
        });
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so a row's id changes when a row above it is removed.
        return position;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.original_item_delete)
        ImageView delete;
        @BindView(R.id.original_item_title)
        TextView title;
        @BindView(R.id.original_item_time)
        TextView time;
        @BindView(R.id.original_item_num)
        TextView num;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

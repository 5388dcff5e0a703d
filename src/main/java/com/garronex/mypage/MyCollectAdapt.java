/*
 * Lists the saved collections held in the shared State, one row per entry showing its name and
 * item count. The list is taken once in the constructor, and every later bind and count reads that
 * same reference; a null list gives no rows. Taps report only the row position to the registered
 * listener.
 */
package com.garronex.mypage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.pof.PofItemInfo;

import java.util.List;

public class MyCollectAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PofItemInfo> favoritesList;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public MyCollectAdapt(Context context) {
        this.context = context;
        // State is read only here, so if State later hands out a different list, this adapter
        // keeps showing the one it got now.
        favoritesList = State.getInstance().getPackageInfoList();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.collect_item, parent, false);
        return new ItemViewHolder(view);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.c_name)
        TextView name;
        @BindView(R.id.c_num)
        TextView num;

        public ItemViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;

        viewHolder.name.setText(favoritesList.get(position).name);
        // Example: an entry whose packageInfoList holds 3 items shows "共3条"; a null
        // packageInfoList shows "共0条" instead of throwing.
        if (favoritesList.get(position).packageInfoList != null) {
            int count = favoritesList.get(position).packageInfoList.size();
            viewHolder.num.setText("共" + count + "条");
        } else {
            viewHolder.num.setText("共0条");
        }

        viewHolder.itemView.setOnClickListener(v -> {
            // The listener is called without a null check, so it must be set before a row can be
            // tapped.
            onItemClickListener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        if (favoritesList != null) {
            return favoritesList.size();
        } else {
            return 0;
        }
    }

    /**
     * 当View不显示时，回收View
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only delegates to the superclass; no holder state is reset here.
        super.onViewRecycled(holder);
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }
}

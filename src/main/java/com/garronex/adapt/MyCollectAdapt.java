/*
 * Lists the favorite collections held by the State singleton, and each row shows a collection's
 * name and how many items it contains. The list is taken once in the constructor, and getItemCount
 * and onBindViewHolder both read that field. A null list gives zero rows. A tap passes only the
 * row position to the registered listener.
 */
package com.garronex.adapt;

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

/**
 * 我的收藏界面 适配器
 */
public class MyCollectAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<PofItemInfo> favoritesList;

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyCollectAdapt(Context context) {
        this.context = context;
        // Fetched only here; later binds and counts use this field and do not ask State again.
        favoritesList = State.getInstance().getPackageInfoList();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, not the parent's; attachToRoot is false, so
        // RecyclerView adds the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.collect_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        itemHolder.name.setText(favoritesList.get(position).name);

        // 收藏文件个数
        if (favoritesList.get(position).packageInfoList != null){
            int n = favoritesList.get(position).packageInfoList.size();
            itemHolder.num.setText("共" + n + "条");
        }else {
            itemHolder.num.setText("共0条");
        }

        itemHolder.itemView.setOnClickListener(v -> {
            onItemClickListener.onItemClick(position);
        });
    }

    @Override
    public int getItemCount() {
        // A null list from State gives zero rows instead of failing on size().
        return favoritesList != null ? favoritesList.size() : 0;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Only defers to the default behaviour, so nothing is released for the row here.
        super.onViewRecycled(holder);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.c_name)
        TextView name;
        @BindView(R.id.c_num)
        TextView num;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife fills name and num from this row's views by their ids.
            ButterKnife.bind(this, itemView);
        }
    }
}

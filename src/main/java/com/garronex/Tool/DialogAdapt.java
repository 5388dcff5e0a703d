/*
 * Feeds a RecyclerView with State's package list, one row per entry showing its name, the number
 * of voices it holds, and a check mark. Taps go to the registered listener along with the tapped
 * holder and position, and that listener may call choose to move the mark. The chosen position and
 * the last marked holder together keep the mark on one row while holders are recycled.
 */
package com.garronex.Tool;

import android.content.Context;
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
import com.garronex.Data.State;
import com.garronex.pof.PofItemInfo;

import java.util.List;

/**
 * Lists the entries from State's package list with their voice counts. A single check mark follows
 * the row of the last holder passed to choose().
 */
public class DialogAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Taken from State once, at construction; getItemCount and binding read it directly.
     */
    private List<PofItemInfo> favoritesList;
    private Context context;
    /**
     * Holder currently drawn with the mark, so choose can clear it without rebinding.
     */
    ItemViewHolder lastHolder;
    /**
     * Adapter position of the marked row; -1 means no row is marked yet.
     */
    private int chosen = -1;
    private OnItemClickLinster onItemClickLinster;

    public DialogAdapt(Context context) {
        this.context = context;
        favoritesList = State.getInstance().getPackageInfoList();
    }

    public void setOnItemClickListener(OnItemClickLinster onItemClickListener) {
        this.onItemClickLinster = onItemClickListener;
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_item, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;


        itemViewHolder.name.setText(favoritesList.get(position).name);
        // A recycled holder shows the mark only when bound to the chosen row.
        if (position == chosen) {
            lastHolder = itemViewHolder;
            itemViewHolder.choose.setImageResource(R.drawable.icon_signed);
            itemViewHolder.choose.setColorFilter(context.getResources().getColor(R.color.main_color));
        } else {
            itemViewHolder.choose.setImageResource(R.drawable.circle);
            itemViewHolder.choose.clearColorFilter();
        }
        //显示语音个数
        if (favoritesList.get(position).packageInfoList != null) {
            // Five voices give a text that starts with 5; an entry with a null voice list shows 0
            // through the else branch.
            int num = favoritesList.get(position).packageInfoList.size();
            itemViewHolder.num.setText(String.format("%d条语音", num));
        } else {
            itemViewHolder.num.setText(String.format("%d条语音", 0));
        }

        // The position is captured at bind time, and the listener must be set before any row is
        // tapped because it is called without a null check.
        itemViewHolder.itemView.setOnClickListener(v -> {
            onItemClickLinster.onItemClick(itemViewHolder, position);

        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        if (favoritesList != null)
            return favoritesList.size();
        else
            return 0;
    }




    /**
     * Only the last-marked holder is cleared; the chosen row is kept so that binding moves the mark
     * with it when holders are recycled.
     */
    public void choose(ItemViewHolder itemViewHolder) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a holder no longer bound,
        // which leaves chosen as if no row were marked.
        chosen = itemViewHolder.getAdapterPosition();

        // The first choice only marks the row; later choices clear the old holder's mark first,
        // then mark the new holder and remember it.
        if (lastHolder ==null){
            lastHolder = itemViewHolder;
            itemViewHolder.choose.setImageResource(R.drawable.icon_signed);
            itemViewHolder.choose.setColorFilter(context.getResources().getColor(R.color.main_color));
        }else{
            lastHolder.choose.setImageResource(R.drawable.circle);
            lastHolder.choose.clearColorFilter();
            itemViewHolder.choose.setImageResource(R.drawable.icon_signed);
            itemViewHolder.choose.setColorFilter(context.getResources().getColor(R.color.main_color));
            lastHolder = itemViewHolder;

        }
    }


    public interface OnItemClickLinster {
        void onItemClick(ItemViewHolder holder, int position);
    }

    /**
     * ButterKnife.bind fills these fields through DialogAdapt$ItemViewHolder_ViewBinding.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.dialog_item_choose)
        ImageView choose;
        @BindView(R.id.dialog_item_name)
        TextView name;
        @BindView(R.id.dialog_item_num)
        TextView num;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Adapts the fragment's user list to a RecyclerView: one row per user, followed by a single footer
 * row. Rows 0 to 2 show a medal image instead of a rank number, and each row shows name, avatar,
 * VIP mark, honour, gender icon and likes count. The list is shared with the fragment, which
 * changes it and then calls refreshData to redraw everything. Tapping a row stores its UserData in
 * State and opens UserInfoActivity with that user's object id.
 */
package com.garronex.RankingChild;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;
import com.garronex.Data.State;
import com.garronex.Data.UserData;
import com.garronex.Tool.GetURLImg;
import com.garronex.moreActivity.UserInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class VoiceActorItemAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<UserData> userDataList;

    private OnItemClickListener onItemClickListener;
    /**
     * View type values returned by getItemViewType and checked in onCreateViewHolder.
     */
    private int FOOTER = 0; //底部View
    private int NORMAL = 1; //正常展示的Item


    public VoiceActorItemAdapt(Context context, List<UserData> userDataList, List<String> followeeList) {
        this.userDataList = new ArrayList<>();
        this.context = context;
        // Keeps the caller's list itself, not a copy, so rows the fragment adds appear after
        // refreshData.
        this.userDataList = userDataList;
        // Default click action: the UserData is stored in State under its object id before the
        // activity starts, and the same id goes into the "id" extra.
        setOnItemClickListener((view, i) -> {
            Intent intent = new Intent(this.context, UserInfoActivity.class);
            intent.putExtra("id", userDataList.get(i).getObjectId());
            State.getInstance().setUserData(userDataList.get(i).getObjectId(), userDataList.get(i));
            this.context.startActivity(intent);
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    // 决定元素的布局使用哪种类型
    @Override
    public int getItemViewType(int position) {
        // The footer sits at index size, one past the last user. With 5 users, positions 0 to 4
        // are NORMAL and 5 is FOOTER; an empty list shows only the footer.
        if (position == userDataList.size()) {
            return FOOTER;
        } else
            return NORMAL;
    }

    /**
     * Redraws every row; the fragment calls this after each query chain.
     */
    public void refreshData() {
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.actor_item, parent, false);
            return new VoiceActorViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
            return new FootViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VoiceActorViewHolder) {
            VoiceActorViewHolder viewHolder = (VoiceActorViewHolder) holder;
            // The rank is position plus one. From the fourth row on the number is shown, so
            // position 3 shows 4, while rows 0 to 2 show icon_rank_1 to icon_rank_3 instead.
            viewHolder.num.setText(String.valueOf(position + 1));
            viewHolder.num.setVisibility(position > 2 ? View.VISIBLE : View.GONE);
            viewHolder.rank_medal.setVisibility(position > 2 ? View.GONE : View.VISIBLE);
            if (position <= 2) {
                switch (position) {
                    case 0:
                        viewHolder.rank_medal.setImageResource(R.drawable.icon_rank_1);
                        break;
                    case 1:
                        viewHolder.rank_medal.setImageResource(R.drawable.icon_rank_2);
                        break;
                    case 2:
                        viewHolder.rank_medal.setImageResource(R.drawable.icon_rank_3);
                        break;
                }
            }

            UserData user = userDataList.get(position);
            viewHolder.name.setText(user.getNickName());
            GetURLImg.setBitmap(user.getUserImg(), viewHolder.pic);
            viewHolder.vip.setVisibility(user.isVIP() ? View.VISIBLE : View.GONE);
            viewHolder.honour.setText(user.getHonor());
            viewHolder.sex.setImageResource(user.getGenderIcon());
            viewHolder.praiseNum.setText(String.valueOf(userDataList.get(position).getLikesNum()));

            // The listener keeps the position from this bind; refreshData goes through
            // notifyDataSetChanged, which rebinds every row and renews it.
            viewHolder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(viewHolder.itemView, position));

        } else {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            // The footer's progress bar is always hidden when bound.
            footViewHolder.progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Adds one position for the footer row.
        return userDataList.size() + 1;
    }


    /**
     * The fields are filled by ButterKnife.bind in the constructor through
     * VoiceActorItemAdapt$VoiceActorViewHolder_ViewBinding.
     */
    static class VoiceActorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.actor_vip)
        ImageView vip;

        @BindView(R.id.actor_name)
        TextView name;

        @BindView(R.id.actor_pic)
        ImageView pic;

        @BindView(R.id.actor_package_praiseNum)
        TextView praiseNum;

        @BindView(R.id.actor_honour)
        TextView honour;

        @BindView(R.id.actor_sex)
        ImageView sex;

        @BindView(R.id.actor_num)
        TextView num;

        @BindView(R.id.rank_medal)
        ImageView rank_medal;

        VoiceActorViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the footer's progress bar, bound the same way through its own _ViewBinding class.
     */
    static class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_bar)
        ContentLoadingProgressBar progressBar;

        FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}

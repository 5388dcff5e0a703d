/*
 * Adapts the shared comment list to a RecyclerView and adds one footer row after the last comment.
 * Rows are typed by position and inflated from comment_item or footer. They are filled through
 * ButterKnife-bound holders. Clicks on comment rows go to an optional listener set by the caller.
 * The list is held by reference, so the owner changes it and then notifies the adapter.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.garronex.Data.CommentInfo;
import com.garronex.Data.UserData;
import com.garronex.Tool.GetURLImg;
import com.garronex.infra.util.TimeUtil;

import java.util.Date;
import java.util.List;

public class CommentAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The same list object the activity fills; the adapter only reads it.
     */
    private List<CommentInfo> commentInfos;
    /**
     * View-type codes returned by getItemViewType.
     */
    private int FOOTER = 0;
    private int NORMAL = 1;

    public CommentAdapt(Context context, List<CommentInfo> commentInfos) {
        this.context = context;
        this.commentInfos = commentInfos;
    }

    @Override
    public int getItemViewType(int position) {
        // The position one past the last comment is the footer. Example: 3 comments make positions
        // 0 to 2 NORMAL and 3 FOOTER; an empty list has only the footer, at 0.
        if (position == commentInfos.size()) {
            return FOOTER;
        }
        return NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any view type other than NORMAL gets the footer layout.
        if (viewType == NORMAL) {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.comment_item, parent, false);
            return new ItemViewHolder(itemView);
        }

        View foot = LayoutInflater.from(context)
                .inflate(R.layout.footer, parent, false);
        return new FootViewHolder(foot);
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ItemViewHolder) {
            // The author's name and image come through a UserData built from the comment's user.
            UserData userData = new UserData(commentInfos.get(position).getUser());
            ItemViewHolder viewHolder = ((ItemViewHolder) holder);

            GetURLImg.setBitmap(userData.getUserImg(), viewHolder.userImg);
            viewHolder.userName.setText(userData.getNickName());
            viewHolder.content.setText(commentInfos.get(position).getCommentContent());
            viewHolder.praise.setText(String.valueOf(commentInfos.get(position).getLikesNum()));
            Date createdAt = commentInfos.get(position).getCreatedAt();
            viewHolder.time.setText(TimeUtil.getTimeFormatText(createdAt));

            // The position is captured at bind time. The listener is checked for null on each
            // click, so clicks before setOnItemClickListener do nothing.
            viewHolder.itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            });
        } else {
            FootViewHolder viewHolder = (FootViewHolder) holder;
            // The footer's progress bar is hidden on every bind.
            viewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the comments, for the footer, matching getItemViewType.
        return commentInfos.size() + 1;
    }

    /**
     * Field names and types have to match CommentAdapt$ItemViewHolder_ViewBinding, which assigns
     * them when ButterKnife.bind runs in the constructor.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.comment_item_userImg)
        ImageView userImg;
        @BindView(R.id.comment_item_userName)
        TextView userName;
        @BindView(R.id.comment_item_time)
        TextView time;
        @BindView(R.id.comment_item_content)
        TextView content;
        @BindView(R.id.comment_item_praise)
        TextView praise;
        @BindView(R.id.content_item_replyUser)
        TextView replyUser;
        @BindView(R.id.content_item_replyTxt)
        TextView replyTxt;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Bound by CommentAdapt$FootViewHolder_ViewBinding through ButterKnife.bind in the
     * constructor.
     */
    class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_bar)
        ContentLoadingProgressBar progressBar;

        public FootViewHolder(@NonNull View FootView) {
            super(FootView);
            ButterKnife.bind(this, FootView);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the clicked row view and the position it was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}

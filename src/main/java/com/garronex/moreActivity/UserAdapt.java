/*
 * Shows a list of users followed by one footer row whose progress bar is hidden on every bind.
 * Positions below the list size are user rows with avatar, nickname, gender icon and introduction.
 * Their follow button is set up by MyUtil.initFollowBtn from the row's user. A tap on a row passes
 * the row view and its position to the listener given to setOnItemClickListener.
 */
package com.garronex.moreActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;
import com.garronex.Data.UserData;
import com.garronex.Tool.GetURLImg;
import com.garronex.Tool.MyUtil;

import java.util.List;

public class UserAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private List<UserData> userDataList;
    private int FOOTER = 0;
    private int NORMAL = 1;

    /**
     * The list is stored as given, so the caller's edits show after a notify call; getItemCount
     * reads its size, so the list must not be null.
     */
    public UserAdapt(List<UserData> userDataList){ this.userDataList = userDataList; }

    @Override
    public int getItemViewType(int position) {
        // With 2 users, positions 0 and 1 are user rows and position 2 is the footer.
        if(position == userDataList.size())
            return FOOTER;
        return NORMAL;
    }

    //条目点击事件
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Any type other than NORMAL gets the footer layout.
        if(viewType == NORMAL){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item, parent, false);
            return new ItemViewHolder(v);
        }

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
        return new FootViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if(viewHolder instanceof ItemViewHolder) {
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            // With a null or empty list the row is left unfilled.
            if(userDataList == null || userDataList.size() == 0 )
                return;

            UserData userData = userDataList.get(position);
            GetURLImg.setBitmap(userData.getUserImg(),holder.userImg);
            holder.userName.setText(userData.getNickName());
            holder.sex.setImageResource(userData.getGenderIcon());
            holder.introduce.setText(userData.getIntroduce());
            MyUtil.initFollowBtn(holder.attention.getContext(),holder.attention,userData.getUser());

            // Passes the position captured at bind time. A listener must be set before any row is
            // tapped, because the field is called without a null check.
            holder.itemView.setOnClickListener(view->onItemClickListener.onItemClick(holder.itemView,position));
        }else{
            FootViewHolder holder = (FootViewHolder) viewHolder;
            holder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // List size plus one for the footer row.
        return userDataList.size()+1;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_userImg) ImageView userImg;
        @BindView(R.id.item_userName) TextView userName;
        @BindView(R.id.item_sex) ImageView sex;
        @BindView(R.id.item_userIntroduce) TextView introduce;
        @BindView(R.id.item_attention) Button attention;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.progress_bar) ContentLoadingProgressBar progressBar;
        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}

/*
 * RecyclerView adapter that shows a list of PrivilegeData as rows with an icon, a title and a
 * detail text. getItemViewType gives one type for positions inside the list and another for the
 * position just past it. onCreateViewHolder inflates a layout to match the type, and
 * onBindViewHolder picks its branch by the holder's class. The list is held by reference, so a
 * caller changes it and then notifies the adapter.
 */
package com.garronex.moreActivity;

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

import java.util.List;

public class PrivilegeAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * FOOTER has no initializer, so it holds the int default 0, which differs from NORMAL's 1.
     * Both fields are static and non-final, so they are shared by every instance.
     */
    public static int NORMAL=1;
    public static int FOOTER;
    private Context context;
    private List<PrivilegeData> privilegeDataList;
    private OnItemClickListener onItemClickListener;


    public PrivilegeAdapt(Context context,List<PrivilegeData> privilegeDataList){
        this.context=context;
        this.privilegeDataList=privilegeDataList;
    }

    /**
     * For a list of 3, positions 0 to 2 give NORMAL and position 3 gives FOOTER.
     */
    @Override
    public int getItemViewType(int position) {
        if (position==privilegeDataList.size()){
            return FOOTER;
        }
        return NORMAL;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than NORMAL gets the footer layout. Inflating with attachToRoot false
        // lets RecyclerView attach the row itself, while parent still supplies the layout params.
        if (viewType==NORMAL){
            View view= LayoutInflater.from(context).inflate(R.layout.privilege_item,parent,false);
            return new PrivilegeAdapt.ItemViewHolder(view);
        }else {
            View view= LayoutInflater.from(context).inflate(R.layout.footer,parent,false);
            return new PrivilegeAdapt.FootViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The branch is chosen by holder class, not by position, so a position bound to an
        // ItemViewHolder must be a valid index into privilegeDataList.
        if (holder instanceof PrivilegeAdapt.ItemViewHolder){
            PrivilegeAdapt.ItemViewHolder itemHolder=(PrivilegeAdapt.ItemViewHolder) holder;
            PrivilegeData privilegeData=privilegeDataList.get(position);
            // getIcon_id is used as a drawable resource id.
            itemHolder.item_icon.setImageResource(privilegeData.getIcon_id());
            itemHolder.title.setText(privilegeData.getTitle());
            itemHolder.detail.setText(privilegeData.getDetail());


        }else if (holder instanceof PrivilegeAdapt.FootViewHolder){
            PrivilegeAdapt.FootViewHolder footViewHolder=(PrivilegeAdapt.FootViewHolder)holder;
            // The footer's progress bar is hidden each time the footer is bound.
            footViewHolder.progressBar.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return privilegeDataList.size();
    }


    class ItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.item_icon)
        ImageView item_icon;
        @BindView(R.id.item_title)
        TextView title;
        @BindView(R.id.item_detail)
        TextView detail;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.progress_bar)
        ContentLoadingProgressBar progressBar;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}

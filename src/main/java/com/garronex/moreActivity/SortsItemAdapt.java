/*
 * Shows one row per package in the list it is given, followed by one footer row whose progress bar
 * is hidden on every bind. The row type comes from the position: the index equal to the list size
 * is the footer and every other index is a package row. A package row shows the name, a round
 * thumbnail, the like count and the listen text. It shows the lock icon only for a locked package,
 * always hides two other icons, and passes taps to MyUtil.onPackageClick along with the lock view.
 */
package com.garronex.moreActivity;

import android.app.Activity;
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
import com.garronex.Data.PackageData;
import com.garronex.Tool.GetURLImg;
import com.garronex.Tool.MyUtil;

import java.util.List;

public class SortsItemAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is stored as given, so the caller must notify the adapter after changing it.
     */
    private List<PackageData> packageDatas;
    Activity context;
    /**
     * Type codes returned by getItemViewType and tested in onCreateViewHolder.
     */
    private int FOOTER = 0;
    private int NORMAL = 1;

    public SortsItemAdapt(Activity context,List<PackageData> packageDatas){
        this.context = context;
        this.packageDatas = packageDatas;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 packages, positions 0 to 2 are package rows and position 3, equal to the size, is
        // the footer; this matches getItemCount returning size plus one.
        if(position == packageDatas.size())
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
        /*
         *这个方法是用来加载布局的（类比与android语言中getView中的convertView）
         */
        View v = null;
        // Any type other than NORMAL falls through to the footer layout.
        if(viewType == NORMAL){
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sorts_item, parent, false);
            return new itemViewHolder(v);
        }

        v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer, parent, false);
        return new FootViewHolder(v);
    }

    class FootViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.progress_bar) ContentLoadingProgressBar progressBar;
        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        /*
         * 这个方法是用来做逻辑处理的，每一个条目都会调用一次
         * 进行数据的一定处理然后显示在相应的位置
         * 内容变化改holder下的 .xml
         */
        if(holder instanceof itemViewHolder){
            itemViewHolder itemHolder = (itemViewHolder)holder;
            // Here position is always below the list size, because only the footer position maps
            // to the other holder type.
            PackageData data = packageDatas.get(position);

            itemHolder.sortsName.setText(data.getPackageName());
            GetURLImg.setRoundImage(data.getPackageThumbUrl(),itemHolder.sortsImg);
            //图标显示
            itemHolder.iconJian.setVisibility(View.GONE);
            // MyUtil.isPackageLock decides whether the lock shows; the two icons around it are
            // always hidden.
            itemHolder.sortsLock.setVisibility(MyUtil.isPackageLock(data)? View.VISIBLE: View.GONE);
            itemHolder.iconYuan.setVisibility(View.GONE);
            itemHolder.praiseTimes.setText(String.valueOf(data.getLikesNum()));
            itemHolder.sortsNum.setText(data.getListenString());

            // The click handler captures this row's data and lock view and is replaced each time
            // the holder is bound again.
            itemHolder.itemView.setOnClickListener(view->
                    MyUtil.onPackageClick(context,data,itemHolder.sortsLock)
            );
        }else{
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            footViewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * One more than the list size to make room for the footer, so an empty list still yields one
     * row.
     */
    @Override
    public int getItemCount() {
        //返回条目总数
        return packageDatas.size()+1;
    }

    class itemViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.sorts_item_img)ImageView sortsImg;
        @BindView(R.id.sorts_item_name)TextView sortsName;
        @BindView(R.id.sorts_item_jian)ImageView iconJian;
        @BindView(R.id.sorts_item_num)TextView sortsNum;
        @BindView(R.id.sorts_item_yuan)ImageView iconYuan;
        @BindView(R.id.sorts_item_lock)ImageView sortsLock;
        @BindView(R.id.sorts_item_praiseTimes)TextView praiseTimes;

        public itemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}

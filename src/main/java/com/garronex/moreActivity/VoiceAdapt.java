/*
 * Shows a grid of PackageData items inside an Activity, with a footer kind for the position equal
 * to the list size. The constructor works out a horizontal margin from the screen width once, and
 * every item holder applies it when it is created. onBindViewHolder resets each item's badges and
 * lock on every bind and routes taps to MyUtil.onPackageClick together with the item's lock icon.
 */
package com.garronex.moreActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;
import com.garronex.Data.PackageData;
import com.garronex.Tool.GetURLImg;
import com.garronex.Tool.MyUtil;

import java.util.List;

public class VoiceAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    private Activity context;
    private List<PackageData> packageDataList;
    private int FOOTER = 0;
    private int NORMAL = 1;
    /**
     * Left and right margin in pixels for each grid item; final and computed before any holder
     * exists, so all items share one value.
     */
    private final int space;

    class ItemViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.grid_item_load)
        ImageView load;
        @BindView(R.id.grid_item_jian)
        ImageView recommend;
        @BindView(R.id.grid_video_lock)
        ImageView lock;
        @BindView(R.id.grid_word_yuan)
        ImageView original;
        @BindView(R.id.grid_item_img)
        ImageView packageImg;
        @BindView(R.id.grid_item_num)
        TextView num;
        @BindView(R.id.grid_item_name)
        TextView name;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

            //设置GridLayout里面的item左右间距
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
            // Both sides get the margin, so two neighbouring items sit 2 * space apart. The cast
            // needs a GridLayoutManager on the RecyclerView, or it throws ClassCastException.
            lp.leftMargin = space;
            lp.rightMargin = space;
            itemView.setLayoutParams(lp);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.progress_bar)
        ContentLoadingProgressBar progressBar;
        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{
        public void onItemClick(View v, int position);
    }

    public VoiceAdapt(Activity context, List<PackageData> packageDataList) {
        this.context = context;
        this.packageDataList = packageDataList;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        // Rounds dp to px by adding 0.5 before truncating; at density 2 this gives (int) 40.5 = 40
        // px.
        int margin = (int) (20 * density + 0.5f); // recyclerView的左右margin，px
        int itemWidth = (int) (330 * density + 0.5f);// item布局width，px

        // Example at density 2 on a 1080 px screen: 1080 - 40 - 660 = 380 px left over, and 380 /
        // 6 + 0.5 rounds to 63 px of space.
        int width = dm.widthPixels - margin - itemWidth;
        // On narrow screens width goes negative, for example -100 gives -16, and max clamps space
        // to 0.
        space = Math.max((int) ( width / 6f + 0.5f), 0);
    }
    //返回不同的item类型
    @Override
    public int getItemViewType(int position) {
        // Only the index one past the last item maps to FOOTER.
        if (position == packageDataList.size()){
            return FOOTER;
        }else{
            return NORMAL;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL){
            View v = LayoutInflater.from(context).inflate(R.layout.grid_item,parent, false);
            return new ItemViewHolder(v);
        }else {
            View v = LayoutInflater.from(context).inflate(R.layout.footer,parent,false);
            return new FootViewHolder(v);
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            PackageData data = packageDataList.get(position);
            // Every visibility is set on each bind because recycled holders keep state from the
            // previous item.
            itemViewHolder.load.setVisibility(View.GONE);
            itemViewHolder.name.setText(data.getPackageName());
            GetURLImg.setRoundImage(data.getPackageThumbUrl(), itemViewHolder.packageImg);
            itemViewHolder.original.setVisibility(View.VISIBLE);
            itemViewHolder.recommend.setVisibility(View.GONE);
            itemViewHolder.num.setText(data.getListenString());

            //标识是否需要上锁
            itemViewHolder.lock.setVisibility(MyUtil.isPackageLock(data)? View.VISIBLE: View.GONE);

            itemViewHolder.itemView.setOnClickListener(v->{
                // The lambda captures this position's data, so a recycled holder gets a fresh
                // listener on its next bind.
                MyUtil.onPackageClick(context, data, itemViewHolder.lock);
            });
        }else {
            FootViewHolder foot = (FootViewHolder)holder;
            // The footer's progress bar is always hidden when bound.
            foot.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return packageDataList.size();
    }
}

/*
 * Lists voice packages in a RecyclerView with three view types chosen per position: normal grid
 * items, ad slots for entries whose isNull flag is set, and a footer for a position equal to the
 * list size. Ad slots get their feed loaded by MyApplication when the holder is created. Grid
 * items get a name, a round thumbnail, listen text and a lock badge from MyUtil at bind time, and
 * a click hands the package and its lock view to MyUtil.onPackageClick.
 */
package com.garronex.adapt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;
import com.garronex.Data.PackageData;
import com.garronex.MyApplication;
import com.garronex.Tool.GetURLImg;
import com.garronex.Tool.MyUtil;

import java.util.List;

public class VoiceAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity context;
    /**
     * Held as given, not copied, so the adapter reads whatever the caller's list holds.
     */
    private List<PackageData> packageDataList;
    private OnItemClickListener onItemClickListener;
    /**
     * FOOTER, NORMAL and AD must stay distinct because onCreateViewHolder branches on them.
     */
    public static int NORMAL = 1, FOOTER = 0, AD = 2;

    public VoiceAdapt(Activity context, List<PackageData> packets) {
        this.context = context;
        this.packageDataList = packets;
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first so get is never called with the size as index.
        if (position==packageDataList.size()){
            return FOOTER;
        }else if (packageDataList.get(position).isNull)
            return AD;
        else
            return NORMAL;
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType ==NORMAL){
            View view = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
            return new ItemViewHolder(view);
        }else if (viewType==AD){
            View view = LayoutInflater.from(context).inflate(R.layout.feed_container, parent, false);
            // The feed is loaded once per created holder, not per bind, so a recycled ad row keeps
            // its earlier content.
            MyApplication.get().loadFeed(context, (RelativeLayout) view.findViewById(R.id.feed_container));
            // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(view) {
            };
        }else {
            // Reached for FOOTER and for any type other than NORMAL or AD.
            View view = LayoutInflater.from(context).inflate(R.layout.footer, parent, false);
            return new FootViewHolder(view);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Ad holders match neither branch and are left as created.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            PackageData packageData = packageDataList.get(position);

            // Badges are reset on every bind because recycled views keep whatever a previous
            // package set.
            itemViewHolder.load.setVisibility(View.GONE);

            itemViewHolder.name.setText(packageData.getPackageName());
            GetURLImg.setRoundImage(packageData.getPackageThumbUrl(), itemViewHolder.packageImg);

            itemViewHolder.original.setVisibility(View.VISIBLE);
            itemViewHolder.recommend.setVisibility(View.GONE);
            itemViewHolder.num.setText(packageData.getListenString());

            boolean lock = MyUtil.isPackageLock(packageData);

            itemViewHolder.lock.setVisibility(lock ? View.VISIBLE : View.GONE);

            // The lambda captures this bind's package, and rebinding replaces the listener.
            itemViewHolder.itemView.setOnClickListener(view -> MyUtil.onPackageClick(context, packageData, itemViewHolder.lock));
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            footViewHolder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return packageDataList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }


    class ItemViewHolder extends RecyclerView.ViewHolder {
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

        ItemViewHolder( View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_bar)
        ContentLoadingProgressBar progressBar;

        FootViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Adapts a list of voice-package records to a RecyclerView. Rows of view type NORMAL are inflated
 * into itemViewHolder and filled from the record at the same position: review status, name,
 * thumbnail and voice count. Any other view type, and any holder of another class, goes to the
 * superclass. The reported count is one more than the list, and row clicks go to the listener kept
 * by the superclass.
 */
package com.garronex.mypage;

import android.annotation.SuppressLint;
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
import com.garronex.Data.PackageData;
import com.garronex.Tool.GetURLImg;
import com.garronex.adapt.RecyclerAdapter;

import java.util.List;

public class PackageWorksAdapt extends RecyclerAdapter {

    private List<PackageData> packageDataList;

    public PackageWorksAdapt(List<PackageData> packageDataList) {
        super();
        this.packageDataList = packageDataList;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.release_item, parent, false);
            return new itemViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof itemViewHolder) {
            itemViewHolder itemholder = (itemViewHolder) holder;
            // Binding reads packageDataList.get(position), so an itemViewHolder must only be bound
            // at a position below the list size.
            showStatus(itemholder.review, packageDataList.get(position).getStatus());
            itemholder.releaseName.setText(packageDataList.get(position).getPackageName());
            GetURLImg.setRoundImage(packageDataList.get(position).getPackageThumbUrl(), itemholder.releaseImg);
            // For a voice count of 12 this shows "12条语音"; the format uses the default locale,
            // which the lint suppression above accepts.
            itemholder.amount.setText(String.format("%d条语音", packageDataList.get(position).getVoiceCount()));
            // The lambda keeps the position passed to this bind call, so a click reports that
            // position until the row is bound again.
            itemholder.itemView.setOnClickListener(view -> {
                onItemClickListener.onItemClick(holder.itemView, position);
            });
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Each of the four known status constants gets its own label and background color; every other
     * value, including an unknown status, falls to the last branch.
     */
    private void showStatus(TextView textView, int status) {
        if (status == PackageData.IN_REVIEW) {
            textView.setBackgroundResource(R.color.yellow_light);
            textView.setText("正在审核");
        } else if (status == PackageData.REJECT) {
            textView.setBackgroundResource(R.color.main_red);
            textView.setText("被拒绝");
        } else if (status == PackageData.APPROVE) {
            textView.setBackgroundResource(R.color.green_light);
            textView.setText("通过审核");
        } else if (status == PackageData.EMPTY){
            textView.setBackgroundResource(R.color.gray_unselected);
            textView.setText("没有内容");
        } else {
            textView.setBackgroundResource(R.color.blue_light);
            textView.setText("等待提交");
        }
    }


    @Override
    public int getItemCount() {
        // The slot beyond the records lets position reach packageDataList.size(); with an empty
        // list the count is still 1.
        return this.packageDataList.size() + 1;
    }

    class itemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.review)
        TextView review;
        @BindView(R.id.release_item_img)
        ImageView releaseImg;
        @BindView(R.id.release_item_name)
        TextView releaseName;
        @BindView(R.id.release_item_amount)
        TextView amount;

        public itemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Drives a RecyclerView feed whose rows are chosen by the integer code at each position of
 * typeList: 1 is a tappable image, 2 to 4 are three-column grids of packages, 5 is a package card,
 * and any other code is a footer. onCreateViewHolder builds and wires each row kind once per
 * holder, and getItemViewType maps the codes to view types. onBindViewHolder refreshes the grids'
 * loading labels and fills the cards from newestUpdate. The lists are held by reference, so
 * changes made to them in place show up at the next bind.
 */
package com.garronex.adapt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvalia.voicechange.R;
import com.garronex.Data.PackageData;
import com.garronex.Data.UserData;
import com.garronex.Tool.GetURLImg;
import com.garronex.Tool.MyUtil;
import com.garronex.Tool.RuleDialog;
import com.garronex.infra.util.TimeUtil;
import com.garronex.moreActivity.SameTypeActivity;
import com.garronex.moreActivity.VoiceAdapt;

import java.util.List;

public class RecommendItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate layouts, build dialogs and inner adapters, and start SameTypeActivity.
     * Because it is an Activity, startActivity needs no new-task flag.
     */
    private Activity context;
    private List<PackageData> newsetRecommend;
    private List<PackageData> newestComment;
    private List<PackageData> newestPraise;
    private List<PackageData> newestUpdate;
    private List<Integer> typeList;
    /**
     * View-type ids. The five row ids equal their typeList codes, and TYPE_FOOTER is 0, which
     * getItemViewType returns for any other code.
     */
    private int ImgView = 1;
    private int RecommendGird = 2;
    private int CommentGird = 3;
    private int PraiseGird = 4;
    private int Card = 5;
    private int TYPE_FOOTER = 0;

    /**
     * Every list is stored as given, without copying, and typeList alone decides the row count and
     * the row kinds.
     */
    public RecommendItemAdapter(List<Integer> typeList, Activity context, List<PackageData> newsetRecommend, List<PackageData> newestComment, List<PackageData> newestPraise, List<PackageData> newestUpdate) {
        this.typeList = typeList;
        this.context = context;
        this.newsetRecommend = newsetRecommend;
        this.newestComment = newestComment;
        this.newestPraise = newestPraise;
        this.newestUpdate = newestUpdate;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == ImgView) {
            view = LayoutInflater.from(context).inflate(R.layout.image, parent, false);
            ImageViewHolder holder = new ImageViewHolder(view);
            // Each tap builds a fresh RuleDialog whose own click listener only dismisses it.
            holder.recommend.setOnClickListener(v -> {//点击套路图
                RuleDialog dialog = new RuleDialog(context);
                dialog.setOnClickListener(dialog::dismiss);
                dialog.show();
            });
            return holder;
        } else if (viewType == RecommendGird) {
            // The third argument is sent to SameTypeActivity as "condition". The second and fourth
            // arguments become the grid heading and the next screen's title.
            return createGridHolder(parent, newsetRecommend, "新品推荐", "createdAt", "新品推荐");
        } else if (viewType == CommentGird) {
            return createGridHolder(parent, newestComment, "热评推荐", "commentsNum", "热评推荐");
        } else if (viewType == PraiseGird) {
            return createGridHolder(parent, newestPraise, "玩家喜欢", "likesNum", "玩家喜欢");
        } else if (viewType == Card) {
            view = LayoutInflater.from(context).inflate(R.layout.card, parent, false);
            return new CardViewHolder(view);
        } else {//进入底部
            view = LayoutInflater.from(context).inflate(R.layout.footer, parent, false);
            return new FootViewHolder(view);
        }
    }

    /**
     * Builds a grid row tied to one list. The row gets three columns, a heading, a "more" button,
     * and a loading text shown only while the list is empty: size 0 shows it, size 6 hides it. The
     * inner VoiceAdapt is created once per holder here, so rebinding reuses it.
     */
    private GridViewHolder createGridHolder(ViewGroup parent, List<PackageData> list, String text, String condition, String moreTitle) {
        View view = LayoutInflater.from(context).inflate(R.layout.gird, parent, false);
        GridViewHolder holder = new GridViewHolder(view);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        holder.gridView.setLayoutManager(manager);
        holder.textView.setText(text);
        holder.tvLoading.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        holder.btn.setOnClickListener(v -> onMoreClick(condition, moreTitle)); //跳转到同类页面
        VoiceAdapt adapt = new VoiceAdapt(context, list);
        holder.gridView.setAdapter(adapt);
        return holder;
    }

    /**
     * Opens SameTypeActivity with two string extras, "condition" and "title", taken from the grid
     * row that was tapped.
     */
    private void onMoreClick(String condition, String title){
        Intent intent = new Intent(context, SameTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("condition",condition);
        bundle.putString("title",title);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getItemViewType(int position) {
        // typeList.get returns an Integer that is unboxed for each comparison. A null entry
        // therefore throws NullPointerException instead of falling through to the footer.
        if (typeList.get(position) == 1) return ImgView;
        else if (typeList.get(position) == 2) return RecommendGird;
        else if (typeList.get(position) == 3) return CommentGird;
        else if (typeList.get(position) == 4) return PraiseGird;
        else if (typeList.get(position) == 5) return Card;
        return TYPE_FOOTER;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImageViewHolder) {//一张推荐图

        } else if (holder instanceof GridViewHolder) {//一个网格布局
            GridViewHolder gridHolder = (GridViewHolder) holder;
            // createGridHolder set this holder's inner adapter, so getAdapter is non-null here.
            // This call redraws the grid cells on every bind.
            gridHolder.gridView.getAdapter().notifyDataSetChanged();
            int type = getItemViewType(position);
            // Any grid type other than recommend or comment falls to newestPraise. The loading
            // text is then recomputed, so it hides once that list has items.
            List<PackageData> list = type == RecommendGird ? newsetRecommend : (type == CommentGird ? newestComment : newestPraise);
            gridHolder.tvLoading.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
        } else if (holder instanceof CardViewHolder) {//一个卡片布局
            CardViewHolder cardHolder = (CardViewHolder) holder;
            // Only card rows at position 4 or below show the header. When cards start at position
            // 4, only the first card carries it.
            if (position > 4) cardHolder.head.setVisibility(View.GONE);
            else cardHolder.head.setVisibility(View.VISIBLE);
            cardHolder.cardBtn.setVisibility(View.GONE);
            // With no update data, the card keeps whatever its views already show from inflation
            // or an earlier bind.
            if (newestUpdate.size() != 0) {
                // The card index is position minus 4, so position 4 reads element 0 and position 7
                // reads element 3. A position below 4 or past the end of the list throws
                // IndexOutOfBoundsException.
                PackageData data = newestUpdate.get(position - 4);
                UserData user = new UserData(newestUpdate.get(position - 4).getUser());
                cardHolder.title.setText(data.getPackageName());
                GetURLImg.setBitmap(data.getPackageThumbUrl(), cardHolder.pic);
                cardHolder.load.setVisibility(View.GONE);
                cardHolder.time.setText(String.format("创建于：%s", TimeUtil.getTimeFormatText(newestUpdate.get(position - 4).getCreateAt())));
                cardHolder.yuanPic.setVisibility(data.getOriginal() ? View.VISIBLE : View.GONE);
                cardHolder.totalNum.setText(String.format("%d条语音", data.getVoiceInfo().size()));
                cardHolder.praiseNum.setText(String.valueOf(data.getLikesNum()));
                cardHolder.commentNum.setText(data.getCommentsNum() + "");
                cardHolder.userName.setText(user.getNickName());
                // The lock icon shows when MyUtil reports the package as locked. The same lock
                // view is handed to the click handler.
                cardHolder.lock.setVisibility(MyUtil.isPackageLock(data) ? View.VISIBLE : View.GONE);
                // The listener captures this bind's data, so a recycled holder gets a fresh
                // listener each time it is bound with data.
                cardHolder.itemView.setOnClickListener(view -> MyUtil.onPackageClick(context, data, cardHolder.lock));
            }
        } else {//进入底部
            // Any holder that is not an image, grid or card holder is a FootViewHolder, since
            // onCreateViewHolder builds only these four kinds.
            FootViewHolder footHolder = (FootViewHolder) holder;
            footHolder.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return typeList.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img_recommend)
        Button recommend;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind finds the generated binding class for this holder and fills its
            // annotated fields. The same call is made in every holder below, and the fields are
            // package-private so that class can assign them.
            ButterKnife.bind(this, itemView);
        }
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recycler)
        RecyclerView gridView;
        @BindView(R.id.grid_title)
        TextView textView;
        @BindView(R.id.grid_button)
        Button btn;
        @BindView(R.id.grid_loading)
        TextView tvLoading;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.card_header)
        RelativeLayout head;
        @BindView(R.id.card_btn)
        Button cardBtn;
        @BindView(R.id.tv_title)
        TextView title;
        @BindView(R.id.tv_time)
        TextView time;
        @BindView(R.id.tv_user_name)
        TextView userName;
        @BindView(R.id.tv_praise_num)
        TextView praiseNum;
        @BindView(R.id.tv_comment_num)
        TextView commentNum;
        @BindView(R.id.iv_pic)
        ImageView pic;
        @BindView(R.id.iv_load)
        ImageView load;
        @BindView(R.id.iv_lock)
        ImageView lock;
        @BindView(R.id.iv_yuan)
        ImageView yuanPic;
        @BindView(R.id.iv_totalNum)
        TextView totalNum;

        public CardViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progress_bar)
        ContentLoadingProgressBar progressBar;

        public FootViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

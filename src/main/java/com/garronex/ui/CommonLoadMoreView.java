/*
 * Footer for a SwipeRecyclerView that shows load-more progress and status with a progress bar and
 * one message line. use() attaches it as both footer and load-more view. The LoadMoreView
 * callbacks then set visibility and pick one of four stored texts or an error message.
 * onWaitToLoadMore keeps the listener that a later click on the view invokes. Default texts are
 * set at construction, and setTexts can replace them.
 */
package com.garronex.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvalia.voicechange.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class CommonLoadMoreView extends LinearLayout
        implements SwipeRecyclerView.LoadMoreView, View.OnClickListener {

    private ProgressBar mProgressBar;
    private TextView mTvMessage;
    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener;
    /**
     * These texts are read at each state change, so setTexts takes effect at the next callback
     * rather than immediately.
     */
    private String txtMore;
    private String txtEmpty;
    private String txtNoMore;
    private String txtClickMore;

    public CommonLoadMoreView(Context context) {
        // Delegates with null attributes so all setup lives in the two-argument constructor.
        this(context, null);
    }

    public void setTexts(String txtMore, String txtEmpty, String txtNoMore, String txtClickMore){
        this.txtMore = txtMore;
        this.txtEmpty = txtEmpty;
        this.txtNoMore = txtNoMore;
        this.txtClickMore = txtClickMore;
    }

    private void setDefaultTexts(){
        this.txtMore = "数据加载中...";
        this.txtEmpty = "暂时没有数据";
        this.txtNoMore = "没有更多数据了";
        this.txtClickMore = "点击加载更多";
    }

    public CommonLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Full width and content height, with the progress bar and message centered.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.common_load_more_view, this);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mTvMessage = (TextView) findViewById(R.id.tv_load_more_message);
        setOnClickListener(this);
        // Defaults are set after inflation; calling setTexts later overrides them.
        setDefaultTexts();
    }

    /**
     * 给SwipeRecyclerView使用
     */
    public void use(SwipeRecyclerView mRecyclerView){
        // Registers as both footer and load-more view, then shows the loading state right away
        // using txtMore.
        mRecyclerView.addFooterView(this);
        mRecyclerView.setLoadMoreView(this);
        setVisibility(VISIBLE);
        mTvMessage.setText(txtMore);
        mTvMessage.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Load more data.
     */
    public void onLoading() {
        setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mTvMessage.setVisibility(View.VISIBLE);
        mTvMessage.setText(txtMore);
    }

    /**
     * Loading more finish, un completed.
     *
     * @param dataEmpty data is empty.
     */
    public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
        // With more data pending, the footer turns INVISIBLE and keeps its space. Otherwise it
        // stays visible, hides the progress bar, and shows the empty text when dataEmpty is true
        // or the no-more text when it is false.
        if (!hasMore) {
            setVisibility(VISIBLE);
            if (dataEmpty) {
                mProgressBar.setVisibility(GONE);
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(txtEmpty);
            } else {
                mProgressBar.setVisibility(GONE);
                mTvMessage.setVisibility(View.VISIBLE);
                mTvMessage.setText(txtNoMore);
            }
        } else {
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Wait to load more data.
     *
     * @param loadMoreListener {@link SwipeRecyclerView.LoadMoreListener}.
     */
    public void onWaitToLoadMore(SwipeRecyclerView.LoadMoreListener loadMoreListener) {
        // Kept for onClick and not cleared by later state changes, so a click after loading
        // finishes or fails still calls it.
        mLoadMoreListener = loadMoreListener;
        setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTvMessage.setVisibility(View.VISIBLE);
        mTvMessage.setText(txtClickMore);
    }

    /**
     * Load more error.
     */
    public void onLoadError(int errorCode, String errorMessage) {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTvMessage.setVisibility(View.VISIBLE);
        // A null or empty errorMessage falls back to the x_recycler_load_error string resource.
        mTvMessage.setText(TextUtils.isEmpty(errorMessage) ? getContext().getString(R.string.x_recycler_load_error) : errorMessage);
    }

    @Override
    public void onClick(View v) {
        // Clicks before the first onWaitToLoadMore find no listener and do nothing.
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

}

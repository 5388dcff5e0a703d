package com.garronex.home;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Abstract scroll listener that calls onLoading when the list reaches its end.
 * onScrollStateChanged tracks whether a drag or fling is in progress. onScrolled records the item
 * count and the last completely visible position, but only for a LinearLayoutManager. onLoading
 * fires while scrolling whenever that position is the last index.
 */
public abstract class onLoadMoreListener extends RecyclerView.OnScrollListener {

    private RecyclerView.LayoutManager layoutManager;

    /**
     * True during dragging and settling, false when idle.
     */
    private boolean isScroll = false;
    private int lastItem;
    private int itemCount;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE://空闲
                isScroll = false;
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING://滚动
                isScroll = true;
                break;
            case RecyclerView.SCROLL_STATE_SETTLING: //惯性滑动
                isScroll = true;
                break;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // With other layout managers the values from the last linear update remain.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager ) {
            layoutManager = recyclerView.getLayoutManager();
            itemCount = layoutManager.getItemCount();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        }
        //在滑动状态下，计数器等于布局的限数，说明已经滑动到底部
        if(isScroll&&lastItem==itemCount-1) {
            onLoading(itemCount, lastItem);
        }
    }

    //核方法，当达到底部时执行
    protected abstract void onLoading(int itemCount, int lastItem);
}

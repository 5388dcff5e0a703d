// Stand-in for the nine-grid image view library (com.jaeger.ninegridimageview): up to nine images in a grid.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * Lays out one ImageView per item (at most nine), three to a row, two to a row for four items;
 * each cell is a third of the width.
 */
public class NineGridImageView<T> extends ViewGroup {
    private static final int MAX = 9;
    private final int gap;
    private int columns;
    private int cellSize;
    private List<T> data;
    private NineGridImageViewAdapter<T> adapter;
    private ItemImageClickListener<T> itemImageClickListener;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In this stub the gap is fixed at 4 dp and attrs are only passed on to ViewGroup, unlike
        // the library's view, which reads its gap and other settings from its own XML attributes.
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    public void setItemImageClickListener(ItemImageClickListener<T> listener) {
        itemImageClickListener = listener;
    }

    public void setImagesData(List<T> list) {
        removeAllViews();
        data = list;
        int count = list == null ? 0 : Math.min(list.size(), MAX);
        setVisibility(count == 0 ? GONE : VISIBLE);
        for (int i = 0; i < count; i++) {
            final int index = i;
            final ImageView imageView = adapter.generateImageView(getContext());
            imageView.setOnClickListener(v -> {
                adapter.onItemImageClick(getContext(), imageView, index, data);
                if (itemImageClickListener != null) {
                    itemImageClickListener.onItemImageClick(getContext(), imageView, index, data);
                }
            });
            addView(imageView);
            adapter.onDisplayImage(getContext(), imageView, list.get(i));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = 0;
        if (count > 0) {
            columns = count == 4 ? 2 : Math.min(count, 3);
            int rows = (count + columns - 1) / columns;
            cellSize = (width - getPaddingLeft() - getPaddingRight() - 2 * gap) / 3;
            int spec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
            height = rows * cellSize + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns) * (cellSize + gap);
            int top = getPaddingTop() + (i / columns) * (cellSize + gap);
            child.layout(left, top, left + cellSize, top + cellSize);
        }
    }
}

// Stand-in for the quick RecyclerView adapter library 2.x (com.chad.library.adapter.base): adapter whose items name their view type.
package com.chad.library.adapter.base;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).getItemType();
    }
}

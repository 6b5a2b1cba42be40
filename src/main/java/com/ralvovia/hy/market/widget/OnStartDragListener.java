package com.ralvovia.hy.market.widget;

import android.support.v7.widget.RecyclerView;

/**
 * 处理RecyclerView item拖动事件
 *
 */
public interface OnStartDragListener {
    /**
     * Called when a view is requesting a start of a drag.
     * @param viewHolder The holder of the view to drag. 拖动item的holder
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}

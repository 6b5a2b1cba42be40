/*
 * Turns RecyclerView drag gestures into reorder calls on an ItemTouchAdapter, and tells rows that
 * implement ItemTouchViewHolder when they are picked up and dropped. ItemTouchHelper calls onMove
 * once for each position the dragged row passes, and the adapter's boolean answer decides whether
 * the move counts. onSelectedChanged and clearView bracket a drag, so a row's highlight is set on
 * pick-up and removed on release. The adapter is fixed at construction and shared by every
 * callback.
 */
package com.ralvovia.hy.market.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 拖拽排序的 ItemTouchHelper.Callback: rows move up and down only, no swipe. A drag starts from
 * OnStartDragListener, not from a long press; each step is handed to the ItemTouchAdapter.
 */
public class DragItemCallback extends ItemTouchHelper.Callback {

    private final ItemTouchAdapter adapter;

    public DragItemCallback(ItemTouchAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drag flags are UP | DOWN and swipe flags are 0, so a row can only slide vertically
        // within the list.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Both positions are read at the moment of the move; a false return keeps ItemTouchHelper
        // from treating the row as moved.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // ItemTouchHelper reports ACTION_STATE_IDLE on release, with a null holder, so only a
        // non-idle state starts the highlight; the instanceof test also skips rows without the
        // interface.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // super runs first and resets the view's drag translation, then the holder clears its own
        // highlight.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemClear();
        }
    }
}

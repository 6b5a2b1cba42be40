package com.ralvovia.hy.market.widget;

/**
 * An interface to notify an adapter of a move or dismissal event in response to a user interaction
 * with the item located at the given position in the view.
 *
 */
public interface ItemTouchAdapter {

    /**
     * Called when an item has been dragged far enough to trigger a move.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition The resolved position of the moved item.
     */
    boolean onItemMove(int fromPosition, int toPosition);

    /**
     * Called when an item has been dismissed by a swipe.
     *
     * @param position The position of the item dismissed.
     */
    void onItemDismiss(int position);
}

package com.ralvovia.hy.market.widget;

/**
 * A ViewHolder that can react to dragging and swiping events.
 *
 */
public interface ItemTouchViewHolder {

    /**
     * Called when the item starts being moved or swiped.
     */
    void onItemSelected();

    /**
     * Called when the move or swipe has ended and the active item state should be cleared.
     */
    void onItemClear();

}

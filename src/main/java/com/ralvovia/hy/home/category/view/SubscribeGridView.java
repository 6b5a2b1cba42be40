/*
 * Lets the grid grow to its full height and, only while its adapter is a SubscribeAdapter in edit
 * mode, turns a drag that starts on cell 2 or later into live reordering. Each time the finger
 * crosses into another movable cell, the adapter moves the category there and the drag follows it.
 * Outside edit mode every touch goes to GridView unchanged.
 */
package com.ralvovia.hy.home.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.GridView;

import com.ralvovia.hy.home.category.adapter.SubscribeAdapter;

/**
 * The subscribed categories' grid: full height inside a ScrollView, and in edit mode a drag moves
 * a category to the cell under the finger (the first two cells stay in place).
 */
public class SubscribeGridView extends GridView {

    private final int touchSlop;
    /**
     * Cell under the finger at touch-down, moved along as the category moves; INVALID_POSITION
     * (-1) when no cell was hit or no drag runs.
     */
    private int dragPosition = INVALID_POSITION;
    private float downX;
    private float downY;
    private boolean dragging;

    public SubscribeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the size in its low 30 bits, so MAX_VALUE >> 2 is the largest size it
        // holds; with AT_MOST the grid measures all its rows instead of scrolling inside a
        // ScrollView.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        SubscribeAdapter adapter = getAdapter() instanceof SubscribeAdapter ? (SubscribeAdapter) getAdapter() : null;
        if (adapter == null || !adapter.isEditMode()) {
            return super.onTouchEvent(ev);
        }
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                dragPosition = pointToPosition(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only from cell 2 or later (cells 0 and 1 stay fixed, and -1 is off
                // the grid) and only once the finger has moved farther than the touch slop.
                if (!dragging && dragPosition > 1
                        && Math.hypot(ev.getX() - downX, ev.getY() - downY) > touchSlop) {
                    dragging = true;
                    // Keeps a scrolling parent from taking the rest of the gesture as a scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // A cancel sent to GridView drops its pressed state and pending click, so a
                    // drag never also acts as a tap on the cell.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    int target = pointToPosition(x, y);
                    // Moving over cell 0 or 1, or between cells (-1), leaves the order alone;
                    // dragging from 3 over 5 calls moveCategory(3, 5) and the drag goes on from 5.
                    if (target > 1 && target != dragPosition) {
                        adapter.moveCategory(dragPosition, target);
                        dragPosition = target;
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release of a drag is consumed, since GridView already saw a cancel for this
                // gesture.
                if (dragging) {
                    dragging = false;
                    dragPosition = INVALID_POSITION;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}

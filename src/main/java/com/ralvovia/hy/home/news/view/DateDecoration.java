/*
 * Reserves titleHeight above each row whose adapter position is a key of the titles map, paints
 * that title bar in the gap beneath the rows in onDraw, and in onDrawOver paints the current
 * group's title again at the list's top so it stays visible while scrolling. The map is read on
 * every layout and draw, so the list must be laid out again after it changes for the gaps to
 * match.
 */
package com.ralvovia.hy.home.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Groups a list by date: the rows whose position has a title get a title bar above them, and the
 * title of the group on screen stays pinned at the top of the list.
 */
public class DateDecoration extends RecyclerView.ItemDecoration {
    private final Paint barPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Text inset from the list's left padding: the given value plus 16 dp.
     */
    private final int paddingLeft;
    /**
     * Shortens the bar at its right end only; the text is not affected.
     */
    private final int paddingRight;
    private Map<Integer, String> titles = new HashMap<>();
    /**
     * 32 dp unless set; the offsets and both draw passes use it, so a change should be followed by
     * a new layout.
     */
    private int titleHeight;

    public DateDecoration(Context context, int color, int paddingLeft, int paddingRight) {
        float density = context.getResources().getDisplayMetrics().density;
        barPaint.setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        // Converts 16 dp with the screen density; at density 3 it adds 48 px.
        this.paddingLeft = paddingLeft + (int) (16 * density);
        this.paddingRight = paddingRight;
        this.titleHeight = (int) (32 * density);
    }

    /** Position in the list to the title shown above that row. */
    public void setTitles(Map<Integer, String> titles) {
        // Kept by reference, not copied, so later changes to the map are seen by the next layout
        // and draw.
        this.titles = titles;
    }

    public void setTitleHeight(int titleHeight) {
        this.titleHeight = titleHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Rows without a title, and views with no adapter position (-1), get no extra space.
        outRect.set(0, titles.containsKey(position) ? titleHeight : 0, 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String title = titles.get(parent.getChildAdapterPosition(child));
            if (title != null) {
                // The bar fills the gap opened by getItemOffsets just above the row, painted
                // beneath the rows.
                drawTitle(c, parent, child.getTop() - titleHeight, title);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        int first = parent.getChildAdapterPosition(parent.getChildAt(0));
        // The pinned title is the one of the group the first visible row belongs to.
        int group = -1;
        // With titles at 0, 5 and 12 and row 7 first on screen, group ends as 5; if every key is
        // after that row, nothing is pinned.
        for (Integer position : titles.keySet()) {
            if (position <= first && position > group) {
                group = position;
            }
        }
        if (group >= 0) {
            // Painted over the rows at the top padding, so the next group's bar slides beneath it
            // until that group's row becomes the first visible one.
            drawTitle(c, parent, parent.getPaddingTop(), titles.get(group));
        }
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String title) {
        // The bar spans the list's inner width, shortened on the right by paddingRight.
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight() - paddingRight, top + titleHeight, barPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the text vertically; metrics.top is negative, so for a 96 px bar with top -30
        // and bottom 8 the baseline is (96 - 8 + 30) / 2 = 59 px below the bar's top.
        float baseline = top + (titleHeight - metrics.bottom - metrics.top) / 2;
        c.drawText(title, parent.getPaddingLeft() + paddingLeft, baseline, textPaint);
    }
}

/*
 * A RecyclerView subclass that adds no behaviour of its own; its three constructors pass straight
 * to the matching RecyclerView constructors, so it can be built in code or inflated from XML with
 * or without a default style.
 */
package com.ralvovia.hy.home.news.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** The RecyclerView of the news, column and collection lists. */
public class NewsRecyclerView extends RecyclerView {

    public NewsRecyclerView(Context context) {
        super(context);
    }

    public NewsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

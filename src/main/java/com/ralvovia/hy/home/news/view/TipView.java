/*
 * A TextView that starts hidden and, on show, displays a text for two seconds before a posted task
 * hides it again.
 */
package com.ralvovia.hy.home.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/** A one-line banner over the top of the list that shows a short text and hides itself. */
public class TipView extends TextView {

    private static final long SHOW_TIME = 2000;

    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);
    }

    public void show(String text) {
        // Drops any pending hide first, so a second show within the two seconds restarts the full
        // 2000 ms from this call rather than hiding early.
        removeCallbacks(hideTask);
        setText(text);
        setVisibility(View.VISIBLE);
        postDelayed(hideTask, SHOW_TIME);
    }
}

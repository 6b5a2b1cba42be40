/*
 * Adds no behaviour to TextView and has only the attribute constructor, so it is created by
 * inflating a layout, not in code.
 */
package com.ralvovia.hy.home.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A cell text of the category grids; its enabled/selected look comes from the layout. */
public class UnsubscribeGridTextView extends TextView {

    public UnsubscribeGridTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

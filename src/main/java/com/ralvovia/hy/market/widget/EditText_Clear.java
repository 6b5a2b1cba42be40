/*
 * Edit text that always shows a search icon on its left, and shows a clear icon on its right only
 * while it has focus and holds text. Lifting a touch over that clear icon empties the field. Both
 * icons are loaded once at construction, and their visibility is recomputed on every text or focus
 * change.
 */
package com.ralvovia.hy.market.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ralvovia.hy.R;

/**
 * 带清除图标的编辑控件
 *
 */

public class EditText_Clear extends AppCompatEditText{

    private Drawable clearDrawable;
    private Drawable searchDrawable;

    public EditText_Clear(Context context, AttributeSet attrs) {
        super(context,attrs);
        initDrawables();
    }

    public EditText_Clear(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawables();
    }

    /**
     * Loads both drawables and starts with only the search icon showing.
     */
    private void initDrawables() {
        clearDrawable = getResources().getDrawable(R.drawable.home_pop_icon_uninterested);
        searchDrawable = getResources().getDrawable(R.drawable.market_self_search_icon);
        setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, null, null);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        setClearIconVisible(hasFocus() && text.length() > 0);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        setClearIconVisible(focused && length() > 0);
    }

    private void setClearIconVisible(boolean visible){
        // Passing null for the right slot hides the clear icon; the search icon is set again each
        // time because this call replaces all four slots.
        setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, visible ? clearDrawable : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Index 2 is the right compound drawable, which is null whenever the clear icon is
                // hidden. For example, a width of 500, right padding of 20 and an icon width of 40
                // accept x values from 440 to 480.
                Drawable drawable = getCompoundDrawables()[2];
                if (drawable != null && event.getX() <= (getWidth() - getPaddingRight())
                        && event.getX() >= (getWidth() - getPaddingRight() - drawable.getBounds().width())){
                    setText("");
                }
                break;
        }

        // The event still goes to the base class, so normal text-field touch handling runs even
        // after clearing.
        return super.onTouchEvent(event);
    }
}

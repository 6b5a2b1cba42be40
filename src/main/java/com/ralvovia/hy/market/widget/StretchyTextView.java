/*
 * Builds a vertical pair of TextViews in code: the content and a toggle label under it. All state
 * is the expanded flag plus maxLineCount, and apply() is the single place that turns them into the
 * content's max lines, the toggle's visibility and its label. It runs after every change to either
 * value, and once more after layout when new text is set.
 */
package com.ralvovia.hy.market.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开的文字: the content shows collapsed to maxLineCount lines; a tap on the text or on the
 * toggle below it expands or collapses it. The toggle shows only when the text needs more lines.
 */
public class StretchyTextView extends LinearLayout implements View.OnClickListener {

    private final TextView contentText;
    private final TextView toggleText;
    /**
     * Collapsed height in lines; 3 until setMaxLineCount is called.
     */
    private int maxLineCount = 3;
    private boolean expanded = false;

    public StretchyTextView(Context context) {
        this(context, null);
    }

    public StretchyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        toggleText = new TextView(context);
        toggleText.setVisibility(GONE);
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(toggleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        contentText.setOnClickListener(this);
        toggleText.setOnClickListener(this);
    }

    public void setMaxLineCount(int maxLineCount) {
        this.maxLineCount = maxLineCount;
        // Re-applied at once, so a change while collapsed re-clips the text already shown.
        apply();
    }

    public void setContent(String content) {
        // New content always starts collapsed, whatever the previous text's state was.
        expanded = false;
        contentText.setText(content);
        // Before layout getLineCount returns 0, so this first pass leaves the toggle hidden until
        // the posted pass runs.
        apply();
        // The line count is known only after layout.
        contentText.post(new Runnable() {
            @Override
            public void run() {
                apply();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both children share this listener, so a tap on the text or on the label flips the same
        // state.
        expanded = !expanded;
        apply();
    }

    private void apply() {
        // Integer.MAX_VALUE removes the line limit while expanded.
        contentText.setMaxLines(expanded ? Integer.MAX_VALUE : maxLineCount);
        int lines = contentText.getLineCount();
        toggleText.setVisibility(expanded || lines >= maxLineCount ? VISIBLE : GONE);
        // The label names what the next tap does: 收起 collapses, 展开 expands.
        toggleText.setText(expanded ? "收起" : "展开");
    }
}

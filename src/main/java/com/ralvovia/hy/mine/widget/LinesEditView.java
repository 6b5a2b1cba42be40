/*
 * Builds a multi-line EditText and a right-aligned counter in code. A LengthFilter caps the input,
 * and the counter shows current length against the same cap. afterTextChanged refreshes the
 * counter and forwards the text to the optional listener on every change, whether typed or set
 * through setContentText. setConfigCountType switches to one of two fixed layouts.
 */
package com.ralvovia.hy.mine.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Multi-line text input with a character counter ("12/30") below it.
 */
public class LinesEditView extends LinearLayout {

    public interface OnTextContentChangedListener {
        void onContentChanged(String contentText);
    }

    private final EditText contentView;
    private final TextView countView;
    /**
     * Always equals the LengthFilter limit, because setMaxCount is the only place that sets
     * either.
     */
    private int maxCount = 200;
    private OnTextContentChangedListener listener;

    public LinesEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentView = new EditText(context);
        contentView.setGravity(Gravity.TOP | Gravity.LEFT);
        contentView.setMinLines(3);
        countView = new TextView(context);
        countView.setGravity(Gravity.RIGHT);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(countView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter updates before the listener runs, so both see the same text.
                refreshCount();
                if (listener != null) {
                    listener.onContentChanged(s.toString());
                }
            }
        });
        // Installs the default 200 filter and writes the first counter, 0/200.
        setMaxCount(maxCount);
    }

    /**
     * 1: user name (one line, 16 characters); 2: signature (30 characters).
     */
    public void setConfigCountType(int type) {
        // Any type other than 1 or 2 leaves the current limit and lines unchanged.
        if (type == 1) {
            contentView.setMinLines(1);
            contentView.setSingleLine(true);
            setMaxCount(16);
        } else if (type == 2) {
            setMaxCount(30);
        }
    }

    private void setMaxCount(int count) {
        maxCount = count;
        // setFilters replaces every filter on the field; the LengthFilter cuts typed or pasted
        // text beyond count.
        contentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(count)});
        refreshCount();
    }

    private void refreshCount() {
        // Length is counted in chars; 12 chars under a 30 limit shows 12/30.
        countView.setText(contentView.getText().length() + "/" + maxCount);
    }

    public EditText getContentTextView() {
        return contentView;
    }

    public String getContentText() {
        return contentView.getText().toString();
    }

    public void setContentText(String text) {
        // null becomes empty text; either way afterTextChanged fires, so the counter and the
        // listener update.
        contentView.setText(text == null ? "" : text);
    }

    public void setOnTextContentChangedListener(OnTextContentChangedListener listener) {
        this.listener = listener;
    }
}

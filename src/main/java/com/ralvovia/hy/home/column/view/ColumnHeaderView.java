/*
 * Inflates the column header layout into a FrameLayout and exposes its icon, name, signature and
 * follow checkbox as public fields for other code to fill and listen to.
 */
package com.ralvovia.hy.home.column.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovia.hy.R;

public class ColumnHeaderView extends FrameLayout {
    public ImageView icon;
    public TextView nameView;
    public TextView signatureView;
    public CheckBox followButton;

    /**
     * The shorter constructors delegate to the three-argument one, so initViews runs once
     * whichever constructor the framework or code uses.
     */
    public ColumnHeaderView(Context context) {
        this(context, null);
    }

    public ColumnHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColumnHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Passing this as root attaches the layout as a child, so the lookups below search within
        // this view.
        View view = inflate(getContext(), R.layout.header_colume, this);
        icon = (ImageView) view.findViewById(R.id.column_list_iv_icon);
        nameView = (TextView) view.findViewById(R.id.column_list_tv_name);
        signatureView = (TextView) view.findViewById(R.id.column_list_tv_signature);
        followButton = (CheckBox) view.findViewById(R.id.btn_follow);
    }
}

/*
 * Builds a menu tab by inflating discover_menu_tab into this LinearLayout and filling its name,
 * value and button texts, plus the count's visibility, from XML attributes. All setup happens in
 * the three-argument constructor, which the others call with null attributes and -1. The getters
 * expose the value, button and count views for runtime updates.
 */
package com.ralvovia.hy.discover.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvovia.hy.R;
import com.ralvovia.hy.util.StringUtils;

public class MenuTabView extends LinearLayout {
    private TextView nameView,valueView,countView;
    private TextView btnView;
    public MenuTabView(Context context) {
        this(context, null);
    }

    public MenuTabView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MenuTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.discover_menu_tab, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.discover_menu_tab);
        // indices into R.styleable.discover_menu_tab
        String name = typedArray.getString(1);
        String value = typedArray.getString(2);
        String btnText = typedArray.getString(3);
        // The count view stays visible unless the attribute is explicitly false.
        boolean countVisible = typedArray.getBoolean(0, true);
        nameView = (TextView)findViewById(R.id.tv_menu_tab_name);
        valueView = (TextView)findViewById(R.id.tv_menu_tab_value);
        countView = (TextView)findViewById(R.id.tv_menu_tab_value_count);
        btnView= (TextView)findViewById(R.id.tv_menu_tab_btn);
        // Each text is set only when StringUtils.isEmpty reports it as non-empty; otherwise the
        // layout's own text is kept.
        if (!StringUtils.isEmpty(name)){
            nameView.setText(name);
        }
        if (!StringUtils.isEmpty(value)){
            valueView.setText(value);
        }
        if(countVisible){
            countView.setVisibility(VISIBLE);
        }else{
            countView.setVisibility(GONE);
        }
        if (!StringUtils.isEmpty(btnText)){
            btnView.setText(btnText);
        }
        // Released only after every attribute has been read and applied.
        typedArray.recycle();
    }

    public TextView getValueView() {
        return valueView;
    }

    public TextView getBtnView() {
        return btnView;
    }

    public TextView getCountView() {
        return countView;
    }

}

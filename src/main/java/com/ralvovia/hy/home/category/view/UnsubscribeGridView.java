/*
 * Makes a GridView measure to the full height of its content so it can sit inside a ScrollView.
 */
package com.ralvovia.hy.home.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 未订阅栏目的gridview，用来在scrollview中自动获取高度
 */
public class UnsubscribeGridView extends GridView {
    public UnsubscribeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size lets every row count toward the height, and the value is
        // shifted right by two because a measure spec keeps its mode in the top two bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}

/*
 * Reads the screen width and converts dp to pixels from the given Context's display metrics,
 * rounding half up: 1.5 dp at density 2 gives 3.
 */
package com.ralvovia.hy.home.news.widget;

import android.content.Context;

/** Screen size and dp conversion for the news tab. */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

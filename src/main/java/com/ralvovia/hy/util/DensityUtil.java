/*
 * Converts density-independent pixels to whole pixels for the current display.
 */
package com.ralvovia.hy.util;

import android.content.Context;

/**
 * dp → px
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives 28.
        return (int) (dp * density + 0.5f);
    }
}

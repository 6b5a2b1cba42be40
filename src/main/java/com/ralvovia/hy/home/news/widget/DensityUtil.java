/*
 * Converts dp to pixels with the system density, rounding half up: 3 dp at density 1.5 gives 5.
 */
package com.ralvovia.hy.home.news.widget;

import android.content.res.Resources;

/** dp to px with the system's display density, for callers without a Context. */
public class DensityUtil {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

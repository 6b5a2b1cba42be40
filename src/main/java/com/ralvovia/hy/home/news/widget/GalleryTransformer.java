/*
 * Scales and fades each ViewPager page by its distance from the centre: the current page stays
 * full size, and its neighbours shrink to 85% at 60% opacity.
 */
package com.ralvovia.hy.home.news.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Gallery look: the centre page full size, the side pages smaller and dimmed. */
public class GalleryTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        if (page == null) {
            return;
        }
        // Clamping to 1 holds pages further off at the minimum; at position 0.5, scale is 0.925
        // and alpha 0.8.
        float offset = Math.min(Math.abs(position), 1f);
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}

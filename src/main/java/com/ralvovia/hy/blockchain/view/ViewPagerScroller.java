/*
 * Makes every page change of a ViewPager last one fixed time: both startScroll overloads pass the
 * stored duration on to Scroller. attachTo sets that duration and puts this scroller into the
 * pager by reflection, so it has to be called on each pager that should use it.
 */
package com.ralvovia.hy.blockchain.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/** A Scroller with a fixed duration for a ViewPager's page changes. */
public class ViewPagerScroller extends Scroller {

    /**
     * In milliseconds; 1500 until attachTo sets another value.
     */
    private int duration = 1500;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
        // The duration the pager asks for is dropped, so even short page changes take the full
        // time.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /** Puts this scroller into the pager (its private mScroller) with the given duration. */
    public void attachTo(ViewPager pager, int durationMs) {
        this.duration = durationMs;
        try {
            // Depends on ViewPager keeping its scroller in a private field named mScroller; if
            // that fails, the exception is printed and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, this);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}

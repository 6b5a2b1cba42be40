/*
 * Stand-in for ColorTrackTabLayout (me.weyye.library.colortrackview), which no registry serves. Written
 * from this project's callers: a design-library TabLayout whose tabs get the left and right padding set
 * with setTabPaddingLeftAndRight (tabs present and tabs added later).
 */
package me.weyye.library.colortrackview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The library's tabs recolour their titles gradually as the pager scrolls, but this stub keeps
 * plain TabLayout tabs and only sets their padding.
 */
public class ColorTrackTabLayout extends TabLayout {

    private boolean tabPaddingSet;
    private int tabPaddingLeft;
    private int tabPaddingRight;

    public ColorTrackTabLayout(Context context) {
        super(context);
    }

    public ColorTrackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorTrackTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabPaddingLeftAndRight(int left, int right) {
        this.tabPaddingSet = true;
        this.tabPaddingLeft = left;
        this.tabPaddingRight = right;
        ViewGroup strip = (ViewGroup) getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            applyPadding(strip.getChildAt(i));
        }
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        if (tabPaddingSet) {
            ViewGroup strip = (ViewGroup) getChildAt(0);
            applyPadding(strip.getChildAt(tab.getPosition()));
        }
    }

    private void applyPadding(View tabView) {
        if (tabView != null) {
            ViewCompat.setPaddingRelative(tabView, tabPaddingLeft, tabView.getPaddingTop(),
                    tabPaddingRight, tabView.getPaddingBottom());
        }
    }
}

/*
 * Stand-in for BaseRecyclerViewAdapterHelper's MultiTypeDelegate (com.chad.library.adapter.base.util),
 * which no registry serves. Written from this project's callers: the caller says which item type a bean
 * has (getItemType) and registers one layout per type; the adapter asks it for both.
 */
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {

    private static final int NO_LAYOUT = 0;

    private final SparseIntArray layouts = new SparseIntArray();

    protected abstract int getItemType(T t);

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    /** The item type of data[position], as the caller's getItemType gives it. */
    public final int getDefItemViewType(List<T> data, int position) {
        return getItemType(data.get(position));
    }

    /** The layout registered for the type; an unregistered type is a caller's error. */
    public final int getLayoutId(int viewType) {
        // An unregistered type throws here, unlike the library, which returns a not-found value
        // and leaves the failure to the inflate that follows.
        int layoutResId = layouts.get(viewType, NO_LAYOUT);
        if (layoutResId == NO_LAYOUT) {
            throw new IllegalStateException("no layout registered for item type " + viewType);
        }
        return layoutResId;
    }
}

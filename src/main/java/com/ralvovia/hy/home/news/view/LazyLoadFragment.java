/*
 * Runs a one-time load hook for a paged fragment once two conditions meet, in either order: the
 * view exists and the user-visible hint is true. setUserVisibleHint and onViewCreated both call
 * dispatchFirstVisible, so whichever comes last fires the hook, and the firstVisibleDone flag
 * keeps it to a single call.
 */
package com.ralvovia.hy.home.news.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A fragment inside a ViewPager that loads its data the first time it is both shown to the user
 * and has its view: {@link #onFragmentFirstVisible()} runs once.
 */
public abstract class LazyLoadFragment extends Fragment {

    /**
     * Cleared in onDestroyView, while firstVisibleDone is only ever set to true, so a recreated
     * view does not fire the hook again.
     */
    private boolean viewCreated;
    private boolean firstVisibleDone;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchFirstVisible();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        dispatchFirstVisible();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    private void dispatchFirstVisible() {
        if (viewCreated && !firstVisibleDone && getUserVisibleHint()) {
            firstVisibleDone = true;
            onFragmentFirstVisible();
        }
    }

    /** Runs once, the first time the fragment is visible with its view. */
    protected void onFragmentFirstVisible() {
    }
}

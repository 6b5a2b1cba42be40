/*
 * Builds the pull-to-refresh header lazily and switches its text and progress wheel as the refresh
 * state changes. Texts and background are stored first through the setters. getRefreshHeaderView
 * then makes a horizontal LinearLayout holding a hidden ProgressBar and a TextView, and puts it
 * into the idle state. The changeTo methods and onEndRefreshing only touch those views, so the
 * header must have been made before any of them is called.
 */
package com.ralvovia.hy.home.news.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The pull-down header of a {@link BGARefreshLayout}: a text that follows the pull state and a
 * progress wheel while refreshing.
 */
public class RefreshViewHolder {

    private final Context context;
    private String pullDownRefreshText = "";
    private String releaseRefreshText = "";
    private String refreshingText = "";
    /**
     * -1 means no background was set; getRefreshHeaderView applies the resource only when it
     * differs from -1.
     */
    private int backgroundColorRes = -1;

    private LinearLayout headerView;
    private TextView statusText;
    private ProgressBar progressBar;

    public RefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        this.context = context;
    }

    public void setPullDownRefreshText(String text) {
        this.pullDownRefreshText = text;
    }

    public void setReleaseRefreshText(String text) {
        this.releaseRefreshText = text;
    }

    public void setRefreshingText(String text) {
        this.refreshingText = text;
    }

    /**
     * Stored for a header that is not made yet, and applied at once to one that already exists.
     */
    public void setRefreshViewBackgroundColorRes(int colorRes) {
        this.backgroundColorRes = colorRes;
        if (headerView != null) {
            headerView.setBackgroundResource(colorRes);
        }
    }

    /** The header view, made on the first call. */
    public View getRefreshHeaderView() {
        if (headerView == null) {
            // Sizes are given in dp and turned into pixels by the density: at a density of 2, the
            // 14 dp padding becomes 28 px, the 20 dp wheel 40 px and its 8 dp right margin 16 px.
            float density = context.getResources().getDisplayMetrics().density;
            int padding = (int) (14 * density);
            headerView = new LinearLayout(context);
            headerView.setOrientation(LinearLayout.HORIZONTAL);
            headerView.setGravity(Gravity.CENTER);
            headerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            if (backgroundColorRes != -1) {
                headerView.setBackgroundResource(backgroundColorRes);
            }
            progressBar = new ProgressBar(context);
            int size = (int) (20 * density);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = (int) (8 * density);
            progressBar.setLayoutParams(lp);
            progressBar.setVisibility(View.GONE);
            statusText = new TextView(context);
            statusText.setPadding(0, padding, 0, padding);
            headerView.addView(progressBar);
            headerView.addView(statusText);
            // Starts the header with the pull-down text and the wheel hidden.
            changeToIdle();
        }
        return headerView;
    }

    /**
     * Idle and pull-down look the same: the wheel is hidden and the pull-down text is shown.
     */
    public void changeToIdle() {
        progressBar.setVisibility(View.GONE);
        statusText.setText(pullDownRefreshText);
    }

    public void changeToPullDown() {
        progressBar.setVisibility(View.GONE);
        statusText.setText(pullDownRefreshText);
    }

    public void changeToReleaseRefresh() {
        progressBar.setVisibility(View.GONE);
        statusText.setText(releaseRefreshText);
    }

    public void changeToRefreshing() {
        progressBar.setVisibility(View.VISIBLE);
        statusText.setText(refreshingText);
    }

    public void onEndRefreshing() {
        changeToIdle();
    }
}

/*
 * A web view that reports its vertical scroll offset to a single listener after each scroll
 * change.
 */
package com.ralvovia.hy.blockchain.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

public class ScrollWebView extends WebView {
    private ScrollWebView.OnScrollListener scrollListener;
    public ScrollWebView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null){
            // Only the new top offset t is passed on; horizontal and old offsets are dropped.
            scrollListener.onScrolled(t);
        }
    }

    /**
     * A new listener replaces the previous one, and with none set, scroll changes are not
     * reported.
     */
    public void setOnScrollListener(ScrollWebView.OnScrollListener scrollListener){
        this.scrollListener = scrollListener;
    }

    public interface OnScrollListener {
        void onScrolled(int scrollY);
    }
}

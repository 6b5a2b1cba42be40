/*
 * Stand-in for GDT's BannerView (com.qq.e.ads.banner), which no registry serves. Written from this
 * project's callers: a view that loads banner ads into itself; the stand-in serves none, so loadAD answers
 * the listener with onNoAD, later on the main thread, and the view stays empty.
 */
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {

    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    /** Seconds between banner refreshes (0: none); nothing to refresh in the stand-in. */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    /**
     * Always answers onNoAD with code 501 and never onADReceiv, unlike GDT's view, which fetches
     * and shows a banner.
     */
    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(new AdError(501, "no ad served"));
                }
            }
        });
    }
}

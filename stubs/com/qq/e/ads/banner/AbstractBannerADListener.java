/*
 * Stand-in for GDT's AbstractBannerADListener (com.qq.e.ads.banner), which no registry serves. Written
 * from this project's callers: the events of a banner ad; the caller must handle onNoAD and onADReceiv.
 */
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {

    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();

    public void onADClicked() {
    }
}

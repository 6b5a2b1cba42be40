/*
 * Stand-in for GDT's NativeExpressADView (com.qq.e.ads.nativ), which no registry serves. Written from this
 * project's callers: the view of one loaded native express ad, drawn by render(). The stand-in serves no
 * ad, so none is ever made.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {

    NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }
}

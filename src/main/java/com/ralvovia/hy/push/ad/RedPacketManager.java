/*
 * Keeps at most one floating red-packet view per manager. show builds the view only when none is
 * held, and building it is what puts it on screen. hide takes it off the window and drops the
 * reference, and isShowing reports whether a reference is held.
 */
package com.ralvovia.hy.push.ad;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class RedPacketManager {

    private static RedPacketManager instance;
    private RedPacketView redPacketView;
    WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    private WindowManager windowManager;

    private RedPacketManager() {
    }

    public static RedPacketManager getInstance() {
        if (instance == null) {
            instance = new RedPacketManager();
        }
        return instance;
    }
    /**
     * RedPacketView adds itself to the window in its constructor, so creating it is the whole
     * display step. A call while one is held does nothing, so that call's listener and url are
     * ignored.
     */
    public void show(Context context, View.OnClickListener listener, String url) {
        if (redPacketView == null) {
            redPacketView = new RedPacketView(context, listener, url);
        }
    }

    /**
     * After removal isShowing returns false, and the next show builds a fresh view.
     */
    public void hide(Context context) {
        windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        if (redPacketView != null) {
            windowManager.removeView(redPacketView);
            redPacketView = null;
        }
    }

    public boolean isShowing()
    {
        return redPacketView!=null;
    }

}

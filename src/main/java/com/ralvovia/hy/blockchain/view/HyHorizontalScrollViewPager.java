/*
 * A view pager that decides, on each drag, whether its parent may take over the touch stream. On
 * finger down it claims the gesture and records the start point, and on each move it compares
 * horizontal and vertical travel from that point. Vertical drags, and horizontal drags that push
 * past the first or last page, are released to the parent. Example: a touch that goes down at
 * (100, 200) and moves to (160, 210) gives dx 60 and dy 10, so on page 0 this rightward swipe goes
 * back to the parent.
 */
package com.ralvovia.hy.blockchain.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

@SuppressWarnings("unused")
public class HyHorizontalScrollViewPager extends ViewPager {

    public HyHorizontalScrollViewPager(Context context) {
        super(context);
    }

    public HyHorizontalScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 触摸起点坐标
     */
    private int downX, downY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 当前事件：手指初次触摸屏幕
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 请求不要拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = (int) ev.getX();
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 当前事件：手指在屏幕移动
                int moveX = (int) ev.getX();
                int moveY = (int) ev.getY();
                int dx = moveX - downX;
                int dy = moveY - downY;
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (getCurrentItem() == 0 && dx > 0) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    else if (getCurrentItem() == getAdapter().getCount() - 1
                            && dx < 0) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    else {
                        // 请求不要拦截
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                else {
                    // 请求父控件拦截
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        // The event always continues into normal pager dispatch; only the parent's interception
        // flag changes.
        return super.dispatchTouchEvent(ev);
    }
}

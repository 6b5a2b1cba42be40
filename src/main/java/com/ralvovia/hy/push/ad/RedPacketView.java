/*
 * Provides a draggable overlay bubble that shows an image loaded from a url and passes taps to a
 * listener from the caller. The constructor inflates the layout, adds the view to the window, and
 * then attaches the touch and click handlers. Dragging measures how far the finger sits from the
 * window's top-left corner when pressed. On each move, updatePosition rewrites the shared layout
 * params so the window follows the finger at that same distance.
 */
package com.ralvovia.hy.push.ad;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvovia.hy.R;
import com.ralvovia.hy.library.imageloader.RImageLoader;
import com.ralvovia.hy.library.logger.RLog;

public class RedPacketView extends LinearLayout {

    private Context context = null;
    private ImageView imageView = null;
    /**
     * Static, so all instances share the WindowManager fetched by the most recent constructor.
     */
    private static WindowManager windowManager;
    /**
     * Raw screen position of the finger at the last move event.
     */
    private float touchX;
    private float touchY;
    /**
     * Distance from the finger to the window's top-left corner, so the bubble keeps the point
     * where it was grabbed while it moves.
     */
    private float offsetX;
    private float offsetY;
    //悬浮窗的参数对象
    private WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    /**
     * On the first press the offset is measured from the window position. On later presses it is
     * adjusted from the last move point instead.
     */
    private boolean hasMoved = false;
    private OnClickListener clickListener = null;

    /**
     * With a null url no image is loaded into the image view.
     */
    public RedPacketView(Context ctx, OnClickListener listener, String url) {
        super(ctx);
        this.context = ctx;
        this.clickListener = listener;

        LayoutInflater.from(ctx).inflate(R.layout.layout_red_packets, this);
        imageView = (ImageView) findViewById(R.id.iv_red_packet);
        if (url != null) {
            RImageLoader.getInstance().displayImage(url, imageView);
        }
        Log.e("RedPacketView", "RedPacketView: ");
        //获取WindowManager对象
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Needs windowManager, which is fetched just above, for both the screen size and addView.
        addToWindow();
        setupListeners();
    }


    private void addToWindow() {
        // Example: on a 1080 by 1920 screen, integer division places the window at x = 720, y =
        // 1536 from the top-left corner.
        int mScreenWidth = windowManager.getDefaultDisplay().getWidth();
        int mScreenheight = windowManager.getDefaultDisplay().getHeight();

        //设置悬浮窗的窗口参数
        // From API 26 apps may only add overlay windows of TYPE_APPLICATION_OVERLAY.
        layoutParams.type = Build.VERSION.SDK_INT >= 26
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // Not focusable and not touch-modal, so keys and touches outside the bubble still reach
        // whatever lies beneath it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        //Gravity：定义放在窗口哪个位置。  这里定义成左上角
        layoutParams.gravity = Gravity.TOP | Gravity.START;
        //窗口位置的偏移量，相对于窗口左上角
        layoutParams.x = mScreenWidth * 2 / 3;
        layoutParams.y = mScreenheight * 4 / 5;
        //窗口的宽和高
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSPARENT;
        //把悬浮窗加到windowManager里面
        windowManager.addView(this, layoutParams);
    }


    /**
     * Time of the last press in milliseconds, compared on release to tell a drag from a tap.
     */
    long lastDownTime = 0;

    private void setupListeners() {
        imageView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Down and move return false, so the image view still runs its own handling and
                // can fire onClick. Only a long press consumes the release.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastDownTime = System.currentTimeMillis();//纪录down的时间
                        if (!hasMoved) {
                            hasMoved = true;
                            // Example: window at x = 720 and first press at rawX = 750 gives
                            // offset 30. After moving to 800 (window at 770), a press at 780 makes
                            // offset 30 + (780 − 800) = 10, which is 780 − 770.
                            offsetX += (event.getRawX() - layoutParams.x);
                            offsetY += (event.getRawY() - layoutParams.y);
                        } else {
                            offsetX += (event.getRawX() - touchX);
                            offsetY += (event.getRawY() - touchY);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchX = event.getRawX();
                        touchY = event.getRawY();
                        updatePosition();
                        break;
                    // Only the press duration is checked, not how far the finger moved.
                    case MotionEvent.ACTION_UP:
                        // 按下超过300ms视为拖动，拦截点击
                        if (System.currentTimeMillis()-lastDownTime>300){
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
        // The caller's listener receives the image view, not the view passed to onClick. With a
        // null listener a tap only logs.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RLog.d("RedPacketView", "onClick");
                if (clickListener != null) {
                    clickListener.onClick(imageView);
                }
            }
        });
    }

    private void updatePosition() {
        // Example: finger at 800 with offset 30 puts the window's left edge at 770.
        layoutParams.x = (int) (touchX - offsetX);
        layoutParams.y = (int) (touchY - offsetY);
        windowManager.updateViewLayout(this, layoutParams);
    }

}

/*
 * Shows a step-by-step coach mark over an Activity. The Builder collects steps into a private
 * GuideView, each with a target view, a text, a text direction, a hole shape and a tap listener.
 * show attaches that view over the whole decor view. Each draw fills the view with a dark layer,
 * clears a hole around the current step's target and writes the text beside it. A tap runs the
 * step's listener and moves to the next step, and the view removes itself after the last one.
 */
package com.ralvovia.hy.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导: 在界面上盖一层半透明蒙层, 在目标控件处挖出一个形状, 并在旁边写上提示文字。
 * 每个版本号只显示一次; 点击蒙层调用当前引导的监听。
 */
public class GuideView extends FrameLayout {
    /**
     * Preference file whose boolean keys are the version strings that have already been shown.
     */
    private static final String PREFS = "guide_view";

    public enum Direction {
        TOP, BOTTOM, LEFT, RIGHT, LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM
    }

    public enum MyShape {
        ELLIPSE, CIRCULAR, RECTANGULAR
    }

    /**
     * One step; steps are shown in the order they were added.
     */
    private static class Guide {
        View target;
        String text;
        Direction direction;
        MyShape shape;
        int offsetX;
        int offsetY;
        OnClickListener listener;
    }

    private final List<Guide> guides = new ArrayList<>();
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the step on screen; it equals guides.size() once all steps are done, and onDraw
     * then draws only the dark layer.
     */
    private int current = 0;

    private GuideView(Context context) {
        super(context);
        // FrameLayout skips onDraw by default, so drawing has to be switched on for the layer and
        // the hole to appear.
        setWillNotDraw(false);
        // A software layer lets the CLEAR paint erase this view's own pixels, so the hole shows
        // the screen beneath rather than black.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        holePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        textPaint.setColor(Color.WHITE);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed, so nothing under the layer reacts; only the finger lifting
        // counts as a tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (current < guides.size()) {
            Guide guide = guides.get(current);
            // Advances before calling the listener, so the listener already runs with the next
            // step current.
            current++;
            if (guide.listener != null) {
                guide.listener.onClick(guide.target);
            }
            invalidate();
            // After the last step the view detaches itself; a later tap finds no step and does
            // nothing.
            if (current >= guides.size() && getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xB3000000);
        if (current >= guides.size()) {
            return;
        }
        Guide guide = guides.get(current);
        // The target's window position minus this view's gives the target's box in this view's
        // coordinates; the box then grows by 6dp on every side.
        RectF rect = targetRect(guide.target);
        float pad = dp(6);
        rect.inset(-pad, -pad);
        switch (guide.shape) {
            case CIRCULAR:
                // The circle covers the longer side: a 40 by 20 box gives radius 20, and rect
                // becomes the circle's square bounds so the text is placed around the circle.
                float radius = Math.max(rect.width(), rect.height()) / 2;
                canvas.drawCircle(rect.centerX(), rect.centerY(), radius, holePaint);
                rect.set(rect.centerX() - radius, rect.centerY() - radius, rect.centerX() + radius, rect.centerY() + radius);
                break;
            case ELLIPSE:
                canvas.drawOval(rect, holePaint);
                break;
            default:
                canvas.drawRect(rect, holePaint);
                break;
        }
        float textWidth = textPaint.measureText(guide.text);
        float textSize = textPaint.getTextSize();
        float x;
        float y;
        // y is the text baseline, so text below the hole adds one text height and text above ends
        // at the padding.
        switch (guide.direction) {
            case TOP:
                x = rect.centerX() - textWidth / 2;
                y = rect.top - pad;
                break;
            case BOTTOM:
                x = rect.centerX() - textWidth / 2;
                y = rect.bottom + pad + textSize;
                break;
            case LEFT:
                x = rect.left - pad - textWidth;
                y = rect.centerY() + textSize / 2;
                break;
            case RIGHT:
                x = rect.right + pad;
                y = rect.centerY() + textSize / 2;
                break;
            case LEFT_TOP:
                x = rect.left - textWidth;
                y = rect.top - pad;
                break;
            case LEFT_BOTTOM:
                x = rect.left - textWidth;
                y = rect.bottom + pad + textSize;
                break;
            case RIGHT_TOP:
                x = rect.right;
                y = rect.top - pad;
                break;
            default:
                x = rect.right;
                y = rect.bottom + pad + textSize;
                break;
        }
        // Offsets are in dp; the clamp keeps the text inside the view, with x from 0 to the width
        // minus the text width and the baseline from one text height down to the bottom edge.
        x = Math.max(0, Math.min(x + dp(guide.offsetX), getWidth() - textWidth));
        y = Math.max(textSize, Math.min(y + dp(guide.offsetY), getHeight()));
        canvas.drawText(guide.text, x, y, textPaint);
    }

    private RectF targetRect(View target) {
        int[] self = new int[2];
        int[] other = new int[2];
        getLocationInWindow(self);
        target.getLocationInWindow(other);
        float left = other[0] - self[0];
        float top = other[1] - self[1];
        return new RectF(left, top, left + target.getWidth(), top + target.getHeight());
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity turns up; a base that isn't an Activity,
        // such as the application, gives null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 组装并显示引导
     */
    public static class Builder {
        private final Context context;
        private final String version;
        private final GuideView guideView;

        public Builder(Context context, String version) {
            this.context = context;
            this.version = version;
            // The view is created here at once, and the setters below write straight into it.
            this.guideView = new GuideView(context);
        }

        public void setTextSize(float sp) {
            // Sp scales with the user's font size setting as well as the density.
            guideView.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                    context.getResources().getDisplayMetrics()));
        }

        public void addGuide(View target, String text, Direction direction, MyShape shape, OnClickListener listener) {
            addGuide(target, text, direction, shape, 0, 0, listener);
        }

        public void addGuide(View target, String text, Direction direction, MyShape shape, int offsetX, int offsetY,
                             OnClickListener listener) {
            Guide guide = new Guide();
            guide.target = target;
            guide.text = text;
            guide.direction = direction;
            guide.shape = shape;
            guide.offsetX = offsetX;
            guide.offsetY = offsetY;
            guide.listener = listener;
            guideView.guides.add(guide);
        }

        /**
         * 显示在当前 Activity 的窗口上; 这个版本号已经显示过时不再显示
         */
        public void show() {
            Activity activity = findActivity(context);
            // Nothing shows without an Activity or without steps, and a view that is already
            // attached isn't added a second time.
            if (activity == null || guideView.guides.isEmpty() || guideView.getParent() != null) {
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            if (prefs.getBoolean(version, false)) {
                return;
            }
            // The version is marked as shown before the view is attached, so it counts as seen
            // even if the user leaves before the last step; dismiss doesn't clear the mark.
            prefs.edit().putBoolean(version, true).apply();
            ((ViewGroup) activity.getWindow().getDecorView()).addView(guideView,
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public void dismiss() {
            if (guideView.getParent() != null) {
                ((ViewGroup) guideView.getParent()).removeView(guideView);
            }
        }
    }
}

/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), which no registry serves. Written from this
 * project's callers: an ImageView (picture fitted to the view, no zoom) that reports taps to an
 * OnPhotoTapListener, the place given as fractions of the shown picture (of the view when it has none).
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * This stub has no pinch or double-tap zoom and no panning, unlike PhotoView, which zooms and pans
 * the picture by gesture.
 */
public class PhotoView extends AppCompatImageView {

    private OnPhotoTapListener photoTapListener;
    private float lastTouchX = -1;
    private float lastTouchY = -1;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
        if (listener != null) {
            setClickable(true);
        }
    }

    /** A tap (or a click made in code) is reported to the photo tap listener after any click listener. */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        reportTap();
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouchX = event.getX();
            lastTouchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    private void reportTap() {
        if (photoTapListener == null) {
            return;
        }
        // A click without a touch (performClick) counts as a tap in the middle.
        float x = lastTouchX < 0 ? getWidth() / 2f : lastTouchX;
        float y = lastTouchY < 0 ? getHeight() / 2f : lastTouchY;
        lastTouchX = -1;
        lastTouchY = -1;
        RectF shown = new RectF(0, 0, getWidth(), getHeight());
        Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            shown.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            getImageMatrix().mapRect(shown);
            shown.offset(getPaddingLeft(), getPaddingTop());
        }
        // A tap outside the shown picture still reaches the listener here, with fractions below 0
        // or above 1, unlike PhotoView, which reports only taps inside the picture to this
        // listener.
        float fx = shown.width() > 0 ? (x - shown.left) / shown.width() : 0.5f;
        float fy = shown.height() > 0 ? (y - shown.top) / shown.height() : 0.5f;
        photoTapListener.onPhotoTap(this, fx, fy);
    }
}

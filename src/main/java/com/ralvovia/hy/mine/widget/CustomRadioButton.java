/*
 * Radio button that, after normal drawing, repositions its left compound drawable so that the
 * drawable and text together are centered when gravity is exactly CENTER. The offset is half the
 * width left over: a 360-pixel button with a 40-pixel icon and 120-pixel text gets (360-40-120)/2
 * = 100. Any other gravity puts the drawable at x 0. A left drawable must be set, since it is
 * dereferenced.
 */
package com.ralvovia.hy.mine.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;
import android.view.Gravity;

public class CustomRadioButton extends AppCompatRadioButton {

    private static final String TAG = CustomRadioButton.class.getSimpleName();

    public CustomRadioButton(Context context) {
        super(context);
    }

    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable[] drawables = getCompoundDrawables();
        Drawable drawableLeft = drawables[0];
        //calculate drawable offset
        int xOffset = 0;
        if (getGravity() == Gravity.CENTER) {
            float wholeWidth = getWidth() - drawableLeft.getIntrinsicWidth() - getPaint().measureText(getText().toString());
            xOffset = (int) (wholeWidth) / 2;
        }
        drawableLeft.setBounds(xOffset,
                0,
                xOffset + drawableLeft.getIntrinsicWidth(),
                drawableLeft.getIntrinsicHeight());
    }
}

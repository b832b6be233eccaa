package com.belneza.sikil.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that the fragment slide animators move through the xFraction and yFraction
 * properties: fractions of its own width and height, 0 being its laid-out place.
 */
public class SlidingLinearLayout extends LinearLayout {

    private float xFraction, yFraction;

    public SlidingLinearLayout(Context context) {
        super(context);
    }

    public SlidingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getXFraction() {
        return xFraction;
    }

    public void setXFraction(float xFraction) {
        this.xFraction = xFraction;
        // Before the first layout the width is 0, so the screen width stands in for it.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        setTranslationX(width * xFraction);
    }

    public float getYFraction() {
        return yFraction;
    }

    public void setYFraction(float yFraction) {
        this.yFraction = yFraction;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        setTranslationY(height * yFraction);
    }
}

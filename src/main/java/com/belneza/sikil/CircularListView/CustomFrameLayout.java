/*
 * Places a frame and its children along a circular arc. On each draw it computes a vertical offset
 * from the frame's horizontal position, shifts the canvas by it, and gives every child the same
 * translation and a fixed 50° rotation. The arc's radius and centre are derived from the display
 * width.
 */
package com.belneza.sikil.CircularListView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

public class CustomFrameLayout extends FrameLayout {

    DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
    double radius = 550;

    public CustomFrameLayout(Context context) {
        super(context);
        // A FrameLayout normally skips onDraw, and this flag makes the arc code below run; each
        // constructor sets it.
        setWillNotDraw(false);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    @TargetApi(21)
    public CustomFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {


        canvas.save();

        // place the view on a circle of the given radius, depending on its horizontal position
        radius = displayMetrics.widthPixels / 1.3;
        double y = (Math.sqrt(Math.pow(radius, 2.0) - Math.pow(getX() - (0.2777f * displayMetrics.widthPixels), 2.0)) / 1.0f);
        y = getHeight() / 2 - y;

        canvas.translate(0, (float) y);
        for (int i = 0; i < getChildCount(); i++) {

            getChildAt(i).setTranslationY((float) y);
            getChildAt(i).setRotation(50.0f);

        }

        super.onDraw(canvas);
        canvas.restore();


    }

}

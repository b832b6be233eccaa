/*
 * Draws a Fresco image view shifted up or down by an amount that depends on its current horizontal
 * position in its parent, so items moving sideways trace a curve. Only drawing is offset; the
 * constructors just pass their arguments through to SimpleDraweeView.
 */
package com.belneza.sikil.CircularListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class CustomDraweeView extends SimpleDraweeView {

    /**
     * Field initializers run after the superclass constructor returns, so getContext() is already
     * available here.
     */
    DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
    double screenSize = Math.sqrt(displayMetrics.widthPixels * displayMetrics.heightPixels + displayMetrics.widthPixels * displayMetrics.widthPixels);
    double cosTheta = Math.cos(0.785398);

    /**
     * Instantiates a new DraweeView
     *
     * @param context
     */
    public CustomDraweeView(Context context) {
        super(context);
    }

    /**
     * Instantiates a new DraweeView
     *
     * @param context
     * @param attrs
     */
    public CustomDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new DraweeView
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public CustomDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomDraweeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    public void onDraw(Canvas canvas) {

        // The save/restore pair limits the translation to this draw pass, so offsets do not pile
        // up across redraws.
        canvas.save();

        // vertical offset follows a parabola over the horizontal position
        float x = getX();
        // Worked example on a 1080 px wide display: at x = 0, y = (0 − 0 − 59999.4) / 800 ≈ −75;
        // at x = 300, y = (90000 − 179820 − 59999.4) / 800 ≈ −187. The lowest value lies near x =
        // 0.2775 × width, so the image is drawn highest there and lower on either side.
        float y = (float) ((Math.pow(x, 2) - (0.555f * (displayMetrics.widthPixels) * x) - (55.555F * displayMetrics.widthPixels)) / 800);
        canvas.translate(0, y);


        super.onDraw(canvas);
        canvas.restore();
    }
}

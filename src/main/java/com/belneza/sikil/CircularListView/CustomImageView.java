package com.belneza.sikil.CircularListView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

/**
 * Image view that shifts its drawing vertically by its own x position on the same parabola as
 * CustomDraweeView, so an image behind a user's picture in the circular list stays with it.
 */
public class CustomImageView extends ImageView {

    DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        float x = getX();
        float y = (float) ((Math.pow(x, 2) - (0.555f * (displayMetrics.widthPixels) * x) - (55.555F * displayMetrics.widthPixels)) / 800);
        canvas.translate(0, y);
        super.onDraw(canvas);
        canvas.restore();
    }
}

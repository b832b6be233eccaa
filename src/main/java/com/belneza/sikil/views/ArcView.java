/*
 * Draws one grey quarter-arc outline. The constructor reads the colour, stroke width and top
 * margin from resources once, and each onDraw strokes the upper-left quarter of an oval twice the
 * view's size.
 */
package com.belneza.sikil.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.belneza.sikil.R;

/**
 * Draws a quarter arc stroke in the view
 */
public class ArcView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int topMargin;

    public ArcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorArcGrey));
        mPaint.setStrokeWidth(getResources().getDimension(R.dimen.arc_view_width));
        mPaint.setStyle(Paint.Style.STROKE);
        topMargin = (int) getResources().getDimension(R.dimen.arc_view_top_margin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval's centre sits near the bottom-right corner. drawArc starts at 180 degrees and
        // sweeps 90 clockwise, from the oval's left point up to its top point at y = topMargin.
        // For example, 100x100 with topMargin 10 gives the oval (0,10,200,200) and an arc from
        // (0,105) to (100,10).
        RectF rectf = new RectF(0, topMargin, canvas.getWidth() * 2, canvas.getHeight() * 2);
        canvas.drawArc(rectf, 180, 90, false, mPaint);
    }
}

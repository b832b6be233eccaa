/*
 * Paints two filled concentric circles behind a RecyclerView's content to form a ring-shaped
 * backdrop. The canvas is rotated, shifted and enlarged, then the outer circle is painted and the
 * inner one is painted over it. The normal RecyclerView drawing then runs on the same transformed
 * canvas.
 */
package com.belneza.sikil.CircularListView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.belneza.sikil.R;

public class CustomRecyclerView extends RecyclerView {

    /**
     * Radii in pixels, fixed at construction as 0.68 and 0.94 of the display width, e.g. 734.4 and
     * 1015.2 on a 1080 px wide screen.
     */
    float innerCircle, outerCircle;
    DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();

    private Context mContext;

    public CustomRecyclerView(Context context) {
        super(context);
        innerCircle = (displayMetrics.widthPixels) * 0.68f;
        outerCircle = (displayMetrics.widthPixels) * 0.94f;

        mContext = context;
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        innerCircle = (displayMetrics.widthPixels) * 0.68f;
        outerCircle = (displayMetrics.widthPixels) * 0.94f;

        mContext = context;
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        innerCircle = (displayMetrics.widthPixels) * 0.68f;
        outerCircle = (displayMetrics.widthPixels) * 0.94f;

        mContext = context;
    }

    @Override
    public void onDraw(Canvas c) {

        // The rotation pivots on the centre of the display, not of this view. There is no
        // save/restore here, so these transforms stay on the canvas for super.onDraw.
        c.rotate(-48, (displayMetrics.widthPixels) / 2, (displayMetrics.heightPixels) / 2);
        c.translate(-(displayMetrics.widthPixels) * 0.48F, -(displayMetrics.widthPixels) * 0.3F);
        c.scale(1.4F, 1.4F);


        Paint piePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        piePaint.setStyle(Paint.Style.FILL);

        piePaint.setColor(ContextCompat.getColor(mContext, R.color.outerHolaMenu));

        // The centre x moves opposite to this view's own x, e.g. 442.8 − getX() at 1080 px width;
        // the centre y is the view's bottom edge.
        c.drawCircle((displayMetrics.widthPixels) * 0.41F - getX(), getHeight(), outerCircle, piePaint);

        piePaint.setColor(getResources().getColor(R.color.innerHolaMenu));

        c.drawCircle((displayMetrics.widthPixels) * 0.41F - getX(), getHeight(), innerCircle, piePaint);

        super.onDraw(c);

    }


}

package com.belneza.sikil.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves an empty gap of the given height in pixels above each item of a RecyclerView. The first
 * item gets the gap too only when showFirstDivider is true.
 */
public class TransparentDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int dividerHeight;
    private final boolean showFirstDivider;

    public TransparentDividerItemDecoration(int dividerHeight, boolean showFirstDivider) {
        this.dividerHeight = dividerHeight;
        this.showFirstDivider = showFirstDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (showFirstDivider || parent.getChildAdapterPosition(view) > 0) {
            outRect.top = dividerHeight;
        }
    }
}

/*
 * A ViewPager whose touch handling can be switched off at run time: setPagingEnabled sets one flag
 * that both touch callbacks check.
 */
package com.belneza.sikil.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * This class is used to disable user swipe & scroll functionality.
 */
public class NonSwipeableViewPager extends ViewPager {
    private boolean isEnabled = true;

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While the flag is false, && short-circuits: super is never called and false is returned,
        // so touches neither drive paging nor get intercepted from children.
        return isEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isEnabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        isEnabled = enabled;
    }
}

/*
 * Looks up the default display's width and height through the WindowManager of the given Context.
 * It keeps both values in static fields shared by all instances.
 */
package com.belneza.sikil.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

/**
 * Provides screen dimensions, cached after the first lookup
 */

public class ScreenDimensions {

    private Context mContext;
    /**
     * Zero marks "not yet looked up", so a lookup that yields 0 is repeated on the next call. Once
     * set, the values are never refreshed, even if the orientation changes later.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    public ScreenDimensions(Context ctx) {
        mContext = ctx;
    }

    public int getScreenWidth() {

        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // getSize needs API 13, so older devices use the deprecated getWidth and getHeight.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                display.getSize(size);
                screenWidth = size.x;
            } else {
                screenWidth = display.getWidth();  // deprecated
            }
        }
        return screenWidth;
    }

    public int getScreenHeight() {

        if (screenHeight == 0) {
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                display.getSize(size);
                screenHeight = size.y;
            } else {
                screenHeight = display.getHeight();  // deprecated
            }
        }
        return screenHeight;
    }
}

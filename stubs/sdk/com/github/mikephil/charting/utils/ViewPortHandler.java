// Stand-in for the chart library used by this app (only the members the app calls).
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** Holds the area of the chart that the data is drawn in. */
public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();

    public void restrainViewPort(float left, float top, float right, float bottom) {
        mContentRect.set(left, top, Math.max(left, right), Math.max(top, bottom));
    }

    public RectF getContentRect() {
        return mContentRect;
    }
}

// Stand-in for the chart library used by this app (only the members the app calls).
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * One data point: x, y, an optional icon drawn at the point and an optional attached object. The
 * app attaches the value's label, or "NO_SHOW_LIN" for a missing value, which the line leaves out.
 */
public class Entry {
    private float x;
    private float y;
    private Object mData;
    private Drawable mIcon;
    private boolean mFlag;

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        mData = data;
    }

    public Entry(float x, float y, Drawable icon, Object data) {
        this(x, y, data);
        mIcon = icon;
    }

    /** Form of this app's chart build: data plus a flag that is kept with the point. */
    public Entry(float x, float y, Object data, boolean flag) {
        this(x, y, data);
        mFlag = flag;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return mData;
    }

    public Drawable getIcon() {
        return mIcon;
    }
}

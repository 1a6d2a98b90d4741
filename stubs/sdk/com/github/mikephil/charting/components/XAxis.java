// Stand-in for the chart library used by this app (only the members the app calls).
package com.github.mikephil.charting.components;

/** The x axis; this app's chart build adds tick marks ("scale") at the label positions. */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    public enum XAxisScalePosition {
        INSIDE, OUTSIDE
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private boolean mDrawScale = false;
    private boolean mDrawShortScale = false;
    private XAxisScalePosition mXAxisScalePosition = XAxisScalePosition.INSIDE;
    private float mScaleLength = 10f;

    public XAxisPosition getPosition() { return mPosition; }

    public void setPosition(XAxisPosition position) { mPosition = position; }

    public boolean isDrawScaleEnabled() { return mDrawScale; }

    /** Tick marks at the label positions. */
    public void setDrawScale(boolean enabled) { mDrawScale = enabled; }

    public boolean isDrawShortScaleEnabled() { return mDrawShortScale; }

    /** Half-length tick marks halfway between the label positions. */
    public void setDrawShortScale(boolean enabled) { mDrawShortScale = enabled; }

    public XAxisScalePosition getXAxisScalePosition() { return mXAxisScalePosition; }

    /** OUTSIDE draws the ticks away from the data area, INSIDE into it. */
    public void setXAxisScalePosition(XAxisScalePosition position) { mXAxisScalePosition = position; }

    /** Tick length in pixels. */
    public float getScaleLength() { return mScaleLength; }

    public void setScaleLength(float length) { mScaleLength = length; }
}

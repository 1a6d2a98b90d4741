// Stand-in for the chart library used by this app (only the members the app calls).
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    /** The last gesture a chart recognised, reported to {@link OnChartGestureListener}. */
    public enum ChartGesture {
        NONE, DRAG, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}

// Stand-in for the chart library used by this app (only the members the app calls).
package com.github.mikephil.charting.highlight;

/** A highlighted value: the entry at x of the data set at dataSetIndex. */
public class Highlight {
    private final float mX;
    private final int mDataSetIndex;

    public Highlight(float x, int dataSetIndex) {
        mX = x;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}

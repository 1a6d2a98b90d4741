// Stand-in for the chart library used by this app (only the members the app calls).
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings of an axis. Unless set, its minimum and maximum follow the data; mEntries holds the
 * values that get a label (and grid line), worked out from the range and the label count.
 */
public abstract class AxisBase extends ComponentBase {
    public float[] mEntries = new float[]{};
    protected float mAxisMinimum = 0f;
    protected float mAxisMaximum = 0f;
    protected float mAxisRange = 0f;
    private boolean mCustomAxisMin = false;
    private boolean mCustomAxisMax = false;

    private IAxisValueFormatter mValueFormatter;
    private int mAxisLineColor = Color.GRAY;
    private int mGridColor = Color.GRAY;
    private DashPathEffect mGridDashPathEffect;
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private boolean mDrawLabels = true;
    private boolean mCenterAxisLabels = false;
    private float mGranularity = 1f;
    private boolean mGranularityEnabled = false;
    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private final List<LimitLine> mLimitLines = new ArrayList<>();
    private boolean mDrawLimitLinesBehindData = false;
    private boolean mDrawGridLinesBehindData = true;

    /** Sets the range from the data bounds wherever no minimum/maximum was set, then the label values. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        // The library widens data-derived bounds by the axis's space-min and space-max settings;
        // this stub takes the data bounds as they are.
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (max - min == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
        // The library's calculate stops at the range and leaves the label values to its axis
        // renderer; this stub works them out at once.
        computeEntries();
    }

    private void computeEntries() {
        int count = mLabelCount;
        if (mAxisRange <= 0f || Float.isInfinite(mAxisRange) || Float.isNaN(mAxisRange)) {
            mEntries = new float[]{};
            return;
        }
        if (mForceLabels) {
            mEntries = new float[count];
            float step = count > 1 ? mAxisRange / (count - 1) : 0f;
            for (int i = 0; i < count; i++) mEntries[i] = mAxisMinimum + i * step;
            return;
        }
        // Unlike the library, which rounds this step to one significant digit before use, this
        // stub keeps range / count unrounded: range 7 with 6 labels gives a step of about 1.1667.
        float step = mAxisRange / count;
        if (mGranularityEnabled && step < mGranularity) step = mGranularity;
        float first = (float) Math.ceil(mAxisMinimum / step) * step + 0f; // + 0f turns -0 into 0
        List<Float> values = new ArrayList<>();
        for (float v = first; v <= mAxisMaximum + step * 1e-4f && values.size() <= count; v += step) values.add(v);
        mEntries = new float[values.size()];
        for (int i = 0; i < mEntries.length; i++) mEntries[i] = values.get(i);
    }

    public float getAxisMinimum() { return mAxisMinimum; }

    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public float getAxisMaximum() { return mAxisMaximum; }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    public float getAxisRange() { return mAxisRange; }

    /** Without a formatter set, values are shown with up to two decimals. */
    public IAxisValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            // The library's default formatter sets its number of decimals from the axis range;
            // this stub's formatter always shows up to two.
            final DecimalFormat format = new DecimalFormat("#.##");
            mValueFormatter = (value, axis) -> format.format(value);
        }
        return mValueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) { mValueFormatter = formatter; }

    public int getAxisLineColor() { return mAxisLineColor; }

    public void setAxisLineColor(int color) { mAxisLineColor = color; }

    public int getGridColor() { return mGridColor; }

    public void setGridColor(int color) { mGridColor = color; }

    public DashPathEffect getGridDashedLine() { return mGridDashPathEffect; }

    public void setGridDashedLine(DashPathEffect effect) { mGridDashPathEffect = effect; }

    public boolean isDrawGridLinesEnabled() { return mDrawGridLines; }

    public void setDrawGridLines(boolean enabled) { mDrawGridLines = enabled; }

    public boolean isDrawAxisLineEnabled() { return mDrawAxisLine; }

    public void setDrawAxisLine(boolean enabled) { mDrawAxisLine = enabled; }

    public boolean isDrawLabelsEnabled() { return mDrawLabels; }

    public void setDrawLabels(boolean enabled) { mDrawLabels = enabled; }

    public boolean isCenterAxisLabelsEnabled() { return mCenterAxisLabels; }

    public void setCenterAxisLabels(boolean enabled) { mCenterAxisLabels = enabled; }

    public float getGranularity() { return mGranularity; }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setLabelCount(int count) {
        mLabelCount = Math.max(2, Math.min(count, 25));
        mForceLabels = false;
    }

    public void setLabelCount(int count, boolean force) {
        setLabelCount(count);
        mForceLabels = force;
    }

    public void addLimitLine(LimitLine line) { mLimitLines.add(line); }

    public List<LimitLine> getLimitLines() { return mLimitLines; }

    public boolean isDrawLimitLinesBehindDataEnabled() { return mDrawLimitLinesBehindData; }

    public void setDrawLimitLinesBehindData(boolean enabled) { mDrawLimitLinesBehindData = enabled; }

    public boolean isDrawGridLinesBehindDataEnabled() { return mDrawGridLinesBehindData; }

    public void setDrawGridLinesBehindData(boolean enabled) { mDrawGridLinesBehindData = enabled; }
}

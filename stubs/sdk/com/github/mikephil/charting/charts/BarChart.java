// Stand-in for the chart library used by this app (only the members the app calls).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.renderer.BarChartRenderer;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new BarChartRenderer(this);
    }

    /** Half a bar on each side, so the outer bars are drawn whole. */
    @Override
    protected float getXAxisPadding() {
        return mData == null ? 0f : mData.getBarWidth() / 2f;
    }
}

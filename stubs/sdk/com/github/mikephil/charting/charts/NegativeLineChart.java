// Stand-in for the chart library used by this app (only the members the app calls).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.renderer.NegativeLineChartRenderer;

/** Line chart of this app's chart build whose renderer can colour the line by value bands. */
public class NegativeLineChart extends LineChart {
    public NegativeLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new NegativeLineChartRenderer(this);
    }
}

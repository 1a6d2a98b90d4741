// Stand-in for the chart library used by this app (only the members the app calls).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.MPPointF;

/** Draws each bar from 0 to its value, coloured by the data set's colour for its index. */
public class BarChartRenderer extends DataRenderer {
    private final BarChart mChart;

    public BarChartRenderer(BarChart chart) {
        mChart = chart;
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getData();
        if (data == null) return;
        float half = data.getBarWidth() / 2f;
        for (IBarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                MPPointF a = mChart.getPixelForValues(e.getX() - half, e.getY(), set.getAxisDependency());
                MPPointF b = mChart.getPixelForValues(e.getX() + half, 0f, set.getAxisDependency());
                mRenderPaint.setColor(set.getColor(i));
                c.drawRect(a.x, Math.min(a.y, b.y), b.x, Math.max(a.y, b.y), mRenderPaint);
            }
        }
    }

    /** Icons sit on the top end of their bar. */
    @Override
    public void drawIcons(Canvas c) {
        BarData data = mChart.getData();
        if (data == null) return;
        for (IBarDataSet set : data.getDataSets()) {
            if (!set.isDrawIconsEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (e.getIcon() == null) continue;
                MPPointF p = mChart.getPixelForValues(e.getX(), e.getY(), set.getAxisDependency());
                drawIcon(c, e.getIcon(), p.x, p.y);
            }
        }
    }
}

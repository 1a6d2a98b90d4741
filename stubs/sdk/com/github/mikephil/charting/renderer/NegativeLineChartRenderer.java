// Stand-in for the chart library used by this app (only the members the app calls).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.utils.Utils;

import java.util.Arrays;

/**
 * Line renderer of this app's chart build that colours the line by value bands. With the heart
 * lines on, three y limits split the chart into bands: band i lies below i of the limits, so band 0
 * is at or above all of them. Each band draws the line in lineColors[i] and its fill in
 * fillColors[i] (the last colour is reused when an array is shorter), and a reference line marks
 * each limit inside the axis range.
 */
public class NegativeLineChartRenderer extends LineChartRenderer {
    private boolean mDrawHeartLine = false;
    private float[] mLimits = new float[]{};
    private int[] mLineColors = new int[]{};
    private int[] mFillColors = new int[]{};

    public NegativeLineChartRenderer(LineDataProvider chart) {
        super(chart);
    }

    public void setHeartLine1(boolean drawHeartLine, float limit1, float limit2, float limit3,
                              int[] lineColors, int[] fillColors) {
        mDrawHeartLine = drawHeartLine;
        mLimits = new float[]{limit1, limit2, limit3};
        Arrays.sort(mLimits);
        mLineColors = lineColors == null ? new int[]{} : lineColors;
        mFillColors = fillColors == null ? new int[]{} : fillColors;
    }

    private static int pick(int[] colors, int band) {
        return colors[Math.min(band, colors.length - 1)];
    }

    @Override
    protected void drawDataSet(Canvas c, LineDataSet set) {
        if (!mDrawHeartLine || mLineColors.length == 0) {
            super.drawDataSet(c, set);
            return;
        }
        Path fill = set.isDrawFilledEnabled() && mFillColors.length > 0 ? new Path() : null;
        Path line = buildPaths(set, fill, fillBase(set));
        RectF content = mChart.getViewPortHandler().getContentRect();
        float top = content.top;
        for (int band = 0; band <= mLimits.length; band++) {
            // limits are sorted ascending, so the band's lower edge is the band-th highest limit
            float bottom = band < mLimits.length ? mChart.getPixelForValues(0f, mLimits[mLimits.length - 1 - band], set.getAxisDependency()).y : content.bottom;
            bottom = Math.max(top, Math.min(bottom, content.bottom));
            if (bottom > top) {
                int saveId = c.save();
                c.clipRect(content.left, top, content.right, bottom);
                if (fill != null) drawFill(c, fill, null, pick(mFillColors, band));
                drawLine(c, set, line, pick(mLineColors, band));
                c.restoreToCount(saveId);
            }
            if (band < mLimits.length && bottom > content.top && bottom < content.bottom) {
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
                mRenderPaint.setColor(pick(mLineColors, band + 1));
                c.drawLine(content.left, bottom, content.right, bottom, mRenderPaint);
            }
            top = bottom;
        }
    }
}

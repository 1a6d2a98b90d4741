// Stand-in for the chart library used by this app (only the members the app calls).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

/**
 * Draws each line data set as a line (straight or smoothed) with its fill and circles. Entries
 * whose data is "NO_SHOW_LIN" (the app's tag for a missing value) leave a gap in the line.
 */
public class LineChartRenderer extends DataRenderer {
    protected final LineDataProvider mChart;

    public LineChartRenderer(LineDataProvider chart) {
        mChart = chart;
    }

    /**
     * Hiding entries tagged "NO_SHOW_LIN" belongs to this app's chart build; the public library
     * renderer has no such check and draws every entry.
     */
    protected static boolean isShown(Entry e) {
        return !"NO_SHOW_LIN".equals(e.getData());
    }

    private MPPointF point(LineDataSet set, Entry e) {
        return mChart.getPixelForValues(e.getX(), e.getY(), set.getAxisDependency());
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (ILineDataSet set : data.getDataSets()) {
            if (set instanceof LineDataSet && set.getEntryCount() > 0) drawDataSet(c, (LineDataSet) set);
        }
    }

    @Override
    public void drawIcons(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (ILineDataSet set : data.getDataSets()) {
            if (!(set instanceof LineDataSet) || !set.isDrawIconsEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getIcon() == null || !isShown(e)) continue;
                MPPointF p = point((LineDataSet) set, e);
                drawIcon(c, e.getIcon(), p.x, p.y);
            }
        }
    }

    /** Pixel y the fill reaches to: the fill formatter's value, or the bottom without one. */
    protected float fillBase(LineDataSet set) {
        if (set.getFillFormatter() == null) return mChart.getViewPortHandler().getContentRect().bottom;
        return mChart.getPixelForValues(0f, set.getFillFormatter().getFillLinePosition(set, mChart), set.getAxisDependency()).y;
    }

    /** Builds the line; when fill is given, also the area between each run of the line and base. */
    protected Path buildPaths(LineDataSet set, Path fill, float base) {
        Path line = new Path();
        MPPointF prev = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (!isShown(e)) {
                closeFill(fill, prev, base);
                prev = null;
                continue;
            }
            MPPointF p = point(set, e);
            if (prev == null) {
                line.moveTo(p.x, p.y);
                if (fill != null) {
                    fill.moveTo(p.x, base);
                    fill.lineTo(p.x, p.y);
                }
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float cx = (prev.x + p.x) / 2f;
                line.cubicTo(cx, prev.y, cx, p.y, p.x, p.y);
                if (fill != null) fill.cubicTo(cx, prev.y, cx, p.y, p.x, p.y);
            } else {
                line.lineTo(p.x, p.y);
                if (fill != null) fill.lineTo(p.x, p.y);
            }
            prev = p;
        }
        closeFill(fill, prev, base);
        return line;
    }

    private static void closeFill(Path fill, MPPointF last, float base) {
        if (fill == null || last == null) return;
        fill.lineTo(last.x, base);
        fill.close();
    }

    protected void drawDataSet(Canvas c, LineDataSet set) {
        Path fill = set.isDrawFilledEnabled() ? new Path() : null;
        Path line = buildPaths(set, fill, fillBase(set));
        if (fill != null) {
            int color = set.getFillColor();
            // The fill alpha is fixed at 85 here, and the fill colour's own alpha is dropped.
            drawFill(c, fill, set.getFillDrawable(), Color.argb(85, Color.red(color), Color.green(color), Color.blue(color)));
        }
        drawLine(c, set, line, set.getColor());
        if (!set.isDrawCirclesEnabled()) return;
        mRenderPaint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (!isShown(e)) continue;
            MPPointF p = point(set, e);
            // In this stub circles take the line colour for their index and are always drawn
            // solid, whatever setDrawCircleHole was given; the library uses the set's circle
            // colours and can draw a hole.
            mRenderPaint.setColor(set.getColor(i));
            c.drawCircle(p.x, p.y, Utils.convertDpToPixel(set.getCircleRadius()), mRenderPaint);
        }
    }

    protected void drawLine(Canvas c, LineDataSet set, Path line, int color) {
        mRenderPaint.setStyle(Paint.Style.STROKE);
        mRenderPaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
        mRenderPaint.setColor(color);
        c.drawPath(line, mRenderPaint);
    }

    /** Fills the area with the drawable when there is one, else with the colour. */
    protected void drawFill(Canvas c, Path fill, Drawable drawable, int color) {
        if (drawable != null) {
            RectF content = mChart.getViewPortHandler().getContentRect();
            int saveId = c.save();
            c.clipPath(fill);
            drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
            drawable.draw(c);
            c.restoreToCount(saveId);
        } else {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(color);
            c.drawPath(fill, mRenderPaint);
        }
    }
}

// Stand-in for the chart library used by this app (only the members the app calls).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

/** Chart with an x axis and a left and right y axis. Offsets are in dp. */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    private boolean mDrawGridBackground = true;
    private boolean mPinchZoomEnabled = false;
    private boolean mDragXEnabled = true;
    private boolean mDragYEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private float mMinOffset = 15f;
    private boolean mDrawBorders = false;
    private int mBorderColor = Color.BLACK;
    private float mBorderWidth = 1f;
    private float mBorderRadius = 0f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private ChartGesture mLastGesture = ChartGesture.NONE;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Scale, pinch-zoom and drag settings are only stored as flags in this stub, and no
        // gesture here zooms or pans the chart. A double tap only notifies the listener.
        // MPAndroidChart zooms and pans the viewport on these gestures when they are enabled.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mLastGesture = ChartGesture.SINGLE_TAP;
                if (mGestureListener != null) mGestureListener.onChartSingleTapped(e);
                if (isHighlightPerTapEnabled()) highlightTouch(e.getX());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dX, float dY) {
                mLastGesture = ChartGesture.DRAG;
                if (mHighlightPerDragEnabled) highlightTouch(e2.getX());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                mLastGesture = ChartGesture.FLING;
                if (mGestureListener != null) mGestureListener.onChartFling(e1, e2, velocityX, velocityY);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                mLastGesture = ChartGesture.LONG_PRESS;
                if (mGestureListener != null) mGestureListener.onChartLongPressed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                mLastGesture = ChartGesture.DOUBLE_TAP;
                if (mGestureListener != null) mGestureListener.onChartDoubleTapped(e);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mLastGesture = ChartGesture.NONE;
            if (mGestureListener != null) mGestureListener.onChartGestureStart(event, mLastGesture);
        }
        mGestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mGestureListener != null) {
            mGestureListener.onChartGestureEnd(event, mLastGesture);
        }
        return true;
    }

    /** Highlights the value nearest to the touched x, or clears the highlight when none is close enough. */
    private void highlightTouch(float px) {
        RectF r = mViewPortHandler.getContentRect();
        if (mData == null || r.width() <= 0f) return;
        float x = mXAxis.getAxisMinimum() + (px - r.left) / r.width() * mXAxis.getAxisRange();
        Entry best = null;
        int bestSet = -1;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            Entry e = set.isHighlightEnabled() ? set.getEntryForXValue(x) : null;
            if (e != null && (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x))) {
                best = e;
                bestSet = i;
            }
        }
        if (best == null || Math.abs(xPixel(best.getX()) - px) > Utils.convertDpToPixel(mMaxHighlightDistance)) {
            highlightValues(null);
            if (mSelectionListener != null) mSelectionListener.onNothingSelected();
        } else {
            highlightValue(best.getX(), bestSet, true);
        }
    }

    /** The x range gets this much room on each side (half a bar for bar charts). */
    protected float getXAxisPadding() {
        return 0f;
    }

    /**
     * Both y axes take the minimum and maximum of all data sets here, whichever axis each set
     * depends on. MPAndroidChart gives each y axis only the range of the sets that depend on it.
     */
    @Override
    protected void calcMinMax() {
        float pad = getXAxisPadding();
        mXAxis.calculate(mData.getXMin() - pad, mData.getXMax() + pad);
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
    }

    private float yPixel(YAxis axis, float y) {
        RectF r = mViewPortHandler.getContentRect();
        float range = axis.getAxisRange() == 0f ? 1f : axis.getAxisRange();
        return r.bottom - (y - axis.getAxisMinimum()) / range * r.height();
    }

    private float xPixel(float x) {
        RectF r = mViewPortHandler.getContentRect();
        float range = mXAxis.getAxisRange() == 0f ? 1f : mXAxis.getAxisRange();
        return r.left + (x - mXAxis.getAxisMinimum()) / range * r.width();
    }

    /** Pixel position of a value pair, against the given y axis. */
    public MPPointF getPixelForValues(float x, float y, YAxis.AxisDependency axis) {
        return new MPPointF(xPixel(x), yPixel(getAxis(axis), y));
    }

    private boolean labelsOutside(YAxis axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled() && axis.getPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
    }

    private float widestLabel(YAxis axis) {
        float w = 0f;
        for (float v : axis.mEntries) w = Math.max(w, mPaint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        return w + Utils.convertDpToPixel(4f);
    }

    private void setTextPaint(AxisBase axis) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        mPaint.setColor(axis.getTextColor());
        mPaint.setTypeface(axis.getTypeface());
        mPaint.setTextSize(Utils.convertDpToPixel(axis.getTextSize()));
    }

    private void computeContentRect() {
        float l = getPaddingLeft() + Utils.convertDpToPixel(mMinOffset + mExtraLeftOffset);
        float t = getPaddingTop() + Utils.convertDpToPixel(mMinOffset + mExtraTopOffset);
        float r = getWidth() - getPaddingRight() - Utils.convertDpToPixel(mMinOffset + mExtraRightOffset);
        float b = getHeight() - getPaddingBottom() - Utils.convertDpToPixel(mMinOffset + mExtraBottomOffset);
        setTextPaint(mAxisLeft);
        if (labelsOutside(mAxisLeft)) l += widestLabel(mAxisLeft);
        setTextPaint(mAxisRight);
        if (labelsOutside(mAxisRight)) r -= widestLabel(mAxisRight);
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float h = Utils.convertDpToPixel(mXAxis.getTextSize() + 4f);
            // Any x label position other than BOTTOM is treated as top, outside the content.
            // MPAndroidChart also places labels on both sides or inside the content for its
            // BOTH_SIDED and inside positions.
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) b -= h;
            else t += h;
        }
        mViewPortHandler.restrainViewPort(l, t, r, b);
    }

    private void drawLine(Canvas c, float x1, float y1, float x2, float y2, int color, float widthDp, PathEffect effect) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(Utils.convertDpToPixel(widthDp));
        mPaint.setPathEffect(effect);
        c.drawLine(x1, y1, x2, y2, mPaint);
        mPaint.setPathEffect(null);
    }

    /** Grid and limit lines that are drawn before (behind) or after the data. */
    private void drawGridAndLimits(Canvas c, boolean behind) {
        RectF r = mViewPortHandler.getContentRect();
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) continue;
            if (axis.isDrawGridLinesEnabled() && axis.isDrawGridLinesBehindDataEnabled() == behind) {
                // Grid lines and, in drawAxes, axis lines use a fixed 1 dp width in this stub.
                // MPAndroidChart uses the widths set on the axis.
                for (float v : axis.mEntries) drawLine(c, r.left, yPixel(axis, v), r.right, yPixel(axis, v), axis.getGridColor(), 1f, axis.getGridDashedLine());
            }
            if (axis.isDrawLimitLinesBehindDataEnabled() != behind) continue;
            for (LimitLine line : axis.getLimitLines()) {
                float y = yPixel(axis, line.getLimit());
                if (y < r.top || y > r.bottom) continue;
                drawLine(c, r.left, y, r.right, y, line.getLineColor(), line.getLineWidth(), line.getDashPathEffect());
                if (line.getLabel() != null && !line.getLabel().isEmpty()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(line.getTextColor());
                    mPaint.setTypeface(line.getTypeface());
                    mPaint.setTextSize(Utils.convertDpToPixel(line.getTextSize()));
                    // Every limit label is right-aligned at the right edge, and any position other
                    // than RIGHT_TOP puts it below the line. MPAndroidChart draws LEFT_TOP and
                    // LEFT_BOTTOM labels at the left edge.
                    mPaint.setTextAlign(Paint.Align.RIGHT);
                    float dy = line.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP ? -Utils.convertDpToPixel(2f) : mPaint.getTextSize();
                    c.drawText(line.getLabel(), r.right, y + dy, mPaint);
                }
            }
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled() && mXAxis.isDrawGridLinesBehindDataEnabled() == behind) {
            for (float v : mXAxis.mEntries) drawLine(c, xPixel(v), r.top, xPixel(v), r.bottom, mXAxis.getGridColor(), 1f, mXAxis.getGridDashedLine());
        }
    }

    private void drawAxes(Canvas c) {
        RectF r = mViewPortHandler.getContentRect();
        float pad = Utils.convertDpToPixel(4f);
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) continue;
            boolean left = axis == mAxisLeft;
            float ax = left ? r.left : r.right;
            if (axis.isDrawAxisLineEnabled()) drawLine(c, ax, r.top, ax, r.bottom, axis.getAxisLineColor(), 1f, null);
            // The zero line reuses the grid color at 1 dp and is skipped unless zero lies strictly
            // inside the axis range. MPAndroidChart draws it with the zero line color and width
            // set on the axis.
            if (axis.isDrawZeroLineEnabled() && axis.getAxisMinimum() < 0f && axis.getAxisMaximum() > 0f) {
                drawLine(c, r.left, yPixel(axis, 0f), r.right, yPixel(axis, 0f), axis.getGridColor(), 1f, null);
            }
            if (!axis.isDrawLabelsEnabled()) continue;
            setTextPaint(axis);
            boolean inside = axis.getPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
            mPaint.setTextAlign(left == inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            float tx = ax + (left == inside ? pad : -pad);
            for (float v : axis.mEntries) {
                float y = yPixel(axis, v) + (inside ? -pad : mPaint.getTextSize() / 3f);
                c.drawText(axis.getValueFormatter().getFormattedValue(v, axis), tx, y, mPaint);
            }
        }
        if (!mXAxis.isEnabled()) return;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float ay = bottom ? r.bottom : r.top;
        if (mXAxis.isDrawAxisLineEnabled()) drawLine(c, r.left, ay, r.right, ay, mXAxis.getAxisLineColor(), 1f, null);
        float[] entries = mXAxis.mEntries;
        float dir = (bottom == (mXAxis.getXAxisScalePosition() == XAxis.XAxisScalePosition.OUTSIDE)) ? 1f : -1f;
        for (int i = 0; i < entries.length; i++) {
            float x = xPixel(entries[i]);
            if (mXAxis.isDrawScaleEnabled()) drawLine(c, x, ay, x, ay + dir * mXAxis.getScaleLength(), mXAxis.getAxisLineColor(), 1f, null);
            if (mXAxis.isDrawShortScaleEnabled() && i + 1 < entries.length) {
                float mx = (x + xPixel(entries[i + 1])) / 2f;
                drawLine(c, mx, ay, mx, ay + dir * mXAxis.getScaleLength() / 2f, mXAxis.getAxisLineColor(), 1f, null);
            }
        }
        if (!mXAxis.isDrawLabelsEnabled()) return;
        setTextPaint(mXAxis);
        mPaint.setTextAlign(Paint.Align.CENTER);
        float ty = bottom ? ay + pad + mPaint.getTextSize() : ay - pad;
        boolean centered = mXAxis.isCenterAxisLabelsEnabled() && entries.length > 1;
        for (int i = 0; i < (centered ? entries.length - 1 : entries.length); i++) {
            float v = centered ? (entries[i] + entries[i + 1]) / 2f : entries[i];
            c.drawText(mXAxis.getValueFormatter().getFormattedValue(v, mXAxis), xPixel(v), ty, mPaint);
        }
    }

    private void drawHighlights(Canvas c) {
        if (mIndicesToHighlight == null) return;
        RectF r = mViewPortHandler.getContentRect();
        for (Highlight h : mIndicesToHighlight) {
            IDataSet<? extends Entry> set = h == null ? null : mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = set == null || !set.isHighlightEnabled() ? null : set.getEntryForXValue(h.getX());
            if (e == null) continue;
            MPPointF p = getPixelForValues(e.getX(), e.getY(), set.getAxisDependency());
            if (p.x < r.left || p.x > r.right) continue;
            LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
            // Every highlight here is a 0.5 dp line, and a horizontal line is added only for line
            // sets. MPAndroidChart draws line-set highlights with the set's highlight line width
            // and shades the whole bar, using the set's highlight alpha, for bar sets.
            drawLine(c, p.x, r.top, p.x, r.bottom, set.getHighLightColor(), 0.5f, line == null ? null : line.getDashPathEffectHighlight());
            if (line != null && line.isHorizontalHighlightIndicatorEnabled()) {
                drawLine(c, r.left, p.y, r.right, p.y, set.getHighLightColor(), 0.5f, line.getDashPathEffectHighlight());
            }
            if (mDrawMarkers && mMarker != null) {
                mMarker.refreshContent(e, h);
                mMarker.draw(c, p.x, p.y);
            }
        }
    }

    @Override
    protected void onDraw(Canvas c) {
        if (!hasData() || mRenderer == null) {
            drawNoData(c);
            return;
        }
        calcMinMax();
        computeContentRect();
        RectF r = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(r, mPaint);
        }
        drawGridAndLimits(c, true);
        int saveId = c.save();
        c.clipRect(r);
        mRenderer.drawData(c);
        c.restoreToCount(saveId);
        mRenderer.drawIcons(c);
        drawGridAndLimits(c, false);
        drawAxes(c);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(Utils.convertDpToPixel(mBorderWidth));
            c.drawRoundRect(r, mBorderRadius, mBorderRadius, mPaint);
        }
        drawHighlights(c);
    }

    public YAxis getAxisLeft() { return mAxisLeft; }

    public YAxis getAxisRight() { return mAxisRight; }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }

    public void setPinchZoom(boolean enabled) { mPinchZoomEnabled = enabled; }

    public boolean isDragXEnabled() { return mDragXEnabled; }

    public void setDragXEnabled(boolean enabled) { mDragXEnabled = enabled; }

    public boolean isDragYEnabled() { return mDragYEnabled; }

    public void setDragYEnabled(boolean enabled) { mDragYEnabled = enabled; }

    public void setScaleEnabled(boolean enabled) { mScaleEnabled = enabled; }

    public boolean isHighlightPerDragEnabled() { return mHighlightPerDragEnabled; }

    public void setHighlightPerDragEnabled(boolean enabled) { mHighlightPerDragEnabled = enabled; }

    public float getMinOffset() { return mMinOffset; }

    public void setMinOffset(float minOffset) { mMinOffset = minOffset; }

    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }

    public int getBorderColor() { return mBorderColor; }

    public void setBorderColor(int color) { mBorderColor = color; }

    /** Border width in dp. */
    public float getBorderWidth() { return mBorderWidth; }

    public void setBorderWidth(float width) { mBorderWidth = width; }

    /** Corner radius of the border in pixels. */
    public float getBorderRadius() { return mBorderRadius; }

    public void setBorderRadius(float radius) { mBorderRadius = radius; }
}

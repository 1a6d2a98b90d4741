// Stand-in for the chart library used by this app (only the members the app calls).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.utils.Utils;

/** Draws the data of a chart: drawData inside the content area, drawIcons on top of it. */
public abstract class DataRenderer {
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public abstract void drawData(Canvas c);

    public abstract void drawIcons(Canvas c);

    /** Draws an entry's icon centred on its point. */
    protected void drawIcon(Canvas c, Drawable icon, float x, float y) {
        int w = icon.getIntrinsicWidth();
        int h = icon.getIntrinsicHeight();
        if (w <= 0 || h <= 0) w = h = (int) Utils.convertDpToPixel(8f);
        icon.setBounds((int) (x - w / 2f), (int) (y - h / 2f), (int) (x + w / 2f), (int) (y + h / 2f));
        icon.draw(c);
    }
}

// Stand-in for the chart library used by this app (only the members the app calls).
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

/** A chart that draws line data. */
public interface LineDataProvider {
    LineData getLineData();

    /** Pixel position of a value pair, against the given y axis. */
    MPPointF getPixelForValues(float x, float y, YAxis.AxisDependency axis);

    ViewPortHandler getViewPortHandler();
}

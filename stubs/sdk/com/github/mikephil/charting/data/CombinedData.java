// Stand-in for the chart library used by this app (only the members the app calls).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** Data of a combined chart; here it carries line data. */
public class CombinedData extends ChartData<IDataSet<? extends Entry>> {
    private LineData mLineData;

    public CombinedData() {
        super();
    }

    public void setData(LineData data) {
        mLineData = data;
        mDataSets.clear();
        if (data != null) mDataSets.addAll(data.getDataSets());
        notifyDataChanged();
    }

    public LineData getLineData() {
        return mLineData;
    }
}

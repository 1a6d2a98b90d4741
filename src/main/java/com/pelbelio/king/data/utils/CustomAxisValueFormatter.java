/*
 * Maps a chart axis position to a label by truncating the float to an int index into a copied
 * list, and returns an empty string outside that range.
 */
package com.pelbelio.king.data.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class CustomAxisValueFormatter implements IAxisValueFormatter {

    private List<String> xLabels = new ArrayList<>();

    public CustomAxisValueFormatter( List<String> xLabelsTemp) {
        xLabels.clear();
        this.xLabels.addAll(xLabelsTemp);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates toward zero, so 2.7 maps to index 2 and -0.5 maps to index 0, the
        // first label.
        int index = (int)value;
        if (index < xLabels.size() && index >= 0) {
            if (xLabels.size() > 0) {
                return xLabels.get(index);
            }
        }
        return "";
    }
}

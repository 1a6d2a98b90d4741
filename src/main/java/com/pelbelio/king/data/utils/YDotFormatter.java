/*
 * Formats MPAndroidChart point values and Y axis labels as grouped numbers with two decimals, and
 * shortens large axis values with the 万 and 亿 units. On the axis path it also adjusts values that
 * vanish next to the minimum, using the minimum and maximum given to the first constructor.
 */
package com.pelbelio.king.data.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class YDotFormatter implements IValueFormatter, IAxisValueFormatter {
    private float mYAxisMinimum;
    private float mYAxisMaximum;

    public YDotFormatter(float aMin, float aMax) {
        // Groups thousands and keeps two decimals, so 1234.5 becomes "1,234.50".
        mFormat = new DecimalFormat("###,###,##0.00");
        mYAxisMinimum = aMin;
        mYAxisMaximum = aMax;
    }

    protected DecimalFormat mFormat;

    public YDotFormatter(DecimalFormat format) {
        // Minimum and maximum stay 0 with this constructor, so on the axis path only the all-zero
        // rounding branch can apply.
        this.mFormat = format;
    }

    public int getDecimalDigits() {
        return 1;
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return mFormat.format(value);
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        //value加上最小值的1%后仍等于最小值时,非首个刻度放大1%
        if (mYAxisMinimum != mYAxisMaximum && value > 0 && mYAxisMinimum * 0.01f + value == mYAxisMinimum) {
            if (axis != null && axis.mEntries.length > 1 && value != axis.mEntries[0]) {
                value *= 1.01f;
            }

        }
        //当Y轴最大最小值都为0时,value加0.01等于0则归为0
        else if (mYAxisMinimum == 0f && mYAxisMaximum == 0f && value + 0.01f == mYAxisMinimum) {
            value = 0;
        }

        // 100000000 and above is divided into 亿, so 150000000 gives "1.50" plus 亿. 万 needs
        // strictly more than 10000, so 10000 itself prints "10,000.00" and 25000 prints "2.50"
        // plus 万.
        if (value >= 100000000) {
            return mFormat.format(value / 100000000) + "亿";
        } else if (value > 10000) {
            // switch to "万"
            return mFormat.format(value / 10000) + "万";
        } else {
            return mFormat.format(value);
        }
    }
}

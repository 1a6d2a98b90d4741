package com.zenletor.core.utils

import java.math.BigDecimal

/**
 * 数值精度转换
 */
object BigDecimalUtils {

    /**
     * Goes through the decimal string of the value, so 0.1 stays 0.1f; NaN and infinities throw
     * NumberFormatException.
     */
    fun convertToFloat(value: Double): Float {
        return BigDecimal.valueOf(value).toFloat()
    }
}

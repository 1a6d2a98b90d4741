package com.pelbelio.king.data.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Absolute date formatting in the device's time zone and locale.
 */
object CalendarUtil {

    fun formatStringWithDate(date: Date, format: String): String {
        return SimpleDateFormat(format, Locale.getDefault()).format(date)
    }

    /**
     * ms is a time in milliseconds, e.g. formatMilliSecond(0, "yyyy") gives "1970" in UTC.
     */
    fun formatMilliSecond(ms: Long, format: String): String {
        return formatStringWithDate(Date(ms), format)
    }
}

package com.pelbelio.king.data.bean

/**
 * Trend rows of one chart. Each row of data and kline is [time in seconds, value]; the JSON may hold
 * nulls in a row. Every field has a default, so Trends() builds an empty one and Gson keeps the
 * defaults for missing keys. last, change, unit and ts are the flat shape older endpoints send
 * beside data_ext.
 */
data class Trends(
    val id: Int = 0,
    val data: ArrayList<ArrayList<Double>> = arrayListOf(),
    val kline: ArrayList<ArrayList<Double>> = arrayListOf(),
    val data_ext: Ext? = null,
    val kline_ext: Ext? = null,
    val last: Double? = null,
    val change: Double = 0.0,
    val unit: String? = null,
    val ts: Long = 0
) {
    /**
     * last and change are var so a batch result can be copied into an existing bean.
     */
    data class Ext(
        val low: Double = 0.0,
        val high: Double = 0.0,
        var last: Double = 0.0,
        var change: Double = 0.0,
        val title: String = "",
        val unit: String? = ""
    )
}

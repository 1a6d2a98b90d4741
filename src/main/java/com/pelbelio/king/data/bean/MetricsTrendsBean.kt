/*
 * Carries trend data as rows of doubles plus Ext entries with change, high, low and last values;
 * default_chart defaults to "lin".
 */
package com.pelbelio.king.data.bean

data class MetricsTrendsBean(
    val data: ArrayList<ArrayList<Double>>,
    val ext: List<Ext>,
    val id: Int,
    val interval: String?,
    val default_chart: String = "lin"
) {
    /**
     * Only ts is mutable; unit may be null.
     */
    data class Ext(
        val change: Double,
        val high: Double,
        val last: Double,
        val low: Double,
        var ts: Long,
        val title: String = "",
        val unit: String? = "",
        val value: Double,
    )


}

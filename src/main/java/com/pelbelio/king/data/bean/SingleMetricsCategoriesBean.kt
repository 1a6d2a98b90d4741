package com.pelbelio.king.data.bean

//指标分类单个
data class SingleMetricsCategoriesBean(
    val charts: List<MetricsBean>,
    val charts_count: Int,
    val children: List<Any>,
    val id: Int,
    val level: Int,
    val name: String
)

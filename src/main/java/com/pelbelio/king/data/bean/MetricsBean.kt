/*
 * Holds one metric's data for display: its identity, follow state, view and follow counts, latest
 * value with unit and change, and an optional trend.
 */
package com.pelbelio.king.data.bean

/**
 * The var fields can be changed after construction. trends defaults to a new Trends() rather than
 * null.
 */
data class MetricsBean(
        val desc: String,
        var followed: Boolean,  // 数据是否被关注
        val id: Int,            // 数据id
        val name: String,
        val view_count: Int,           // 浏览指标次数
        val follow_count: Int,
        val follows_avatar_url: String,
        var trends: Trends? = Trends(),
        val last_updated_at: Long = 0,
        var is_selected: Boolean = false,
        val last: Long = 0,
        var field_unit: String,
        var value: Double,
        var change: Double,
        var interval: String,
        var has_trend: Boolean,
        var hash_id: String,
        var additional_interval: String
)

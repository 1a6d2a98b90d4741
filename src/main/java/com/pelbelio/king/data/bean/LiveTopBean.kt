/*
 * Holds id, name, level and charts_count, with a mutable is_selected flag.
 */
package com.pelbelio.king.data.bean

data class LiveTopBean(
    val charts_count: Int,
    val id: Int,
    val level: Int,
    val name: String,
    var is_selected: Boolean
)

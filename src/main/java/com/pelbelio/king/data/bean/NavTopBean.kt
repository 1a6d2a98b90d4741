/*
 * Holds an id, level, name and charts count, all required with no defaults.
 */
package com.pelbelio.king.data.bean

data class NavTopBean(
    val charts_count: Int,
    val id: Int,
    val level: Int,
    val name: String
)

/*
 * Holds an id, name and icon URL, each defaulting to zero or empty.
 */
package com.pelbelio.king.data.bean

data class MetricsGroupBean(
    val id: Int = 0,
    val name: String = "",
    val icon_url: String = "",
)

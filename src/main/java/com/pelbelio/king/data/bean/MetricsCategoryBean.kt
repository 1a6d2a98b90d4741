/*
 * Models a category with one typed level of child categories; both are Serializable, and
 * is_selected is their only mutable field.
 */
package com.pelbelio.king.data.bean

import java.io.Serializable

data class MetricsCategoryBean(
    val children: List<Children> = mutableListOf(),
    val id: Int = 0,
    val level: Int = 0,
    val charts_count: Int = 0,
    val name: String = "",
    var is_selected: Boolean = false
) : Serializable {
    /**
     * Grandchildren stay untyped as List<Any>, and no field here has a default.
     */
    data class Children(
        val children: List<Any>,
        val id: Int,
        val level: Int,
        val charts_count: Int,
        val name: String,
        var is_selected: Boolean
    ) : Serializable

}

/*
 * Carries one post's data together with its nested Chart. The var fields, such as collected,
 * trends, type and position, can be changed after construction. trends defaults to a fresh
 * Trends() and type defaults to -1.
 */
package com.pelbelio.king.data.bean

/**
 * Data-class equality and hashCode use every constructor property, including the vars, so mutating
 * one changes them.
 */
data class PostListBean(
    val chart: Chart,
    var collected: Boolean,
    val content: String,
    val direction: String,
    val id: Int,
    val image_urls: List<String>?,
    val level: String,
    val origin_url: String,
    val post_type: String,
    val published_at: Int,
    val show_chart_trends: Boolean,
    var trends: Trends? = Trends(),
    val relation_pair_id: Any,
    var type: Int = -1,
    var position: Int,
    var display_location: Int,
    var image: String,
    var url: String,
    var flag: Boolean,
    var url_description: String
) {
    /**
     * When default_chart is omitted it falls back to the literal "lin"; followed stays mutable.
     */
    data class Chart(
        var followed: Boolean,
        val id: Int,
        val name: String,
        val default_chart: String = "lin"

    )
}

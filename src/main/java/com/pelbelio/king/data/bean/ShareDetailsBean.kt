/*
 * Holds one shared post's fields with a nested Chart record; all twelve properties are mutable
 * vars.
 */
package com.pelbelio.king.data.bean

data class ShareDetailsBean(
    var id: Int,
    var post_type: String,
    var level: String,
    var hash_id: String,
    var direction: String,
    var content: String,
    var origin_url: String,
    var image_urls: ArrayList<String>,
    var chart: Chart,
    var published_at: Long,
    var show_chart_trends: Boolean,
    var collected: Boolean
) {
    /**
     * Plain class, not data: ShareDetailsBean equality compares chart by reference, not by
     * content.
     */
    class Chart(
        var id: Int,
        var name: String,
        var hash_id: String,
        var desc: String,
        var followed: Boolean,
        var view_count: Int,
        var follow_count: Int,
        var follows_avatar_url: String
    )
}

/*
 * Holds a topic as plain data: image URLs, counts, follow state and its charts, each with its own
 * counts and follow state.
 */
package com.pelbelio.king.data.bean

data class TopicListBean(
        val backend_image_url: String,
        val home_image_url: String,
        val banner_image_url: String,
        val charts: List<Chart>,
        val charts_count: Int,
        val follow_count: Int,
        val view_count: Int,
        val followed: Boolean,
        val follows_avatar_url: String,
        val id: Int,
        val desc: String,
        val name: String
) {
    /**
     * Trends is nullable, and defaults to a new Trends() when the caller omits it.
     */
    data class Chart(
            val desc: String,
            val followed: Boolean,
            val follow_count: Int,
            val follows_avatar_url: String,
            val view_count: Int,
            val id: Int,
            val name: String,
            val trends: Trends? = Trends()
    )


}

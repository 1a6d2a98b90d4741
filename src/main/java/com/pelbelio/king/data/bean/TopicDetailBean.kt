/*
 * Describes one topic with its counts, follow state and chart list; each chart keeps its own
 * follow flag.
 */
package com.pelbelio.king.data.bean

data class TopicDetailBean (
    val backend_image_url :String,
    val charts :List<Chart>,
    val charts_count :Int,//图表数量
    val follow_count :Int,//关注数
    val view_count :Int,//热度数
    val followed :Boolean,//是否关注
    val follows_avatar_url :String,//关注分组
    val id :Int,
    val name :String,//话题名称
    val desc :String//话题描述
){
    /**
     * Trends defaults to a fresh Trends() when omitted, but callers may still pass null.
     */
    data class Chart(
        val desc :String,//图表描述
        val followed :Boolean,//是否收藏
        val id :Int,
        val name :String,//图表名称
        val trends: Trends? = Trends()
    )
}

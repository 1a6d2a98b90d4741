package com.pelbelio.king.data.bean

/**
 * 登录信息
 */

data class UserBean(
    val avatar_url: String = "",
    val nickname: String = "",
    val token: String = "",  // 用户token
    val area_code: Int = 0,
    val follow_charts_count: Int = 0,
    val follow_posts_count: Int = 0,
    val follow_topics_count: Int = 0,
    val mobile: String = "",     //手机号
    val username: String = "",    //用户名
    val follow_push_enabled: Boolean = false,
    val recommend_push_enabled: Boolean = false,
    val allowed: Boolean = false,
    val my_invitation_code: String = "",
    val invitation_code: String = "",
    var registration_rank: Int = 0,
    var is_vip: Boolean = false,
    var expired_at: Double = 0.0,
    var invited_count: Int = 0,
)

/*
 * Immutable record of eight contact and sharing text fields, none nullable.
 */
package com.pelbelio.king.data.bean

data class SystemBean(
    val email: String,
    val twitter: String,
    val website: String,
    val wechat: String,
    val customer_qr_url: String,
    val share_qr_url: String,
    val weibo: String,
    val weibo_url: String
)

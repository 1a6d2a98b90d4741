package com.pelbelio.king.data.bean

/**
 * app版本
 */
data class AppVersionBean(
    val content: String,
    val created_at: Int,
    val device_type: String,
    val enabled: Boolean,
    val id: Int,
    val updated_at: Int,
    val download_url: String,
    val force_upgrade: Boolean,
    val version: String
)

/*
 * Carries title, body, integer type and nested Params with a single id.
 */
package com.pelbelio.king.data.bean

/**
 * 个noti通，payload
 */
data class GTPayloadBean(val params: Params, val title: String, val body: String, val type: Int) {
    data class Params(val id: Int)
}

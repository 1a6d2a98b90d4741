/*
 * Wraps a single mutable token string.
 */
package com.pelbelio.king.data.bean

/**
 * The empty default allows a no-argument constructor.
 */
data class RefreshToken(
    var token: String = ""
)

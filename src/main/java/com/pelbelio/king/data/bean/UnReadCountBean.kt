package com.pelbelio.king.data.bean

/**
 * Response of the unread post count request.
 */
data class UnReadCountBean(val count: Int = 0)

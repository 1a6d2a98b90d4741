package com.zenletor.core.network

/**
 * 接口返回的统一结构 {"code": 200, "message": "...", "data": ...}
 */
class HttpResponse<T>(
    var code: Int? = null,
    var message: String? = null,
    var data: T? = null
) {
    /**
     * Readable both as a property and as isSuccessful(); the getter has its own JVM name so the
     * two do not clash.
     */
    @get:JvmName("successful")
    val isSuccessful: Boolean
        get() = code == SUCCESS_CODE

    fun isSuccessful(): Boolean = isSuccessful

    companion object {
        const val SUCCESS_CODE = 200
    }
}

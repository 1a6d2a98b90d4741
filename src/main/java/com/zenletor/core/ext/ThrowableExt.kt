/*
 * Maps network and parsing failures to an exception whose message is a user-facing string
 * resource.
 */
package com.zenletor.core.ext

import com.google.gson.JsonParseException
import com.zenletor.core.BaseApp
import com.zenletor.core.R
import com.zenletor.core.network.ErrorResponse
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

/**
 * 将网络、解析等异常转换为可提示给用户的异常；服务器返回的错误(ErrorResponse)原样返回
 */
fun Throwable.wrap(): Throwable {
    val resId = when (this) {
        is ErrorResponse -> return this
        is UnknownHostException, is ConnectException -> R.string.core_error_network
        is SocketTimeoutException -> R.string.core_error_timeout
        is HttpException -> R.string.core_error_server
        is JsonParseException, is JSONException, is ParseException -> R.string.core_error_parse
        else -> return this
    }
    // The original stays as the cause, so a SocketTimeoutException becomes an Exception with the
    // timeout text and the timeout itself as its cause.
    return Exception(BaseApp.instance.getString(resId), this)
}

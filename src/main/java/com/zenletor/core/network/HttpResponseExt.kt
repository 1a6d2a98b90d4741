/*
 * Unwraps an HttpResponse: returns its data on success, otherwise throws ErrorResponse with the
 * response code and message.
 */
package com.zenletor.core.network

import com.zenletor.core.utils.JLog

suspend fun <T> HttpResponse<T>.get(): T {
    return if (isSuccessful) {
        if (data == null) JLog.i("data is null, if not T? maybe no callback!")
        // A null data is only logged, then cast and returned.
        data as T
    } else {
        throw ErrorResponse(code, message)
    }
}

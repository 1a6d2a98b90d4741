package com.pelbelio.king.data.utils

import com.google.gson.JsonObject
import okhttp3.MediaType
import okhttp3.RequestBody

object Utils {

    /**
     * Wraps the JSON object as a UTF-8 application/json request body.
     */
    fun createJson(json: JsonObject): RequestBody {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString())
    }
}

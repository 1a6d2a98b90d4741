/*
 * Paged result wrapper: Gson maps the JSON results key onto list, alongside count.
 */
package com.pelbelio.king.data.bean

import com.google.gson.annotations.SerializedName

data class ListWrap<T>(
    @SerializedName("results")
    val list: List<T> = listOf(),
    val count: Int,
    val next: Any,
    val previous: Any
)

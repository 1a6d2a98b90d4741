/*
 * Mutable six-field holder; being a data class, it compares by value.
 */
package com.pelbelio.king.data.bean

data class SplashAdBean(
    var type: Int,
    var position: Int,
    var display_location: Int,
    var image: String,
    var url: String,
    var id: Int
)

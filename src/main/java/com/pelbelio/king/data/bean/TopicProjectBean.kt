/*
 * Minimal project record that implements Serializable, so it can pass through Java serialization.
 */
package com.pelbelio.king.data.bean

import java.io.Serializable

data class TopicProjectBean(
        val icon_url: String,
        val id: Int,
        val name: String
) : Serializable

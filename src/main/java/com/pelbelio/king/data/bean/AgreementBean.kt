/*
 * Holds an agreement's title and content as two immutable strings.
 */
package com.pelbelio.king.data.bean

data class AgreementBean(
    val content: String,
    val title: String
)

/*
 * Pairs a region's cn and en labels with its phone_code.
 */
package com.pelbelio.king.data.bean

data class AreaCodeBean(val cn: String, val en: String, val phone_code: String)

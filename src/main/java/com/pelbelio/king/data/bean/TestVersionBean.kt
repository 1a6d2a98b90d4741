/*
 * Holds a single flag, allowed, which defaults to false when omitted.
 */
package com.pelbelio.king.data.bean

class TestVersionBean(
    val allowed: Boolean = false
)

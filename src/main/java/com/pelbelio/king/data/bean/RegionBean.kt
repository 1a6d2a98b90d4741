/*
 * Declares a class with no properties.
 */
package com.pelbelio.king.data.bean

/**
 * Equality here is identity, inherited from Any.
 */
class RegionBean

/*
 * Declares an empty class with no properties or other members.
 */
package com.pelbelio.king.data.bean

class IndexBean

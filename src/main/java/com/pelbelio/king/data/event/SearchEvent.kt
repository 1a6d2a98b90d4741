package com.pelbelio.king.data.event

/**
 * A search keyword typed in SearchActivity.
 */
class SearchEvent(val keyWord: String)

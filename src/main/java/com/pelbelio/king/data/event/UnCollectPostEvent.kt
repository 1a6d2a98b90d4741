package com.pelbelio.king.data.event

/**
 * The post with this id was removed from the collection.
 */
class UnCollectPostEvent(val id: Int)

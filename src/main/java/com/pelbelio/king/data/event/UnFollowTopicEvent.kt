package com.pelbelio.king.data.event

/**
 * The topic with this id was unfollowed.
 */
class UnFollowTopicEvent(val id: Int)

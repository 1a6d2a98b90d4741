package com.pelbelio.king.data.event

/**
 * The metric with this id was unfollowed.
 */
class UnFollowMetricsEvent(val id: Int)

package com.pelbelio.king.data.event

/**
 * A metric was followed; id -1 means several at once.
 */
class FollowMetricsEvent(val id: Int)

package com.pelbelio.king.data.ui.metrics

/**
 * State of one getMetricsDetail(id, isLoadPosts) run, handed to the listeners that run's loader
 * sets up (follow buttons, interval radio group).
 */
class MetricsDetailLoadState(val activity: MetricsDetailActivity, val id: Int, val isLoadPosts: Boolean)

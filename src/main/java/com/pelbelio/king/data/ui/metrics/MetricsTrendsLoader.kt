package com.pelbelio.king.data.ui.metrics

/**
 * Owner of one loadMetricsTrends run, handed to the listeners that run sets up.
 */
internal class MetricsTrendsLoader(internal val activity: MetricsDetailActivity)

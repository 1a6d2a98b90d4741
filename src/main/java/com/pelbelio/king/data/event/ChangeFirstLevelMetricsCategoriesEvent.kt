package com.pelbelio.king.data.event

/**
 * Asks MetricsFragment to select the first-level category with this id.
 */
class ChangeFirstLevelMetricsCategoriesEvent(val metricsId: Int)

package com.pelbelio.king.data.event

/**
 * Asks MetricsSecondLevelFragment to select the second-level category at index; an index of -1
 * means it is looked up by metricsId.
 */
class ChangeSecondLevelMetricsCategoriesEvent(val index: Int, val metricsId: Int = -1)

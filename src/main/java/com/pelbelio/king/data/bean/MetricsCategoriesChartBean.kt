/*
 * Pairs a list of metric charts with an optional project.
 */
package com.pelbelio.king.data.bean

import java.util.ArrayList

data class MetricsCategoriesChartBean(
        val charts: ArrayList<MetricsBean>,
        val project: Project? = Project()
) {
    /**
     * Every field has a default, so Project() needs no arguments.
     */
    data class Project(
            val id: Int = 0,
            val name: String = ""
    )
}

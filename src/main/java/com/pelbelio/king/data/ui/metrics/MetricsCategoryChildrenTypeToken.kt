/*
 * Captures the generic type List<MetricsCategoryBean.Children> so Gson can deserialize such lists.
 */
package com.pelbelio.king.data.ui.metrics

import com.google.gson.reflect.TypeToken
import com.pelbelio.king.data.bean.MetricsCategoryBean

class MetricsCategoryChildrenTypeToken : TypeToken<List<MetricsCategoryBean.Children>>() {
}

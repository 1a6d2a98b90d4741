/*
 * On each click of a view using this handler, it sends ChangeTabEvent(1) through the default
 * EventBus.
 */
package com.pelbelio.king.data.ui.metrics

import android.view.View
import com.pelbelio.king.data.event.ChangeTabEvent
import org.greenrobot.eventbus.EventBus

internal object MetricsListOnBindViewClick2:(View)->Unit {
    override fun invoke(it: View) {
        EventBus.getDefault().post(ChangeTabEvent(1))
    }
}

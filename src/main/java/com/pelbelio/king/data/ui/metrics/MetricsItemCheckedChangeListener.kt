/*
 * Copies a compound button's checked state into the MetricsBean's is_selected flag, after first
 * passing the change to VdsAgent.
 */
package com.pelbelio.king.data.ui.metrics

import android.widget.CompoundButton
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.pelbelio.king.data.bean.MetricsBean

internal class MetricsItemCheckedChangeListener(private val bean: MetricsBean) :CompoundButton.OnCheckedChangeListener{
    @Instrumented
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked)
        // Each change overwrites the flag, so the bean keeps the last reported state.
        bean.is_selected = isChecked
    }
}

/*
 * Shared checked-change listener that only reports each checked change to the VdsAgent hook and
 * changes nothing else on screen.
 */
package com.pelbelio.king.data.ui.metrics

import android.widget.CompoundButton

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

internal object NoOpCheckedChangeListener : CompoundButton.OnCheckedChangeListener {
    @Instrumented
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        VdsAgent.onCheckedChanged(this, buttonView, isChecked)
    }
}

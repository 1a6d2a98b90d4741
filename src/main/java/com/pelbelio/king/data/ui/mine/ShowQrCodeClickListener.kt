/*
 * Click handler that posts a ShowQrCodeEvent on the default EventBus, but only when
 * ToolUtil.isFastClick() returns true. Otherwise it returns without doing anything.
 */
package com.pelbelio.king.data.ui.mine

import android.view.View
import com.pelbelio.king.data.event.ShowQrCodeEvent
import com.pelbelio.king.data.utils.ToolUtil
import org.greenrobot.eventbus.EventBus

internal object ShowQrCodeClickListener : (View) -> Unit {
    override fun invoke(view: View) {
        if (!ToolUtil.isFastClick()) {
            return
        }
       EventBus.getDefault().post(ShowQrCodeEvent())
    }
}

/*
 * Click handler that ignores the clicked view and posts ChangeTabEvent(1) on the default EventBus.
 */
package com.pelbelio.king.data.ui.post

import android.view.View
import com.pelbelio.king.data.event.ChangeTabEvent
import org.greenrobot.eventbus.EventBus

object ChangeTabOneClick : (View) -> Unit {
    override fun invoke(it: View) {
        EventBus.getDefault().post(ChangeTabEvent(1))
    }
}

/*
 * Click listener that dismisses the open-notification dialog, but only when ToolUtil.isFastClick()
 * returns true; any other click is ignored.
 */
package com.pelbelio.king.data.ui

import android.app.AlertDialog
import com.pelbelio.king.data.utils.ToolUtil

internal class OpenNotificationDismissHandler(private val openNotificationDialog: AlertDialog) :
    (android.view.View) -> Unit {
    override fun invoke(it: android.view.View) {
        if (!ToolUtil.isFastClick()) {
            return
        }
        openNotificationDialog.dismiss()
    }
}

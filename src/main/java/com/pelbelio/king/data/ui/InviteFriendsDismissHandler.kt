/*
 * Click listener that dismisses the invite-friends dialog, but only when ToolUtil.isFastClick()
 * returns true; any other click is ignored.
 */
package com.pelbelio.king.data.ui

import android.app.AlertDialog
import com.pelbelio.king.data.utils.ToolUtil

internal class InviteFriendsDismissHandler(private val inviteFriendsDialog: AlertDialog) :
    (android.view.View) -> Unit {
    override fun invoke(v: android.view.View) {
        if (!ToolUtil.isFastClick()) {
            return
        }
        inviteFriendsDialog.dismiss()
    }
}

/*
 * Handles the invite-friends button on a dialog: when ToolUtil.isFastClick() returns true and the
 * storage permission group is granted, it dismisses the dialog and shows the invite fragment;
 * otherwise it only requests that group.
 */
package com.pelbelio.king.data.ui

import android.app.AlertDialog
import com.pelbelio.king.data.ui.common.InviteFriendsFragment
import com.pelbelio.king.data.utils.ToolUtil
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

internal class InviteFriendsClickHandler(
    private val inviteFriendsDialog: AlertDialog,
    private val activity: MainActivity
) : (android.view.View) -> Unit {
    override fun invoke(v: android.view.View) {
        if (!ToolUtil.isFastClick()) {
            return
        }
        if (AndPermission.hasPermissions(
                activity.currentActivity, Permission.Group.STORAGE
            )
        ) {
            inviteFriendsDialog.dismiss()
            InviteFriendsFragment.Builder().create().show(activity.currentActivity)
        } else {
            // The dialog stays open and no result callback is attached, so the user must tap again
            // after granting.
            AndPermission.with(activity.currentActivity).runtime()
                .permission(Permission.Group.STORAGE).start()
        }
    }
}

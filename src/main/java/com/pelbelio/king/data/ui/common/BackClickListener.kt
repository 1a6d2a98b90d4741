/*
 * Click callback that runs back navigation on the clicked view's Activity; otherwise does nothing.
 */
package com.pelbelio.king.data.ui.common

import android.app.Activity
import android.view.View

class BackClickListener : (View) -> Unit {
    override fun invoke(v: View) {
        // A context that only wraps an Activity fails this check, so the click is ignored.
        if (v.context is Activity) {
            (v.context as? Activity)?.onBackPressed()
        }
    }
}

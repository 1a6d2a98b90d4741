/*
 * Click handler that makes the view's hosting Activity go back, and does nothing otherwise.
 */
package com.pelbelio.king.data.ui.mine

import android.app.Activity
import android.view.View

class AboutUsActivityBackClickListener :(View) -> Unit {
    override fun invoke(view: View) {
        if (view.context is Activity) {
            (view.context as? Activity)?.onBackPressed()
        }
    }
}

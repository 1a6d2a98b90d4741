/*
 * Click handler that calls onBackPressed on the view's context when that context is an Activity.
 */
package com.pelbelio.king.data.ui.metrics

import android.app.Activity

class BackButtonClick : (android.view.View) -> Unit {
    override fun invoke(view: android.view.View) {
        if (view.context is Activity) {
            (view.context as? Activity)?.onBackPressed()
        }

    }

}

/*
 * When the view is bound, shows the reset-password-by-email screen's title bar, clears its centre
 * text and wires the left button to go back.
 */
package com.pelbelio.king.data.ui.resetPassword

import android.app.Activity
import android.os.Bundle
import com.pelbelio.king.data.R
import com.pelbelio.king.data.databinding.ActivityResetPasswordByEmailBinding
import com.zenletor.core.ext.click
import com.zenletor.core.ext.visible
import com.zenletor.core.ui.base.BaseDbActivity
import kotlinx.android.synthetic.main.activity_reset_password_by_email.*

class ResetPasswordByEmailActivity : BaseDbActivity<ActivityResetPasswordByEmailBinding>() {
    override fun getLayout(): Int = R.layout.activity_reset_password_by_email

    override fun onBindView(savedInstanceState: Bundle?) {
        titleBar.visible()
        titleBar.centerTextView?.text = ""

        titleBar.leftImageButton?.click {
            // A view's context need not be an Activity, so back is pressed only when it is one.
            if(it.context is Activity){
                (it.context as? Activity)?.onBackPressed()
            }
        }
    }
}

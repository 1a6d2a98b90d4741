/*
 * Sets up the email login screen: getLayout supplies the layout, and onBindView wires the title
 * bar and the reset-password link. The back icon uses the activity's back handling, the right
 * title text closes the screen, and the link opens ResetPasswordByEmailActivity.
 */
package com.pelbelio.king.data.ui.login

import android.app.Activity
import android.os.Bundle
import com.pelbelio.king.data.R
import com.pelbelio.king.data.databinding.ActivityLoginByEmailBinding
import com.pelbelio.king.data.ui.resetPassword.ResetPasswordByEmailActivity
import com.pelbelio.king.data.utils.ToolUtil
import com.pelbelio.king.data.widget.textview.KDTextView
import com.zenletor.core.ext.click
import com.zenletor.core.ext.visible
import com.zenletor.core.ui.base.BaseDbActivity
import kotlinx.android.synthetic.main.activity_login_by_email.*
import org.jetbrains.anko.startActivity

class LoginByEmailActivity : BaseDbActivity<ActivityLoginByEmailBinding>() {

    override fun getLayout(): Int {
        return R.layout.activity_login_by_email
    }

    override fun onBindView(savedInstanceState: Bundle?) {
        titleBar.visible()
        titleBar.centerTextView?.setText("")
        // The back action runs only when the clicked view's context is an Activity; any other
        // context ignores the tap.
        titleBar.leftImageButton?.click { if (it.context is Activity) (it.context as? Activity)?.onBackPressed() }
        titleBar.rightTextView.click {
            // Closing happens only when ToolUtil.isFastClick() returns true; otherwise the click
            // is dropped.
            if (!ToolUtil.isFastClick()) {
                return@click
            }

            finish()
        }

        setListener()
    }

    private fun setListener(){
        findViewById<KDTextView>(R.id.tvResetPassword).click {
            if (!ToolUtil.isFastClick()) {
                return@click
            }

            startActivity<ResetPasswordByEmailActivity>()
        }
    }
}

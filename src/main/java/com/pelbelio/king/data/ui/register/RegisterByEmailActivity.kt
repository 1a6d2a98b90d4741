/*
 * When the view is bound, shows the register-by-email screen's title bar, clears its centre text,
 * makes the left button go back and gives the right text a click handler gated by
 * ToolUtil.isFastClick().
 */
package com.pelbelio.king.data.ui.register

import android.app.Activity
import android.os.Bundle
import com.pelbelio.king.data.R
import com.pelbelio.king.data.databinding.ActivityRegisterByEmailBinding
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.click
import com.zenletor.core.ext.visible
import com.zenletor.core.ui.base.BaseDbActivity
import kotlinx.android.synthetic.main.activity_register_by_email.*

class RegisterByEmailActivity : BaseDbActivity<ActivityRegisterByEmailBinding>() {

    override fun getLayout(): Int = R.layout.activity_register_by_email

    override fun onBindView(savedInstanceState: Bundle?) {
        titleBar.visible()
        titleBar.centerTextView?.text = ""

        // Wired only if the left button exists; back is pressed only when the view's context is an
        // Activity.
        titleBar.leftImageButton?.click {
            if(it.context is Activity){
                (it.context as? Activity)?.onBackPressed()
            }
        }

        titleBar.rightTextView.click {
            if (!ToolUtil.isFastClick()) return@click
        }
    }
}

/*
 * Loading dialog whose label text is set through two setMessage overloads, either before or after
 * its view exists. The message is kept in a field; onBindView copies it into tvLoadingLabel, and
 * setMessage also writes it straight to the view when there is one. The label is made visible only
 * for non-empty text.
 */
package com.zenletor.core.widget

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.zenletor.core.R
import com.zenletor.core.ext.visible
import com.zenletor.core.ui.base.BaseDialogFragment
import com.zenletor.core.utils.JLog

/**
 * 描述：自定义加载弹窗
 */
class LoadingDialog : BaseDialogFragment() {
    private var message: CharSequence? = null

    companion object {
        @JvmStatic
        fun newInstance(
            cancelable: Boolean = true
        ): LoadingDialog =
            LoadingDialog().apply {
                setDimAmount(0f)
                setOutCancelable(cancelable)
            }
    }

    override fun getLayout(): Int = R.layout.dialog_loading

    override fun onBindView(view: View, savedInstanceState: Bundle?) {
        this.view!!.findViewById<TextView>(R.id.tvLoadingLabel).text = message
        // The label is only shown here, never hidden, so null or empty text keeps the layout's own
        // visibility.
        if (!message.isNullOrEmpty()) {
            this.view!!.findViewById<TextView>(R.id.tvLoadingLabel).visible()
        }
    }

    fun setMessage(resId: Int?): LoadingDialog {
        return if (resId != null) {
            // A failed lookup is logged and the dialog is returned unchanged, so call chains still
            // work.
            try {
                setMessage(currentActivity.getText(resId))
            } catch (e: Exception) {
                JLog.e(e.toString())
                this
            }
        } else {
            this
        }
    }

    fun setMessage(message: CharSequence?): LoadingDialog {
        this.message = message
        // The view may not exist yet; the stored message is applied in onBindView
        view?.findViewById<TextView>(R.id.tvLoadingLabel)?.text = message
        if (!this.message.isNullOrEmpty()) {
            view?.findViewById<TextView>(R.id.tvLoadingLabel)?.visible()
        }
        return this
    }
}

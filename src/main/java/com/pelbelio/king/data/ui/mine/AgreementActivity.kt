/*
 * Shows the user agreement or the privacy policy, chosen by an intent extra. onBindView sets up
 * the title bar, then a lifecycle coroutine shows the loading state, fetches the text from
 * ApiRepository, and either passes it to showAgreement or shows the failure state. showAgreement
 * sets the title from the result and loads its HTML content into the WebView.
 */
package com.pelbelio.king.data.ui.mine

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import androidx.lifecycle.lifecycleScope
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.AgreementBean
import com.zenletor.core.ext.click
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.toast
import com.zenletor.core.ext.visible
import com.zenletor.core.ext.wrap
import com.zenletor.core.network.get
import com.zenletor.core.ui.base.BaseActivity
import com.zenletor.core.widget.TitleBar
import kotlinx.coroutines.launch
import java.net.URLEncoder

class AgreementActivity : BaseActivity() {

    override fun getLayout() = R.layout.activity_agreement

    override fun onBindView(savedInstanceState: Bundle?) {
        //标题栏
        findViewById<TitleBar>(R.id.titleBar).apply {
            visible()
            // The title stays blank until showAgreement fills it from the fetched result.
            centerTextView?.text = ""
            leftImageButton?.click {
                if (it.context is Activity) {
                    (it.context as? Activity)?.onBackPressed()
                }
            }
        }

        // Any value other than user_agreement selects the privacy policy, and a missing extra
        // defaults to the user agreement.
        val agreementType = intent.getStringExtra("BUNDLE_AGREEMENT_TYPE") ?: "user_agreement"
        lifecycleScope.launch {
            try {
                showLoading()
                //获取协议
                val response = if ("user_agreement" == agreementType)
                    ApiRepository.getUserAgreement() else ApiRepository.getPrivacyPolicy()
                val agreement = response.get()
                // A null body counts as a failed load.
                if (agreement != null) {
                    showAgreement(agreement)
                } else {
                    showLoadFailed()
                }
            } catch (ex: Exception) {
                showLoadFailed()
                // Request errors end here too, and the wrapped message is shown as a toast.
                toast(ex.wrap().message)
            }
        }
    }

    private fun showAgreement(agreement: AgreementBean) {
        showLoadSuccess()
        val titleBar = findViewById<TitleBar>(R.id.titleBar)
        titleBar.apply {
            val title = agreement.title
            visible()
            centerTextView?.text = title
            leftImageButton?.click {
                if (it.context is Activity) {
                    (it.context as? Activity)?.onBackPressed()
                }
            }
        }

        //加载协议
        findViewById<WebView>(R.id.wvAgreement).apply {
            // data URLs do not turn '+' back into spaces
            val agreementEncode = URLEncoder.encode(agreement.content, "utf-8").replace("+", "%20")
            // For example, content "a b" encodes to "a+b" and then becomes "a%20b", so the page
            // shows the space.
            loadData(agreementEncode, "text/html", "utf-8")
        }
    }
}

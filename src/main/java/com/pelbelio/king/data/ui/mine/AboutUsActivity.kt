/*
 * Shows the app's about page: onBindView binds the layout, fills the title and version, wires the
 * version row to checkAppVersion, then loads system info. When that info arrives, its website,
 * email, WeChat, Weibo and Twitter text fill the rows, and the website, WeChat and Weibo rows get
 * click handlers that use the same response.
 */
package com.pelbelio.king.data.ui.mine

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.databinding.ActivityAboutUsBinding
import com.pelbelio.king.data.ui.base.AppBaseActivity
import com.pelbelio.king.data.utils.DeviceUtil
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.click
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.ext.toast
import com.zenletor.core.ext.visible
import com.zenletor.core.ext.wrap
import com.zenletor.core.network.get
import com.pelbelio.king.data.ui.common.X5WebActivity
import kotlinx.coroutines.launch

/**
 * 关于我们：官网、邮箱、微信、微博、推特、版本检查
 * (AppBaseActivity, not a binding base, because the version check and the WeChat QR dialog live
 * there; the checked-in binding is bound to the inflated layout instead.)
 */
class AboutUsActivity : AppBaseActivity() {

    private lateinit var binding: ActivityAboutUsBinding

    override fun getLayout(): Int = R.layout.activity_about_us

    override fun onBindView(savedInstanceState: Bundle?) {
        // Binds to the first child of android.R.id.content, the root inflated from getLayout(), so
        // the content view must already be set before onBindView; binding is lateinit and every
        // later use needs this line to have run first.
        binding = ActivityAboutUsBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        binding.titleBar.visible()
        binding.titleBar.centerTextView.text = string(R.string.title_about_us)
        binding.titleBar.leftImageButton.click(AboutUsActivityBackClickListener())
        binding.tvVersion.text = DeviceUtil.getVersionName(this)
        binding.llAppVersion.click {
            if (!ToolUtil.isFastClick()) return@click
            checkAppVersion()
        }
        getSystemInfo()
    }

    private fun getSystemInfo() {
        lifecycleScope.launch {
            try {
                showLoading()
                // A null result leaves the rows' text and their click handlers unset.
                ApiRepository.getSystemInfo().get()?.let { system ->
                    showLoadSuccess()
                    binding.tvGoOfficialWebsite.text = system.website
                    binding.tvOfficialWebsite.text = system.website
                    binding.tvEmail.text = system.email
                    binding.tvWeChat.text = system.wechat
                    binding.tvWeiBo.text = system.weibo
                    binding.tvTwitter.text = system.twitter
                    // Both website rows open the same URL in X5WebActivity; every handler here is
                    // skipped unless ToolUtil.isFastClick() returns true.
                    binding.llGoOfficialWebsite.click {
                        if (!ToolUtil.isFastClick()) return@click
                        X5WebActivity.startWithUrl(currentActivity, system.website, "")
                    }
                    binding.llOfficialWebsite.click {
                        if (!ToolUtil.isFastClick()) return@click
                        X5WebActivity.startWithUrl(currentActivity, system.website, "")
                    }
                    binding.llWeChatQrCode.click {
                        if (!ToolUtil.isFastClick()) return@click
                        // On each click the dialog is set up with this response's QR url and
                        // account before it is shown.
                        initWeChatQrCodeDialog(system.customer_qr_url, system.wechat)
                        showWeChatQrCodeDialog()
                    }
                    binding.llWeiBo.click {
                        if (!ToolUtil.isFastClick()) return@click
                        X5WebActivity.startWithUrl(currentActivity, system.weibo_url, "")
                    }
                }
            } catch (e: Exception) {
                // Any exception, a network error included, ends in the failed state and shows the
                // wrapped message.
                showLoadFailed()
                toast(this@AboutUsActivity, e.wrap().message)
            }
        }
    }
}

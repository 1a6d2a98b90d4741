/*
 * Shows the user agreement or privacy policy as HTML in an X5 WebView. onBindView sets up the
 * title bar with a blank title, configures the WebView through initWebView, then reads the
 * document type from the intent and fetches it inside lifecycleScope. On success showAgreement
 * puts the fetched title in the bar and loads the URL-encoded content; any exception switches to
 * the load-failed state and shows a toast.
 */
package com.pelbelio.king.data.ui.mine

import android.app.Activity
import android.os.Bundle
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
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.smtt.utils.TbsLog
import kotlinx.coroutines.launch
import java.net.URLEncoder

/**
 * 协议页面 - 腾讯X5内核版本
 */
class AgreementX5Activity : BaseActivity() {
    
    /**
     * The layout must contain the titleBar and wvAgreement views, which are looked up by id
     * throughout.
     */
    override fun getLayout(): Int = R.layout.activity_agreement_x5

    override fun onBindView(savedInstanceState: Bundle?) {
        findViewById<TitleBar>(R.id.titleBar).apply {
            visible()
            // The title stays blank until the agreement arrives and showAgreement fills it in.
            centerTextView?.text = ""
            leftImageButton?.click {
                if (it.context is Activity) {
                    (it.context as? Activity)?.onBackPressed()
                }
            }
        }
        
        // 初始化WebView
        initWebView()
        
        // 获取用户协议类型
        val agreementType = if (intent.hasExtra("BUNDLE_AGREEMENT_TYPE")) {
            // A null or non-String extra falls back to the user agreement; any other string
            // selects the privacy policy.
            intent.getCharSequenceExtra("BUNDLE_AGREEMENT_TYPE") as? String ?: "user_agreement"
        } else "user_agreement"
        
        // 加载协议内容：用户协议或隐私政策
        lifecycleScope.launch {
            // Any exception from the request or from get() is caught below, so a failed fetch
            // never reaches showAgreement.
            try {
                showLoading()
                val agreement = if (agreementType == "user_agreement") {
                    ApiRepository.getUserAgreement().get()
                } else {
                    ApiRepository.getPrivacyPolicy().get()
                }
                // If get() returns null, showAgreement is not called and the success state is not
                // set here.
                agreement?.showAgreement()
            } catch (e: Exception) {
                showLoadFailed()
                toast(e.wrap().message)
            }
        }
    }
    
    /**
     * 显示协议内容
     */
    private fun AgreementBean.showAgreement() {
        showLoadSuccess()
        // The title is copied to a local first, so inside the TitleBar apply block the name cannot
        // resolve to a TitleBar member.
        val agreementTitle = title
        findViewById<TitleBar>(R.id.titleBar).apply {
            visible()
            centerTextView?.text = agreementTitle
            // The back handler is bound again here, the same as in onBindView.
            leftImageButton?.click {
                if (it.context is Activity) {
                    (it.context as? Activity)?.onBackPressed()
                }
            }
        }
        
        // 设置协议内容（空格需编码为 %20，否则会显示为 "+"）
        val encodedContent = URLEncoder.encode(content, "utf-8").replace("+", "%20")
        findViewById<WebView>(R.id.wvAgreement).loadData(encodedContent, "text/html", "utf-8")
    }

    /**
     * Called before any content is loaded, so the clients and settings are in place before
     * loadData runs.
     */
    private fun initWebView() {
        // 设置WebView客户端
        findViewById<WebView>(R.id.wvAgreement).webViewClient = object : WebViewClient() {
            // Returning false keeps link navigation inside this WebView instead of handing the URL
            // to another app.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // 返回false让WebView内部处理
                return false
            }
        }
        
        // 设置WebChromeClient
        findViewById<WebView>(R.id.wvAgreement).webChromeClient = object : WebChromeClient() {
            var callback: IX5WebChromeClient.CustomViewCallback? = null
            
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
            }
            
            // The callback is notified and then set to null, so it is reported at most once.
            override fun onHideCustomView() {
                // 全屏播放结束
                callback?.let {
                    it.onCustomViewHidden()
                    callback = null
                }
            }
            
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                return super.onJsAlert(null, url, message, result)
            }
        }
        
        // WebView 设置
        val webSettings = findViewById<WebView>(R.id.wvAgreement).settings
        
        // 允许访问文件
        webSettings.setAllowFileAccess(true)
        // 设置布局算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN)
        // 关闭支持缩放
        webSettings.setSupportZoom(false)
        webSettings.setBuiltInZoomControls(false)
        // 使用宽视口
        webSettings.setUseWideViewPort(true)
        // 不支持多窗口
        webSettings.setSupportMultipleWindows(false)
        
        // 启动应用缓存
        webSettings.setAppCacheEnabled(true)
        // 关闭 DOM 存储
        webSettings.setDomStorageEnabled(false)
        // 支持 JS
        webSettings.setJavaScriptEnabled(true)
        // 启用定位
        webSettings.setGeolocationEnabled(true)
        // Sets the app cache limit to the largest Long, which puts no practical cap on it.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE)
        // 缓存路径
        webSettings.setAppCachePath(getDir("appcache", 0).path)
        // 数据库路径
        webSettings.setDatabasePath(getDir("databases", 0).path)
        // 关闭字体缩放
        webSettings.setTextZoom(100)
        // 设置定位数据库路径
        webSettings.setGeolocationDatabasePath(getDir("geolocation", 0).path)
        // 设置插件状态
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND)
        
        // 记录耗时日志
        val startTime: Long = System.currentTimeMillis()
        TbsLog.d("time-cost", "cost time: ${System.currentTimeMillis() - startTime}")
        
        // CookieSyncManager配置（X5内核API）
        CookieSyncManager.createInstance(this)
        // getInstance relies on the createInstance call on the line above, so that call must come
        // first.
        CookieSyncManager.getInstance().sync()
    }
}

/*
 * Shows either a remote URL or an inline HTML string in an X5 WebView, both taken from intent
 * extras that the companion start methods put there. onBindView configures the view first
 * (clients, settings, private storage folders, cookies) and only then calls start2Load, so the
 * first page already runs with JavaScript and DOM storage enabled. start2Load picks one source: a
 * non-empty URL wins, otherwise the content string is used, and if both are empty nothing loads.
 * Each load and each progress update is paired with a matching VdsAgent call next to the WebView
 * call.
 */
package com.pelbelio.king.data.ui.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.pelbelio.king.data.R
import com.zenletor.core.ui.base.BaseActivity
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.tencent.smtt.utils.TbsLog

import kotlinx.android.synthetic.main.activity_x5_web.*

class X5WebActivity : BaseActivity() {
    override fun onBindView(savedInstanceState: Bundle?) {
        initWebView()
        start2Load()
    }

    protected fun start2Load() {
        // The local copies read each intent extra once, instead of going through the getters again
        // at every use below.
        val url = url
        val content = content
        // URL has priority: with both key_url and key_content set, only the URL is loaded.
        if (!TextUtils.isEmpty(url)) {
            wvX5.loadUrl(url)
            VdsAgent.loadUrl(wvX5, url)
        } else if (!TextUtils.isEmpty(content)) {
            // With a null encoding the content is treated as plain HTML text, not base64, and the
            // charset comes from the MIME string.
            wvX5.loadData(content, "text/html; charset=UTF-8", null)
            VdsAgent.loadData(wvX5, content, "text/html; charset=UTF-8", null)
        }
    }

    protected val webTitle: String?
        get() = if (intent.hasExtra(KEY_TITLE)) intent.getStringExtra(KEY_TITLE) else null

    // When the extra is absent this yields "", which start2Load treats as not set; content below
    // follows the same rule.
    protected val url: String
        get() = if (intent.hasExtra(KEY_URL)) intent.getStringExtra(KEY_URL).toString() else ""

    protected val content: String
        get() = if (intent.hasExtra(KEY_CONTENT)) intent.getStringExtra(KEY_CONTENT).toString() else ""

    /**
     *
     * setWebViewClient 是帮助WebView处理各种通知、请求事件的
     * <br></br>
     *
     * setWebChromeClient 是辅助WebView处理JavaScript的对话框、网站图标、网站标题及网页加载进度等
     */
    @Suppress("PLUGIN_IS_NOT_ENABLED", "UNCHECKED_CAST", "INACCESSIBLE_TYPE")
    private fun initWebView() {
        wvX5.setWebViewClient(object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                // Returning false lets the WebView itself follow every link inside this activity
                // instead of handing it elsewhere.
                return false;
            }
        })
        val chromeClient = object : WebChromeClient() {
            var myVideoView: View? = null
            var myNormalView: View? = null
            var callback: IX5WebChromeClient.CustomViewCallback? = null

            // 播放网络视频时全屏会被调用的方法
            override fun onShowCustomView(view: View?, customViewCallback: IX5WebChromeClient.CustomViewCallback?) {}

            // 视频播放退出全屏会被调用的
            override fun onHideCustomView() {
                // The callback is cleared after use so a second hide does not signal it again.
                if (callback != null) {
                    // 退出播放横屏
                    callback!!.onCustomViewHidden()
                    callback = null
                }
            }

            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // Alerts keep the default X5 handling; its result is returned unchanged.
                val bRet = super.onJsAlert(
                    null,
                    url,
                    message,
                    result
                )
                return bRet // 注意調用父類方法
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                VdsAgent.onProgressChangedStart(view, newProgress)
                // The default progress handling runs between the VdsAgent start and end calls.
                super.onProgressChanged(view, newProgress)
                VdsAgent.onProgressChangedEnd(view, newProgress)
            }
        }
        wvX5.setWebChromeClient(chromeClient)
        VdsAgent.setWebChromeClient(wvX5, chromeClient)
        val mWebSettings: WebSettings = wvX5.getSettings()
        // File access and multiple windows are off, while zoom, wide viewport, JavaScript, DOM
        // storage, geolocation and an unbounded app cache are on.
        mWebSettings.setAllowFileAccess(false)
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS)
        mWebSettings.setSupportZoom(true)
        mWebSettings.setBuiltInZoomControls(true)
        mWebSettings.setUseWideViewPort(true)
        mWebSettings.setSupportMultipleWindows(false)
        mWebSettings.setAppCacheEnabled(true)
        mWebSettings.setDomStorageEnabled(true)
        mWebSettings.setJavaScriptEnabled(true)
        mWebSettings.setGeolocationEnabled(true)
        mWebSettings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        // Mode 0 is Context.MODE_PRIVATE; cache, databases and geolocation data each get their own
        // app-private folder, which getDir creates if it is missing.
        val sdCacheDir = getDir("appcache", 0)
        mWebSettings.setAppCachePath(sdCacheDir.path)
        val dbDir = getDir("databases", 0)
        mWebSettings.setDatabasePath(dbDir.path)
        val geoDir = getDir("geolocation", 0)
        mWebSettings.setGeolocationDatabasePath(geoDir.path)
        mWebSettings.setPluginState(WebSettings.PluginState.ON_DEMAND)
        val startRenderTime = System.currentTimeMillis()
        TbsLog.d("time-cost", "cost time: " + (System.currentTimeMillis() - startRenderTime))
        // 设置支持Cookie
        CookieSyncManager.createInstance(this)
        CookieSyncManager.getInstance().sync()
    }

    protected val bottomView: View?
        get() = null

    companion object {
        /**
         * These keys tie the start helpers to the url, content and webTitle getters.
         */
        const val KEY_TITLE = "key_title"
        const val KEY_URL = "key_url"
        const val KEY_CONTENT = "key_content"

        /**
         * 跳转到内嵌网页
         */
        fun startWithContent(context: Context, content: String, title: String? = null) {
            val intent = Intent(context, X5WebActivity::class.java)
            // The title is optional; when it is omitted, webTitle reads null.
            if (title != null) {
                intent.putExtra(KEY_TITLE, title)
            }
            intent.putExtra(KEY_CONTENT, content)
            context.startActivity(intent)
        }

        /**
         * 跳转到内嵌网页
         */
        fun startWithUrl(context: Context, url: String, title: String? = null) {
            val intent = Intent(context, X5WebActivity::class.java)
            if (title != null) {
                intent.putExtra(KEY_TITLE, title)
            }
            intent.putExtra(KEY_URL, url)
            context.startActivity(intent)
        }
    }

    override fun getLayout(): Int {
        // This layout provides wvX5, which is reached through the synthetic import.
        return R.layout.activity_x5_web
    }
}

package com.zenletor.core.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.zenletor.core.R
import com.zenletor.core.ext.click
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.visible
import com.zenletor.core.ui.base.BaseActivity
import com.zenletor.core.widget.TitleBar

/**
 * 内嵌网页
 * <p>
 * 标题取 KEY_TITLE，为空时显示网页标题
 */
open class WebActivity : BaseActivity() {

    protected lateinit var webView: WebView

    protected val webTitle: String?
        get() = intent.getStringExtra(KEY_TITLE)

    protected val url: String
        get() = intent.getStringExtra(KEY_URL).orEmpty()

    override fun getLayout(): Int = R.layout.activity_web_core

    override fun onBindView(savedInstanceState: Bundle?) {
        val titleBar = findViewById<TitleBar>(R.id.tb_web_core)
        val progressBar = findViewById<ProgressBar>(R.id.pb_web_core)
        webView = findViewById(R.id.wv_web_core)
        titleBar.centerTextView.text = webTitle
        titleBar.leftImageButton.click { onBackPressed() }
        initWebView(titleBar, progressBar)
        start2Load()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(titleBar: TitleBar, progressBar: ProgressBar) {
        // Links open inside this WebView instead of another app.
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = false
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                progressBar.progress = newProgress
                if (newProgress >= 100) progressBar.gone() else progressBar.visible()
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                // A title passed by the caller wins over the page title.
                if (TextUtils.isEmpty(webTitle)) titleBar.centerTextView.text = title
            }
        }
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess = false
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
        }
    }

    protected fun start2Load() {
        if (url.isNotEmpty()) webView.loadUrl(url)
    }

    /**
     * Back walks the page history first, then closes the screen.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        if (::webView.isInitialized) webView.destroy()
        super.onDestroy()
    }

    companion object {
        const val KEY_TITLE = "key_title"
        const val KEY_URL = "key_url"

        /**
         * 跳转到网页，title为空时显示网页标题
         */
        fun startWithUrl(context: Context, url: String, title: String? = null) {
            val intent = Intent(context, WebActivity::class.java)
            if (title != null) intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_URL, url)
            context.startActivity(intent)
        }
    }
}

/*
 * Sets up process-wide services when the app starts: the toast helper, the HTTP client with an
 * interceptor that rewrites URLs and adds the token, and the saved UI language. The language goes
 * onto the application resources first, then again onto each activity as it is created. The
 * companion holds the app context and the default pull-to-refresh header and footer. It also has
 * helpers that read the token and the language from the "app_def_sp" preferences. appContext is
 * set only in onCreate, so isLogin's login-page path needs onCreate to have run. The token is read
 * on each request, so login and logout take effect without rebuilding the client.
 */
package com.pelbelio.king.data

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import com.hjq.toast.ToastUtils
import com.pelbelio.king.data.ui.login.LoginByPhoneActivity
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenletor.core.BaseApp
import com.zenletor.core.network.NetworkHelper
import com.zenletor.core.utils.SPUtils
import okhttp3.HttpUrl
import okhttp3.Interceptor
import java.util.Locale

class KDApp : BaseApp() {

    override fun onCreate() {
        super.onCreate()
        // Set first so companion helpers such as isLogin can reach a context; reading this
        // lateinit field before this line throws.
        appContext = applicationContext
        ToastUtils.init(this)
        initNetwork()
        // 应用保存的语言（LanguageSettingsActivity 保存到 SP_KEY_LANGUAGE）
        applyLanguage(resources)
        // Registered once here, so it covers every activity the app creates afterwards; only
        // onActivityCreated does any work.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Runs inside the activity's super.onCreate, before its layout is inflated.
                applyLanguage(activity.resources)
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    /**
     * 网络请求默认配置。ApiService 的接口都是 https://service.example/api/ 下的绝对地址，请求时换成
     * 配置的服务器（系统属性 "api.base.url"，每次请求时读取；或 manifest meta-data，默认 BuildConfig.API_BASE_URL）
     * 的 scheme/host/port，路径不变；有 token 时带上 Authorization 头。
     */
    private fun initNetwork() {
        // Any failure of the package lookup gives null, so the chain below skips the manifest
        // value and falls through to the build constant.
        val metaData = try {
            packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData
        } catch (e: Exception) {
            null
        }
        // Precedence is the system property, then manifest meta-data, then the build constant;
        // with no property set but a meta-data value present, the meta-data value wins even if the
        // build constant differs.
        val apiBaseUrl = System.getProperty("api.base.url")
            ?: metaData?.getString("api.base.url")
            ?: BuildConfig.API_BASE_URL
        NetworkHelper.build {
            baseUrl = apiBaseUrl
            interceptors += Interceptor { chain ->
                val server = HttpUrl.get(System.getProperty("api.base.url") ?: apiBaseUrl)
                val request = chain.request()
                val builder = request.newBuilder()
                // Requests to any other host keep their URL unchanged but still get the token
                // header below.
                if (request.url().host() == "service.example") {
                    builder.url(
                        request.url().newBuilder().scheme(server.scheme()).host(server.host())
                            .port(server.port()).build()
                    )
                }
                // A null or empty token sends no Authorization header, so requests made before
                // login go out without one.
                val token = getToken()
                if (!token.isNullOrEmpty()) {
                    builder.header("Authorization", "Token $token")
                }
                // The interceptor always passes the request on and never answers it itself.
                chain.proceed(builder.build())
            }
        }.applyDefault()
    }

    companion object {
        lateinit var appContext: Context
            private set

        /**
         * Runs when KDApp's class is loaded, which happens before any activity starts, so the
         * creators are in place before the first refresh layout is built.
         */
        init {
            // 全局默认的下拉刷新头和上拉加载脚
            SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
            SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }
        }

        /**
         * getObj is tried only when the plain string read returns null; an unsaved token then
         * comes back as "" from the default and counts as logged out.
         */
        private fun getToken(): String? {
            val sharedPreferences = SPUtils.getInstance("app_def_sp", Context.MODE_PRIVATE)
            return sharedPreferences.get("SP_KEY_TOKEN", "")
                ?: sharedPreferences.getObj("SP_KEY_TOKEN", String::class.java)
        }

        /**
         * 是否已登录（SP_KEY_TOKEN 中有 token）；未登录且 jump 为 true 时打开登录页。
         * The meaning of flag2 (passed as false by the search buttons and topic openers) is not
         * known, so it changes nothing here.
         */
        fun isLogin(jump: Boolean = true, flag2: Boolean = true): Boolean {
            // Any non-empty token counts as logged in; its content is not checked here.
            if (!getToken().isNullOrEmpty()) return true
            if (jump) {
                // NEW_TASK is required because appContext is the application context, not an
                // activity, and starting an activity from it without this flag throws.
                appContext.startActivity(Intent(appContext, LoginByPhoneActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                })
            }
            // Returns false even after opening the login page, so the caller has to stop the
            // guarded action itself.
            return false
        }

        /**
         * 按 SP_KEY_LANGUAGE 设置语言："zh" 简体中文（未保存时的默认），"en" 英文，其他（"system"）跟随系统
         */
        @Suppress("DEPRECATION")
        private fun applyLanguage(resources: Resources) {
            val sharedPreferences = SPUtils.getInstance("app_def_sp", Context.MODE_PRIVATE)
            // The default "zh" applies when nothing is saved; the getObj fallback runs only when
            // the plain read returns null.
            val language = sharedPreferences.get("SP_KEY_LANGUAGE", "zh")
                ?: sharedPreferences.getObj("SP_KEY_LANGUAGE", String::class.java)
            val configuration = resources.configuration
            // For example, "en" sets Locale.ENGLISH, while "system", null or any other value
            // copies the device locale from Resources.getSystem().
            when (language) {
                "zh" -> configuration.setLocale(Locale.SIMPLIFIED_CHINESE)
                "en" -> configuration.setLocale(Locale.ENGLISH)
                else -> configuration.setLocale(Resources.getSystem().configuration.locale)
            }
            // The locale is written into this Resources object, so strings loaded from it
            // afterwards use the chosen language.
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }
}

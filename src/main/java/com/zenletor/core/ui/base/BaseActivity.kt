/*
 * Base activity that registers itself with AppManager while alive and sets up the window in a
 * fixed order in onCreate: full-screen flag, content view, status bar, then the subclass's
 * onBindView. Subclasses change steps by overriding isFullScreen, initContentView or
 * initImmersionBar.
 */
package com.zenletor.core.ui.base

import android.os.Bundle
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.gyf.immersionbar.ImmersionBar
import com.zenletor.core.common.AppManager

/**
 * Activity基类
 * <p>
 * 创建顺序：initContentView -> initImmersionBar -> onBindView
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * This activity, typed for helpers that need a FragmentActivity. The getter has its own JVM
     * name so getCurrentActivity() can be called too.
     */
    @get:JvmName("currentActivityProp")
    val currentActivity: FragmentActivity
        get() = this

    fun getCurrentActivity(): FragmentActivity = this

    @LayoutRes
    abstract fun getLayout(): Int

    abstract fun onBindView(savedInstanceState: Bundle?)

    /**
     * 全屏时隐藏状态栏
     */
    open fun isFullScreen(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getManager().addActivity(this)
        if (isFullScreen()) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        initContentView()
        initImmersionBar()
        // onBindView runs last, so views from getLayout can be looked up there.
        onBindView(savedInstanceState)
    }

    open fun initContentView() {
        setContentView(getLayout())
    }

    /**
     * 默认白色状态栏、深色图标，内容在状态栏下方；全屏时不处理
     */
    open fun initImmersionBar() {
        // A full-screen activity keeps the status bar hidden, so no bar color or fitsSystemWindows
        // padding is applied.
        if (isFullScreen()) return
        ImmersionBar.with(this)
            .statusBarColor(android.R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }

    override fun onDestroy() {
        // Removal comes before super.onDestroy, mirroring addActivity after super.onCreate.
        AppManager.getManager().removeActivity(this)
        super.onDestroy()
    }
}

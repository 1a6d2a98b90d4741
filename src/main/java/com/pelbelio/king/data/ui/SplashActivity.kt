package com.pelbelio.king.data.ui

import android.os.Bundle
import android.widget.TextView
import com.pelbelio.king.data.R
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.click
import com.zenletor.core.ui.base.BaseActivity
import org.jetbrains.anko.startActivity

/**
 * 启动页：倒计时结束或点击跳过后进入首页
 */
class SplashActivity : BaseActivity() {

    /**
     * Read by SplashCountDownTimer.onFinish; false once the main screen has been opened from here,
     * so the timer does not open it a second time.
     */
    var isStartMain = true

    private var countDownTimer: SplashCountDownTimer? = null

    override fun getLayout(): Int = R.layout.activity_splash

    override fun isFullScreen(): Boolean = true

    override fun onBindView(savedInstanceState: Bundle?) {
        // 3 秒倒计时，每秒刷新一次跳过按钮
        countDownTimer = SplashCountDownTimer(this, 3, 3000, 1000).apply { start() }
        findViewById<TextView>(R.id.tvSkip).click {
            if (!ToolUtil.isFastClick()) return@click
            goMain()
        }
    }

    private fun goMain() {
        if (!isStartMain) return
        isStartMain = false
        countDownTimer?.cancel()
        startActivity<MainActivity>()
        finish()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }
}

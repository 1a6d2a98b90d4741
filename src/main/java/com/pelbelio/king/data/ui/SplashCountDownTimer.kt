/*
 * Runs the splash countdown: each tick rewrites the skip label with whole seconds left, and on
 * finish it opens MainActivity and closes the splash only when isStartMain is set.
 */
package com.pelbelio.king.data.ui

import android.os.CountDownTimer
import android.widget.TextView
import com.pelbelio.king.data.R
import org.jetbrains.anko.startActivity

class SplashCountDownTimer(
    private val activity: SplashActivity, private val num: Long,
    millisInFuture: Long, countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, e.g. 2999 ms left shows 2 followed by the skip text.
        activity.findViewById<TextView>(R.id.tvSkip).text =
            (millisUntilFinished / 1000).toString() + activity.currentActivity.getString(
                R.string.text_skip
            )
    }

    override fun onFinish() {
        if (activity.isStartMain) {
            activity.startActivity<MainActivity>()
            activity.finish()
        }
    }
}

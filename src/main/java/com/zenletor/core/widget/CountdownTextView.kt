/*
 * A TextView that counts down by posting itself as a Runnable once a second, showing prefix,
 * remaining seconds and suffix, and staying disabled until the count reaches zero, when it
 * restores the text it showed before. Attributes set the total time, whether a click starts the
 * count, a record key and the text around the number. With a record key, the remaining seconds and
 * the detach moment are saved through SPUtils on detach and read back on attach, so the countdown
 * resumes minus the time spent away; the saved pair is removed once the count runs out.
 */
package com.zenletor.core.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.zenletor.core.R
import com.zenletor.core.utils.SPUtils

/**
 * 倒数计时文字
 */
class CountdownTextView : TextView, Runnable {
    /** 倒数秒数  */
    private var totalTime = 60

    /** 开启自身onClick事件倒数  */
    private var clickStart = false

    /** 当前秒数  */
    private var currentTime = 0

    /** 前缀文字  */
    private var prefixText = ""

    /** 后缀文字  */
    private var suffixText = " s"

    /** 记录key  */
    private var recordKey = ""

    /** 记录初始文字  */
    private var recordText: CharSequence? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.CountdownTextView)
        totalTime = array.getInt(R.styleable.CountdownTextView_cv_totalTime, totalTime)
        clickStart = array.getBoolean(R.styleable.CountdownTextView_cv_clickStart, clickStart)
        recordKey = array.getString(R.styleable.CountdownTextView_cv_recordKey).orEmpty()
        prefixText = array.getString(R.styleable.CountdownTextView_cv_prefixText) ?: prefixText
        suffixText = array.getString(R.styleable.CountdownTextView_cv_suffixText) ?: suffixText
        array.recycle()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null)

    override fun onAttachedToWindow() {
        if (recordKey.isNotEmpty()) {
            val currentMs = System.currentTimeMillis() //当前时刻
            val timeKey = "${recordKey}_currentTime" //上次结束的时刻
            // If no saved moment comes back, startTime is now, so passedTime is 0.
            val startTime = SPUtils.get(timeKey, currentMs) ?: currentMs
            val totalTime: Int = SPUtils.get(recordKey, 0) ?: 0 //上次记录的剩余秒数
            val passedTime: Long = (currentMs - startTime) / 1000 //流逝的时间
            when {
                // This totalTime is the saved remainder, not the field; e.g. 40 saved and 15 s
                // away resumes at 25, while 40 s away or more clears the record.
                passedTime < totalTime -> { // 还在倒数范围内
                    countdown(totalTime - passedTime.toInt())
                }
                else -> clearRecord()
            }
        }
        super.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        if (recordKey.isNotEmpty()) {
            // With a key, pending callbacks are not removed; the remaining seconds and the detach
            // time are saved so the next attach can resume, and countdown() drops the old tick.
            SPUtils.put(recordKey, currentTime)
            SPUtils.put("${recordKey}_currentTime", System.currentTimeMillis())
        } else {
            removeCallbacks(this)
        }
        super.onDetachedFromWindow()
    }

    fun countdown(time: Int = totalTime) {
        // A call with 0 leaves text, enabled state and callbacks untouched.
        if (time == 0) return
        // This captures whatever is shown at start, which run restores at zero; calling again
        // while counting captures the countdown text itself.
        recordText = text
        isEnabled = false
        currentTime = time
        // A tick still queued from before a detach is dropped, so only one tick runs per second.
        removeCallbacks(this)
        post(this)
    }

    fun resetState() {
        // Only zeroes the count; the next tick then restores the text, re-enables the view and
        // clears any record.
        currentTime = 0
    }

    override fun performClick(): Boolean {
        // The ordinary click handling runs first, then the count starts from totalTime.
        val performClick = super.performClick()
        if (clickStart) {
            countdown()
        }
        return performClick
    }

    @SuppressLint("SetTextI18n")
    override fun run() {
        // After countdown(60) the first tick shows 59, so the display runs from 59 down to 0, and
        // the tick after showing 0 restores the text.
        if (currentTime == 0) {
            text = recordText
            isEnabled = true
            removeCallbacks(this)
            if (recordKey.isNotEmpty()) {
                clearRecord()
            }
        } else {
            --currentTime
            text = "${prefixText}${currentTime}${suffixText}"
            postDelayed(this, 1000)
        }
    }

    private fun clearRecord() {
        SPUtils.remove(recordKey)
        SPUtils.remove("${recordKey}_currentTime")
    }
}

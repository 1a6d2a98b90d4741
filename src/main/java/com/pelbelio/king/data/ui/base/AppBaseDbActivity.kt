/*
 * Base for data-binding activities that starts the push SDK before the base onCreate and passes
 * chart setup to ChartUtil with this activity as context. It also sends the stored push client id
 * to the server from a background coroutine. It formats millisecond timestamps as relative phrases
 * or absolute date text.
 */
package com.pelbelio.king.data.ui.base

import android.content.Context
import android.os.Bundle
import androidx.annotation.RequiresApi
import androidx.databinding.ViewDataBinding
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.google.gson.JsonObject
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.MetricsTrendsBean
import com.pelbelio.king.data.bean.Trends
import com.pelbelio.king.data.utils.CalendarUtil
import com.pelbelio.king.data.utils.ChartUtil
import com.igexin.sdk.PushManager
import com.zenletor.core.ext.string
import com.zenletor.core.ext.wrap
import com.zenletor.core.ui.base.BaseDbActivity
import com.zenletor.core.utils.JLog
import com.zenletor.core.utils.SPUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Calendar

abstract class AppBaseDbActivity<VB : ViewDataBinding> : BaseDbActivity<VB>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Push initialization runs before super.onCreate, ahead of the base class's own creation
        // steps.
        PushManager.getInstance().initialize(this);
        super.onCreate(savedInstanceState)
    }

    internal fun initChart(lineChart: LineChart, trends: Trends?, yAxis: YAxis, yAxisMinimum: Float, yAxisMaximum: Float) {
        ChartUtil.initChart(currentActivity, lineChart, trends, yAxis, yAxisMinimum, yAxisMaximum)
    }
    internal fun initChart4MetricsDetail(lineChart: LineChart, trends: MetricsTrendsBean?, yAxis: YAxis, yAxisMinimum: Float, yAxisMaximum: Float) {
        ChartUtil.initChart4MetricsDetail(currentActivity, lineChart, trends, yAxis, yAxisMinimum, yAxisMaximum)
    }
    /**
     * Open, with defaults, so subclasses can override it; every argument goes unchanged to
     * ChartUtil.setChartData.
     */
    internal open fun setChartData(
        lineChart: LineChart, values: List<Entry>, tsIndex: Float = -1f,
        lineDataSetColor: Int = R.color.color_E0EEFF, fillDrawable: Int = R.drawable.fade_chart,
        isHighlightEnabled: Boolean = false
    ) {
        ChartUtil.setChartData(currentActivity, lineChart, values, tsIndex, lineDataSetColor, fillDrawable, isHighlightEnabled)
    }
    /**
     * Needs API 26 or higher. A call that omits xLabels gets a new empty list.
     */
    @RequiresApi(26)
    internal open fun diyChart(lineChart: LineChart, xLabels: MutableList<String> = ArrayList(), yAxis: YAxis,
                               yAxisTextColor: Int = R.color.color_2B8DFF, yAxisMinimum: Float, yAxisMaximum: Float) {
        ChartUtil.diyChart(currentActivity, xLabels, lineChart, yAxis, yAxisTextColor, yAxisMinimum, yAxisMaximum)
    }

    /**
     * 绑定个推用户设备ID
     */
    protected fun geTuiRegister() {
        // GlobalScope ties the request to no activity lifecycle. Any exception is caught and
        // logged, never rethrown.
        GlobalScope.launch {
            try {
                val sp = SPUtils.getInstance("app_def_sp", Context.MODE_PRIVATE)
                // getObj is tried only when get returns null; a missing or empty client id sends
                // no registration request.
                val clientId = sp.get("SP_KEY_GE_TUI_CLIENT_ID", "")
                    ?: sp.getObj("SP_KEY_GE_TUI_CLIENT_ID", String::class.java)
                if (!clientId.isNullOrEmpty()) {
                    val requestBody = JsonObject()
                    requestBody.addProperty("client_id", clientId)
                    val result = ApiRepository.geTuiRegister(requestBody)
                    // Both outcomes are only logged; nothing is retried.
                    if (result.isSuccessful) JLog.i("GT-PUSH", "注册设备成功")
                    else JLog.i("GT-PUSH", "注册设备失败：${result.message}")
                }
            } catch (ex: Exception) {
                JLog.i("GT-PUSH", "注册设备失败：${ex.wrap().message}")
            }
        }
    }

    /**
     * 毫秒时间戳格式化成字符串（相对/绝对时间）
     */
    fun formatMilliSecond(ms: Long, format: String, isRelative: Boolean, relativeMaxRange: Int): String {
        // When isRelative is false, the caller's format is used as given. When it is true, the
        // elapsed time picks a bucket, e.g. 90 minutes ago gives mSec / oneHour = 1 in the day
        // string.
        var s = format
        if (isRelative) {
            val oneMin = 1000L * 60
            val oneHour = oneMin * 60
            val oneDay = oneMin * 60 * 24
            // relativeMaxRange counts days. Zero or a negative value sends every elapsed time of a
            // day or more to the absolute format.
            val maxRelativeRange = relativeMaxRange * oneDay
            // A future timestamp gives a negative difference and lands in the first branch.
            val mSec = System.currentTimeMillis() - ms
            when {
                mSec < oneMin -> return string(R.string.relative_time_one_minute)
                mSec < oneHour -> return string(R.string.relative_time_one_hours, (mSec / oneMin).toString())
                mSec < oneDay -> return string(R.string.relative_time_one_day, (mSec / oneHour).toString())
                // Passes a count of whole days, e.g. 3 days 5 hours gives 3. At or past the range,
                // output falls back to the full date-time pattern.
                mSec < maxRelativeRange -> return string(R.string.relative_time_one_month, (mSec / oneDay).toString())
                else -> s = "yyyy-MM-dd HH:mm:ss"
            }
        }
        // Reached only for absolute output: the Calendar is set from ms and formatted with the
        // caller's pattern or the fallback.
        val recycleCalendar = Calendar.getInstance()
        recycleCalendar.timeInMillis = ms
        return CalendarUtil.formatStringWithDate(recycleCalendar.time, s)
    }
}

/*
 * Shows one metric's detail screen. The metric id comes from the intent, and getMetricsDetail
 * loads the detail in lifecycleScope; the follow click actions call it again after a follow
 * change. The line and bar toggles switch the visible chart through showChartType, and
 * lcVirtualMetrics lies over both charts to take touches, its marker told which type is on top.
 * The chart helpers wrap ChartUtil and add this screen's axis formatter and gesture listener, and
 * the share button sends the chart area with a QR code from system info.
 */
package com.pelbelio.king.data.ui.metrics

import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.coorchice.library.SuperTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineDataSet
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.MetricsTrendsBean
import com.pelbelio.king.data.bean.SystemBean
import com.pelbelio.king.data.databinding.ActivityMetricsDetailBinding
import com.pelbelio.king.data.ui.base.AppBaseDbActivity
import com.pelbelio.king.data.utils.ChartUtil
import com.pelbelio.king.data.utils.ShareUtil
import com.pelbelio.king.data.utils.ToolUtil
import com.pelbelio.king.data.widget.chart.MetricsDetailMarkerView
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.drawableLeft
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import com.zenletor.core.network.get
import kotlinx.coroutines.launch

/**
 * 指标详情：走势图（折线/柱状，可叠加第二条线）、关注、分享图表和相关文章
 */
class MetricsDetailActivity : AppBaseDbActivity<ActivityMetricsDetailBinding>() {

    /**
     * Read from the "BUNDLE_METRICS_ID" extra and stays 0 when the extra is absent; the follow
     * click actions reload the detail with this value.
     */
    var metricsId = 0

    var hashId = ""

    /**
     * "lin" or "bar"; null until the user or the first trends response picks one.
     */
    var chartType: String? = null

    override fun getLayout() = R.layout.activity_metrics_detail

    override fun onBindView(savedInstanceState: Bundle?) {
        metricsId = intent.getIntExtra("BUNDLE_METRICS_ID", 0)
        binding.titleBar.leftImageButton.click(BackButtonClick())
        // Each toggle records its choice in chartType first, then shows the matching chart.
        binding.llLineChart.click {
            chartType = "lin"
            showChartType(chartType)
        }
        binding.llBarChart.click {
            chartType = "bar"
            showChartType(chartType)
        }
        binding.tvSaveChart.click {
            // The share runs only when ToolUtil.isFastClick() returns true.
            if (!ToolUtil.isFastClick()) return@click
            shareChart()
        }
        // Related posts are added once, on this first load.
        getMetricsDetail(metricsId, true)
    }

    fun getMetricsDetail(id: Int, isLoadPosts: Boolean) {
        // Each call launches its own coroutine in lifecycleScope, so it ends with the activity;
        // two quick calls can run side by side.
        lifecycleScope.launch { loadMetricsDetail(id, isLoadPosts) }
    }

    /**
     * isLoadPosts is carried along by the detail loader's listeners; the trends load itself never
     * adds posts.
     */
    fun getMetricsTrends(id: Int, isLoadPosts: Boolean, additionalInterval: String) {
        lifecycleScope.launch { loadMetricsTrends(id, additionalInterval) }
    }

    /**
     * Shows the chart area with the QR code of the system info below it in the share dialog.
     */
    private fun shareChart() {
        lifecycleScope.launch {
            // A failed system-info request falls back to an empty QR url instead of cancelling the
            // share.
            val shareQrUrl = try {
                ApiRepository.getSystemInfo().get<SystemBean>()?.share_qr_url.orEmpty()
            } catch (e: Exception) {
                ""
            }
            ShareUtil.share(this@MetricsDetailActivity, viewGroup = binding.llMetricsDetailShareChartBottom,
                isSaveViewGroup = true, shareQrCodeUrl = shareQrUrl)
        }
    }

    fun setFollowBtn(btn: SuperTextView, followed: Boolean) {
        // The two states swap icon, label, fill and text colour; color_2B8DFF is the fill when not
        // followed and the text colour when followed.
        if (followed) {
            btn.drawableLeft(R.drawable.ic_orange_check)
            btn.text = string(R.string.btn_followed)
            btn.setSolid(color(R.color.color_EAF3FE))
            btn.setTextColor(color(R.color.color_2B8DFF))
        } else {
            btn.drawableLeft(R.drawable.ic_white_add)
            btn.text = string(R.string.btn_follow)
            btn.setSolid(color(R.color.color_2B8DFF))
            btn.setTextColor(color(R.color.white))
        }
    }

    /**
     * One line of the second (right-axis) overlay chart lcKlineMetrics.
     */
    fun createCombinedLineDataSet(entries: ArrayList<Entry>, @ColorRes colorRes: Int): LineDataSet {
        val lineColor = color(colorRes)
        return LineDataSet(entries, "").apply {
            // Bound to the right Y axis, so its values are scaled apart from left-axis data;
            // circles, value labels and highlighting are all off.
            axisDependency = YAxis.AxisDependency.RIGHT
            color = lineColor
            lineWidth = 1.5f
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            setDrawCircles(false)
            setDrawValues(false)
            isHighlightEnabled = false
        }
    }

    /**
     * lcVirtualMetrics is the transparent copy laid over the charts: it takes the touches and shows
     * the marker for whichever chart type is shown. Without rows there is nothing to touch.
     */
    fun setVirtualMetricsProperty(entries: ArrayList<Entry>) {
        if (entries.isEmpty()) {
            binding.lcVirtualMetrics.gone()
            return
        }
        binding.lcVirtualMetrics.visible()
        // Touch and both highlight modes are switched on every time rows arrive, so an overlay
        // hidden by an earlier empty load becomes interactive again.
        binding.lcVirtualMetrics.setTouchEnabled(true)
        binding.lcVirtualMetrics.isHighlightPerTapEnabled = true
        binding.lcVirtualMetrics.isHighlightPerDragEnabled = true
    }

    /**
     * "bar" shows the bar chart; anything else, null included, shows the line chart.
     */
    fun showChartType(type: String?) {
        // Both the row's selected state and its checkbox are set, so the pair of toggles shows
        // exactly one choice.
        val isBar = type == "bar"
        binding.llLineChart.isSelected = !isBar
        binding.cbLineChart.isChecked = !isBar
        binding.llBarChart.isSelected = isBar
        binding.cbBarChart.isChecked = isBar
        if (isBar) {
            binding.lcMetrics.gone()
            binding.bcMetrics.visible()
        } else {
            binding.lcMetrics.visible()
            binding.bcMetrics.gone()
        }
        (binding.lcVirtualMetrics.marker as? MetricsDetailMarkerView)?.setMainChartType(if (isBar) 2 else 1)
    }

    fun initBarChart(currentActivity: FragmentActivity, barChart: BarChart, trends: MetricsTrendsBean?, yAxisMinimum: Float, yAxisMaximum: Float) {
        ChartUtil.initBarChart(currentActivity, barChart, trends, yAxisMinimum, yAxisMaximum)
        // Assigned after ChartUtil has configured the chart, so BarChartAxisFormatter is the
        // formatter the X axis ends with.
        barChart.xAxis.valueFormatter = BarChartAxisFormatter
    }

    /**
     * ts defaults to -1f and lineDataSetColor to color_E0EEFF; all arguments go to ChartUtil
     * unchanged.
     */
    fun setBarChartData(currentActivity: FragmentActivity, barChart: BarChart, values: List<BarEntry>, ts: Float = -1f,
                        lineDataSetColor: Int = R.color.color_E0EEFF, isHighlightEnabled: Boolean, barColor: ArrayList<Int>) {
        ChartUtil.setBarChartData(currentActivity, barChart, values, ts, lineDataSetColor, isHighlightEnabled, barColor)
    }

    /**
     * Callers must run on API 26 or higher; the gesture listener is attached after ChartUtil's
     * setup, so DiyBarChartGestureListener built on this chart is the one left in place.
     */
    @RequiresApi(26)
    fun diyBarChart(currentActivity: FragmentActivity, xLabels: MutableList<String> = mutableListOf(), barChart: BarChart,
                    yAxisTextColor: Int, yAxisMinimum: Float, yAxisMaximum: Float) {
        ChartUtil.diyBarChart(currentActivity, xLabels, barChart, yAxisTextColor, yAxisMinimum, yAxisMaximum)
        barChart.onChartGestureListener = DiyBarChartGestureListener(barChart)
    }
}

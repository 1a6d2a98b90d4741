/*
 * Shared base for list fragments that adds chart helpers, a demand-submission form, a one-tap
 * follow of selected metrics and a millisecond formatter. The chart helpers pass their arguments
 * on to ChartUtil, and the line-chart ones add the fragment's currentActivity. The demand form
 * uses the private demandTypeList. initDemandType fills it and binds it to a three-column grid.
 * validateForm and doSubmitDemand then read the selected entry from it, so initDemandType must run
 * first or the type comes out empty. onKeyFollow sends the selected metric ids, and on success
 * getUserInfo stores the fresh user, posts an event and reloads page 1.
 */
package com.pelbelio.king.data.ui.base

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.DemandTypeBean
import com.pelbelio.king.data.bean.MetricsBean
import com.pelbelio.king.data.bean.MetricsTrendsBean
import com.pelbelio.king.data.bean.Trends
import com.pelbelio.king.data.bean.UserBean
import com.pelbelio.king.data.event.FollowMetricsEvent
import com.pelbelio.king.data.utils.ACache
import com.pelbelio.king.data.utils.CalendarUtil
import com.pelbelio.king.data.utils.ChartUtil
import com.pelbelio.king.data.utils.ToolUtil
import com.pelbelio.king.data.widget.SpaceItemDecoration
import com.zenletor.core.ext.color
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.ext.toast
import com.zenletor.core.ext.trimString
import com.zenletor.core.ext.wrap
import com.zenletor.core.network.get
import com.zenletor.core.ui.base.list.BaseListFragment
import com.zenletor.core.utils.SPUtils
import com.zenletor.core.ext.click
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import java.util.ArrayList
import java.util.Calendar

/**
 * @Description: 列表引用的封装处理
 */
abstract class AppBaseListFragment<T> : BaseListFragment<T>() {
    /**
     * Set in onBindView. Reading aCache or gson before that throws
     * UninitializedPropertyAccessException, because both are lateinit.
     */
    protected lateinit var aCache: ACache
    protected lateinit var gson: Gson

    /**
     * 视图初始化
     */
    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        super.onBindView(view, savedInstanceState)
        aCache = ACache.get(currentActivity)
        gson = Gson()
    }

    /**
     * 初始化折线图
     */
    internal fun initChart(
        lineChart: LineChart,
        trends: Trends?,
        yAxisMinimum: Float,
        yAxisMaximum: Float
    ) {
        // This overload always passes the chart's own left axis. Use the overload below when a
        // different YAxis must be configured.
        ChartUtil.initChart(
            currentActivity, lineChart, trends, lineChart.axisLeft, yAxisMinimum, yAxisMaximum
        )
    }

    /**
     * 初始化折线图
     */
    internal fun initChartMetrics(
        lineChart: LineChart,
        metricsTrendsBean: MetricsTrendsBean?,
        yAxisMinimum: Float,
        yAxisMaximum: Float
    ) {
        ChartUtil.initChartMetrics(
            currentActivity, lineChart, metricsTrendsBean, lineChart.axisLeft, yAxisMinimum,
            yAxisMaximum
        )
    }

    /**
     * 初始化折线图
     */
    internal fun initChart(
        lineChart: LineChart,
        trends: Trends?,
        yAxis: YAxis,
        yAxisMinimum: Float,
        yAxisMaximum: Float
    ) {
        ChartUtil.initChart(
            currentActivity, lineChart, trends, yAxis, yAxisMinimum, yAxisMaximum
        )
    }

    /**
     * 设置折线图数据
     */
    internal open fun setChartData(
        lineChart: LineChart, values: List<Entry>, tsIndex: Float = -1f,
        lineDataSetColor: Int = R.color.color_E0EEFF, fillDrawable: Int = R.drawable.fade_chart
    ) {
        // By default tsIndex is -1f and the colour and fill are the default resources. All values
        // go to ChartUtil.setChartData unchanged.
        ChartUtil.setChartData(currentActivity, lineChart, values, tsIndex, lineDataSetColor, fillDrawable)
    }

    /**
     * 自定义折线图
     */
    @RequiresApi(Build.VERSION_CODES.O)
    internal open fun diyChart(
        lineChart: LineChart, xLabels: MutableList<String> = mutableListOf(),
        yAxis: YAxis, yAxisTextColor: Int = R.color.color_2B8DFF,
        yAxisMinimum: Float, yAxisMaximum: Float
    ) {
        // Marked for API 26 and up, so callers on lower API levels must guard the call before
        // using it.
        ChartUtil.diyChart(
            currentActivity, xLabels, lineChart, yAxis, yAxisTextColor, yAxisMinimum, yAxisMaximum
        )
    }

    /**
     * 初始化柱状图
     */
    fun initBarChart(
        currentActivity: FragmentActivity, barChart: BarChart,
        trends: MetricsTrendsBean?, yAxisMinimum: Float, yAxisMaximum: Float
    ) {
        // Unlike the line-chart helpers, the bar-chart helpers take the activity as a parameter
        // instead of reading currentActivity.
        ChartUtil.initBarChart(currentActivity, barChart, trends, yAxisMinimum, yAxisMaximum)
    }

    /**
     * 设置图表数据
     */
    fun setBarChartData(
        currentActivity: FragmentActivity, barChart: BarChart,
        values: List<BarEntry>, ts: Float = -1f,
        lineDataSetColor: Int = R.color.color_E0EEFF,
        isHighlightEnabled: Boolean, barColor: ArrayList<Int>
    ) {
        ChartUtil.setBarChartData(
            currentActivity,
            barChart,
            values,
            ts,
            lineDataSetColor,
            isHighlightEnabled,
            barColor
        )
    }

    /**
     * 自定义 BarChart
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun diyBarChart(
        currentActivity: FragmentActivity, xLabels: MutableList<String> = mutableListOf(),
        barChart: BarChart, yAxisTextColor: Int, yAxisMinimum: Float,
        yAxisMaximum: Float
    ) {
        ChartUtil.diyBarChart(
            currentActivity, xLabels, barChart, yAxisTextColor, yAxisMinimum, yAxisMaximum
        )
    }

    /**
     * 提交需求信息
     */
    protected fun doSubmitDemand(view: View) {
        // When KDApp.isLogin() returns false, nothing is sent and no loading state is shown.
        if (!KDApp.isLogin()) return //判断是否登录
        lifecycleScope.launch {
            try {
                showLoading()
                //整理需求类型
                val jsonObject = JsonObject()
                // Reads the stored user JSON. If get returns null, getObj is tried next. When the
                // result is null or empty, the "user" property is left out of the request instead
                // of being sent blank.
                SPUtils.getInstance("app_def_sp", Context.MODE_PRIVATE).get("SP_KEY_USER", "").let {
                    val rawUser = it ?: SPUtils.getInstance("app_def_sp", Context.MODE_PRIVATE).getObj("SP_KEY_USER", String::class.java)
                    if (rawUser.isNullOrEmpty().not()) {
                        val userBean = Gson().fromJson(rawUser, UserBean::class.java)
                        jsonObject.addProperty("user", userBean.username)
                    }
                }
                var metricsType = ""
                // map is used only for its side effect. The last selected entry wins, and with
                // nothing selected an empty metrics_type is still sent. This method does not call
                // validateForm itself.
                demandTypeList.map { if (it.isSelected) metricsType = it.name }
                jsonObject.addProperty("metrics_type", metricsType)
                jsonObject.addProperty(
                    "content",
                    view.findViewById<EditText>(R.id.etContent).trimString()
                )
                jsonObject.addProperty("wechat", view.findViewById<EditText>(R.id.etWeChat).trimString())
                // On a successful response the fragment shows success, toasts and calls finish().
                // Otherwise it shows the failed state and toasts the response message.
                val response = ApiRepository.desiredMetrics(jsonObject)
                if (response.isSuccessful) {
                    showLoadSuccess()
                    toast(string(R.string.submit_demand_success))
                    finish()
                } else {
                    showLoadFailed()
                    toast(response.message)
                }
            } catch (e: Exception) {
                // Any exception lands here, including a Gson parse failure of the stored user.
                showLoadFailed()
                toast(e.wrap().message)
            }
        }
    }

    /**
     * 校验表单
     */
    protected fun validateForm(view: View, isShowToast: Boolean = true): Boolean {
        // The checks run in a fixed order: type, then content, then WeChat. Only the first failure
        // is reported. For example, with a type selected and a blank content field, the method
        // toasts the content message, returns false and never checks WeChat.
        var demandType = ""
        demandTypeList.map { if (it.isSelected) demandType = it.name }
        val demandContent = view.findViewById<EditText>(R.id.etContent).trimString()
        val demandWeChat = view.findViewById<EditText>(R.id.etWeChat).trimString()
        return if (demandType.isEmpty()) {
            // With isShowToast false the same checks run without any message, so only the Boolean
            // result is used.
            if (isShowToast) {
                toast(string(R.string.tips_submit_demand_type_empty))
            }
            false
        } else if (demandContent.isEmpty()) {
            if (isShowToast) {
                toast(string(R.string.tips_submit_demand_content_empty))
            }
            false
        } else if (demandWeChat.isEmpty()) {
            if (isShowToast) {
                toast(string(R.string.tips_submit_demand_we_chat_empty))
            }
            false
        } else {
            true
        }
    }


    /**
     * Backs both the adapter built in initDemandType and the selection reads in validateForm and
     * doSubmitDemand.
     */
    private val demandTypeList = mutableListOf<DemandTypeBean>()

    /**
     * 初始化需求类型
     */
    protected fun initDemandType(view: View) {
        // The first option starts selected, so a type is present right after initialisation. Each
        // tap afterwards leaves exactly one entry selected.
        demandTypeList.add(
            DemandTypeBean(
                name = string(R.string.submit_demand_type_question), isSelected = true
            )
        )
        demandTypeList.add(
            DemandTypeBean(
                name = string(R.string.submit_demand_type_function), isSelected = false
            )
        )
        demandTypeList.add(
            DemandTypeBean(
                name = string(R.string.submit_demand_type_metrics), isSelected = false
            )
        )
        val adapterDemandType = object :
            BaseQuickAdapter<DemandTypeBean, BaseViewHolder>(
                R.layout.item_demand_type, demandTypeList
            ) {
            // Styles each row from isSelected. A selected row gets blue text, a tinted fill and a
            // blue stroke. An unselected row gets grey text, a white fill and a grey stroke. Both
            // use a 0.5dp stroke.
            override fun convert(holder: BaseViewHolder, item: DemandTypeBean) {
                holder.itemView.apply {
                    findViewById<SuperTextView>(R.id.tvDemandName).text = item.name
                    //判断是否被选中
                    if (item.isSelected) {
                        findViewById<SuperTextView>(R.id.tvDemandName).setTextColor(
                            color(R.color.color_2B8DFF)
                        )
                        findViewById<SuperTextView>(R.id.tvDemandName).solid =
                            color(R.color.color_1A_2B8DFF)
                        findViewById<SuperTextView>(R.id.tvDemandName).strokeColor =
                            color(R.color.color_2B8DFF)
                        findViewById<SuperTextView>(R.id.tvDemandName).strokeWidth =
                            requireContext().dip(0.5f).toFloat()
                    } else {
                        findViewById<SuperTextView>(R.id.tvDemandName).setTextColor(
                            color(R.color.color_A2A4A8)
                        )
                        findViewById<SuperTextView>(R.id.tvDemandName).solid =
                            color(R.color.white)
                        findViewById<SuperTextView>(R.id.tvDemandName).strokeColor =
                            color(R.color.color_A2A4A8)
                        findViewById<SuperTextView>(R.id.tvDemandName).strokeWidth =
                            requireContext().dip(0.5f).toFloat()
                    }
                    //点击事件
                    click {
                        // A tap is ignored unless ToolUtil.isFastClick() returns true.
                        if (ToolUtil.isFastClick().not()) return@click
                        // Clears every flag and then marks the tapped item, which keeps the choice
                        // single. notifyDataSetChanged rebinds every row so that each one
                        // restyles.
                        data.map {
                            it.isSelected = false
                        }
                        item.isSelected = true
                        notifyDataSetChanged()
                    }
                }
            }
        }
        view.findViewById<RecyclerView>(R.id.rvDemandType).apply {
            isNestedScrollingEnabled = false
            // Adds the 15dp spacing only when no decoration is present, so re-running on the same
            // RecyclerView does not stack the spacing.
            if (itemDecorationCount <= 0) {
                addItemDecoration(SpaceItemDecoration(requireContext().dip(15), false, 1))
            }
            // Three columns hold the three demand types in one row.
            layoutManager = GridLayoutManager(currentActivity, 3)
            adapter = adapterDemandType
        }
    }

    /**
     * 一键关注选中的指标
     */
    protected fun onKeyFollow(metricsBeans: ArrayList<MetricsBean>) {
        lifecycleScope.launch {
            try {
                showLoading()
                try {
                    // Builds a comma-joined id list, and the substring below drops the trailing
                    // comma. For example, selected ids 3 and 7 give "3,7," and then "3,7".
                    var keyFollowIds = StringBuilder()
                    metricsBeans.apply {
                        map {
                            if (it.is_selected) {
                                keyFollowIds.append(it.id).append(",")
                            }
                        }
                    }
                    // An empty builder means nothing was selected, so the user sees a toast and no
                    // request is sent.
                    if (keyFollowIds.isNotEmpty()) {
                        val batchFollowMetrics = ApiRepository.batchFollowMetrics(
                            keyFollowIds.substring(0, keyFollowIds.lastIndexOf(","))
                        )
                        if (batchFollowMetrics.isSuccessful) {
                            // Passes true so that a successful user refresh also reloads page 1. A
                            // non-successful follow response produces no message here.
                            getUserInfo(true)
                        }
                    } else {
                        toast(string(R.string.tips_one_key_follow_at_least_one))
                    }
                } catch (e: Exception) {
                    showLoadFailed()
                    toast(e.wrap().message)
                }
            } finally {
                // Runs after the catch as well, so a failure calls showLoadFailed and then
                // showLoadSuccess.
                showLoadSuccess()
            }
        }
    }

    /**
     * 获取用户详情
     */
    private fun getUserInfo(isRefreshData: Boolean = false) {
        // Does nothing unless KDApp.isLogin(false) returns true. Errors are only toasted.
        if (KDApp.isLogin(false)) {
            lifecycleScope.launch {
                try {
                    val userInfoResponse = ApiRepository.getUserInfo()
                    userInfoResponse.get<UserBean>()?.let {
                        // Stores the user under the same key that doSubmitDemand reads.
                        // FollowMetricsEvent(-1) is then posted to subscribers, and the list
                        // reloads from page 1 only when requested.
                        SPUtils.put("SP_KEY_USER", Gson().toJson(it))
                        EventBus.getDefault().post(FollowMetricsEvent(-1))
                        if(isRefreshData) loadData(1)
                    }
                } catch (e: Exception) {
                    toast(e.wrap().message)
                }
            }
        }
    }

    /**
     * 格式化ms
     */
    fun formatMilliSecond(ms: Long, format: String, isRelative: Boolean, relativeMaxRange: Int): String {
        // In relative mode the elapsed time picks a string. For example, with ms 90 minutes ago,
        // dm is 5,400,000. That is at least one hour (3,600,000) and under one day, so the day
        // string gets "1" from integer division. A future ms makes dm negative and yields the
        // under-a-minute string.
        var resultFormat = format
        if (isRelative) {
            val m = 60 * 1000L
            val h = m * 60
            val d = h * 24
            // The cutoff is relativeMaxRange days. With a range of 0 or less, anything at least a
            // day old skips to the absolute format.
            val od = d * relativeMaxRange
            val dm = System.currentTimeMillis() - ms    //时间差
            if (dm < m) { //小于一分钟
                return string(R.string.relative_time_one_minute)
            } else if (dm < h) { //小于一小时
                return string(R.string.relative_time_one_hours, (dm / m).toString())
            } else if (dm < d) { //小于一天
                return string(R.string.relative_time_one_day, (dm / h).toString())
            } else if (dm < od) { //小于最大相对天数
                return string(R.string.relative_time_one_month, (dm / d).toString())
            } else {
                // Beyond the relative range, the caller's format is replaced by a fixed date-time
                // pattern. In non-relative mode the format is used as given.
                resultFormat = "yyyy-MM-dd HH:mm:ss"
            }
        }
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = ms
        return CalendarUtil.formatStringWithDate(calendar.time, resultFormat)
    }
}

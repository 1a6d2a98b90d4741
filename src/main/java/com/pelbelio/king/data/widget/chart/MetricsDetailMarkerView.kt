/*
 * Chart marker that, for the highlighted x, reads one row of trends.data and shows its time, its
 * main value and, when the row has a third column, a second "K-line" value. The first entry of
 * trends.ext gives the main value's title and unit, and later entries give the second value's.
 * Values are formatted with df, and the unit goes before or after the number as
 * ToolUtil.unitAtBehind decides. The longer of the two one-line summaries goes to an optional
 * CallBack. The two offset methods place the marker beside the point, above it.
 */
package com.pelbelio.king.data.widget.chart

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.MetricsTrendsBean
import com.pelbelio.king.data.utils.CalendarUtil
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import java.text.DecimalFormat
import net.lucode.hackware.magicindicator.buildins.UIUtil

@SuppressLint("ViewConstructor")
class MetricsDetailMarkerView(
    context: Context?,
    layoutResource: Int,
    private val trends: MetricsTrendsBean?
) : MarkerView(context, layoutResource) {
    private val tvTime: TextView
    private val tvData: TextView
    private val tvKline: TextView
    private val tvDataTitle: TextView
    private val tvKLineTitle: TextView
    private val llData: LinearLayout
    private val llKline: LinearLayout
    private val ivDataChartType: ImageView

    /**
     * Only chooses the icon: 1 shows the line-chart icon, and any other value shows the bar-chart
     * icon.
     */
    private var mainChartType = 1//默认1为折线图，2为柱状图

    private var mCallBack: CallBack? = null

    /**
     * Row layout used below: index 0 is a time in seconds, 1 the main value, 2 the optional K-line
     * value. The list is filled once in init, so rows added to trends.data later are not seen.
     */
    private val dataEntries = ArrayList<ArrayList<Double>>()
    /**
     * Two decimals with thousands grouping, for example 1234567.891 becomes "1,234,567.89" and 0.5
     * becomes "0.50".
     */
    private val df = DecimalFormat("###,###,###,###,##0.00")

    init {
        tvTime = findViewById(R.id.tvTime)
        tvData = findViewById(R.id.tvData)
        tvKline = findViewById(R.id.tvKline)
        tvDataTitle = findViewById(R.id.tvDataTitle)
        tvKLineTitle = findViewById(R.id.tvKLineTitle)
        llData = findViewById(R.id.llData)
        llKline = findViewById(R.id.llKline)
        ivDataChartType = findViewById(R.id.ivDataChartType)
        dataEntries.clear()

        trends?.data?.let {
            dataEntries.addAll(it)
        }

    }

    fun setMainChartType(mainChartType: Int) {
        this.mainChartType = mainChartType
    }

    @SuppressLint("SetTextI18n")
    override fun refreshContent(e: Entry, highlight: Highlight) {


        val x = e.x.toInt()
        // x is the entry's x cut to an Int and used as a row index. With no data or an
        // out-of-range index, the marker keeps its previous content and super.refreshContent is
        // skipped.
        if (trends == null || dataEntries.size <= 0 || x >= dataEntries.size) {
            return
        }

        var dataTitle: String
        var dataUnit: String
        llData.visible()
        llKline.visible()

        //设置图标类型
        if (mainChartType == 1)
            ivDataChartType.setImageResource(R.drawable.ic_marker_view_data_chart)
        else ivDataChartType.setImageResource(R.drawable.ic_marker_view_bar_chart)

        //设置咨询数据
        dataUnit = ""
        dataTitle = ""
        var extData: MetricsTrendsBean.Ext? = null
        var extKline: MetricsTrendsBean.Ext? = null
        // Index 0 feeds the main value. Every later entry overwrites extKline, so with three or
        // more entries the last one wins.
        trends.ext.forEachIndexed { index, ext ->
            if (index == 0) extData = ext
            else extKline = ext
        }


        //金融数据折线图或柱状图
        val time = dataEntries[x][0]
        // The stored time is in seconds, so it is multiplied by 1000 for the millisecond
        // formatter.
        tvTime.text =
            CalendarUtil.formatMilliSecond(time.toLong() * 1000, "yyyy/MM/dd HH:mm")

        var dataRequest: String

        extData?.let {

            dataTitle =
                if (TextUtils.isEmpty(it.title)) string(R.string.chart_marker_number) else it.title
            val unit = it.unit
            if (unit.isNullOrEmpty()) {
                dataUnit = ""
            } else dataUnit = unit
        }

        // A missing value shows as "--", and the unit is not attached to it below.
        dataRequest = if (dataEntries[x][1] == null) {
            "--"
        } else df.format(dataEntries[x][1])

        //咨询，不需要分隔符
        val strData: String
        // With value "12.50" and unit U, a behind-unit gives "12.50U" and any other gives
        // "U12.50". strData also carries the title, for the callback.
        if (ToolUtil.unitAtBehind(dataUnit)) {
            strData = "$dataTitle $dataRequest$dataUnit"
            if (dataRequest != "--") {
                dataRequest += dataUnit
            }
        } else {
            strData = "$dataTitle $dataUnit$dataRequest"
            if (dataRequest != "--") {
                dataRequest = "$dataUnit$dataRequest"
            }
        }
        tvDataTitle.text = dataTitle
        tvData.text = dataRequest

        //技术数据K线图
        val mainUnit = dataUnit
        dataTitle = ""
        dataUnit = ""
        var strKline = ""
        // The second block is shown only when the row has a third column. Otherwise it is hidden
        // and strKline stays empty.
        if (dataEntries[x].size >= 3) {
            llKline.visible()
            extKline?.let {
                dataTitle =
                    if (TextUtils.isEmpty(it.title)) string(R.string.chart_marker_price) else it.title
                val unit = it.unit
                if (unit.isNullOrEmpty()) {
                    dataUnit = ""
                } else dataUnit = unit
            }
            tvKLineTitle.text = dataTitle
            val klineRequest:String = if (dataEntries[x][2] == null) {
                "--"
            } else df.format(dataEntries[x][2])

            //咨询，不需要分隔符
            if (ToolUtil.unitAtBehind(mainUnit)) {
                strKline = "$dataTitle $klineRequest$dataUnit"
                tvKline.text =
                    if (klineRequest != "--") klineRequest + dataUnit else klineRequest
            } else {
                strKline = "$dataTitle $dataUnit$klineRequest"
                tvKline.text =
                    if (klineRequest != "--") dataUnit + klineRequest else klineRequest
            }
        } else llKline.gone()

        // The longer summary is sent, and a tie sends strData. With no third column strKline is
        // empty, so strData is sent.
        mCallBack?.let {
            if (strKline.length > strData.length)
                it.onCallBack(e.x, strKline)
            else it.onCallBack(e.x, strData)
        }

        // Called last so that MarkerView measures and lays out the view with the new text.
        super.refreshContent(e, highlight)

    }

    // 根据坐标x和y，确定这个View绘制的偏移量
    override fun getOffset(): MPPointF {
        // The marker's left edge sits 10dp right of the point, and it is shifted up by its full
        // height so its bottom edge is at the point.
        return MPPointF(
            UIUtil.dip2px(context, 10.0).toFloat(),
            (-height).toFloat()
        )
    }

    // 此偏移量针对此值
    override fun getOffsetRight(): MPPointF {
        // Mirror of getOffset: the marker's right edge sits 10dp left of the point.
        return MPPointF(
            (-width - UIUtil.dip2px(context, 10.0)).toFloat(),
            (-height).toFloat()
        )
    }

    interface CallBack {
        fun onCallBack(
            x: Float, value: String?
        )
    }

    fun setCallBack(callBack: CallBack?) {
        mCallBack = callBack
    }


}

/*
 * Chart marker that, for the highlighted x, shows the time and main value from a row of
 * trends.data, with titles and units from data_ext and kline_ext. When trends.kline has rows, it
 * also shows the K-line value whose time matches. In init, rows with fewer than two columns or a
 * null time or value are removed from trends' own lists, and the rest are copied. refreshContent
 * hides both blocks, shows each again once it is filled, and sends the longer summary to an
 * optional CallBack. Unit placement follows ToolUtil.unitAtBehind for the main unit.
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
import com.pelbelio.king.data.bean.Trends
import com.pelbelio.king.data.utils.CalendarUtil
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import java.text.DecimalFormat
import net.lucode.hackware.magicindicator.buildins.UIUtil

@SuppressLint("ViewConstructor")
class MyMarkerView(
    context: Context?,
    layoutResource: Int,
    private val trends: Trends?
) : MarkerView(context, layoutResource) {

    private val tvTime: TextView
    private val tvData: TextView
    private val tvKline: TextView
    private val tvDataTitle: TextView
    private val tvKLineTitle: TextView
    private val llData: LinearLayout
    private val llKline: LinearLayout
    private val ivDataChartType: ImageView

    private var mainChartType = 1//默认1为折线图，2为柱状图

    private var mCallBack: CallBack? = null

    private val dataEntries = ArrayList<ArrayList<Double>>()
    /**
     * Rows of [time in seconds, value]. They are not index-aligned with dataEntries and are
     * matched by time in refreshContent.
     */
    private val klineEntries = ArrayList<ArrayList<Double>>()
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
        klineEntries.clear()

        //过滤无效数据
        trends?.data?.let {
            val mList = it.listIterator()
            while (mList.hasNext()) {
                val next = mList.next()
                if (next.size < 2 || next[0] == null || next[1] == null)
                    mList.remove()
            }
        }

        trends?.kline?.let {
            val mList = it.listIterator()
            while (mList.hasNext()) {
                val next = mList.next()
                if (next.size < 2 || next[0] == null || next[1] == null)
                    mList.remove()
            }
        }

        // Copied only after filtering, so every copied row has at least two columns with a
        // non-null time and value.
        trends?.data?.let {
            dataEntries.addAll(it)
        }
        trends?.kline?.let {
            klineEntries.addAll(it)
        }
    }

    fun setMainChartType(mainChartType: Int) {
        this.mainChartType = mainChartType
    }

    @SuppressLint("SetTextI18n")
    override fun refreshContent(e: Entry, highlight: Highlight) {

        val x = e.x.toInt()
        // x indexes the filtered rows. Missing data or an out-of-range index keeps the previous
        // content and skips super.refreshContent.
        if (trends == null || dataEntries.size <= 0 || x >= dataEntries.size) {
            return
        }

        var dataTitle: String
        var dataUnit: String

        // Both blocks start hidden. If the method returns early below, they stay hidden and super
        // is not called.
        llData.gone()
        llKline.gone()

        //设置图标类型
        if (mainChartType == 1)
            ivDataChartType.setImageResource(R.drawable.ic_marker_view_data_chart)
        else ivDataChartType.setImageResource(R.drawable.ic_marker_view_bar_chart)

        //金融数据折线图或柱状图
        val time = dataEntries[x][0]
        val value = dataEntries[x][1]
        tvTime.text =
            CalendarUtil.formatMilliSecond(time.toLong() * 1000, "yyyy/MM/dd HH:mm")

        dataTitle = ""
        dataUnit = ""

        trends.data_ext?.let {

            dataTitle =
                if (TextUtils.isEmpty(it.title)) string(R.string.chart_marker_number) else it.title
            if (TextUtils.isEmpty(it.unit)) {
                dataUnit = ""
            } else dataUnit = it.unit.toString()
        }

        var strData = ""
        // This summary uses the Double's plain toString, not df. For example, 1234.5 reads
        // "1234.5" in the callback string while tvData shows "1,234.50".
        value?.let {
            strData = if (ToolUtil.unitAtBehind(dataUnit)) {
                "$dataTitle $value$dataUnit"
            } else "$dataTitle $dataUnit$value"
        }

        // strData is empty only when value is null. Then the method returns with both blocks
        // hidden and without calling super.
        if (strData.isEmpty()) return

        llData.visible()
        tvDataTitle.text = dataTitle
        // With value 1234.5 and unit U, a behind-unit gives "1,234.50U" and any other gives
        // "U1,234.50".
        var dataRequest = if (ToolUtil.unitAtBehind(dataUnit)) {
            "${df.format(value)}$dataUnit"
        } else {
            "$dataUnit${df.format(value)}"
        }
        tvData.text = dataRequest

        //技术数据
        val mainUnit = dataUnit
        dataTitle = ""
        dataUnit = ""
        var kValue: Double? = null
        var  strKline = ""
        trends.kline_ext?.let {

            dataTitle =
                if (TextUtils.isEmpty(it.title)) string(R.string.chart_marker_price) else it.title
            if (TextUtils.isEmpty(it.unit)) {
                dataUnit = ""
            } else dataUnit = it.unit.toString()
        }

        // Each K-line row is compared with time after both are cut to whole seconds as Long. The
        // last matching row wins. The block is shown whenever any K-line rows exist, and it shows
        // "--" when none match.
        if (klineEntries.size > 0) {
            for (obj: ArrayList<Double> in klineEntries) {
                val time1 = obj[0]
                if (time.toLong() == time1.toLong()) {
                    kValue = obj[1]
                }
            }

            llKline.visible()
             strKline = if (kValue != null) {
                // The K-line unit's side is decided by the main unit, not by the K-line's own
                // unit.
                if (ToolUtil.unitAtBehind(mainUnit)) {
                    tvKline.text =
                        "${df.format(kValue)}$dataUnit"
                    "$dataTitle $kValue$dataUnit"
                } else {
                    tvKline.text =
                        "$dataUnit${df.format(kValue)}"
                    "$dataTitle $dataUnit$kValue"
                }
            } else {
                tvKline.text = "--"
                "$dataTitle --"
            }
            tvKLineTitle.text = dataTitle
        }

        // A tie sends strData. If trends.kline has no rows, strKline stays empty and strData is
        // sent.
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
        // The marker's left edge sits 10dp right of the point, with its bottom edge at the point.
        return MPPointF(UIUtil.dip2px(context, 10.0).toFloat(), (-height).toFloat())
    }

    // 此偏移量针对此值
    override fun getOffsetRight(): MPPointF {
        // The marker's right edge sits 10dp left of the point, again above it.
        return MPPointF((-width - UIUtil.dip2px(context, 10.0)).toFloat(), (-height).toFloat())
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

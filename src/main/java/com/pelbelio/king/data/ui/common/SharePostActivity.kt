package com.pelbelio.king.data.ui.common

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.coorchice.library.SuperTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.NegativeLineChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.growingio.android.sdk.autoburry.VdsAgent
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.MetricsTrendsBean
import com.pelbelio.king.data.bean.ShareDetailsBean
import com.pelbelio.king.data.bean.SystemBean
import com.pelbelio.king.data.event.UnCollectPostEvent
import com.pelbelio.king.data.ui.base.AppBaseActivity
import com.pelbelio.king.data.utils.CalendarUtil
import com.pelbelio.king.data.utils.ChartUtil
import com.pelbelio.king.data.utils.ImageDetailDialog
import com.pelbelio.king.data.utils.ShareUtil
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.click
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.load
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.string
import com.zenletor.core.ext.toast
import com.zenletor.core.ext.visible
import com.zenletor.core.ext.wrap
import com.zenletor.core.network.get
import com.zenletor.core.widget.TitleBar
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date

/**
 * 文章分享页：文章内容、图片、关联图表走势，可收藏，可生成带二维码的长图分享
 */
class SharePostActivity : AppBaseActivity() {

    var hashId = ""

    private var postId = 0

    /**
     * QR code under the shared picture; stays empty until getSystemInfo returns.
     */
    private var shareQrUrl = ""

    override fun getLayout() = R.layout.activity_share_post

    override fun onBindView(savedInstanceState: Bundle?) {
        postId = intent.getIntExtra("BUNDLE_POST_ID", 0)
        findViewById<TitleBar>(R.id.titleBar).leftImageButton.click(BackClickListener())
        findViewById<SuperTextView>(R.id.tvShare).click {
            if (!ToolUtil.isFastClick()) return@click
            ShareUtil.share(this, viewGroup = findViewById<LinearLayout>(R.id.llShareContent),
                isSaveViewGroup = true, shareQrCodeUrl = shareQrUrl)
        }
        lifecycleScope.launch { getSharePostsDetails(postId) }
    }

    /**
     * Long images are decoded in tiles from the file Glide downloads.
     */
    fun loadLargeImage(activity: FragmentActivity, url: String, iv: SubsamplingScaleImageView) {
        Glide.with(activity).downloadOnly().load(url).into(LargeImageTarget(iv))
    }

    fun getSystemInfo() {
        lifecycleScope.launch {
            try {
                ApiRepository.getSystemInfo().get<SystemBean>()?.let { shareQrUrl = it.share_qr_url }
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    /**
     * The post's chart trend, drawn like the charts of the post list: value line or bars (by
     * default_chart) on the ext[0] range, and the optional third column as a line on the ext[1]
     * range. Charts stay hidden when there are no rows or the request fails.
     */
    fun getChartData(id: Int) {
        lifecycleScope.launch {
            try {
                val bean = ApiRepository.getChartTrends(id).get<MetricsTrendsBean>() ?: return@launch
                val entries = ArrayList<Entry>()
                val barEntries = ArrayList<BarEntry>()
                val longShortEntries = ArrayList<Entry>()
                val xDates = ArrayList<String>()
                val barColors = ArrayList<Int>()
                val min1 = if (bean.ext.isNotEmpty()) bean.ext[0].low.toFloat() else 0f
                val max1 = if (bean.ext.isNotEmpty()) bean.ext[0].high.toFloat() else 0f
                val min2 = if (bean.ext.size > 1) bean.ext[1].low.toFloat() else 0f
                val max2 = if (bean.ext.size > 1) bean.ext[1].high.toFloat() else 0f
                bean.data.forEachIndexed { index, row ->
                    // A missing value takes the previous row's raw value, one step back only.
                    val value = if (row[1] != null) row[1].toDouble()
                    else if (index > 0 && bean.data[index - 1][1] != null) bean.data[index - 1][1].toDouble() else Double.NaN
                    val longShort = if (row.size < 3) Double.NaN else if (row[2] != null) row[2].toDouble()
                    else if (index > 0 && bean.data[index - 1][2] != null) bean.data[index - 1][2].toDouble() else Double.NaN
                    xDates.add(CalendarUtil.formatStringWithDate(Date((row[0]?.toLong() ?: 0L) * 1000), "MM-dd HH:mm"))
                    val label = if (value.isNaN()) "NO_SHOW_LIN" else ToolUtil.formatDoubleTwo(value)
                    val y = if (value.isNaN()) 0f else value.toFloat()
                    entries.add(Entry(index.toFloat(), y, null, label))
                    barEntries.add(BarEntry(index.toFloat(), y, null, label))
                    barColors.add(ChartUtil.color(currentActivity, if (value >= 0) R.color.color_00D1FF else R.color.color_FF8C80))
                    if (row.size >= 3) {
                        longShortEntries.add(Entry(index.toFloat(), if (longShort.isNaN()) 0f else longShort.toFloat(), null,
                            if (longShort.isNaN()) "NO_SHOW_LIN" else ToolUtil.formatDoubleTwo(longShort)))
                    }
                }
                if (entries.isEmpty()) return@launch
                findViewById<FrameLayout>(R.id.flChartData).visible()
                val lcMetrics = findViewById<NegativeLineChart>(R.id.lcMetrics)
                val bcMetrics = findViewById<BarChart>(R.id.bcMetrics)
                val lcKlineMetrics = findViewById<LineChart>(R.id.lcKlineMetrics)

                ChartUtil.initChartMetrics(currentActivity, lcMetrics, bean, lcMetrics.axisLeft, min1, max1)
                diyChart(lcMetrics, xDates, lcMetrics.axisLeft, if (longShortEntries.isEmpty()) R.color.color_A2A4A8 else R.color.color_2B8DFF, min1, max1)
                setChartData(lcMetrics, entries, -1f, R.color.color_2B8DFF, R.drawable.fade_chart_big)

                initBarChart(currentActivity, bcMetrics, bean, min1, max1)
                diyBarChart(currentActivity, xDates, bcMetrics, R.color.transparent, min1, max1)
                setBarChartData(currentActivity, bcMetrics, barEntries, -1f, R.color.color_00D1FF, false, barColors)

                lcKlineMetrics.gone()
                if (longShortEntries.isNotEmpty()) {
                    lcKlineMetrics.visible()
                    ChartUtil.initChartMetrics(currentActivity, lcKlineMetrics, bean, lcKlineMetrics.axisRight, min2, max2)
                    diyChart(lcKlineMetrics, xDates, lcKlineMetrics.axisRight, R.color.color_F88D23, min2, max2)
                    setChartData(lcKlineMetrics, longShortEntries, -1f, R.color.color_F88D23, R.drawable.fade_chart_transparent)
                }

                if ("bar" == bean.default_chart) {
                    lcMetrics.gone()
                    bcMetrics.visible()
                } else {
                    lcMetrics.visible()
                    bcMetrics.gone()
                }
                // A picture to share: no touch on any chart.
                lcMetrics.setTouchEnabled(false)
                bcMetrics.setTouchEnabled(false)
                lcKlineMetrics.setTouchEnabled(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fills the share detail screen for post id. A null bean leaves the views untouched, but
     * getSystemInfo still runs; any exception skips the rest and shows the load-failed state.
     */
    private suspend fun getSharePostsDetails(id: Int) {
        try {
            val bean: ShareDetailsBean? = ApiRepository.getSharePostsDetails(id).get()
            if (bean != null) {
                val chart = bean.chart
                findViewById<View>(R.id.icShare).findViewById<TextView>(R.id.tvName).text = chart.name
                findViewById<View>(R.id.icShare).findViewById<TextView>(R.id.tvDesc).text = chart.desc
                findViewById<TextView>(R.id.tvFollowCount).text = string(
                    R.string.follow_count,
                    chart.follow_count.toString()
                )
                findViewById<ImageView>(R.id.ivFollowAvatar).load(
                    currentActivity,
                    chart.follows_avatar_url,
                    R.drawable.ic_default_follow_avatar,
                    R.drawable.ic_default_follow_avatar
                )
                hashId = bean.hash_id

                findViewById<View>(R.id.icShare).findViewById<TextView>(R.id.tvContent).text = bean.content
                val date = Date()
                val calendar = Calendar.getInstance()
                // published_at is given in seconds
                date.time = bean.published_at * 1000L
                calendar.time = date
                findViewById<View>(R.id.icShare).findViewById<TextView>(R.id.tvPublishedAt).text =
                    CalendarUtil.formatStringWithDate(date, "HH:mm:ss")
                // Calendar.MONTH counts from zero, so March arrives as 2 and is shown as 3.
                var month = calendar.get(Calendar.MONTH) + 1
                val year = calendar.get(Calendar.YEAR)
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                // Pads to two digits, e.g. month 7 becomes "07" and day 15 stays "15".
                val monthStr = if (month < 10) "0$month" else "$month"
                val dayStr = if (day < 10) "0$day" else "$day"
                findViewById<View>(R.id.icShare).findViewById<TextView>(R.id.tvShareDay).text = dayStr
                findViewById<View>(R.id.icShare).findViewById<TextView>(R.id.tvWeek).text = "$year/$monthStr"

                // All three blocks start hidden. Only llImage is reopened here, and only when there
                // are URLs, so a post without images shows none.
                findViewById<RecyclerView>(R.id.rvImage).gone()
                findViewById<LinearLayout>(R.id.llImage).gone()
                findViewById<FrameLayout>(R.id.flChartData).gone()
                val imageUrls = bean.image_urls
                if (!imageUrls.isNullOrEmpty()) {
                    findViewById<LinearLayout>(R.id.llImage).visible()
                    // Clears the images from an earlier load so repeated calls do not stack
                    // duplicates.
                    findViewById<LinearLayout>(R.id.llImage).removeAllViews()
                    imageUrls.forEachIndexed { index, imgUrl ->
                        val imageItem = layoutInflater
                            .inflate(R.layout.item_share_post_image, null)
                        val ivImageLong = imageItem.findViewById<SubsamplingScaleImageView>(R.id.ivImageLong)
                        loadLargeImage(currentActivity, imgUrl, ivImageLong)
                        imageItem.click {
                            val dialog = ImageDetailDialog(currentActivity)
                                .setImages(imageUrls, index)
                            dialog.show()
                            VdsAgent.showDialog(dialog)
                        }
                        findViewById<LinearLayout>(R.id.llImage).addView(imageItem)
                    }
                }

                findViewById<TitleBar>(R.id.titleBar)?.rightImageButton?.setImageResource(
                    if (bean.collected) R.drawable.ic_follow_selected_orange else R.drawable.ic_follow_normal
                )
                // the button's tag holds the current collected state
                findViewById<TitleBar>(R.id.titleBar)?.rightImageButton?.tag = bean.collected
                findViewById<TitleBar>(R.id.titleBar)?.rightImageButton?.click {
                    lifecycleScope.launch {
                        try {
                            // Without a login the tap does nothing and gives no message.
                            if (!KDApp.isLogin()) {
                                return@launch
                            }
                            // it is the tapped button; a non-Boolean tag makes this cast throw, which
                            // the catch below reports.
                            val collected = it.tag as Boolean
                            val response =
                                if (collected) ApiRepository.unCollectPost(id) else ApiRepository.collectPost(
                                    id
                                )
                            if (response.isSuccessful) {
                                showLoadSuccess()
                                // The tag and bean flip only on success, so a failed request leaves
                                // the state as it was and the next tap repeats the same call.
                                it.tag = !collected
                                bean.collected = !collected
                                findViewById<TitleBar>(R.id.titleBar)?.rightImageButton?.setImageResource(
                                    if (bean.collected) {
                                        // The toast is shown while the icon is chosen, so each success
                                        // gives exactly one message.
                                        toast(string(R.string.tips_follow_success))
                                        R.drawable.ic_follow_selected_orange
                                    } else {
                                        toast(string(R.string.tips_un_follow_success))
                                        EventBus.getDefault().post(UnCollectPostEvent(id))
                                        R.drawable.ic_follow_normal
                                    }
                                )
                            } else {
                                showLoadFailed()
                                toast(response.message)
                            }
                        } catch (e: Exception) {
                            showLoadFailed()
                            toast(e.wrap().message)
                        }
                    }
                }

                // Chart data is requested only when the post asks for it.
                if (bean.show_chart_trends) {
                    getChartData(id)
                }
            }
            getSystemInfo()
        } catch (e: Exception) {
            e.printStackTrace()
            showLoadFailed()
        }
    }
}

/*
 * Binds metric items into the cards of the horizontal recommended-metrics list, which
 * PostRecommendFragment creates and which also draws each card's chart through its initChart and
 * setChartData. Each bind first resets every optional view, then fills the name, last value,
 * percentage change and chart from the item's trends. When there is nothing to plot, the card
 * falls back to the description text. The follow button keeps the current follow state in its view
 * tag and calls the follow or unfollow API through ApiRepository. On success it updates the bean,
 * posts a follow or unfollow EventBus event and rebinds the card.
 */
package com.pelbelio.king.data.ui.post

import android.annotation.SuppressLint
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.lifecycle.lifecycleScope
import com.coorchice.library.SuperTextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.ListWrap
import com.pelbelio.king.data.bean.MetricsBean
import com.pelbelio.king.data.event.FollowMetricsEvent
import com.pelbelio.king.data.event.UnFollowMetricsEvent
import com.pelbelio.king.data.utils.ToolUtil
import com.pelbelio.king.data.widget.textview.KDTextView
import com.zenletor.core.ext.color
import com.zenletor.core.ext.drawableLeft
import com.zenletor.core.ext.drawableRight
import com.zenletor.core.ext.clearDrawable
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.invisible
import com.zenletor.core.ext.margin
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.ext.toast
import com.zenletor.core.ext.visible
import com.zenletor.core.ext.wrap
import com.zenletor.core.recycler.BaseListAdapter
import com.zenletor.core.recycler.BaseViewHolder
import com.zenletor.core.utils.BigDecimalUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import com.pelbelio.king.data.ui.metrics.MetricsDetailActivity
import com.zenletor.core.ext.click
import java.text.NumberFormat
import java.util.ArrayList

class MetricsAdapter(
    private val wrap: ListWrap<MetricsBean>,
    @LayoutRes layout: Int,
    list: MutableList<MetricsBean>,
    val fragment: PostRecommendFragment
) : BaseListAdapter<MetricsBean, BaseViewHolder>(layout, list) {

    /**
     * The suppression covers the concatenated strings set on tvLast and tvChange.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: MetricsBean?, position: Int) {
        val itemView = holder.itemView
        // The first card has 10dp on its left and the last card 10dp on its right, while other
        // sides are 5dp. Two adjacent cards are therefore 5 + 5 = 10dp apart, matching the 10dp
        // insets at both ends of the list.
        if (position == 0) {
            itemView.margin(
                left = fragment.requireContext().dip(10),
                top = fragment.requireContext().dip(5),
                right = fragment.requireContext().dip(5),
                bottom = fragment.requireContext().dip(5),
            )
        } else if (position == data.size - 1) {
            itemView.margin(
                left = fragment.requireContext().dip(5),
                top = fragment.requireContext().dip(5),
                right = fragment.requireContext().dip(10),
                bottom = fragment.requireContext().dip(5),
            )
        } else {
            itemView.margin(
                left = fragment.requireContext().dip(5),
                top = fragment.requireContext().dip(5),
                right = fragment.requireContext().dip(5),
                bottom = fragment.requireContext().dip(5),
            )
        }
        item?.let { metrics ->
            itemView.findViewById<KDTextView>(R.id.tvMetricsName).text = metrics.name
            itemView.findViewById<TextView>(R.id.tvChartDesc).text = metrics.desc
            // Holders are reused, so the chart, last value, change text, arrow and description are
            // all hidden or cleared first. Otherwise a card could keep what it showed for a
            // previous item.
            itemView.findViewById<LineChart>(R.id.lcMetrics).invisible()
            itemView.findViewById<LineChart>(R.id.lcMetrics).minOffset = 0.0f
            itemView.findViewById<LineChart>(R.id.lcMetrics).axisLeft.setDrawLabels(false)
            itemView.findViewById<LineChart>(R.id.lcMetrics).legend.isEnabled = false
            itemView.findViewById<TextView>(R.id.tvChartDesc).gone()
            itemView.findViewById<KDTextView>(R.id.tvLast).invisible()
            itemView.findViewById<KDTextView>(R.id.tvChange).invisible()
            itemView.findViewById<KDTextView>(R.id.tvChange).clearDrawable()
            metrics.trends?.let { trend ->
                trend.data_ext?.let {
                    // The chart is set up with data_ext.low and high as floats. This step is
                    // skipped when data_ext is null, though the entries below are still built.
                    fragment.initChart(
                        itemView.findViewById(R.id.lcMetrics),
                        it.low.toFloat(),
                        it.high.toFloat()
                    )
                }
                // Last value and change become visible whenever trends exist, even if data_ext is
                // null and their text stays unset.
                itemView.findViewById<KDTextView>(R.id.tvLast).visible()
                itemView.findViewById<KDTextView>(R.id.tvChange).visible()
                trend.data_ext?.let {
                    // The unit goes after the value when ToolUtil.unitAtBehind(unit) is true and
                    // before it otherwise.
                    itemView.findViewById<KDTextView>(R.id.tvLast).text =
                        if (ToolUtil.unitAtBehind(it.unit))
                            ToolUtil.getCeilDouble(it.last, true) + it.unit
                        else
                            it.unit + ToolUtil.getCeilDouble(it.last, true)

                    val isUp = it.change > 0
                    val changeStr =
                        ToolUtil.formatDoubleTwo(it.change * 100)
                    // change is a fraction scaled by 100, so 0.0523 is formatted from 5.23. A plus
                    // sign is added only when the change is positive; any minus sign comes from
                    // the formatted number itself.
                    itemView.findViewById<KDTextView>(R.id.tvChange).text =
                        (if (isUp) "+$changeStr" else changeStr) + "%"
                    // A change of exactly 0 takes the else branch, so it is shown in red with the
                    // down arrow.
                    if (it.change > 0) {
                        itemView.findViewById<KDTextView>(R.id.tvChange)
                            .setTextColor(itemView.color(R.color.color_5EBA89))
                        itemView.findViewById<KDTextView>(R.id.tvChange)
                            .drawableRight(R.drawable.ic_up_arrow_green)
                    } else {
                        itemView.findViewById<KDTextView>(R.id.tvChange)
                            .setTextColor(itemView.color(R.color.color_F07048))
                        itemView.findViewById<KDTextView>(R.id.tvChange)
                            .drawableRight(R.drawable.ic_down_arrow_red)
                    }
                }
                val entries: ArrayList<Entry> = ArrayList()
                trend.data?.let { list ->
                    list.forEach { point ->
                        val numberFormat = NumberFormat.getInstance()
                        numberFormat.isGroupingUsed = false
                        numberFormat.maximumFractionDigits = 2
                        try {
                            // Points with fewer than two elements or a null x or y are skipped. A
                            // conversion that throws is logged and drops only that point, so one
                            // bad point does not empty the chart.
                            if (point.size >= 2 && point[0] != null && point[1] != null) {
                                val x =
                                    BigDecimalUtils.convertToFloat(point[0]!!)
                                val y =
                                    BigDecimalUtils.convertToFloat(point[1]!!)
                                // Each Entry carries its y formatted to two decimals as its data
                                // object, alongside the float x and y.
                                entries.add(
                                    Entry(
                                        x,
                                        y,
                                        ToolUtil.formatDoubleTwo(y.toDouble())
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                // With no usable points, the description text takes the chart's place. The chart
                // is made invisible rather than gone, so it keeps its layout space.
                if (entries.size > 0) {
                    itemView.findViewById<TextView>(R.id.tvChartDesc).gone()
                    itemView.findViewById<LineChart>(R.id.lcMetrics).visible()
                    fragment.setChartData(itemView.findViewById(R.id.lcMetrics), entries)
                } else {
                    itemView.findViewById<TextView>(R.id.tvChartDesc).visible()
                    itemView.findViewById<LineChart>(R.id.lcMetrics).invisible()
                }
            } ?: run {
                // Without trends, only the description shows; the chart, last value and change
                // stay hidden from the reset above.
                itemView.findViewById<TextView>(R.id.tvChartDesc).visible()
            }
            // A followed metric's button is styled as followed but hidden, so only unfollowed
            // metrics show a tappable follow button.
            if (metrics.followed) {
                itemView.findViewById<SuperTextView>(R.id.tvFollow)
                    .drawableLeft(R.drawable.ic_orange_check)
                itemView.findViewById<SuperTextView>(R.id.tvFollow)
                    .text = itemView.string(R.string.btn_followed)
                itemView.findViewById<SuperTextView>(R.id.tvFollow)
                    .setSolid(itemView.color(R.color.color_EAF3FE))
                itemView.findViewById<SuperTextView>(R.id.tvFollow).invisible()
            } else {
                itemView.findViewById<SuperTextView>(R.id.tvFollow)
                    .drawableLeft(R.drawable.ic_white_add)
                itemView.findViewById<SuperTextView>(R.id.tvFollow)
                    .text = itemView.string(R.string.btn_follow)
                itemView.findViewById<SuperTextView>(R.id.tvFollow)
                    .setSolid(itemView.color(R.color.color_2B8DFF))
                itemView.findViewById<SuperTextView>(R.id.tvFollow).visible()
            }
            // The tag holds the current follow state and is toggled on success
            itemView.findViewById<SuperTextView>(R.id.tvFollow).tag = metrics.followed
            itemView.findViewById<SuperTextView>(R.id.tvFollow).click {
                // When the user is not logged in, the tap does nothing: no request and no message.
                if (!KDApp.isLogin()) {
                    return@click
                }
                // The request runs in the fragment's lifecycleScope, not the view lifecycle, so it
                // is cancelled only when the fragment itself is destroyed.
                fragment.lifecycleScope.launch {
                    try {
                        fragment.showLoading()
                        // The state comes from the clicked view's tag, not from metrics.followed.
                        // A tag of true calls unFollowMetrics and false calls followMetrics.
                        val currFollowing = it.tag as Boolean
                        val rsp =
                            if (currFollowing) ApiRepository.unFollowMetrics(metrics.id)
                            else ApiRepository.followMetrics(metrics.id)
                        if (rsp.isSuccessful) {
                            fragment.showLoadSuccess()
                            // The tag, the bean and the posted event all flip together. This keeps
                            // the next tap, the rebind and any EventBus listeners in agreement
                            // about the new state.
                            itemView.findViewById<SuperTextView>(R.id.tvFollow).tag =
                                !currFollowing
                            metrics.followed = !currFollowing
                            if (metrics.followed) {
                                EventBus.getDefault()
                                    .post(FollowMetricsEvent(metrics.id))
                            } else {
                                EventBus.getDefault()
                                    .post(UnFollowMetricsEvent(metrics.id))
                            }
                            // The card index is looked up again in data with indexOf instead of
                            // reusing the position captured at bind time.
                            notifyItemChanged(data.indexOf(metrics))
                        } else {
                            // On failure, the tag and bean are left unchanged, so the next tap
                            // repeats the same request. The server message is toasted.
                            fragment.showLoadFailed()
                            fragment.toast(rsp.message)
                        }
                    } catch (e: Exception) {
                        // Exceptions are converted with wrap() to get a message for the toast. The
                        // follow state is not touched.
                        fragment.showLoadFailed()
                        fragment.toast(e.wrap().message)
                    }
                }
            }
            // A tap anywhere else on the card opens MetricsDetailActivity with this metric's id.
            // The follow button has its own listener above.
            itemView.click {
                fragment.requireActivity()
                    .startActivity<MetricsDetailActivity>("BUNDLE_METRICS_ID" to metrics.id)
            }
        }

    }
}

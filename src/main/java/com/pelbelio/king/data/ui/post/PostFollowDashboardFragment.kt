/*
 * Shows a two-column grid of metric cards: the user's followed metrics, or a list of
 * recommendations when the user is not logged in or follows none. loadData picks the mode from the
 * cached user record, sets isRecommend and the footer panels, and passes each page to
 * loadComplete. itemBinder reads isRecommend to draw either a follow button or a selection
 * checkbox on each card. A follow or unfollow tap posts an EventBus event that this fragment also
 * subscribes to; the handlers re-fetch the user, rewrite the cached record and then reload or drop
 * cards. The EventBus registration and the footer are set up in onBindView, and registration ends
 * in onDestroyView.
 */
package com.pelbelio.king.data.ui.post

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.Entry
import com.google.gson.Gson
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.MetricsBean
import com.pelbelio.king.data.bean.UserBean
import com.pelbelio.king.data.event.ChangeTabEvent
import com.pelbelio.king.data.event.FollowMetricsEvent
import com.pelbelio.king.data.event.UnFollowMetricsEvent
import com.pelbelio.king.data.ui.base.AppBaseListFragment
import com.pelbelio.king.data.ui.metrics.MetricsDetailActivity
import com.pelbelio.king.data.utils.ToolUtil
import com.pelbelio.king.data.widget.SpaceItemDecoration
import com.pelbelio.king.data.widget.textview.KDTextView
import com.zenletor.core.ext.clearDrawable
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.drawableLeft
import com.zenletor.core.ext.drawableRight
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.invisible
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.ext.toast
import com.zenletor.core.ext.visible
import com.zenletor.core.ext.wrap
import com.zenletor.core.network.get
import com.zenletor.core.recycler.BaseViewHolder
import com.zenletor.core.ui.base.list.ItemTypeParams
import com.zenletor.core.utils.BigDecimalUtils
import com.zenletor.core.utils.SPUtils
import java.text.NumberFormat
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

/**
 * isRecommend is written only by loadData and read by itemBinder, so cards bound before a load
 * finishes use the previous mode.
 */
class PostFollowDashboardFragment : AppBaseListFragment<MetricsBean>() {
    /**
     * Captured in initRecyclerView so that loadComplete can add or remove the spacing decoration
     * later.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned in onBindView and read by loadData and the footer handlers; reading it before
     * assignment throws, because it is lateinit.
     */
    private lateinit var footerView: View
    /**
     * Stays null until onBindView, so getItemDecoration returns null before that; loadComplete
     * dereferences it with !!.
     */
    private var spaceItemDecoration: SpaceItemDecoration? = null
    private var isRecommend = false
    override fun getLayout(): Int {
        return R.layout.fragment_post_follow_dashboard
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        super.initRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * Two spans, so cards sit side by side in pairs.
     */
    override fun getLayoutManager(): RecyclerView.LayoutManager? =
        GridLayoutManager(currentActivity, 2, RecyclerView.VERTICAL, false)
    /**
     * Returns whatever the field holds when the base class asks, which is null if onBindView has
     * not run yet.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? =
        spaceItemDecoration

    override fun createItemTypeParams(): ItemTypeParams {
        return ItemTypeParams(R.layout.item_metrics)
    }

    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        super.onBindView(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // Converts 12 dp to pixels for the spacing between cards.
        val spaceDecoration = requireContext().dip(12)
        spaceItemDecoration = SpaceItemDecoration(spaceDecoration, 1)
        // The footer is inflated with no parent; both of its panels stay hidden until loadData
        // shows one of them.
        footerView = layoutInflater.inflate(R.layout.layout_post_follow_footer, null)
        footerView.findViewById<LinearLayout>(R.id.llOneKeyFollow).gone()
        footerView.findViewById<LinearLayout>(R.id.llNoMoreFollowedMetrics).gone()
        // Both "look more" buttons post ChangeTabEvent(1); the click goes on only when
        // ToolUtil.isFastClick() returns true.
        footerView.findViewById<TextView>(R.id.tvLookMoreMetrics1).click {
            if (!ToolUtil.isFastClick()) {
                return@click
            }
            EventBus.getDefault().post(ChangeTabEvent(1))
        }
        footerView.findViewById<SuperTextView>(R.id.tvLookMoreMetrics2).click {
            if (!ToolUtil.isFastClick()) {
                return@click
            }
            EventBus.getDefault().post(ChangeTabEvent(1))
        }
        // One-key follow works only when logged in, and passes the adapter's current data cast to
        // ArrayList.
        footerView.findViewById<SuperTextView>(R.id.tvOneKeyFollow).click {
            if (!ToolUtil.isFastClick()) {
                return@click
            }
            if (KDApp.isLogin()) {
                onKeyFollow(listDelegate.listAdapter.data as ArrayList<MetricsBean>)
            }
        }
        // The footer is added once per onBindView call, after its handlers are set up.
        listDelegate.listAdapter.addFooterView(footerView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onBindView, so the subscribers below stop receiving
        // events once the view is gone.
        EventBus.getDefault().unregister(this)

    }

    @SuppressLint("SetTextI18n")
    override fun itemBinder(
        holder: BaseViewHolder,
        item: MetricsBean?,
        position: Int
    ) {
        // Holders are recycled, so every binding first resets the chart, description, last value
        // and change views to their hidden state.
        holder.itemView.findViewById<LineChart>(R.id.lcMetrics).invisible()
        holder.itemView.findViewById<LineChart>(R.id.lcMetrics).setMinOffset(0f)
        holder.itemView.findViewById<LineChart>(R.id.lcMetrics).axisLeft.setDrawLabels(false)
        holder.itemView.findViewById<LineChart>(R.id.lcMetrics).legend.isEnabled = false
        holder.itemView.findViewById<TextView>(R.id.tvChartDesc).gone()
        holder.itemView.findViewById<KDTextView>(R.id.tvLast).invisible()
        holder.itemView.findViewById<KDTextView>(R.id.tvChange).invisible()
        holder.itemView.findViewById<KDTextView>(R.id.tvChange).clearDrawable()
        // A null item leaves the card in that reset state, with no click handlers attached.
        item?.let {
            holder.itemView.findViewById<KDTextView>(R.id.tvName).text = it.name
            holder.itemView.findViewById<TextView>(R.id.tvChartDesc).text = it.desc
            // When trends is null, the run branch below shows the description text in place of a
            // chart.
            it.trends?.apply {
                // When data_ext is present, its low and high values are passed to initChart as
                // floats for the chart's range.
                this.data_ext?.let {
                    initChart(
                        holder.itemView.findViewById<LineChart>(R.id.lcMetrics),
                        item.trends,
                        it.low.toFloat(),
                        it.high.toFloat()
                    )
                }
                holder.itemView.findViewById<KDTextView>(R.id.tvLast).visible()
                holder.itemView.findViewById<KDTextView>(R.id.tvChange).visible()
                this.data_ext?.let {
                    // A null or empty unit becomes "", so the value is shown bare.
                    val unit = if (it.unit.isNullOrEmpty()) {
                        ""
                    } else {
                        it.unit!!
                    }
                    // ToolUtil.unitAtBehind decides placement: for a unit "U" and a formatted
                    // value "5", the text is "5U" when it returns true and "U5" otherwise.
                    holder.itemView.findViewById<KDTextView>(R.id.tvLast).text =
                        if (ToolUtil.unitAtBehind(unit)) {
                            "${ToolUtil.getCeilDouble(it.last, true)}${unit}"
                        } else {
                            "${unit}${ToolUtil.getCeilDouble(it.last, true)}"
                        }
                    // change is multiplied by 100 before formatting, so a change of 0.0123 is
                    // passed as 1.23. Only values above zero get a "+"; zero and negative values
                    // take the red down-arrow branch.
                    val change = ToolUtil.formatDoubleTwo(it.change * 100)
                    holder.itemView.findViewById<KDTextView>(R.id.tvChange).text =
                        if (it.change > 0) "+${change}%" else "${change}%"
                    if (it.change > 0) {
                        holder.itemView.findViewById<KDTextView>(R.id.tvChange)
                            .setTextColor(holder.itemView.color(R.color.color_5EBA89))
                        holder.itemView.findViewById<KDTextView>(R.id.tvChange)
                            .drawableRight(R.drawable.ic_up_arrow_green)
                    } else {
                        holder.itemView.findViewById<KDTextView>(R.id.tvChange)
                            .setTextColor(holder.itemView.color(R.color.color_F07048))
                        holder.itemView.findViewById<KDTextView>(R.id.tvChange)
                            .drawableRight(R.drawable.ic_down_arrow_red)
                    }
                }
                val valueList = ArrayList<Entry>()
                val dataList = data
                // Entries with fewer than two elements or a null x or y are removed in place, so
                // the item's trend data stays cleaned after binding.
                var dataIter = dataList.listIterator()
                while (dataIter.hasNext()) {
                    val oneData = dataIter.next()
                    if (oneData.size < 2 || oneData[0] == null || oneData[1] == null) {
                        dataIter.remove()
                    }
                }
                // kline is cleaned with the same rule, but only data is plotted below.
                val klineList = kline
                dataIter = klineList.listIterator()
                while (dataIter.hasNext()) {
                    val oneData = dataIter.next()
                    if (oneData.size < 2 || oneData[0] == null || oneData[1] == null) {
                        dataIter.remove()
                    }
                }
                for (point in dataList) {
                    val per = NumberFormat.getInstance()
                    per.isGroupingUsed = false
                    per.maximumFractionDigits = 2
                    // A point that fails conversion is logged and skipped, so one bad point does
                    // not stop the rest of the chart.
                    try {
                        if (point.size < 2 || point[0] == null || point[1] == null) {
                            continue
                        }
                        // x and y go through BigDecimalUtils.convertToFloat, and each entry also
                        // carries y formatted as text.
                        val x = BigDecimalUtils.convertToFloat(point[0]!!.toDouble())
                        val y = BigDecimalUtils.convertToFloat(point[1]!!.toDouble())
                        valueList.add(Entry(x, y, ToolUtil.formatDoubleTwo(y.toDouble())))
                    } catch (e: Exception) {
                        e.printStackTrace()
                        continue
                    }
                }
                // If no valid point remains, the description replaces the chart.
                if (valueList.size > 0) {
                    holder.itemView.findViewById<TextView>(R.id.tvChartDesc).gone()
                    holder.itemView.findViewById<LineChart>(R.id.lcMetrics).visible()
                    setChartData(
                        holder.itemView.findViewById<LineChart>(R.id.lcMetrics),
                        valueList,
                    )
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tvChartDesc).visible()
                    holder.itemView.findViewById<LineChart>(R.id.lcMetrics).invisible()
                }
            } ?: kotlin.run {
                holder.itemView.findViewById<TextView>(R.id.tvChartDesc).visible()
            }
            // In recommendation mode the card shows a checkbox in place of the follow button.
            if (isRecommend) {
                holder.itemView.findViewById<SuperTextView>(R.id.tvFollow).invisible()
                holder.itemView.findViewById<CheckBox>(R.id.cbFollow).visible()
                // loadData marks every recommendation as selected, so they start checked. The
                // listener writes changes back into the item so the choice survives recycling. The
                // previous item's listener is dropped first, so setting the box does not reach it.
                holder.itemView.findViewById<CheckBox>(R.id.cbFollow).setOnCheckedChangeListener(null)
                holder.itemView.findViewById<CheckBox>(R.id.cbFollow).isChecked = item.is_selected
                holder.itemView.findViewById<CheckBox>(R.id.cbFollow)
                    .setOnCheckedChangeListener { buttonView, isChecked ->
                        item.is_selected = isChecked
                    }
            } else {
                holder.itemView.findViewById<SuperTextView>(R.id.tvFollow).visible()
                holder.itemView.findViewById<CheckBox>(R.id.cbFollow).gone()
                // In the followed list, a followed card's button is styled as followed and then
                // hidden, so only cards not yet followed show a visible button.
                if (item.followed) {
                    holder.itemView.findViewById<SuperTextView>(R.id.tvFollow)
                        .drawableLeft(R.drawable.ic_orange_check)
                    holder.itemView.findViewById<SuperTextView>(R.id.tvFollow).text =
                        holder.itemView.string(R.string.btn_followed)
                    holder.itemView.findViewById<SuperTextView>(R.id.tvFollow)
                        .setSolid(holder.itemView.color(R.color.color_EAF3FE))
                    holder.itemView.findViewById<SuperTextView>(R.id.tvFollow).invisible()
                } else {
                    holder.itemView.findViewById<SuperTextView>(R.id.tvFollow)
                        .drawableLeft(R.drawable.ic_white_add)
                    holder.itemView.findViewById<SuperTextView>(R.id.tvFollow).text =
                        holder.itemView.string(R.string.btn_follow)
                    holder.itemView.findViewById<SuperTextView>(R.id.tvFollow)
                        .setSolid(holder.itemView.color(R.color.color_2B8DFF))
                    holder.itemView.findViewById<SuperTextView>(R.id.tvFollow).visible()
                }
                // The tag holds the follow state that the click handler reads and then flips after
                // a successful request.
                holder.itemView.findViewById<SuperTextView>(R.id.tvFollow).tag = item.followed
                holder.itemView.findViewById<SuperTextView>(R.id.tvFollow).click {
                    if (!ToolUtil.isFastClick()) {
                        return@click
                    }
                    // Taps are ignored when not logged in; the fast-click check comes first.
                    if (!KDApp.isLogin()) {
                        return@click
                    }
                    // lifecycleScope ties the request to the fragment's lifecycle, and showLoading
                    // runs before the network call.
                    lifecycleScope.launch {
                        try {
                            showLoading()
                            // the button's tag holds the current follow state
                            val followed = it.tag as Boolean
                            // The tag's state picks the call: a followed metric is unfollowed, any
                            // other is followed.
                            val response = if (followed) {
                                ApiRepository.unFollowMetrics(item.id)
                            } else {
                                ApiRepository.followMetrics(item.id)
                            }
                            // On success the tag and the item are flipped together, so a later tap
                            // sends the opposite request. The event is posted, and the card at the
                            // position captured at bind time is redrawn.
                            if (response.isSuccessful) {
                                showLoadSuccess()
                                it.tag = !followed
                                item.followed = !followed
                                if (item.followed) {
                                    // This fragment's own subscribers below receive these events,
                                    // so the list reloads after every successful toggle.
                                    EventBus.getDefault().post(FollowMetricsEvent(item.id))
                                } else {
                                    EventBus.getDefault().post(UnFollowMetricsEvent(item.id))
                                }
                                listDelegate.listAdapter.notifyItemChanged(position)
                            } else {
                                // A response that is not successful shows the failure state and
                                // its message; thrown errors do the same through wrap().
                                showLoadFailed()
                                toast(response.message)
                            }
                        } catch (e: Exception) {
                            showLoadFailed()
                            toast(e.wrap().message)
                        }
                    }
                }
            }
            // Tapping anywhere on the card opens the metric detail, passing the id under
            // "BUNDLE_METRICS_ID".
            holder.itemView.click {
                if (!ToolUtil.isFastClick()) {
                    return@click
                }
                requireActivity().startActivity<MetricsDetailActivity>("BUNDLE_METRICS_ID" to item.id)
            }
        }
    }

    /**
     * Fetches the user again and stores it as JSON under "SP_KEY_USER", the key loadData reads. It
     * then reloads from page 1, so a first follow switches the screen from recommendations to the
     * followed list. Nothing happens if get() returns null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun followMetrics(event: FollowMetricsEvent) {
        lifecycleScope.launch {
            try {
                ApiRepository.getUserInfo().get()?.apply {
                    SPUtils.put("SP_KEY_USER", Gson().toJson(this))
                    loadData(1)
                }
            } catch (e: Exception) {
                // refresh failures are ignored
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unFollowMetrics(event: UnFollowMetricsEvent) {
        lifecycleScope.launch {
            try {
                ApiRepository.getUserInfo().get()?.apply {
                    SPUtils.put("SP_KEY_USER", Gson().toJson(this))
                    // With no followed charts left, reloading page 1 makes loadData switch to
                    // recommendations.
                    if (follow_charts_count <= 0) {
                        loadData(1)
                    } else {
                        // toList() iterates over a copy, so removing from the adapter does not
                        // disturb the loop. Each card with the event's id is removed, and an
                        // emptied list triggers a reload.
                        listDelegate.listAdapter.data.toList().forEach {
                            if (it.id == event.id) {
                                listDelegate.listAdapter.remove(it)
                                listDelegate.listAdapter.notifyDataSetChanged()
                                if (listDelegate.listAdapter.data.isEmpty()) {
                                    loadData(1)
                                }
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // refresh failures are ignored
            }
        }
    }

    /**
     * The mode comes from the cached user record, not the server, so the followers handlers above
     * must update that record before calling this.
     */
    override fun loadData(pageIndex: Int) {
        lifecycleScope.launch {
            try {
                val localUser = SPUtils.getObj("SP_KEY_USER", UserBean())
                // logged-in users with followed charts see their own list, others get recommendations
                val hasFollowedCharts = KDApp.isLogin(false) && localUser?.follow_charts_count!! > 0
                if (hasFollowedCharts) {
                    isRecommend = false
                    val params = HashMap<String, Any>()
                    params["page"] = pageIndex
                    // Both modes request 20 items per page.
                    params["page_size"] = 20
                    val rsp = ApiRepository.getMyFollowMetrics(params)
                    // If get() returns null, loadComplete is skipped but the footer panel is still
                    // switched.
                    rsp.get()?.let {
                        loadComplete(pageIndex, it.list as ArrayList<MetricsBean>)
                    }
                    footerView.findViewById<LinearLayout>(R.id.llNoMoreFollowedMetrics)
                        .visible()
                    footerView.findViewById<LinearLayout>(R.id.llOneKeyFollow).gone()
                } else {
                    isRecommend = true
                    val params = mapOf("page" to pageIndex, "page_size" to 20)
                    val rsp = ApiRepository.recommendCharts(params)
                    rsp.get()?.let {
                        // Every recommendation starts selected, which is the initial checkbox
                        // state used by itemBinder.
                        it.list.forEach { it.is_selected = true }
                        loadComplete(pageIndex, it.list as ArrayList<MetricsBean>)
                    }
                    footerView.findViewById<LinearLayout>(R.id.llNoMoreFollowedMetrics)
                        .gone()
                    footerView.findViewById<LinearLayout>(R.id.llOneKeyFollow).visible()
                }
            } catch (e: Exception) {
                // Any failure shows the failed state and adds an empty list.
                showLoadFailed()
                addAll(ArrayList())
            }
        }
    }

    /**
     * An empty first page removes the decoration at index 0; any other result adds
     * spaceItemDecoration when none is attached. For example, page 1 with 0 items leaves no
     * spacing, and page 1 with 3 items adds one decoration once.
     */
    private fun loadComplete(pageIndex: Int, list: ArrayList<MetricsBean>) {
        showLoadSuccess()
        addAll(list)
        if (pageIndex == 1 && list.isEmpty()) {
            if (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
        } else {
            if (recyclerView.itemDecorationCount <= 0) recyclerView.addItemDecoration(
                spaceItemDecoration!!
            )
        }
    }
}

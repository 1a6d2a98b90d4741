/*
 * Shows a two-column grid of metric cards whose source is picked by metricsCategoriesId from the
 * fragment arguments: the charts of one category, the newest charts, keyword search results, the
 * user's followed charts or, for 9998, recommended charts to pick from when the user is logged out
 * or follows none. onBindView sets up the footer, the empty view and, for the search id, a demand
 * form. loadData dispatches the request and pushes results through loadComplete or the base
 * addAll. EventBus events for search, follow and unfollow trigger reloads, so the fragment
 * registers in onBindView and unregisters in onDestroy. itemBinder resets each recycled card
 * before filling its values, chart and follow control.
 */
package com.pelbelio.king.data.ui.metrics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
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
import com.pelbelio.king.data.event.SearchEvent
import com.pelbelio.king.data.event.UnFollowMetricsEvent
import com.pelbelio.king.data.ui.base.AppBaseListFragment
import com.pelbelio.king.data.utils.ToolUtil
import com.pelbelio.king.data.widget.SpaceItemDecoration
import com.pelbelio.king.data.widget.textview.KDTextView
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.drawableLeft
import com.zenletor.core.ext.drawableRight
import com.zenletor.core.ext.clearDrawable
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.invisible
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import com.zenletor.core.network.get
import com.zenletor.core.recycler.BaseViewHolder
import com.zenletor.core.ui.base.list.ItemTypeParams
import com.zenletor.core.utils.BigDecimalUtils
import com.zenletor.core.utils.SPUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip
import java.text.NumberFormat

class MetricsListFragment : AppBaseListFragment<MetricsBean>() {
    /**
     * Selects the data source in loadData: 999 newest, 99999 search, 9998 and 9999 follow lists,
     * any other value is sent to getSingleMetricsCategories as a category id. It is internal, so
     * code elsewhere in the module can read or set it.
     */
    internal var metricsCategoriesId = 0
    /**
     * Reset to false at the start of every loadData and set only by the 9998 branch. itemBinder
     * reads it to choose between the checkbox and the follow button, and to choose what a card tap
     * does.
     */
    private var isRecommend = false
    /**
     * Set from the arguments; searchMetrics ignores every SearchEvent while it is false.
     */
    private var isSearchMode = false
    /**
     * Holds the last keyword received, so a repeated SearchEvent with the same text does nothing.
     * The 99999 branch of loadData sends it as the search parameter.
     */
    private var keyWord = ""
    /**
     * Created in onBindView only after super.onBindView returns, so it is null until then. The !!
     * in loadComplete and in the search branch relies on onBindView having finished.
     */
    private var spaceItemDecoration: SpaceItemDecoration? = null
    /**
     * Built once in onBindView and attached as the adapter footer. The 9998 branch of loadData
     * toggles its one-key-follow row on each load.
     */
    private lateinit var footerView: View
    /**
     * Assigned only in initRecyclerView. Reading it before the base class calls that method throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: RecyclerView
    /**
     * Assigned only in initEmptyView. onBindView reads it after super.onBindView, so it must have
     * been set by then.
     */
    private lateinit var emptyView: View

    override fun getLayout() = R.layout.fragment_metrics_list

    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        // Registers for SearchEvent, FollowMetricsEvent and UnFollowMetricsEvent. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this)
        // The arguments are read before super.onBindView, so metricsCategoriesId and isSearchMode
        // are already set for any override the base setup consults. A missing id becomes 0, which
        // loadData treats as an ordinary category id.
        metricsCategoriesId = arguments?.getInt("BUNDLE_METRICS_CATEGORIES_ID") ?: 0
        isSearchMode = arguments?.getBoolean("BUNDLE_IS_SEARCH_MODE") ?: false
        super.onBindView(view, savedInstanceState)
        spaceItemDecoration = SpaceItemDecoration(requireContext().dip(12), 1)
        // Inflated with a null parent, so no parent layout params are applied at inflation. The
        // view is attached later by addFooterView.
        footerView = layoutInflater.inflate(R.layout.layout_post_follow_footer, null)
        // Both footer rows start hidden. Only the recommend path of the 9998 branch makes
        // llOneKeyFollow visible again.
        footerView.findViewById<LinearLayout>(R.id.llOneKeyFollow).gone()
        footerView.findViewById<LinearLayout>(R.id.llNoMoreFollowedMetrics).gone()
        // Both look-more buttons post ChangeTabEvent(1). The fragment has no subscriber for that
        // event, so another component must react to it.
        footerView.findViewById<TextView>(R.id.tvLookMoreMetrics1).click {
            EventBus.getDefault().post(ChangeTabEvent(1))
        }
        footerView.findViewById<SuperTextView>(R.id.tvLookMoreMetrics2).click {
            EventBus.getDefault().post(ChangeTabEvent(1))
        }
        // Does nothing for a logged-out user. Otherwise it passes the whole adapter list to
        // onKeyFollow, unchecked items included, with each item's is_selected flag as set by the
        // recommend load and the checkboxes.
        footerView.findViewById<SuperTextView>(R.id.tvOneKeyFollow).click {
            if (KDApp.isLogin()) {
                onKeyFollow(listDelegate.listAdapter.data as ArrayList<MetricsBean>)
            }
        }
        // Added once per bind, so the footer appears in every mode. Its inner rows decide what it
        // shows.
        listDelegate.listAdapter.addFooterView(footerView)
        // In search mode the demand form starts hidden. loadData shows it only when the first page
        // of a search comes back empty, and clearData hides it again.
        if (metricsCategoriesId == 99999) { // 搜索模式，无结果时显示提交需求表单
            requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand).gone()
            // Shows the header of the form included inside svSubmitDemand.
            requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand)
                .findViewById<View>(R.id.icSubmitDemand)
                .findViewById<View>(R.id.icSubmitDemandHeader)
                .visible()
            initDemandType(requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand)
                .findViewById(R.id.icSubmitDemand))

            // etType, etContent and etWeChat each re-run validateForm with false after every edit.
            // The result enables or disables the submit button, so the button tracks the current
            // form contents.
            requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand)
                .findViewById<EditText>(R.id.etType).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        text: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        text: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        requireView().findViewById<SuperTextView>(R.id.tvSubmitDemand).isEnabled =
                            validateForm(
                                requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand),
                                false
                            )
                    }
                })
            requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand)
                .findViewById<EditText>(R.id.etContent).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        text: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        text: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        requireView().findViewById<SuperTextView>(R.id.tvSubmitDemand).isEnabled =
                            validateForm(
                                requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand),
                                false
                            )
                    }
                })
            requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand)
                .findViewById<EditText>(R.id.etWeChat).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        text: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        text: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        requireView().findViewById<SuperTextView>(R.id.tvSubmitDemand).isEnabled =
                            validateForm(
                                requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand),
                                false
                            )
                    }
                })
            // The click runs validateForm again with its default second argument, and only a
            // passing result reaches doSubmitDemand.
            requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand)
                .findViewById<SuperTextView>(R.id.tvSubmitDemand).click {
                    if (validateForm(
                            requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand)
                        )
                    ) {
                        doSubmitDemand(
                            requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand)
                        )
                    }
                }
        } else if (metricsCategoriesId == 9999 || metricsCategoriesId == 9998) { // 关注相关的列表
            // Both follow lists show the follow-specific empty message. Only 9999 adds an
            // operation button, and 9998 keeps the message alone.
            emptyView.findViewById<TextView>(R.id.tvEmptyMessage)
                .text = string(R.string.empty_data_follow_metrics)
            if (metricsCategoriesId == 9999) {
                emptyView.findViewById<SuperTextView>(R.id.tvOperation).visible()
                emptyView.findViewById<SuperTextView>(R.id.tvOperation)
                    .text = string(R.string.btn_go_find_metrics)
                // Posts the tab switch first and then calls finish().
                emptyView.findViewById<SuperTextView>(R.id.tvOperation).click {
                    EventBus.getDefault().post(ChangeTabEvent(1))
                    finish()
                }
            }
        }
    }

    override fun onDestroy() {
        // Calls the base onDestroy before unregistering, so events posted during teardown can
        // still reach the subscribers until the unregister runs.
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun initEmptyView(emptyView: View) {
        super.initEmptyView(emptyView)
        this.emptyView = emptyView
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
        super.initRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    /**
     * The search list never auto-refreshes. It loads only when searchMetrics receives a non-empty
     * keyword.
     */
    override fun enableAutoRefresh(): Boolean {
        return metricsCategoriesId != 99999
    }

    /**
     * In search mode the base empty view is off. The demand form stands in when the first search
     * page has no results.
     */
    override fun enableEmptyView(): Boolean {
        return metricsCategoriesId != 99999
    }

    override fun createItemTypeParams(): ItemTypeParams {
        return ItemTypeParams(R.layout.item_metrics)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager? {
        // Two columns per row, with the spacing from spaceItemDecoration when it is attached.
        return GridLayoutManager(currentActivity, 2)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        // May return null if the base class asks before onBindView has created the decoration.
        return spaceItemDecoration
    }

    /**
     * @param event 如果是搜索模式的话接收搜索事件
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchMetrics(event: SearchEvent) {
        // Example: "ab" arrives and triggers loadData(1). A second "ab" is ignored. Then "" clears
        // the list through clearData without a request, in line with the search branch, which
        // never queries on an empty keyword.
        if (isSearchMode) { // 只有搜索模式才能接
            if (keyWord != event.keyWord) {
                keyWord = event.keyWord
                if (keyWord.isEmpty()) {
                    clearData()
                } else {
                    loadData(1)
                }
            }
        }
    }

    /**
     * @param event 在关注相关的列表中，取消一个关注，对应的图表也要消失。
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unFollowMetrics(event: UnFollowMetricsEvent) {
        // Only the first item with a matching id is removed. The return right after removeAt stops
        // the for loop from going on over the changed list. When the list becomes empty, the
        // decoration is dropped and the user info is re-fetched, so a 9998 list can switch to
        // recommendations once follow_charts_count falls to 0.
        if (metricsCategoriesId == 9998 || metricsCategoriesId == 9999) { //只有关注相关的列表才需要刷新
            for ((i, data) in listDelegate.listAdapter.data.withIndex()) {
                if (data.id == event.id) {
                    listDelegate.listAdapter.data.removeAt(i)
                    listDelegate.listAdapter.notifyDataSetChanged()
                    if (listDelegate.listAdapter.data.isEmpty()) {
                        if (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
                        getUserInfoAndRefreshData()
                    }
                    return
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun followMetrics(event: FollowMetricsEvent) {
        // A follow anywhere reloads both follow lists through the user info refresh. This lets
        // 9998 re-evaluate isRecommend from the updated follow count.
        if (metricsCategoriesId == 9998 || metricsCategoriesId == 9999) { //只有关注相关的列表才需要刷新
            getUserInfoAndRefreshData()
        }
    }

    /**
     * Stores the fresh user as JSON under SP_KEY_USER before calling loadData(1). The order
     * matters because the 9998 branch reads that key to choose between the recommended and
     * followed lists. A null result or any exception leaves the list untouched, and errors are
     * swallowed silently.
     */
    private fun getUserInfoAndRefreshData() {
        lifecycleScope.launch {
            try {
                val userInfo = ApiRepository.getUserInfo().get()
                if (userInfo != null) {
                    SPUtils.put("SP_KEY_USER", Gson().toJson(userInfo))
                    loadData(1)
                }
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Used when the search keyword is emptied. It drops the decoration, hides the demand form and
     * hands an empty list to the base addAll.
     */
    private fun clearData() {
        if (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(0)
        requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand).gone()
        addAll(mutableListOf())
    }

    /**
     * Each call launches a coroutine in lifecycleScope, which is cancelled with the lifecycle. The
     * finally block stops both the load-more and refresh indicators after success, failure, or a
     * branch that made no request. Any exception shows the failed state.
     */
    override fun loadData(pageIndex: Int) {
        lifecycleScope.launch {
            try {
                isRecommend = false
                when (metricsCategoriesId) {
                    // Requests the newest charts, sorted by created_at with the leading minus, 20
                    // per page. The page index is passed through to loadComplete.
                    999 -> { // 最新图表
                        val map = mapOf(
                            "ordering" to "-created_at",
                            "page" to pageIndex,
                            "page_size" to 20
                        )
                        val response = ApiRepository.getNewestMetrics(map).get()
                        if (response != null) {
                            loadComplete(pageIndex, response.list as ArrayList<MetricsBean>)
                        }
                    }
                    // This branch does not use loadComplete and handles the decoration itself.
                    // Example: page 1 with 0 results removes the decoration, adds an empty list
                    // and shows the demand form. Page 2 with 0 results keeps or re-adds the
                    // decoration and leaves the form hidden.
                    99999 -> { // 搜索
                        if (keyWord.isNotEmpty()) {
                            val map = mapOf(
                                "search" to keyWord,
                                "page" to pageIndex,
                                "page_size" to 20
                            )
                            val response = ApiRepository.searchCharts(map).get()
                            if (response != null) {
                                showLoadSuccess()
                                if (pageIndex == 1 && response.list.isEmpty()) {
                                    if (recyclerView.itemDecorationCount > 0) recyclerView.removeItemDecorationAt(
                                        0
                                    )
                                } else {
                                    if (recyclerView.itemDecorationCount <= 0) recyclerView.addItemDecoration(
                                        spaceItemDecoration!!
                                    )
                                }
                                addAll(response.list.toMutableList())
                                // The form is hidden on every response, then shown below only for
                                // an empty first page, so an earlier empty search does not leave
                                // it showing.
                                requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand)
                                    .gone()
                                if (pageIndex == 1 && response.list.isEmpty()) {
                                    requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand)
                                        .visible()
                                }
                            }
                        } else {
                            // With no keyword there is no request, and the indicators are stopped
                            // here. The finally block stops them again.
                            finishRefresh()
                            finishLoadMore()
                        }
                    }
                    9998 -> {
                        // Reads the stored user JSON. If get returns null, it falls back to getObj
                        // for the same key.
                        val sp = SPUtils.getInstance("app_def_sp", Context.MODE_PRIVATE)
                        val userString = sp.get("SP_KEY_USER", "") ?: sp.getObj(
                            "SP_KEY_USER",
                            String::class.java
                        )
                        // isRecommend becomes true when the user is logged out, the stored string
                        // is null or empty, the JSON parses to null, or follow_charts_count is 0
                        // or less. Example: logged in with a count of 3 gives false and the
                        // followed list; a count of 0 gives true and recommendations. Malformed
                        // JSON makes Gson throw, and the catch shows the failed state.
                        isRecommend =
                            !(KDApp.isLogin(false) &&
                                !userString.isNullOrEmpty() &&
                                Gson().fromJson(userString, UserBean::class.java) != null &&
                                Gson().fromJson(
                                    userString,
                                    UserBean::class.java
                                ).follow_charts_count > 0)

                        // Both rows are reset on every 9998 load, so a previous recommend load
                        // cannot leave the one-key-follow row showing.
                        footerView.findViewById<LinearLayout>(R.id.llNoMoreFollowedMetrics).gone()
                        footerView.findViewById<LinearLayout>(R.id.llOneKeyFollow).gone()
                        if (isRecommend) { //未登录、未关注任何图表
                            val map = mapOf(
                                "page" to pageIndex,
                                "page_size" to 20
                            )
                            val response = ApiRepository.recommendCharts(map).get()
                            if (response != null) {
                                // Every recommended item starts selected, so each checkbox binds
                                // as checked until the user unchecks it.
                                response.list.forEach { data ->
                                    data.is_selected = true
                                }
                                loadComplete(pageIndex, response.list as ArrayList<MetricsBean>)
                                footerView.findViewById<LinearLayout>(R.id.llNoMoreFollowedMetrics)
                                    .gone()
                                // The one-key-follow row is shown only after a non-null recommend
                                // response.
                                footerView.findViewById<LinearLayout>(R.id.llOneKeyFollow)
                                    .visible()
                            }
                        } else {
                            getMyFollowedMetrics(pageIndex)
                        }
                    }
                    9999 -> {
                        getMyFollowedMetrics(pageIndex)
                    }
                    else -> {
                        // Any other id loads a whole category in one call, whatever pageIndex is.
                        // It adds response.charts directly, without loadComplete, so the
                        // decoration is not toggled here.
                        val response =
                            ApiRepository.getSingleMetricsCategories(metricsCategoriesId).get()
                        if (response != null) {
                            showLoadSuccess()
                            addAll(response.charts)
                        }
                    }
                }
            } catch (e: Exception) {
                showLoadFailed()
            } finally {
                finishLoadMore()
                finishRefresh()
            }
        }
    }

    /**
     * Runs in its own coroutine with its own error handling. A logged-out user gets a successful
     * but empty list instead of a request.
     */
    private fun getMyFollowedMetrics(pageIndex: Int) {
        lifecycleScope.launch {
            try {
                if (KDApp.isLogin(false)) {
                    val map = mapOf(
                        "page" to pageIndex,
                        "page_size" to 20
                    )
                    val response = ApiRepository.getMyFollowMetrics(map).get()
                    if (response != null) {
                        loadComplete(pageIndex, response.list as ArrayList<MetricsBean>)
                    }
                } else {
                    showLoadSuccess()
                    addAll(mutableListOf())
                }
            } catch (e: Exception) {
                showLoadFailed()
            }
        }
    }

    /**
     * After handing the page to addAll, an empty first page removes the decoration. Any other page
     * adds it back only when none is attached, so the spacing is never applied twice.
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

    @SuppressLint("SetTextI18n")
    override fun itemBinder(holder: BaseViewHolder, item: MetricsBean?, position: Int) {
        with(holder.itemView) {
            findViewById<LineChart>(R.id.lcMetrics).invisible()
            // Chart styling for the card: no minimum offset, no left-axis labels, no legend.
            findViewById<LineChart>(R.id.lcMetrics).minOffset = 0f
            findViewById<LineChart>(R.id.lcMetrics).axisLeft.setDrawLabels(false)
            findViewById<LineChart>(R.id.lcMetrics).legend.isEnabled = false
            findViewById<TextView>(R.id.tvChartDesc).gone()
            findViewById<KDTextView>(R.id.tvLast).invisible()
            findViewById<KDTextView>(R.id.tvChange).invisible()
            findViewById<KDTextView>(R.id.tvChange).clearDrawable()
            if (item != null) {
                findViewById<KDTextView>(R.id.tvName).text = item.name
                findViewById<TextView>(R.id.tvChartDesc).text = item.desc
                // apply returns the non-null trends, so the run block below runs only when trends
                // is null and the card shows its description.
                item.trends?.apply data@{
                    // initChart runs only when data_ext is present, using its low and high as
                    // floats. tvLast and tvChange are made visible either way.
                    data_ext?.also {
                        initChart(
                            findViewById(R.id.lcMetrics),
                            item.trends,
                            it.low.toFloat(),
                            it.high.toFloat()
                        )
                    }
                    findViewById<KDTextView>(R.id.tvLast).visible()
                    findViewById<KDTextView>(R.id.tvChange).visible()
                    data_ext?.also { e ->
                        val unit = if (e.unit.isNullOrEmpty()) "" else e.unit!!
                        findViewById<KDTextView>(R.id.tvLast).text = if (ToolUtil.unitAtBehind(unit)) {
                            "${ToolUtil.getCeilDouble(e.last, true)}$unit"
                        } else {
                            "$unit${ToolUtil.getCeilDouble(e.last, true)}"
                        }
                        // The change is scaled by 100 and shown with "%": 0.05 becomes 5.0 before
                        // formatting and is shown with a leading "+". A change of exactly 0 is not
                        // greater than 0, so it gets no plus sign and is shown in red with the
                        // down arrow.
                        val str = ToolUtil.formatDoubleTwo(e.change * 100.0)
                        findViewById<KDTextView>(R.id.tvChange).text =
                            "${if (e.change > 0) "+$str" else str}%"
                        if (e.change > 0) {
                            findViewById<KDTextView>(R.id.tvChange).setTextColor(color(R.color.color_5EBA89))
                            findViewById<KDTextView>(R.id.tvChange).drawableRight(R.drawable.ic_up_arrow_green)
                        } else {
                            findViewById<KDTextView>(R.id.tvChange).setTextColor(color(R.color.color_F07048))
                            findViewById<KDTextView>(R.id.tvChange).drawableRight(R.drawable.ic_down_arrow_red)
                        }
                    }
                    // Points with fewer than two values or a null x or y are removed in place from
                    // data and kline. This changes item.trends itself, so later binds of the same
                    // item see the cleaned lists.
                    val entryList = ArrayList<Entry>()
                    val dataListIterator = data.listIterator()
                    while (dataListIterator.hasNext()) {
                        val next = dataListIterator.next()
                        if (next.size < 2 || next[0] == null || next[1] == null) {
                            dataListIterator.remove()
                        }
                    }
                    val klineListIterator = kline.listIterator()
                    while (klineListIterator.hasNext()) {
                        val next = klineListIterator.next()
                        if (next.size < 2 || next[0] == null || next[1] == null) {
                            klineListIterator.remove()
                        }
                    }
                    data.forEach {
                        val nf: NumberFormat = NumberFormat.getInstance()
                        nf.isGroupingUsed = false //不使用分组分隔符
                        nf.maximumFractionDigits = 2
                        try {
                            // Each remaining pair becomes an Entry whose payload is y formatted as
                            // text. A conversion exception skips only that point.
                            if (it.size >= 2 && it[0] != null && it[1] != null) {
                                val x = BigDecimalUtils.convertToFloat(it[0]!!.toDouble())
                                val y = BigDecimalUtils.convertToFloat(it[1]!!.toDouble())
                                entryList.add(Entry(x, y, ToolUtil.formatDoubleTwo(y.toDouble())))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // With at least one point the chart replaces the description. With none, the
                    // description is shown and the chart stays invisible.
                    if (entryList.size > 0) {
                        findViewById<TextView>(R.id.tvChartDesc).gone()
                        findViewById<LineChart>(R.id.lcMetrics).visible()
                        setChartData(findViewById(R.id.lcMetrics), entryList)
                    } else {
                        findViewById<TextView>(R.id.tvChartDesc).visible()
                        findViewById<LineChart>(R.id.lcMetrics).invisible()
                    }
                } ?: run {
                    //无数据的时候显示描述
                    findViewById<TextView>(R.id.tvChartDesc).visible()
                }
                // Both follow controls are reset to gone before the mode decides which one to
                // show.
                findViewById<SuperTextView>(R.id.tvFollow).gone()
                findViewById<CheckBox>(R.id.cbFollow).gone()
                if (isRecommend) {
                    // In recommend mode tvFollow is invisible rather than gone, so it keeps its
                    // space while the checkbox is shown.
                    findViewById<SuperTextView>(R.id.tvFollow).invisible()
                    findViewById<CheckBox>(R.id.cbFollow).visible()
                    // The recycled box may still hold the previous item's listener
                    findViewById<CheckBox>(R.id.cbFollow).setOnCheckedChangeListener(null)
                    findViewById<CheckBox>(R.id.cbFollow).isChecked = item.is_selected
                    findViewById<CheckBox>(R.id.cbFollow).setOnCheckedChangeListener(MetricsItemCheckedChangeListener(item))
                } else {
                    // A followed item gets the followed style and is visible only in the 9999
                    // list. Elsewhere it is invisible but keeps its space. An unfollowed item is
                    // always visible with the follow style.
                    if (item.followed) {
                        findViewById<SuperTextView>(R.id.tvFollow).drawableLeft(R.drawable.ic_orange_check)
                        findViewById<SuperTextView>(R.id.tvFollow).text = string(R.string.btn_followed)
                        findViewById<SuperTextView>(R.id.tvFollow).setSolid(color(R.color.color_EAF3FE))
                        findViewById<SuperTextView>(R.id.tvFollow).setTextColor(color(R.color.color_2B8DFF))
                        findViewById<SuperTextView>(R.id.tvFollow).visibility =
                            if (metricsCategoriesId == 9999) {
                                View.VISIBLE
                            } else {
                                View.INVISIBLE
                            }
                    } else {
                        findViewById<SuperTextView>(R.id.tvFollow).drawableLeft(R.drawable.ic_white_add)
                        findViewById<SuperTextView>(R.id.tvFollow).text = string(R.string.btn_follow)
                        findViewById<SuperTextView>(R.id.tvFollow).setSolid(color(R.color.color_2B8DFF))
                        findViewById<SuperTextView>(R.id.tvFollow).setTextColor(color(R.color.white))
                        findViewById<SuperTextView>(R.id.tvFollow).visible()
                    }
                    // The followed state is kept in the tag; a click follows or unfollows by it.
                    findViewById<SuperTextView>(R.id.tvFollow).tag = item.followed
                    findViewById<SuperTextView>(R.id.tvFollow).click(MetricsItemFollowClickListener(item, this, this@MetricsListFragment, item, position))
                }
                // In recommend mode a tap anywhere on the card toggles the checkbox, whose
                // listener updates is_selected; otherwise it opens the metric's detail.
                click {
                    if (isRecommend) {
                        findViewById<CheckBox>(R.id.cbFollow).toggle()
                    } else {
                        // The detail listener is invoked directly with the clicked view, getting
                        // the same item, holder view and position as the follow listener.
                        MetricsItemDetailClickListener(item, this, this@MetricsListFragment, item, position)(it)
                    }
                }
            }
        }
    }
}

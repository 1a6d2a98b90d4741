/*
 * Shows a paged list of topics whose query depends on a type read from the fragment arguments:
 * newest, hot, the user's followed topics, or keyword search. onBindView reads that type and a
 * search flag before running the base setup, and for the search type it also wires a demand form
 * whose submit button is enabled by validation as its three fields change. loadData builds request
 * parameters for the type and passes results to the base list through addAll. Items fall back to
 * an empty list on failure. EventBus events set the search keyword, which reloads or clears the
 * list, or remove an unfollowed topic from the followed list.
 */
package com.pelbelio.king.data.ui.topic

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.ListWrap
import com.pelbelio.king.data.bean.TopicListBean
import com.pelbelio.king.data.event.SearchEvent
import com.pelbelio.king.data.event.UnFollowTopicEvent
import com.pelbelio.king.data.ui.base.AppBaseListFragment
import com.zenletor.core.ext.click
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.load
import com.zenletor.core.ext.margin
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import com.zenletor.core.network.get
import com.zenletor.core.recycler.BaseViewHolder
import com.zenletor.core.ui.base.list.ItemTypeParams
import com.makeramen.roundedimageview.RoundedImageView
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals

class TopicListV2Fragment : AppBaseListFragment<TopicListBean>() {

    companion object {

        /**
         * These four values arrive as BUNDLE_TOPIC_TYPE, and this class only ever compares them
         * for equality.
         */
        const val TOPIC_TYPE_HOT = 8888
        const val TOPIC_TYPE_NEWEST = 7777
        const val TOPIC_TYPE_MY_FOLLOW = 9999
        const val TOPIC_TYPE_SEARCH = 99999
    }

    override fun getLayout(): Int = R.layout.fragment_topic_list_v2
    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null
    /**
     * Used when the argument is absent, and read by the enable overrides, the loader and the
     * unfollow handler.
     */
    private var topicType: Int = TOPIC_TYPE_NEWEST
    /**
     * This flag alone decides whether searchTopic reacts to keywords, while topicType alone
     * decides how loadData queries. The two are set separately from the arguments.
     */
    private var isSearchMode: Boolean = false
    /**
     * Set only in initEmptyView, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var emptyView: View
    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        // Registration here is paired with the unregister in onDestroyView, so events arrive only
        // while the view exists, and a view made again registers again.
        EventBus.getDefault().register(this)
        // The containsKey check makes a missing key fall back to the newest type, instead of the 0
        // that Bundle.getInt returns by default.
        topicType =
            arguments?.takeIf { it.containsKey("BUNDLE_TOPIC_TYPE") }
                ?.getInt("BUNDLE_TOPIC_TYPE") ?: TOPIC_TYPE_NEWEST
        isSearchMode =
            arguments?.takeIf { it.containsKey("BUNDLE_IS_SEARCH_MODE") }
                ?.getBoolean("BUNDLE_IS_SEARCH_MODE") ?: false
        // Type and mode are read before the base setup so that enableAutoRefresh and
        // enableEmptyView already report the right type if that setup consults them.
        super.onBindView(view, savedInstanceState)

        // Only the followed-topics list swaps in its own empty message, and it reads emptyView,
        // which must be set by now.
        if (topicType == TOPIC_TYPE_MY_FOLLOW) {
            emptyView.findViewById<TextView>(R.id.tvEmptyMessage).text =
                string(R.string.empty_data_follow_topics)
        }
        if (topicType == TOPIC_TYPE_SEARCH) {
            // The demand form starts hidden, and only loadData shows it again, on an empty first
            // search page.
            requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand).gone()
            requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand)
                .apply {
                    findViewById<View>(R.id.icSubmitDemand).apply {
                        findViewById<View>(R.id.icSubmitDemandHeader).visible()
                        initDemandType(this)
                    }
                    // Each of the three field watchers revalidates the whole form with false as
                    // the second argument, so the submit button follows the form's validity on
                    // every edit. Their before and on hooks do nothing.
                    findViewById<EditText>(R.id.etType).addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            requireView().findViewById<SuperTextView>(R.id.tvSubmitDemand).isEnabled =
                                validateForm(requireView().findViewById(R.id.svSubmitDemand), false)
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }


                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {

                        }

                    })
                    findViewById<EditText>(R.id.etContent).addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            requireView().findViewById<SuperTextView>(R.id.tvSubmitDemand).isEnabled =
                                validateForm(requireView().findViewById(R.id.svSubmitDemand), false)
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }


                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {

                        }

                    })
                    findViewById<EditText>(R.id.etWeChat).addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            requireView().findViewById<SuperTextView>(R.id.tvSubmitDemand).isEnabled =
                                validateForm(requireView().findViewById(R.id.svSubmitDemand), false)
                        }

                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }


                        override fun onTextChanged(
                            s: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {

                        }

                    })
                    // The submit click validates again with the default argument and submits only
                    // if that passes.
                    findViewById<SuperTextView>(R.id.tvSubmitDemand).click {
                        val svForm =
                            requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand)
                        if (validateForm(svForm)) {
                            doSubmitDemand(svForm)
                        }
                    }
                }

        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering after super mirrors the registration at the top of onBindView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Search lists neither auto refresh nor show the empty view. SearchEvent drives their loading,
     * and the demand form stands in for an empty result.
     */
    override fun enableAutoRefresh(): Boolean = topicType != TOPIC_TYPE_SEARCH

    override fun enableEmptyView(): Boolean = topicType != TOPIC_TYPE_SEARCH

    override fun initEmptyView(emptyView: View) {
        super.initEmptyView(emptyView)
        this.emptyView = emptyView
    }

    override fun createItemTypeParams(): ItemTypeParams {
        return ItemTypeParams(R.layout.item_topic_list_v2)
    }

    /**
     * Delivered on the main thread. It is ignored unless search mode is set or when the keyword is
     * unchanged. For example, "" then "ab" loads page 1, a second "ab" does nothing, and a later
     * "" clears the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun searchTopic(event: SearchEvent) {
        if (isSearchMode && keyWord != event.keyWord) {
            keyWord = event.keyWord
            if (keyWord.isEmpty())
                // Clearing hides the demand form as well, so a blank keyword shows neither results
                // nor form.
                clearData()
            else
                loadData(1)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun unFollowTopic(event: UnFollowTopicEvent) {
        // Only the followed list drops rows. It removes the first row whose id matches the event.
        if (topicType == TOPIC_TYPE_MY_FOLLOW) {
            listDelegate.listAdapter.data.forEachIndexed { index, bean ->
                if (bean.id == event.id) {
                    // The non-local return just below ends the scan right after this removal, so
                    // iteration never continues over the list that was just changed.
                    listDelegate.listAdapter.removeAt(index)
                    // When the last row goes, an empty list is handed to addAll, the same call an
                    // empty load makes.
                    if (listDelegate.listAdapter.data.isEmpty()) addAll(mutableListOf())
                    return
                }
            }
        }
    }
    private fun clearData() {
        requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand).gone()
        addAll(mutableListOf())

    }

    /**
     * Written only by searchTopic, and it stays empty until a non-blank SearchEvent arrives.
     */
    private var keyWord: String = ""
    /**
     * Pages count from 1, as the fresh search load shows, and every request asks for 20 rows.
     */
    override fun loadData(pageIndex: Int) {
        lifecycleScope.launch {
            try {
                val paramsMap = hashMapOf<String, Any>()
                // Followed topics use their own endpoint and return early, so the demand-form
                // handling below never runs for them.
                if (topicType == TOPIC_TYPE_MY_FOLLOW) {
                    val params = mutableMapOf<String, Any>()
                    params["page"] = pageIndex
                    params["page_size"] = 20
                    // A null response skips both showLoadSuccess and addAll, leaving the list as
                    // it was.
                    ApiRepository.getMyFollowTopics(params).get<ListWrap<TopicListBean>>()
                        ?.let {
                            showLoadSuccess()
                            addAll(it.list)
                        }
                    return@launch
                } else if (topicType == TOPIC_TYPE_NEWEST) {
                    paramsMap["ordering"] = "-created_at"
                } else if (topicType == TOPIC_TYPE_HOT) {
                    paramsMap["hot"] = "True"
                    paramsMap["ordering"] = "hot"
                } else if (topicType == TOPIC_TYPE_SEARCH) {
                    // With no keyword, no request is sent, and only the refresh and load-more
                    // indicators are stopped.
                    if (keyWord.isEmpty()) {
                        finishRefresh()
                        finishLoadMore()
                        return@launch
                    }
                    paramsMap["search"] = keyWord
                }
                // Paging keys are added after the type-specific keys, so they apply to newest, hot
                // and search alike.
                paramsMap["page"] = pageIndex
                paramsMap["page_size"] = 20
                ApiRepository.getTopics(paramsMap).get<ListWrap<TopicListBean>>()
                    ?.let {
                        showLoadSuccess()
                        addAll(it.list)
                        // The form is hidden after every successful load, so a later non-empty
                        // page or a non-search list never keeps it visible.
                        requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand).gone()
                        // An empty first search page offers the demand form instead
                        if (topicType == TOPIC_TYPE_SEARCH && pageIndex == 1 && it.list.isEmpty()) {
                            requireView().findViewById<NestedScrollView>(R.id.svSubmitDemand)
                                .visible()
                        }
                    }
            } catch (e: Exception) {
                // Any exception marks the load failed and hands the list an empty page.
                showLoadFailed()
                addAll(mutableListOf())
            }
        }
    }



    /**
     * Every item gets 10dp in the first and third margin arguments. The second argument is 10dp
     * only at position 0 and the fourth only at the last position, otherwise 5dp, so neighbouring
     * cards sit 5 plus 5 apart. A one-item list takes the position-0 branch and gets 5dp in the
     * fourth argument.
     */
    override fun itemBinder(holder: BaseViewHolder, item: TopicListBean?, position: Int) {
        holder.itemView.apply {
            if (position == 0)
                margin(requireContext().dip(10), requireContext().dip(10), requireContext().dip(10), requireContext().dip(5))
            else if (position == listDelegate.listAdapter.data.size - 1)
                margin(requireContext().dip(10), requireContext().dip(5), requireContext().dip(10), requireContext().dip(10))
            else
                margin(requireContext().dip(10), requireContext().dip(5), requireContext().dip(10), requireContext().dip(5))

            // A null item gets only its margins, with no text, image or click binding.
            item?.run {
                findViewById<SuperTextView>(R.id.tvName).text = name
                // Both counts are turned into strings to fill their format resources.
                findViewById<TextView>(R.id.tvViewsCount).text = string(R.string.views_count, view_count.toString())
                findViewById<TextView>(R.id.tvChartCount).text = string(R.string.chart_count, charts_count.toString())
                findViewById<RoundedImageView>(R.id.ivTopicListBg).load(currentActivity, backend_image_url, R.drawable.icon_topic_list_default, R.drawable.icon_topic_list_default, isCircle = true)
                click {
                    // The detail screen opens only when isLogin returns true.
                    if (KDApp.isLogin(true, false)) {
                        // The topic id travels to TopicDetailActivity as the BUNDLE_TOPIC_ID
                        // intent extra.
                        AnkoInternals.internalStartActivity(
                            requireActivity(),
                            TopicDetailActivity::class.java,
                            arrayOf("BUNDLE_TOPIC_ID" to item.id)
                        )
                    }
                }
            }
        }
    }
}

/*
 * Shows a paged list of topic cards from one of several sources: followed topics, newest, hot or a
 * keyword search. The source depends on a topic type read from the fragment arguments. loadData
 * requests pages of 20 in the lifecycle scope and hands each one to the base list through addAll.
 * searchTopic stores a keyword and restarts from page 1. itemBinder spaces each card with margins
 * and fills a nested grid of its charts through TopicChildAdapter.
 */
package com.pelbelio.king.data.ui.topic

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.ListWrap
import com.pelbelio.king.data.bean.TopicListBean
import com.pelbelio.king.data.widget.SpaceItemDecoration
import com.zenletor.core.ext.click
import com.zenletor.core.ext.margin
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.string
import com.zenletor.core.network.get
import com.zenletor.core.recycler.BaseViewHolder
import com.zenletor.core.ui.base.list.BaseListFragment
import com.zenletor.core.ui.base.list.ItemTypeParams
import kotlinx.coroutines.launch
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class TopicListFragment : BaseListFragment<TopicListBean>() {

    /**
     * Selects the source in loadData: 1 means hot, 9999 followed topics and 99999 keyword search.
     * 0 or any other value means newest first, except that 0 means followed topics when the user
     * is logged in.
     */
    private var topicType = 0

    private lateinit var emptyView: View

    // 搜索关键词
    private var keyWord = ""

    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        super.onBindView(view, savedInstanceState)
        // Missing arguments and a missing key both fall back to 0.
        topicType = arguments?.let {
            if (it.containsKey("BUNDLE_TOPIC_TYPE")) {
                it.getInt("BUNDLE_TOPIC_TYPE")
            } else {
                0
            }
        } ?: 0
        // emptyView is assigned only in initEmptyView, so this relies on that call having run by
        // the time super.onBindView returns; otherwise the lateinit access throws.
        if (topicType == 9999) {
            emptyView.findViewById<TextView>(R.id.tvEmptyMessage).text =
                string(R.string.empty_data_follow_topics)
        }
    }

    override fun initEmptyView(emptyView: View) {
        super.initEmptyView(emptyView)
        this.emptyView = emptyView
    }


    override fun createItemTypeParams(): ItemTypeParams {
        return ItemTypeParams(R.layout.item_topic_list)
    }

    fun searchTopic(keyWord: String) {
        this.keyWord = keyWord
        loadData(1)
    }

    override fun loadData(pageIndex: Int) {
        lifecycleScope.launch {
            try {
                // Type 0 with a logged-in user and type 9999 both use the followed-topics
                // endpoint, sending only page parameters, with no ordering or search.
                val response = if (topicType == 0 && KDApp.isLogin(false)) {
                    val map = mapOf("page" to pageIndex, "page_size" to 20)
                    ApiRepository.getMyFollowTopics(map)
                } else {
                    val params = HashMap<String, Any>()
                    if (topicType == 9999) {
                        val map = mapOf("page" to pageIndex, "page_size" to 20)
                        ApiRepository.getMyFollowTopics(map)
                    } else {
                        when (topicType) {
                            0 -> params["ordering"] = "-created_at"
                            1 -> {
                                params["hot"] = "True"
                                params["ordering"] = "hot"
                            }
                            99999 -> {
                                // An empty keyword adds an empty page and returns before any
                                // request is made.
                                if (keyWord.isEmpty()) {
                                    addAll(ArrayList())
                                    return@launch
                                } else {
                                    params["search"] = keyWord
                                }
                            }
                            else -> params["ordering"] = "-created_at"
                        }
                        params["page"] = pageIndex
                        params["page_size"] = 20
                        ApiRepository.getTopics(params)
                    }
                }
                // If get yields null, neither showLoadSuccess nor addAll runs, so the list is left
                // as it was.
                response.get<ListWrap<TopicListBean>>()?.also {
                    showLoadSuccess()
                    addAll(it.list)
                }
            } catch (e: Exception) {
                // Any exception from the request or from get lands here.
                showLoadFailed()
                addAll(ArrayList())
            }
        }
    }

    override fun itemBinder(holder: BaseViewHolder, item: TopicListBean?, position: Int) {
        val itemView = holder.itemView
        // Horizontal margins are 10dp. Neighbouring cards each give 5dp, so the gap between them
        // is 10dp, matching the 10dp at the outer ends. A one-item list takes this branch and gets
        // a 5dp bottom margin. Margins are set on every bind because views are reused.
        if (position == 0) {
            itemView.margin(
                requireContext().dip(10),
                requireContext().dip(10),
                requireContext().dip(10),
                requireContext().dip(5)
            )
        } else if (position == listDelegate.listAdapter.data.size - 1){
            itemView.margin(
                requireContext().dip(10),
                requireContext().dip(5),
                requireContext().dip(10),
                requireContext().dip(10)
            )
        } else {
            itemView.margin(
                requireContext().dip(10),
                requireContext().dip(5),
                requireContext().dip(10),
                requireContext().dip(5)
            )
        }
        if (item != null) {
            itemView.findViewById<TextView>(R.id.tvName).text = item.name
            itemView.findViewById<TextView>(R.id.tvViewsCount).text =
                itemView.string(R.string.views_count, item.follow_count.toString())
            itemView.findViewById<TextView>(R.id.tvChartCount).text =
                itemView.string(R.string.chart_count, item.charts_count.toString())
            val childAdapter = TopicChildAdapter(
                item,
                R.layout.item_topic_list_child,
                item.charts.toMutableList(),
                itemView,
                this,
                position,
                item
            )
            val gridLayoutManager = GridLayoutManager(getCurrentActivity(), 2)
            // The decoration is added only when none exists, because a reused card already carries
            // one and adding another would stack the spacing.
            if (itemView.findViewById<RecyclerView>(R.id.rvTopicChild).itemDecorationCount == 0) {
                itemView.findViewById<RecyclerView>(R.id.rvTopicChild).addItemDecoration(
                    SpaceItemDecoration(requireContext().dip(5), 1)
                )
            }
            itemView.findViewById<RecyclerView>(R.id.rvTopicChild).layoutManager = gridLayoutManager
            // With nested scrolling off, the inner grid does not scroll on its own.
            itemView.findViewById<RecyclerView>(R.id.rvTopicChild).isNestedScrollingEnabled = false
            itemView.findViewById<RecyclerView>(R.id.rvTopicChild).adapter = childAdapter
            itemView.click {
                requireActivity().startActivity<TopicDetailActivity>(
                    "BUNDLE_TOPIC_ID" to item.id
                )
            }
        }
    }

    /**
     * No list decoration is used; spacing between cards comes from the margins set in itemBinder.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

}

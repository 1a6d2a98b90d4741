/*
 * Shows two horizontal lists, hot topics and recommended metrics, each loaded in its own coroutine
 * bound to the view lifecycle. Pull-to-refresh reruns both loads. Each load builds a fresh adapter
 * over the response instead of updating the previous one. Only the metrics load closes the refresh
 * indicator, in its finally block, so the spinner stops when the metrics request ends, whether it
 * succeeded, failed or was cancelled.
 */
package com.pelbelio.king.data.ui.post

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.ui.base.AppBaseFragment
import com.zenletor.core.network.get
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch

class PostRecommendFragment : AppBaseFragment() {

    override fun getLayout(): Int = R.layout.fragment_post_recommend

    /**
     * Both loads start on first bind and again on every refresh. They run concurrently and neither
     * waits for the other.
     */
    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).setOnRefreshListener {
            initHotTopic()
            initRecommendMetrics()
        }
        initHotTopic()
        initRecommendMetrics()
    }

    private fun initHotTopic() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Topics are requested with the single query parameter hot=True.
                val res = ApiRepository.getTopics(HashMap<String,String>().also {
                    it["hot"] = "True"
                })
                val wrap = res.get()
                // A null result from get() leaves the current list in place and does not change
                // the load state.
                wrap?.let {
                    // Load success or failure is reported only from the topic request. The metrics
                    // request never touches the load state.
                    showLoadSuccess()
                    val adapter =
                        HotTopicAdapter(
                            it,
                            R.layout.item_hot_recommend_topic,
                            it.list.toMutableList(),
                            this@PostRecommendFragment
                        )
                    requireView().findViewById<RecyclerView>(R.id.rvHotIndexTopic).layoutManager =
                        LinearLayoutManager(currentActivity, LinearLayoutManager.HORIZONTAL, false)
                    requireView().findViewById<RecyclerView>(R.id.rvHotIndexTopic).adapter = adapter
                }

            } catch (e: Exception) {
                // A failed topic load does not stop the refresh indicator; that is left to the
                // metrics load.
                showLoadFailed()

            }
        }
    }

    private fun initRecommendMetrics() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Only the first page, with up to 20 metrics, is requested.
                val res = ApiRepository.recommendCharts(mapOf("page" to 1, "page_size" to 20))
                val wrap = res.get()
                wrap?.let {
                    val adapter =
                        MetricsAdapter(
                            it,
                            R.layout.item_post_recommend_metrics,
                            it.list.toMutableList(),
                            this@PostRecommendFragment
                        )
                    requireView().findViewById<RecyclerView>(R.id.rvRecommendIndex).layoutManager =
                        LinearLayoutManager(currentActivity, LinearLayoutManager.HORIZONTAL, false)
                    requireView().findViewById<RecyclerView>(R.id.rvRecommendIndex).adapter = adapter
                }
            } catch (e: Exception) {
                // Errors are ignored; the refresh indicators are closed below either way
            } finally {
                // view? is needed because finally also runs when the coroutine is cancelled as the
                // view is destroyed. At that point the view may already be null.
                view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
                view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishLoadMore()
            }
        }
    }
}

/*
 * Shows one topic's metrics as a paged list, with a header that re-sorts the loaded rows by their
 * latest value or by their change. The topic id comes from the fragment arguments in onBindView,
 * and loadData uses it to fetch pages of 20 from ApiRepository.getTopicsCharts. Every fetched page
 * is appended both to originallistData, which keeps load order, and to the list, then sortingData
 * reapplies the active sort. Header clicks update sortType and the arrow icons before calling
 * sortingData, and itemBinder formats each row and opens MetricsDetailActivity on click.
 */
package com.pelbelio.king.data.ui.topic

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.coorchice.library.SuperTextView
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.MetricsBean
import com.pelbelio.king.data.ui.base.AppBaseListFragment
import com.pelbelio.king.data.ui.metrics.MetricsDetailActivity
import com.pelbelio.king.data.utils.AppLog
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.common.ParamsException
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.string
import com.zenletor.core.network.get
import com.zenletor.core.recycler.BaseViewHolder
import com.zenletor.core.ui.base.list.ItemTypeParams
import com.qmuiteam.qmui.kotlin.onClick
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class TopicDetailMetricsFragment : AppBaseListFragment<MetricsBean>() {

    /**
     * Six sort states, three per column: values 0 to 2 sort by trends.last ("current") and values
     * 3 to 5 sort by trends.change ("hourly"), each cycling default, ascending, descending.
     */
    val SORT_TYPE_CURRENT_DEFAULT = 0
    val SORT_TYPE_CURRENT_ASCENDING = 1
    val SORT_TYPE_CURRENT_DESCENDING = 2
    val SORT_TYPE_HOURLY_DEFAULT = 3
    val SORT_TYPE_HOURLY_ASCENDING = 4
    val SORT_TYPE_HOURLY_DESCENDING = 5

    /**
     * Holds exactly one of the six states, so only one column's sort is active at a time; the
     * header handlers and sortingData both read it.
     */
    private var sortType = SORT_TYPE_CURRENT_DEFAULT

    private lateinit var mMetricsHeader: View
    private var topicId =0
    /**
     * Unsorted copy of every row loaded so far, in fetch order, used to restore the default order;
     * cleared only when page 1 is loaded.
     */
    val originallistData = ArrayList<MetricsBean>()

    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        super.onBindView(view, savedInstanceState)
        // Throws ParamsException when the argument is absent or is not an Int, so the fragment
        // cannot load without a topic id.
        topicId = arguments?.takeIf { it.containsKey("BUNDLE_TOPIC_ID") }?.getSerializable("BUNDLE_TOPIC_ID") as? Int
                ?: throw ParamsException("")
    }

    override fun createEmptyView(): View? {
        return layoutInflater.inflate(R.layout.layout_empty_view_core_for_app_bar, null).apply {
            findViewById<TextView>(R.id.tvEmptyMessage)
                    .also {
                        it.text = string(R.string.empty_data_topic_detail_metrics)
                    }
        }
    }

    override fun createItemTypeParams() = ItemTypeParams(R.layout.item_topic_detail_metrics)


    override fun createListTopView(): View? {
        // Kept in a field because both click handlers look up the arrow ImageViews inside it on
        // each click.
        mMetricsHeader = layoutInflater.inflate(R.layout.layout_topic_detail_metrics_header, null)

        mMetricsHeader.findViewById<LinearLayout>(R.id.llCurrent)
                .onClick {
                    // Resets the hourly arrow because switching to this column discards the hourly
                    // sort.
                    mMetricsHeader.findViewById<ImageView>(R.id.ivHours).setImageResource(R.drawable.ic_project_sort_de)
                    when (sortType) {
                        SORT_TYPE_CURRENT_DEFAULT -> {
                            sortType = SORT_TYPE_CURRENT_ASCENDING
                            mMetricsHeader.findViewById<ImageView>(R.id.ivCurrent).setImageResource(R.drawable.ic_project_sort_ascending)
                        }
                        SORT_TYPE_CURRENT_ASCENDING -> {
                            sortType =  SORT_TYPE_CURRENT_DESCENDING
                            mMetricsHeader.findViewById<ImageView>(R.id.ivCurrent).setImageResource(R.drawable.ic_project_sort_descen)
                        }
                        SORT_TYPE_CURRENT_DESCENDING -> {
                            sortType = SORT_TYPE_CURRENT_DEFAULT
                            mMetricsHeader.findViewById<ImageView>(R.id.ivCurrent).setImageResource(R.drawable.ic_project_sort_de)
                        }
                        else -> {
                            sortType = SORT_TYPE_CURRENT_ASCENDING
                            mMetricsHeader.findViewById<ImageView>(R.id.ivCurrent).setImageResource(R.drawable.ic_project_sort_ascending)
                        }
                    }
                    sortingData()
                }
        mMetricsHeader.findViewById<LinearLayout>(R.id.llHours)
                .onClick {
                    // Resets the current-value arrow, mirroring the other handler.
                    mMetricsHeader.findViewById<ImageView>(R.id.ivCurrent).setImageResource(R.drawable.ic_project_sort_de)
                    when (sortType) {
                        SORT_TYPE_HOURLY_DEFAULT -> {
                            sortType =SORT_TYPE_HOURLY_ASCENDING
                            mMetricsHeader.findViewById<ImageView>(R.id.ivHours).setImageResource(R.drawable.ic_project_sort_ascending)
                        }
                        SORT_TYPE_HOURLY_ASCENDING -> {
                            sortType =SORT_TYPE_HOURLY_DESCENDING
                            mMetricsHeader.findViewById<ImageView>(R.id.ivHours).setImageResource(R.drawable.ic_project_sort_descen)
                        }
                        SORT_TYPE_HOURLY_DESCENDING -> {
                            sortType =SORT_TYPE_HOURLY_DEFAULT
                            mMetricsHeader.findViewById<ImageView>(R.id.ivHours).setImageResource(R.drawable.ic_project_sort_de)
                        }
                        else -> {
                            sortType =SORT_TYPE_HOURLY_ASCENDING
                            mMetricsHeader.findViewById<ImageView>(R.id.ivHours).setImageResource(R.drawable.ic_project_sort_ascending)
                        }
                    }
                    sortingData()

                }

        return mMetricsHeader
    }

    override fun loadData(pageIndex: Int) {
        // Page 1 means a fresh load or refresh, so the stored order starts over; later pages
        // append.
        if (1 == pageIndex) {
            originallistData.clear()
        }
        lifecycleScope.launch {
            try {
                hashMapOf<String, Any>()
                        .apply { put("page", pageIndex);put("page_size", 20) }
                        .let { ApiRepository.getTopicsCharts(topicId, it) }
                        .get()
                        ?.let {
                            showLoadSuccess()
                            originallistData.addAll(it.list)
                            addAll(it.list)
                            // Re-sorts after each page so newly appended rows follow the active
                            // sort instead of sitting unsorted at the end.
                            sortingData()
                        }
            } catch (e: Exception) {
                AppLog.e("tag", e)
                showLoadFailed()
                // An empty page ends the refresh or load-more and shows the empty view.
                addAll(ArrayList())
            }
        }
    }

    fun sortingData() {
        when (sortType) {
            // Both default states restore the full fetch order from originallistData, undoing any
            // earlier sort.
            SORT_TYPE_CURRENT_DEFAULT -> replaceAll(originallistData)

            // Sorts the list's current contents; with sortedBy a null trends or last compares
            // below every number, so such rows come first in ascending order and last in
            // descending order.
            SORT_TYPE_CURRENT_ASCENDING -> replaceAll(data.sortedBy { it.trends?.last })

            SORT_TYPE_CURRENT_DESCENDING -> replaceAll(data.sortedByDescending { it.trends?.last })

            SORT_TYPE_HOURLY_DEFAULT -> replaceAll(originallistData)

            SORT_TYPE_HOURLY_ASCENDING -> replaceAll(data.sortedBy { it.trends?.change })

            SORT_TYPE_HOURLY_DESCENDING -> replaceAll(data.sortedByDescending { it.trends?.change })
        }
    }

    @SuppressLint("SetTextI18n")
    override fun itemBinder(holder: BaseViewHolder, item: MetricsBean?, position: Int) {
        holder.itemView.run {
            item?.let { metricsBean ->
                findViewById<TextView>(R.id.tvName).text = metricsBean.name
                metricsBean.trends?.run {

                    // Turns a null unit into an empty string so the text below never shows "null".
                    val unit = if (unit.isNullOrEmpty()) "" else unit


                    // ToolUtil.unitAtBehind decides whether the unit follows the number, as in
                    // "12%", or precedes it, as in "$12".
                    findViewById<TextView>(R.id.tvLast).text = if (ToolUtil.unitAtBehind(unit)) {
                        "${ToolUtil.getCeilDouble(metricsBean.trends?.last, isDivide = true)}$unit"
                    } else {
                        "$unit${ToolUtil.getCeilDouble(metricsBean.trends?.last, isDivide = true)}"
                    }

                    // ts is in seconds and is multiplied by 1000 for the millisecond formatter; 0
                    // leaves the time blank.
                    findViewById<TextView>(R.id.tvLastUpdateTime).text =
                            if (metricsBean.trends?.ts == 0L) "" else
                                metricsBean.trends?.ts?.times(1000)?.formatMilliSecond(format = "MM/dd HH:mm");

                    // change is a fraction shown as a percentage, for example 0.0123 becomes 1.23
                    // and then "+1.23%".
                    val change = ToolUtil.formatDoubleTwo(this.change * 100)

                    findViewById<SuperTextView>(R.id.tvChange).text =
                            if (metricsBean.trends?.change ?: 0.0 > 0.0) "+${change}%" else "$change%"
                    // Green background for a rise, red for a fall, grey for zero or a missing
                    // trends.
                    if (metricsBean.trends?.change ?: 0.0 > 0.0) {
                        findViewById<SuperTextView>(R.id.tvChange).setSolid(color(R.color.color_5CA25F))
                    } else if (metricsBean.trends?.change ?: 0.0 < 0.0) {
                        findViewById<SuperTextView>(R.id.tvChange).setSolid(color(R.color.color_DF5844))
                    } else {
                        findViewById<SuperTextView>(R.id.tvChange).setSolid(color(R.color.color_C6C6C6))
                    }

                }
                click {
                    // The detail screen opens only when ToolUtil.isFastClick returns true.
                    if (ToolUtil.isFastClick()) {
                        requireActivity().startActivity<MetricsDetailActivity>("BUNDLE_METRICS_ID" to metricsBean.id)
                    }
                }

            }
        }
    }

    /**
     * Lets the binder call the formatter on a Long, passing false and 0 for the two trailing
     * arguments.
     */
    private fun Long.formatMilliSecond(format: String) = formatMilliSecond(this, format, false, 0)

    /**
     * Returns null, so this list supplies no item decoration.
     */
    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null


}

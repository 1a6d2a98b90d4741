/*
 * Loads the topic project list in a suspend call and shows it as a four-column grid in the
 * fragment's RecyclerView, switching the fragment between loading, success and failure states
 * along the way. TopicProjectsLoader reads the fragment's view, context and activity, so it should
 * run only while the fragment has a view. Each cell shows a project's name and icon, and tapping
 * it opens TopicCategoryActivity with that project.
 */
package com.pelbelio.king.data.ui.topic

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.TopicProjectBean
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.click
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.load
import com.zenletor.core.ext.margin
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.visible
import com.zenletor.core.network.get
import com.zenletor.core.recycler.BaseListAdapter
import com.zenletor.core.recycler.BaseViewHolder
import org.jetbrains.anko.dip
import org.jetbrains.anko.internals.AnkoInternals

internal class TopicProjectsLoader(private val fragment: TopicFragment) {
    internal suspend fun loadProjects() {
        try {
            // Hide the failure placeholder left by an earlier attempt before loading again.
            fragment.requireView().findViewById<View>(R.id.icFailed).gone()
            fragment.showLoading()
            val response =
                    ApiRepository.topicProjects()
            val data = response.get()
            // When the body is null, no success state is shown and no adapter is set, so the grid
            // keeps whatever it had.
            if (data != null) {
                fragment.showLoadSuccess()
                val adapter = object : BaseListAdapter<TopicProjectBean, BaseViewHolder>(
                        R.layout.item_topics_projects,
                        data.list.toMutableList()
                ) {
                    override fun convert(holder: BaseViewHolder, item: TopicProjectBean?, position: Int) {
                        val view = holder.itemView
                        // The first cell of every row after the first one gets a top gap (4 columns per row)
                        if (position % 4 == 0 && position >= 4) {
                            view.margin(0, fragment.requireContext().dip(10), 0, 0)
                        }else{
                            // Holders are recycled, so a cell that once had the top gap must have
                            // it cleared when it is rebound at a position such as 1.
                            view.margin(0, 0, 0, 0)
                        }
                        if (item!=null) {
                            view.findViewById<TextView>(R.id.tvTopicsProjects).text = item.name
                            // The same dot drawable is passed for both image fallbacks, so a
                            // missing or failed icon shows the dot.
                            view.findViewById<ImageView>(R.id.ivTopicsProjects).load(fragment.currentActivity,item.icon_url, R.drawable.ic_topic_dot, R.drawable.ic_topic_dot, true, true)
                        }
                        view.click{
                            // The activity starts only when ToolUtil.isFastClick() returns true,
                            // and otherwise the tap is ignored.
                            if (!ToolUtil.isFastClick()){
                                return@click
                            }
                            AnkoInternals.internalStartActivity(fragment.requireActivity(), TopicCategoryActivity::class.java,
                                    arrayOf("BUNDLE_TOPIC_PROJECT" to item)
                            )
                        }
                    }
                }
                // The span count of 4 must match the modulus in convert, or the top gap would land
                // mid-row.
                fragment.requireView().findViewById<RecyclerView>(R.id.rvTopicsProjects).layoutManager = GridLayoutManager(fragment.currentActivity, 4)
                fragment.requireView().findViewById<RecyclerView>(R.id.rvTopicsProjects).adapter = adapter
            }
        } catch (e: Exception) {
            // Any exception from the request or the binding setup ends here and shows the failure
            // placeholder, while the view is there (the request ends cancelled when it goes).
            fragment.showLoadFailed()
            // Safe calls are used here rather than requireView, so the catch block does not throw
            // again once the view is gone.
            fragment.view?.findViewById<View>(R.id.icFailed)?.visible()
        }
    }
}

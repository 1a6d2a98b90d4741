/*
 * Shows the second-level metrics categories as a selectable list beside a ViewPager that holds one
 * MetricsSectionFragment per category, and keeps the highlighted row and the current page in step.
 * Each first bind or pull-to-refresh fetches the categories, joins every parent's children into
 * one list and rebuilds the adapter and all pages from it. Tapping a row selects it, turns the
 * pager and posts a ChangeFirstLevelMetricsCategoriesEvent. An incoming
 * ChangeSecondLevelMetricsCategoriesEvent selects a row by index or by id. The pager records the
 * selected id so that a reload can return to the same category.
 */
package com.pelbelio.king.data.ui.metrics

import android.os.Bundle
import android.graphics.Typeface
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.MetricsCategoryBean
import com.pelbelio.king.data.databinding.FragmentMetricsSecondLevelBinding
import com.pelbelio.king.data.event.ChangeFirstLevelMetricsCategoriesEvent
import com.pelbelio.king.data.event.ChangeSecondLevelMetricsCategoriesEvent
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.bind
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.invisible
import com.zenletor.core.ext.visible
import com.zenletor.core.network.get
import com.zenletor.core.ui.base.BaseDbFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_metrics_second_level.*
import kotlinx.android.synthetic.main.item_metrics_second_level.view.*
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MetricsSecondLevelFragment:BaseDbFragment<FragmentMetricsSecondLevelBinding>() {

    /**
     * All children of all parent categories, in the order the pages are built, so a list position
     * is also a page index. The is_selected flag on each item drives its row highlight.
     */
    private val allMetricsSecondLevelList= arrayListOf<MetricsCategoryBean.Children>()
    private var fragments: ArrayList<Pair<String, Fragment>>? = null
    /**
     * Id of the category on the last page the pager selected. 0 means none has been recorded, so a
     * reload keeps the default first item.
     */
    private var currentSelectedId=0

    override fun getLayout()=R.layout.fragment_metrics_second_level

    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        // Registered on every bind and unregistered in onDestroyView, so events only arrive while
        // the view exists.
        EventBus.getDefault().register(this)
        // Only pull-to-refresh is used, because the list has no paging.
        smartRefreshLayout.setEnableLoadMore(false)
        smartRefreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                getAllSecondLevelMetrics()
            }
        })

        vpMetricsSecondLevel.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Pages are built in list order, so the page position indexes the flattened list
                // directly.
                currentSelectedId=allMetricsSecondLevelList[position].id
            }

        })
        getAllSecondLevelMetrics()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeMetricsCategories(eventSecondLevel: ChangeSecondLevelMetricsCategoriesEvent){
        // Any index other than -1 is used as given. The loop also clears every item's selection
        // before one is chosen.
        var index=eventSecondLevel.index
        allMetricsSecondLevelList.forEachIndexed{ i, children ->
            children.is_selected=false
            // An index of -1 means the category is looked up by its id
            if (index == -1 && children.id == eventSecondLevel.metricsId){
                index=i
            }
        }
        // An id that is not in the list, or a list that has not loaded yet, leaves nothing to select
        if (index !in allMetricsSecondLevelList.indices) return
        allMetricsSecondLevelList[index].is_selected=true

        // The list scrolls to the chosen row and redraws its highlight, and the pager jumps there
        // without animation.
        rvSecondLevel?.scrollToPosition(index)
        rvSecondLevel?.adapter?.notifyDataSetChanged()
        vpMetricsSecondLevel.setCurrentItem(index,false)
    }

    /**
     * The coroutine runs in the fragment's lifecycle scope. It requests every category with level
     * 0 and rebuilds the whole screen from the reply.
     */
    private fun getAllSecondLevelMetrics() = lifecycleScope.launch {
        try {
            val body=hashMapOf<String,Any>()
            body["level"]=0
            val response=ApiRepository.getAllMetricsCategories(body)
            val data=response.get()
            data?.let{
                // The refresh spinner is finished on both branches, whether or not data came back.
                smartRefreshLayout.finishRefresh()
                smartRefreshLayout.setEnableRefresh(true)
                val secondLevelList= arrayListOf<MetricsCategoryBean.Children>()
                // Children are appended parent by parent. For example, parents with 3 and 2
                // children give 5 items and pages 0 to 4.
                it.list.forEach { metrics->
                    secondLevelList.addAll(metrics.children)
                }
                if (secondLevelList.isNotEmpty()){
                    // The first item is the default selection. The block after the pager is bound
                    // replaces it when a page id was recorded earlier.
                    secondLevelList[0].is_selected=true
                }
                allMetricsSecondLevelList.clear()
                allMetricsSecondLevelList.addAll(secondLevelList)
                // The adapter gets secondLevelList, while the field holds the same item objects,
                // so a selection flag set through either list shows in both.
                initSecondMetricsCategories(secondLevelList)
            } ?: smartRefreshLayout.finishRefresh()
        } catch (e: Exception) {
            // The view is gone when the fragment is destroyed during the request
            smartRefreshLayout?.finishRefresh()
        }
    }

    private fun initSecondMetricsCategories(secondLevelList: ArrayList<MetricsCategoryBean.Children>) {
        val secondLevelAdapter = object :BaseQuickAdapter<MetricsCategoryBean.Children, BaseViewHolder>(
            R.layout.item_metrics_second_level,
            secondLevelList
        ) {
            override fun convert(holder: BaseViewHolder, item: MetricsCategoryBean.Children) {
                val itemView=holder.itemView
                // The position is read when the row is bound and is later used by the click
                // handler as the page index.
                val position=holder.adapterPosition
                if (item.is_selected){
                    itemView.tvName.typeface= Typeface.DEFAULT_BOLD
                    itemView.tvName.setTextColor(itemView.color(R.color.color_2B8DFF))
                    itemView.vLeftLine.visible()
                    itemView.setBackgroundColor(itemView.color(R.color.color_F8F8F8))
                }else{
                    itemView.tvName.typeface= Typeface.DEFAULT
                    itemView.tvName.setTextColor(itemView.color(R.color.color_272C33))
                    itemView.vLeftLine.invisible()
                    itemView.setBackgroundColor(itemView.color(R.color.white))
                }
                itemView.tvName.text=item.name
                itemView.tvCount.text=item.charts_count.toString()

                itemView.click{
                    // The click goes on only when ToolUtil.isFastClick() returns true.
                    if (!ToolUtil.isFastClick()){
                        return@click
                    }
                    if (item.is_selected) {
                        return@click
                    }
                    // Clears the flag on every item in the adapter's data, so that only the tapped
                    // item stays highlighted.
                    for (children in data) {
                        children.is_selected=false
                    }

                    item.is_selected=true
                    this.notifyDataSetChanged()
                    vpMetricsSecondLevel.setCurrentItem(position)
                    // Tells the first-level side which category id was chosen.
                    EventBus.getDefault().post(ChangeFirstLevelMetricsCategoriesEvent(item.id))
                }
            }

        }
        rvSecondLevel.layoutManager=LinearLayoutManager(getCurrentActivity())
        rvSecondLevel.adapter=secondLevelAdapter
        // The previous page fragments get onDestroy called directly before a new set replaces
        // them.
        fragments?.forEach {
            it.second.onDestroy()
        }
        fragments = arrayListOf()
        secondLevelList.forEachIndexed{ index,children->
            val metricsFragment = MetricsSectionFragment()
            val bundle = Bundle()
            bundle.putInt("BUNDLE_METRICS_CATEGORIES_ID",children.id)
            bundle.putInt("BUNDLE_METRICS_CATEGORIES_INDEX",index)
            // Each page gets its own id and index, plus the whole flattened list as a JSON string.
            bundle.putSerializable("BUNDLE_METRICS_CATEGORIES_CHILDREN",Gson().toJson(secondLevelList))
            metricsFragment.arguments = bundle
            fragments?.add(Pair(children.name,metricsFragment))
        }
        vpMetricsSecondLevel.bind(childFragmentManager, fragments!!)
        // The limit equals the page count, so the pager keeps every page alive.
        vpMetricsSecondLevel.offscreenPageLimit = fragments!!.size
        // Restores the category the user was on before a refresh. If id 42 sat at position 3 and
        // now sits at position 5, findIndex becomes 5. If the id has vanished, findIndex stays 0
        // and the first item is selected.
        if (currentSelectedId!=0){
            var findIndex=0
            allMetricsSecondLevelList.forEachIndexed{i,children->
                if (children.id == currentSelectedId){
                    findIndex=i
                }
            }
            allMetricsSecondLevelList.forEach {
                it.is_selected=false
            }
            allMetricsSecondLevelList[findIndex].is_selected=true

            vpMetricsSecondLevel.setCurrentItem(findIndex)
            rvSecondLevel?.adapter?.notifyDataSetChanged()
        }
    }
}

/*
 * Shows metric categories as a title strip over a pager and lets the user reorder them in a
 * drag-sort bottom sheet. On view binding, the fragment registers for events, wires its buttons
 * and loads the level-0 categories. If a saved order exists and holds the same categories as the
 * server reply, the saved order is used; otherwise the server order is used. initMetricsCategory
 * rebuilds the title strip, the pager pages and the dialog. Clicks on the strip and incoming
 * events both map title index i to category i - 2, because two fixed titles come first.
 */
package com.pelbelio.king.data.ui.metrics

import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.coorchice.library.SuperTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.R
import com.pelbelio.king.data.adapter.MetricsCategoryAdapter
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.ListWrap
import com.pelbelio.king.data.bean.MetricsCategoryBean
import com.pelbelio.king.data.databinding.FragmentMetricsBinding
import com.pelbelio.king.data.event.ChangeFirstLevelMetricsCategoriesEvent
import com.pelbelio.king.data.event.ChangeSecondLevelMetricsCategoriesEvent
import com.pelbelio.king.data.ui.common.SearchActivity
import com.pelbelio.king.data.utils.ToolUtil
import com.pelbelio.king.data.widget.MetricsTransitionPagerTitleView
import com.pelbelio.king.data.widget.textview.KDBoldTextView
import com.pelbelio.king.data.widget.textview.KDTextView
import com.zenletor.core.ext.bind
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import com.zenletor.core.network.get
import com.zenletor.core.ui.base.BaseDbFragment
import com.zenletor.core.utils.SPUtils
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.internals.AnkoInternals

/**
 * Holds the server or user-ordered category list, and the sort dialog built from it; both are
 * replaced together on each rebuild.
 */
class MetricsFragment : BaseDbFragment<FragmentMetricsBinding>() {

    /**
     * 所有指标分类
     */
    private var allMetricsCategoriesList = ArrayList<MetricsCategoryBean>()

    /**
     * 指标分类Dialog
     */
    private var metricsCategoryDialog: BottomSheetDialog? = null

    override fun getLayout() = R.layout.fragment_metrics

    /**
     * Registration comes first so that category-change events can be received; the load runs last
     * because initView and setListener look up views it later refreshes.
     */
    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        initView()
        setListener()
        getAllMetricsCategories()
    }

    /**
     * Unregisters in step with the register call in onBindView, so events stop reaching a fragment
     * whose view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 切换分类
     *
     * @param event ChangeFirstLevelMetricsCategoriesEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeFirstLevelMetricsCategories(event: ChangeFirstLevelMetricsCategoriesEvent) {
        // Index i counts only real categories, so the matching title sits at i + 2. For example, a
        // child found under the first category selects title 2.
        for ((i, bean) in allMetricsCategoriesList.withIndex()) {
            for (child in bean.children) {
                if (child.id == event.metricsId) {
                    // 前两个标题是固定的"最新"和"关注"
                    requireView().findViewById<MagicIndicator>(R.id.magicMetrics).navigator.onPageSelected(i + 2)
                    requireView().findViewById<MagicIndicator>(R.id.magicMetrics).navigator.notifyDataSetChanged()
                    // This break leaves only the inner child loop; the outer loop goes on to later
                    // categories.
                    break
                }
            }
        }
    }

    /**
     * 初始化View
     */
    private fun initView() {
        requireView().findViewById<View>(R.id.icHeader).findViewById<KDBoldTextView>(R.id.tvTitle).text = string(R.string.title_metrics)
    }

    private fun setListener() {
        // The search page opens only when KDApp.isLogin(true, false) and ToolUtil.isFastClick()
        // both return true.
        requireView().findViewById<View>(R.id.icHeader).findViewById<SuperTextView>(R.id.tvSearch).click {
            if (!KDApp.isLogin(true, false)) return@click
            if (!ToolUtil.isFastClick()) return@click
            AnkoInternals.internalStartActivity(requireActivity(), SearchActivity::class.java, emptyArray())
        }
        // The reload button on the failure view repeats the whole load, including the saved-order
        // check.
        requireView().findViewById<View>(R.id.icFailed).findViewById<SuperTextView>(R.id.tvReload).click {
            if (!ToolUtil.isFastClick()) return@click
            getAllMetricsCategories()
        }
        // Until a load has built the dialog, metricsCategoryDialog is null and this click shows
        // nothing.
        requireView().findViewById<ImageButton>(R.id.btnMetricsCategory).click {
            if (!ToolUtil.isFastClick()) return@click
            showMetricsCategoryDialog()
        }
    }

    /**
     * 获取所有指标分类
     */
    private fun getAllMetricsCategories() {
        // The coroutine is tied to the view lifecycle, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The failure view is hidden before each attempt so that a retry starts from the
                // loading state.
                requireView().findViewById<View>(R.id.icFailed).gone()
                showLoading()
                val paramsMap = HashMap<String, Any>()
                paramsMap["level"] = 0
                val response = ApiRepository.getAllMetricsCategories(paramsMap).get<ListWrap<MetricsCategoryBean>>()
                // A null response leaves the loading state as it is, and no categories are built.
                if (response != null) {
                    showLoadSuccess()
                    val metricsCategorySp = SPUtils.getInstance("app_def_sp", Context.MODE_PRIVATE)
                    // The cache lookup is used only when get returns null; an empty string from
                    // get counts as no saved order.
                    val metricsTypes = metricsCategorySp.get("SP_KEY_METRICS_CATEGORIES", "") ?: metricsCategorySp.getObj("SP_KEY_METRICS_CATEGORIES", String::class.java)
                    if (metricsTypes.isNullOrEmpty()) {
                        initMetricsCategory(response.list as ArrayList<MetricsCategoryBean>)
                    } else {
                        // Both lists are serialized after sorting by id so that only content is
                        // compared, not order. For example, a server reply of ids [3,1,2] and a
                        // saved list of [2,3,1] both become [1,2,3], so they match and the saved
                        // order is kept.
                        val localList = Gson().fromJson<ArrayList<MetricsCategoryBean>>(metricsTypes, object : TypeToken<List<MetricsCategoryBean>>() {}.type)
                        val finalList = Gson().toJson((response.list as ArrayList<MetricsCategoryBean>).sortedBy { it.id })
                        if (finalList == Gson().toJson(localList.sortedBy { it.id })) {
                            // The saved JSON is parsed again here because localList.sortedBy
                            // returned a sorted copy, while the user's drag order is still needed.
                            val sortedList = Gson().fromJson<ArrayList<MetricsCategoryBean>>(metricsTypes, object : TypeToken<List<MetricsCategoryBean>>() {}.type)
                            initMetricsCategory(sortedList)
                        } else {
                            // When any category was added, removed or changed, the saved order is
                            // ignored in favour of the server order.
                            initMetricsCategory(response.list as ArrayList<MetricsCategoryBean>)
                        }
                    }
                }
            } catch (e: Exception) {
                showLoadFailed()
                view?.findViewById<View>(R.id.icFailed)?.visible()
            }
        }
    }

    /**
     * 初始化指标分类
     *
     * @param list ArrayList<MetricsCategoryBean>
     */
    private fun initMetricsCategory(list: ArrayList<MetricsCategoryBean>) {
        // The two fixed titles exist only in titleDataList; allMetricsCategoriesList holds just
        // the real categories, which is why index lookups subtract 2.
        val titleDataList = ArrayList<MetricsCategoryBean>().also {
            it.add(MetricsCategoryBean(id = 999, name = string(R.string.navigation_newest)))
            it.add(MetricsCategoryBean(id = 9998, name = string(R.string.navigation_follow)))
        }
        titleDataList.addAll(list)
        this.allMetricsCategoriesList.clear()
        this.allMetricsCategoriesList.addAll(list)
        initMetricsMagicIndicator(titleDataList)
        // The dialog is rebuilt from the same list, so the next time it opens it starts from the
        // current order.
        initMetricsCategoryDialog(list)
    }

    /**
     * 赋值指标分类MagicIndicator
     *
     * @param titleDataList ArrayList<MetricsCategoryBean>
     */
    private fun initMetricsMagicIndicator(titleDataList: ArrayList<MetricsCategoryBean>) {
        // One title view is created per entry in titleDataList, fixed titles included, while the
        // pager gets at most three pages.
        val commonNavigator = CommonNavigator(getCurrentActivity())
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleDataList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = MetricsTransitionPagerTitleView(context)
                simplePagerTitleView.normalColor = color(R.color.color_A2A4A8)
                simplePagerTitleView.selectedColor = color(R.color.color_272C33)
                simplePagerTitleView.text = titleDataList[index].name
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                simplePagerTitleView.setOnClickListener {
                    // The title is selected directly on the navigator because pages beyond index 2
                    // have no matching pager page that could drive the selection.
                    commonNavigator.onPageSelected(index)
                    commonNavigator.notifyDataSetChanged()
                    // Every title from index 2 on shares pager page 2. For example, clicking title
                    // 4 shows page 2 and then tells it which category to display through an event.
                    if (index > 2) {
                        requireView().findViewById<ViewPager>(R.id.vpMetrics).currentItem = 2
                    } else {
                        requireView().findViewById<ViewPager>(R.id.vpMetrics).currentItem = index
                    }
                    // Only real categories send the second-level event, and only when the category
                    // has children. The first child id is sent, with -1 as the first argument.
                    if (index > 1) {
                        val dataList = allMetricsCategoriesList[index - 2].children
                        if (dataList.isNotEmpty()) {
                            val selectedId = dataList[0].id
                            EventBus.getDefault().post(ChangeSecondLevelMetricsCategoriesEvent(-1, selectedId))
                        }
                    }
                }
                return simplePagerTitleView
            }

            // Returning null means no indicator line is drawn; only the title colours show the
            // selection.
            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }
        }

        val fragments = ArrayList<Pair<String, Fragment>>()
        titleDataList.forEachIndexed { index, bean ->
            val bundle = Bundle()
            // Indexes 0 and 1 are the fixed titles, and each gets a list page keyed by its id.
            // Index 2, the first real category, gets the second-level page seeded with its
            // children. Later titles add no page.
            if (index < 2) {
                bundle.putInt("BUNDLE_METRICS_CATEGORIES_ID", bean.id)
                val metricsFragment = MetricsListFragment()
                metricsFragment.arguments = bundle
                fragments.add(Pair(bean.name, metricsFragment))
            } else if (index < 3) {
                val metricsFragment = MetricsSecondLevelFragment()
                bundle.putString("BUNDLE_METRICS_CATEGORIES_CHILDREN", Gson().toJson(bean.children))
                metricsFragment.arguments = bundle
                fragments.add(Pair(bean.name, metricsFragment))
            }
        }
        requireView().findViewById<ViewPager>(R.id.vpMetrics).bind(childFragmentManager, fragments)
        // Setting the limit to the page count keeps all pages alive, so the shared page 2 keeps
        // its state while the titles switch.
        requireView().findViewById<ViewPager>(R.id.vpMetrics).offscreenPageLimit = fragments.size
        requireView().findViewById<MagicIndicator>(R.id.magicMetrics).navigator = commonNavigator
        // Binding the indicator to the pager mirrors pager swipes onto titles 0 to 2.
        ViewPagerHelper.bind(requireView().findViewById(R.id.magicMetrics), requireView().findViewById(R.id.vpMetrics))
        // Page 2 opens by default, which is the first real category, not a fixed title.
        requireView().findViewById<ViewPager>(R.id.vpMetrics).currentItem = 2
    }

    /**
     * 初始化指标分类Dialog
     *
     * @param metricsCategoryList ArrayList<MetricsCategoryBean>
     */
    private fun initMetricsCategoryDialog(metricsCategoryList: ArrayList<MetricsCategoryBean>) {
        val inflate = layoutInflater.inflate(R.layout.dialog_drag_sort, null)
        // The tip text in the shared drag-sort layout is hidden for this dialog.
        inflate.findViewById<KDTextView>(R.id.tvTips).gone()
        metricsCategoryDialog = BottomSheetDialog(getCurrentActivity())
        metricsCategoryDialog?.dismissWithAnimation = true
        // finalList stays empty until a drag finishes, and each finished drag replaces it with the
        // full new order.
        val finalList = ArrayList<MetricsCategoryBean>()
        val adapter = MetricsCategoryAdapter(metricsCategoryList)
        val itemDragCallback = MetricsCategoryDragCallback(adapter)
        itemDragCallback.setOnItemDragListener(object : MetricsCategoryDragCallback.OnItemDragListener {
            override fun dragComplete(newList: List<MetricsCategoryBean>) {
                finalList.clear()
                finalList.addAll(newList)
            }

        })
        // On dismiss, a reordered list is saved under the key read during loading and everything
        // is rebuilt. This creates a new dialog and replaces the one being dismissed. A dismiss
        // without any drag changes nothing.
        metricsCategoryDialog?.setOnDismissListener {
            if (finalList.isNotEmpty()) {
                SPUtils.put("SP_KEY_METRICS_CATEGORIES", Gson().toJson(finalList))
                initMetricsCategory(finalList)
            }
        }
        ItemTouchHelper(itemDragCallback).attachToRecyclerView(inflate.findViewById(R.id.rvDragSort))
        // The categories are laid out in a grid of four columns.
        inflate.findViewById<RecyclerView>(R.id.rvDragSort).layoutManager = GridLayoutManager(getCurrentActivity(), 4)
        inflate.findViewById<RecyclerView>(R.id.rvDragSort).adapter = adapter
        metricsCategoryDialog?.setContentView(inflate)
    }

    /**
     * 显示指标分类Dialog
     */
    private fun showMetricsCategoryDialog() {
        // Each call shows the dialog as built by the most recent initMetricsCategory call.
        metricsCategoryDialog?.show()
    }

}

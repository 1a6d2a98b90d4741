/*
 * Builds a list screen inside a vertical LinearLayout and keeps its paging state, leaving loading
 * and item binding to an IList. onBindView stacks the title bar, optional top view, a
 * SmartRefreshLayout holding the RecyclerView, and an optional bottom view, then wires
 * pull-to-refresh and load-more to refresh and loadMore. Those request page 1 or pageIndex + 1
 * through loadData, and the loaded page comes back through addAll, which replaces or appends
 * depending on isLoadingMore and then ends the refresh animations.
 */
package com.zenletor.core.ui.base.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.zenletor.core.R
import com.zenletor.core.recycler.BaseListAdapter
import com.zenletor.core.recycler.BaseMultiListAdapter
import com.zenletor.core.recycler.BaseViewHolder
import com.zenletor.core.widget.TitleBar

/**
 * 列表页的公共实现：标题栏、顶部View、下拉刷新/上拉加载列表、底部View与空数据View
 * <p>
 * 页码从1开始：刷新加载第1页，上拉加载下一页
 */
class ListDelegate<T> private constructor(private val iList: IList<T>) {

    /**
     * 列表页需要实现的方法
     */
    interface IList<T> {
        /**
         * 条目布局
         */
        fun createItemTypeParams(): ItemTypeParams

        /**
         * 加载第pageIndex页数据，结果交给addAll
         */
        fun loadData(pageIndex: Int)

        /**
         * 绑定条目数据，position为数据下标
         */
        fun itemBinder(holder: BaseViewHolder, item: T?, position: Int)

        fun initTopTitleBar(titleBar: TitleBar)
        fun initRecyclerView(recyclerView: RecyclerView)

        /**
         * Read once while the list is bound; null adds no decoration.
         */
        fun getItemDecoration(): RecyclerView.ItemDecoration?

        /**
         * Null uses a vertical LinearLayoutManager.
         */
        fun getLayoutManager(): RecyclerView.LayoutManager?
        fun initSmartRefreshLayout(smartRefreshLayout: SmartRefreshLayout)
        fun enableAutoRefresh(): Boolean
        fun enableRefresh(): Boolean
        fun enableLoadMore(): Boolean
        fun enableEmptyView(): Boolean
        fun createListTopView(): View?
        fun createListBottomView(): View?

        /**
         * Null uses the default empty view, which has tvEmptyMessage and a hidden tvOperation.
         */
        fun createEmptyView(): View?
        fun initEmptyView(emptyView: View)
        fun onItemClick(adapter: BaseListAdapter<*, *>, view: View, position: Int)
        fun onItemLongClick(adapter: BaseListAdapter<*, *>, view: View, position: Int): Boolean
        fun refresh()
        fun loadMore()
        fun finishRefresh()
        fun finishLoadMore()

        /**
         * 添加一页数据：刷新或直接加载时替换全部数据，上拉加载时追加；index不为空时插入到该位置
         */
        fun addAll(elements: Collection<T>?, index: Int? = null)
        fun replace(element: T, index: Int)
        fun clear()
    }

    /**
     * One layout id gives a single-type adapter; layout pairs give a multi-type adapter keyed by
     * item type.
     */
    val listAdapter: BaseListAdapter<T, BaseViewHolder> by lazy {
        // Built on first use; createItemTypeParams is read once, so the item layouts are fixed for
        // the delegate's life.
        val params = iList.createItemTypeParams()
        val layoutId = params.layoutId
        val adapter = if (layoutId != null) {
            object : BaseListAdapter<T, BaseViewHolder>(layoutId) {
                override fun convert(holder: BaseViewHolder, item: T?, position: Int) {
                    iList.itemBinder(holder, item, position)
                }
            }
        } else {
            object : BaseMultiListAdapter<T, BaseViewHolder>() {
                init {
                    params.layoutParams.forEach { addItemType(it.first, it.second) }
                }

                override fun convert(holder: BaseViewHolder, item: T?, position: Int) {
                    iList.itemBinder(holder, item, position)
                }
            }
        }
        // Listeners are set before the adapter reaches the RecyclerView, which is when its holders
        // get click listeners.
        adapter.setOnItemClickListener { a, view, position -> iList.onItemClick(a, view, position) }
        adapter.setOnItemLongClickListener { a, view, position -> iList.onItemLongClick(a, view, position) }
        adapter
    }

    private var smartRefreshLayout: SmartRefreshLayout? = null
    private var emptyView: View? = null

    /**
     * Last page added to the list.
     */
    private var pageIndex = 1

    /**
     * True from loadMore until its page reaches addAll; any other addAll replaces the list.
     */
    private var isLoadingMore = false

    /**
     * 在 layout_list_content 中创建列表，null 时不做任何事
     */
    fun onBindView(contentLayout: LinearLayout?) {
        contentLayout ?: return
        val context = contentLayout.context
        val matchWidth = ViewGroup.LayoutParams.MATCH_PARENT
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT

        // The TitleBar is created here and handed to initTopTitleBar for setup.
        val titleBar = TitleBar(context)
        contentLayout.addView(titleBar, LinearLayout.LayoutParams(matchWidth, wrap))
        iList.initTopTitleBar(titleBar)

        iList.createListTopView()?.let { contentLayout.addView(it, LinearLayout.LayoutParams(matchWidth, wrap)) }

        val refreshLayout = SmartRefreshLayout(context)
        refreshLayout.setRefreshHeader(ClassicsHeader(context))
        refreshLayout.setRefreshFooter(ClassicsFooter(context))
        val recyclerView = RecyclerView(context)
        refreshLayout.addView(recyclerView, ViewGroup.LayoutParams(matchWidth, ViewGroup.LayoutParams.MATCH_PARENT))
        // Height 0 with weight 1 gives the refresh layout whatever height the title, top and
        // bottom views leave.
        contentLayout.addView(refreshLayout, LinearLayout.LayoutParams(matchWidth, 0, 1f))
        smartRefreshLayout = refreshLayout

        iList.createListBottomView()?.let { contentLayout.addView(it, LinearLayout.LayoutParams(matchWidth, wrap)) }

        refreshLayout.setEnableRefresh(iList.enableRefresh())
        refreshLayout.setEnableLoadMore(iList.enableLoadMore())
        // The listeners call this delegate's refresh and loadMore, not IList's, so the paging flag
        // is set before loadData.
        refreshLayout.setOnRefreshListener { refresh() }
        refreshLayout.setOnLoadMoreListener { loadMore() }
        iList.initSmartRefreshLayout(refreshLayout)

        // The layout manager is set before the adapter so the adapter's grid span lookup can wrap
        // it on attach.
        recyclerView.layoutManager = iList.getLayoutManager() ?: LinearLayoutManager(context)
        iList.getItemDecoration()?.let { recyclerView.addItemDecoration(it) }
        recyclerView.adapter = listAdapter
        iList.initRecyclerView(recyclerView)

        if (iList.enableEmptyView()) {
            val view = iList.createEmptyView()
                ?: LayoutInflater.from(context).inflate(R.layout.layout_empty_view_core, FrameLayout(context), false)
            emptyView = view
            iList.initEmptyView(view)
        }

        // The first page is requested after onBindView has returned, so fields a subclass sets
        // after super.onBindView are already in place: through the header's pull-down animation,
        // or posted when pull-down refresh is off.
        if (iList.enableAutoRefresh()) {
            // autoRefresh returning false, as well as disabled refresh, falls back to a posted
            // refresh.
            if (!iList.enableRefresh() || !refreshLayout.autoRefresh()) contentLayout.post { refresh() }
        }
    }

    fun refresh() {
        isLoadingMore = false
        // Page 1 is requested, but pageIndex stays as it is until addAll receives the page.
        iList.loadData(1)
    }

    fun loadMore() {
        isLoadingMore = true
        // Example: after page 2 is added, loadMore requests page 3.
        iList.loadData(pageIndex + 1)
    }

    fun finishRefresh() {
        smartRefreshLayout?.finishRefresh()
    }

    fun finishLoadMore() {
        smartRefreshLayout?.finishLoadMore()
    }

    fun addAll(elements: Collection<T>?, index: Int?) {
        val list = elements ?: emptyList()
        if (index != null) {
            // An insert at index leaves pageIndex and isLoadingMore unchanged.
            listAdapter.addData(list, index)
        } else if (isLoadingMore) {
            isLoadingMore = false
            if (list.isEmpty()) {
                // An empty later page means there is nothing more to load.
                smartRefreshLayout?.finishLoadMoreWithNoMoreData()
                return
            }
            // pageIndex only advances once a non-empty page arrives, so after an empty page or a
            // load that never calls addAll, the next loadMore asks for the same page number.
            pageIndex++
            listAdapter.addData(list)
        } else {
            pageIndex = 1
            listAdapter.setList(list)
            // A refresh clears the no-more-data state left by an earlier empty page.
            smartRefreshLayout?.setNoMoreData(false)
            // The empty view is attached with the first replaced page, so it never shows while
            // the first page is still loading.
            emptyView?.let { listAdapter.setEmptyView(it) }
        }
        // Both animations are ended, whichever gesture started the load.
        finishRefresh()
        finishLoadMore()
    }

    /**
     * 替换全部数据（复制集合），不改变页码与刷新状态
     */
    fun replaceAll(elements: Collection<T>?, index: Int? = null) {
        val list = ArrayList(elements ?: emptyList())
        if (index == null) {
            listAdapter.setList(list)
        } else {
            // Keeps the items before index and replaces everything from there on.
            val kept = ArrayList(listAdapter.data.take(index))
            kept.addAll(list)
            listAdapter.setList(kept)
        }
    }

    fun replace(element: T, index: Int) {
        // The index is both data index and adapter position because there are no header rows; an
        // index outside data throws.
        listAdapter.data[index] = element
        listAdapter.notifyItemChanged(index)
    }

    fun clear() {
        // setList(null) empties the data; the empty view shows if an earlier addAll has attached
        // it.
        listAdapter.setList(null)
    }

    companion object {
        fun <T> create(iList: IList<T>): ListDelegate<T> = ListDelegate(iList)
    }
}

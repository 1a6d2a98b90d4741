/*
 * Builds a pull-to-refresh list screen by forwarding all list work to a ListDelegate, passing the
 * activity itself to it as the IList. The screen inflates layout_list_core, and onBindView hands
 * that layout's content container to the delegate. The other overrides are defaults a subclass may
 * change: the title bar is shown, rows get a vertical divider, refresh, auto refresh, load more
 * and the empty view are all on, no extra views are added, and clicks are ignored.
 */
package com.zenletor.core.ui.base.list

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.zenletor.core.R
import com.zenletor.core.ext.visible
import com.zenletor.core.recycler.BaseListAdapter
import com.zenletor.core.recycler.decoration.DividerItemDecoration
import com.zenletor.core.ui.base.BaseActivity
import com.zenletor.core.widget.TitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 带下拉、上拉刷新功能 Activity
 * <p>
 * 使用方法： 子类实现 [BaseListActivity] 即可
 */
abstract class BaseListActivity<T> : BaseActivity(), ListDelegate.IList<T> {
    /**
     * Built on first access and reused afterwards, so every forwarding method below works on one
     * delegate.
     */
    protected val listDelegate: ListDelegate<T> by lazy { ListDelegate.create(this) }

    override fun getLayout() = R.layout.layout_list_core

    @CallSuper
    override fun onBindView(savedInstanceState: Bundle?) {
        // Gives the delegate the container from layout_list_core, so a subclass overriding this
        // must keep the super call.
        listDelegate.onBindView(findViewById<LinearLayout>(R.id.layout_list_content))
    }

    override fun initTopTitleBar(titleBar: TitleBar) {
        titleBar.visible()
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        // The nullable return type lets a subclass return null instead of this vertical divider.
        return DividerItemDecoration(this, RecyclerView.VERTICAL, 0)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager? {
        // No layout manager by default; override to supply one.
        return null
    }

    override fun initSmartRefreshLayout(smartRefreshLayout: SmartRefreshLayout) {
    }

    override fun enableAutoRefresh(): Boolean {
        return true
    }

    override fun enableRefresh(): Boolean {
        return true
    }

    override fun enableLoadMore(): Boolean {
        return true
    }

    override fun enableEmptyView(): Boolean {
        return true
    }

    override fun createListTopView(): View? {
        return null
    }

    override fun createListBottomView(): View? {
        return null
    }

    override fun createEmptyView(): View? {
        return null
    }

    override fun initEmptyView(emptyView: View) {
    }

    override fun onItemClick(adapter: BaseListAdapter<*, *>, view: View, position: Int) {
    }

    override fun onItemLongClick(
        adapter: BaseListAdapter<*, *>,
        view: View,
        position: Int
    ): Boolean {
        // False reports the long click as not handled.
        return false
    }

    /**
     * Refresh and load-more calls and their finish calls only forward to the delegate.
     */
    override fun refresh() {
        listDelegate.refresh()
    }

    override fun loadMore() {
        listDelegate.loadMore()
    }

    override fun finishRefresh() {
        listDelegate.finishRefresh()
    }

    override fun finishLoadMore() {
        listDelegate.finishLoadMore()
    }

    /**
     * The index is nullable, so a caller can add without giving a position.
     */
    override fun addAll(elements: Collection<T>?, index: Int?) {
        listDelegate.addAll(elements, index)
    }

    override fun replace(element: T, index: Int) {
        listDelegate.replace(element, index)
    }

    override fun clear() {
        listDelegate.clear()
    }
}

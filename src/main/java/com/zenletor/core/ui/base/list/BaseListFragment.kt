/*
 * Gives fragments the same delegate-backed pull-to-refresh list as the activity version, with the
 * fragment itself passed to ListDelegate as the IList. The differences are that the title bar is
 * hidden, the divider takes its context from requireContext, the root view handed to onBindView
 * may be null, and the delegate is public. It also adds replaceAll and a data view of the
 * adapter's items, neither of which is part of IList.
 */
package com.zenletor.core.ui.base.list

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.zenletor.core.R
import com.zenletor.core.ext.gone
import com.zenletor.core.recycler.BaseListAdapter
import com.zenletor.core.recycler.decoration.DividerItemDecoration
import com.zenletor.core.ui.base.BaseFragment
import com.zenletor.core.widget.TitleBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 带下拉、上拉刷新功能 Fragment
 * <p>
 * 使用方法： 子类实现 [BaseListFragment] 即可
 */
abstract class BaseListFragment<T> : BaseFragment(), ListDelegate.IList<T> {

    /**
     * Lazily built on first access; public here, so outside code can reach the delegate directly.
     */
    val listDelegate: ListDelegate<T> by lazy { ListDelegate.create(this) }

    override fun getLayout() = R.layout.layout_list_core

    @CallSuper
    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        // If the view is null, the safe call passes null on to the delegate instead of failing
        // here.
        listDelegate.onBindView(view?.findViewById<LinearLayout>(R.id.layout_list_content))
    }

    override fun initTopTitleBar(titleBar: TitleBar) {
        titleBar.gone()
    }

    override fun initRecyclerView(recyclerView: RecyclerView) {
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        // requireContext throws IllegalStateException when the fragment is not attached, so this
        // must only be called while attached.
        return DividerItemDecoration(requireContext(), RecyclerView.VERTICAL, 0)
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager? {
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
        return false
    }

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

    override fun addAll(elements: Collection<T>?, index: Int?) {
        listDelegate.addAll(elements, index)
    }

    /**
     * The index defaults to null, so callers may pass only the new elements.
     */
    fun replaceAll(elements: Collection<T>?, index: Int? = null) {
        listDelegate.replaceAll(elements, index)
    }

    override fun replace(element: T, index: Int) {
        listDelegate.replace(element, index)
    }

    override fun clear() {
        listDelegate.clear()
    }

    /**
     * Read from the adapter on every access, so it always shows the adapter's current items.
     */
    val data: List<T> get() = listDelegate.listAdapter.data

}

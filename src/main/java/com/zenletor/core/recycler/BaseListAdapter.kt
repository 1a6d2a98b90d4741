/*
 * RecyclerView adapter over a mutable list where adapter position equals data index, with at most
 * one footer row after the data and an empty-view row that replaces everything when data is empty.
 * getItemCount and getItemViewType decide which rows exist, onCreateViewHolder builds holders for
 * them, and only data rows reach convert. Footer and empty views are single container instances
 * moved into whichever holder needs them, and fixed rows span the full width of grid layouts. The
 * data-changing methods choose fine-grained or full notifications depending on whether the empty
 * view is involved.
 */
package com.zenletor.core.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 列表适配器基类：单一条目布局，支持底部View与空数据View
 * <p>
 * 条目位置即数据下标：没有头部，底部View排在数据之后，空数据View只在数据为空时单独显示
 */
abstract class BaseListAdapter<T, VH : BaseViewHolder>(
    @LayoutRes private val layoutResId: Int = 0,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    /**
     * Always a real ArrayList-backed list; a list passed in is used as is.
     */
    val data: MutableList<T> = data ?: arrayListOf()

    /**
     * Holds every footer view; the footer row exists only while it has children.
     */
    private var footerLayout: LinearLayout? = null
    private var emptyLayout: FrameLayout? = null

    /**
     * Read when a holder is created, so listeners must be set before the list creates its holders.
     */
    private var onItemClickListener: ((BaseListAdapter<*, *>, View, Int) -> Unit)? = null
    private var onItemLongClickListener: ((BaseListAdapter<*, *>, View, Int) -> Boolean)? = null

    /**
     * 绑定条目数据，position为数据下标
     */
    abstract fun convert(holder: VH, item: T?, position: Int)

    override fun getItemCount(): Int {
        // Example: empty view set and no data gives 1, with the footer hidden; five items and a
        // footer give 6.
        if (hasEmptyView()) return 1
        return data.size + if (hasFooter()) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        if (hasEmptyView()) return EMPTY_VIEW
        // Any position at or past data.size can only be the footer row, since getItemCount adds at
        // most one row.
        return if (position < data.size) getDefItemViewType(getRealPosition(position)) else FOOTER_VIEW
    }

    /**
     * Type of the item at this data index.
     */
    protected open fun getDefItemViewType(position: Int): Int = 0

    /**
     * Types that are not data items: they get no click listeners and span the whole row.
     */
    protected open fun isFixedViewType(type: Int): Boolean = type == EMPTY_VIEW || type == FOOTER_VIEW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = when (viewType) {
            // The non-null assertions hold because EMPTY_VIEW is only returned while emptyLayout
            // is set, and FOOTER_VIEW only while the footer has children.
            EMPTY_VIEW -> createViewHolder(detach(emptyLayout!!))
            FOOTER_VIEW -> createViewHolder(detach(footerLayout!!))
            else -> createViewHolder(
                LayoutInflater.from(parent.context).inflate(getLayoutId(viewType), parent, false)
            ).also { if (!isFixedViewType(viewType)) bindViewClickListener(it) }
        }
        if (isFixedViewType(viewType)) setFullSpan(holder)
        return holder
    }

    /**
     * Layout inflated for a data item of this type.
     */
    protected open fun getLayoutId(viewType: Int): Int = layoutResId

    /**
     * The cast is unchecked, so a subclass whose VH is a narrower BaseViewHolder type must
     * override this.
     */
    @Suppress("UNCHECKED_CAST")
    protected open fun createViewHolder(view: View): VH = BaseViewHolder(view) as VH

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Footer and empty rows are fully set up at creation and get no binding.
        if (isFixedViewType(holder.itemViewType)) return
        val realPosition = getRealPosition(position)
        convert(holder, getItem(realPosition), realPosition)
    }

    private fun bindViewClickListener(holder: VH) {
        onItemClickListener?.let { listener ->
            holder.itemView.setOnClickListener {
                // The position is read at click time; NO_POSITION, as during a pending removal,
                // ignores the click, and a long click then returns false so the event is not
                // consumed.
                val position = holder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) listener(this, it, getRealPosition(position))
            }
        }
        onItemLongClickListener?.let { listener ->
            holder.itemView.setOnLongClickListener {
                val position = holder.bindingAdapterPosition
                position != RecyclerView.NO_POSITION && listener(this, it, getRealPosition(position))
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Fixed rows (footer, empty view, section headers) take the whole row of a grid.
        val manager = recyclerView.layoutManager
        // Only a layout manager set before the adapter is attached gets its span lookup wrapped.
        if (manager is GridLayoutManager) {
            val defLookup = manager.spanSizeLookup
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Example: with spanCount 3 the footer takes 3 columns, while other rows keep
                    // the previous lookup's size.
                    return if (isFixedViewType(getItemViewType(position))) manager.spanCount
                    else defLookup.getSpanSize(position)
                }
            }
        }
    }

    /**
     * Makes the row span every column of a StaggeredGridLayoutManager.
     */
    fun setFullSpan(holder: RecyclerView.ViewHolder) {
        (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true
    }

    /**
     * Adapter position to data index; there are no header rows, so they are the same.
     */
    fun getRealPosition(position: Int): Int = position

    fun getItem(position: Int): T? = data.getOrNull(position)

    fun setOnItemClickListener(listener: ((BaseListAdapter<*, *>, View, Int) -> Unit)?) {
        onItemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: ((BaseListAdapter<*, *>, View, Int) -> Boolean)?) {
        onItemLongClickListener = listener
    }

    /**
     * 替换全部数据，传入的集合会被复制
     */
    fun setList(list: Collection<T>?) {
        // Passing data itself skips the clear, which would otherwise empty the very list being
        // copied.
        if (list !== data) {
            data.clear()
            if (list != null) data.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * 追加数据；index不为空时插入到该位置
     */
    fun addData(list: Collection<T>, index: Int? = null) {
        if (list.isEmpty()) return
        // Checked before the insert: when the empty view was showing, its single row becomes
        // several, which a range insert cannot describe.
        val wasEmpty = hasEmptyView()
        val start = index ?: data.size
        // An index past data.size makes addAll throw.
        data.addAll(start, list)
        if (wasEmpty) notifyDataSetChanged() else notifyItemRangeInserted(start, list.size)
    }

    fun remove(item: T) {
        val index = data.indexOf(item)
        if (index >= 0) removeAt(index)
    }

    fun removeAt(position: Int) {
        // Out-of-range positions are ignored.
        if (position !in data.indices) return
        data.removeAt(position)
        // The last item leaves the empty view (or nothing) in place of the list.
        if (hasEmptyView()) notifyDataSetChanged() else notifyItemRemoved(position)
    }

    /**
     * 添加底部View，显示在全部数据之后
     */
    fun addFooterView(view: View) {
        val layout = footerLayout ?: LinearLayout(view.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            footerLayout = this
        }
        val hadFooter = hasFooter()
        layout.addView(view)
        // Only the first footer child adds a row, at position data.size; later views join the same
        // LinearLayout, and under the empty view the count stays 1.
        if (!hadFooter && !hasEmptyView()) notifyItemInserted(data.size)
    }

    /**
     * 设置空数据View，数据为空时代替列表显示
     */
    fun setEmptyView(view: View) {
        // The FrameLayout is created once and keeps the size from the first view; later views only
        // replace its child.
        val layout = emptyLayout ?: FrameLayout(view.context).apply {
            // The empty view keeps its own size; one inflated without a parent fills the list.
            layoutParams = view.layoutParams?.let { RecyclerView.LayoutParams(it.width, it.height) }
                ?: RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            emptyLayout = this
        }
        if (layout.getChildAt(0) !== view) {
            layout.removeAllViews()
            (view.parent as? ViewGroup)?.removeView(view)
            layout.addView(view)
        }
        notifyDataSetChanged()
    }

    fun hasEmptyView(): Boolean = emptyLayout != null && data.isEmpty()

    private fun hasFooter(): Boolean = (footerLayout?.childCount ?: 0) > 0

    /**
     * A fixed view is moved into the new holder when RecyclerView creates another one for it.
     */
    private fun detach(view: View): View {
        (view.parent as? ViewGroup)?.removeView(view)
        return view
    }

    companion object {
        const val EMPTY_VIEW = -0x555
        const val FOOTER_VIEW = -0x333
    }
}

package com.zenletor.core.recycler

import android.util.SparseIntArray
import androidx.annotation.LayoutRes
import com.zenletor.core.recycler.entity.SectionEntity

/**
 * 多类型列表适配器：每种条目类型对应一个布局
 */
abstract class BaseMultiListAdapter<T, VH : BaseViewHolder>(
    data: MutableList<T>? = null
) : BaseListAdapter<T, VH>(0, data) {

    private val layouts = SparseIntArray()

    /**
     * Registers the layout inflated for items of this type.
     */
    protected fun addItemType(type: Int, @LayoutRes layoutResId: Int) {
        layouts.put(type, layoutResId)
    }

    /**
     * Section entities carry their own type; other items use the type of the item at this index.
     */
    override fun getDefItemViewType(position: Int): Int {
        return (getItem(position) as? SectionEntity)?.itemType ?: super.getDefItemViewType(position)
    }

    override fun getLayoutId(viewType: Int): Int {
        return layouts.get(viewType).takeIf { it != 0 }
            ?: throw IllegalArgumentException("no layout registered for item type $viewType")
    }
}

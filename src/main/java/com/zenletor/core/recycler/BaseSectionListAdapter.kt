/*
 * Adapter base that mixes section headers into a multi-type list. Items whose isHeader is true get
 * type -221 and the section layout, and are bound through onConvertHead. All other items go
 * through the parent's typing and binding, and their layout is registered under -238.
 */
package com.zenletor.core.recycler

import android.view.ViewGroup

import androidx.annotation.LayoutRes

import com.zenletor.core.recycler.entity.SectionEntity

/**
 * desc : 分组适配器
 */
abstract class BaseSectionListAdapter<T : SectionEntity, VH : BaseViewHolder>(
    @LayoutRes private val sectionLayoutId: Int,
    listData: MutableList<T>? = null
) : BaseMultiListAdapter<T, VH>(listData) {

    init {
        // 分组布局，不可更改 (-221 为分组类型)
        addItemType(-221, sectionLayoutId)
    }

    /**
     * 分组布局时，不可更改类型 (-238 为普通条目类型).
     */
    fun addItemType(@LayoutRes layoutResId: Int) {
        // Takes only a layout, so subclasses cannot pick the type id; each call registers under
        // -238.
        super.addItemType(-238, layoutResId)
    }

    override fun getDefItemViewType(position: Int): Int {
        return if (getItem(position)?.isHeader == true) {
            -221
        } else {
            super.getDefItemViewType(position)
        }
    }

    override fun isFixedViewType(type: Int): Boolean {
        // Adds the header type to whatever types the parent already treats as fixed.
        return super.isFixedViewType(type) || type == -221
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val holder = super.onCreateViewHolder(parent, viewType)
        // Only header holders get setFullSpan. Other types are returned as the parent created
        // them.
        when (viewType) {
            -221 -> setFullSpan(holder)
            else -> {
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        when (holder.itemViewType) {
            -221 -> {
                // The adapter position is converted with getRealPosition. That converted index is
                // both the item looked up and the position passed to onConvertHead, and the item
                // may be null.
                val pos = getRealPosition(position)
                getItem(pos).run { onConvertHead(holder, this, pos) }
            }
            else -> super.onBindViewHolder(holder, position)
        }
    }

    /**
     * 加载Header数据.
     */
    abstract fun onConvertHead(holder: BaseViewHolder, item: T?, position: Int)

}

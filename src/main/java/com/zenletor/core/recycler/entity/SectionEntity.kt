package com.zenletor.core.recycler.entity

/**
 * 分组列表的数据，isHeader为true时是分组头
 */
interface SectionEntity {
    val isHeader: Boolean

    /**
     * The view types BaseSectionListAdapter registers: -221 for a header, -238 for a normal item.
     */
    val itemType: Int
        get() = if (isHeader) -221 else -238
}

/*
 * Describes a list item type either by a layout id or by pairs of ints used as layout parameters.
 */
package com.zenletor.core.ui.base.list

import androidx.annotation.LayoutRes
import kotlin.Pair

/**
 * 列表item类型参数，可以为条目布局id，也可以为布局参数
 *
 * @property layoutId   布局id
 * @property layoutParams 布局参数
 */
class ItemTypeParams {
    constructor(@LayoutRes layoutId: Int?) {
        this.layoutId = layoutId
    }

    /**
     * Calls the first constructor with null, so layoutId is null whenever pairs are given.
     */
    constructor(vararg layoutParams: Pair<Int, Int>) : this(null as Int?) {
        this.layoutParams = layoutParams
    }

    val layoutId: Int?
    var layoutParams: Array<out Pair<Int, Int>> = arrayOf()
}

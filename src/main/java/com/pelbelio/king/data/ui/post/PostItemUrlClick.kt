/*
 * Handles a tap on a post's link. It opens nothing when `ToolUtil.isFastClick()` returns false or
 * when the post has no URL.
 */
package com.pelbelio.king.data.ui.post

import android.text.TextUtils
import android.view.View
import com.pelbelio.king.data.bean.PostListBean
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.recycler.BaseViewHolder
import com.pelbelio.king.data.ui.common.X5WebActivity

/**
 * Click handler that opens bean.url in X5WebActivity with an empty third argument.
 */
internal class PostItemUrlClick(
    val bean: PostListBean,
    val view: View,
    private val fragment: PostListFragment,
    private val position: Int,
    private val item: PostListBean,
    private val holder: BaseViewHolder
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!ToolUtil.isFastClick()) return
        // `TextUtils.isEmpty` rejects both null and "". The `?: ""` below only satisfies the type
        // and never supplies the value.
        if (!TextUtils.isEmpty(bean.url)) {
            X5WebActivity.startWithUrl(
                fragment.currentActivity,
                bean.url ?: "",
                ""
            )
        }
    }

}

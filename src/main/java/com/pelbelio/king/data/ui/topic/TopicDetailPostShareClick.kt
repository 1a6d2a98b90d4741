/*
 * Click handler that opens SharePostActivity for a post; it implements a View-to-Unit function, so
 * it can be used as a view listener.
 */
package com.pelbelio.king.data.ui.topic

import android.view.View
import com.pelbelio.king.data.bean.PostListBean
import com.pelbelio.king.data.ui.common.SharePostActivity
import com.pelbelio.king.data.utils.ToolUtil
import org.jetbrains.anko.internals.AnkoInternals

/**
 * 点击跳转帖子分享页
 */
internal class TopicDetailPostShareClick(private val bean: PostListBean, private val view: View, private val fragment: TopicDetailPostFragment, private val position: Int, private val item: PostListBean) : Function1<View, Unit> {
    override fun invoke(it: View) {
        // Drops the tap unless ToolUtil.isFastClick returns true, then passes bean.id as the
        // BUNDLE_POST_ID extra.
        if (!ToolUtil.isFastClick()) return
        AnkoInternals.internalStartActivity(fragment.requireActivity(), SharePostActivity::class.java, arrayOf("BUNDLE_POST_ID" to bean.id))
    }
}

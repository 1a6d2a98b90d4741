/*
 * Handles a tap on a whole row of PostListFragment. It is typed as (View) -> Unit, so an instance
 * goes straight to the click extension. invoke ignores the tapped view and opens the post from the
 * fragment's activity using bean.id.
 */
package com.pelbelio.king.data.ui.post

import android.view.View
import com.pelbelio.king.data.bean.PostListBean
import com.pelbelio.king.data.ui.common.SharePostActivity
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.recycler.BaseViewHolder
import org.jetbrains.anko.startActivity

/**
 * Same behavior as PostItemShareClick: opens SharePostActivity with the post id under
 * "BUNDLE_POST_ID".
 */
internal class PostItemClick(
    val bean: PostListBean,
    val view: View,
    private val fragment: PostListFragment,
    private val position: Int,
    private val item: PostListBean,
    private val holder: BaseViewHolder
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (!ToolUtil.isFastClick()) return
        // requireActivity throws IllegalStateException if the fragment is no longer attached.
        fragment.requireActivity().startActivity<SharePostActivity>(
            "BUNDLE_POST_ID" to bean.id
        )
    }

}

/*
 * Click callback that opens SharePostActivity for the given post, passing its id under the
 * BUNDLE_POST_ID key.
 */
package com.pelbelio.king.data.ui.post

import android.view.View

import com.pelbelio.king.data.bean.PostListBean
import com.pelbelio.king.data.ui.common.SharePostActivity
import com.zenletor.core.recycler.BaseViewHolder

import org.jetbrains.anko.startActivity

class SharePostClickListener(
    private val bean: PostListBean,
    private val view: View,
    private val fragment: PostFollowListFragment,
    private val position: Int,
    private val item: PostListBean,
    private val holder: BaseViewHolder
) : (View) -> Unit {
    override fun invoke(it: View) {
        // Starts from the fragment's host activity; requireActivity throws if the fragment is
        // detached.
        fragment.requireActivity().startActivity<SharePostActivity>("BUNDLE_POST_ID" to bean.id)
    }
}

package com.pelbelio.king.data.ui.post

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pelbelio.king.data.R
import com.zenletor.core.ui.base.BaseFragment
import kotlinx.coroutines.launch

/**
 * Real-time tab: a grid of live categories (see initLiveTop) above the posts of the selected one.
 */
class PostLiveFragment : BaseFragment() {

    lateinit var postListFragment: PostListFragment

    override fun getLayout(): Int = R.layout.fragment_post_live

    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        lifecycleScope.launch { initLiveTop() }
    }

    /**
     * Shows the posts of categoryId below the grid.
     */
    fun initPostList(categoryId: String) {
        postListFragment = PostListFragment().apply {
            arguments = Bundle().apply {
                putString("BUNDLE_CATEGORY_ID", categoryId)
            }
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.flPostLive, postListFragment)
            .commitAllowingStateLoss()
    }
}

/*
 * Clickable text span for a post that opens the post's origin_url in X5WebActivity and draws
 * itself as blue link text with no underline and no shadow.
 */
package com.pelbelio.king.data.ui.post

import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View

import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.PostListBean
import com.zenletor.core.recycler.BaseViewHolder
import com.pelbelio.king.data.ui.common.X5WebActivity

class OriginUrlClickableSpan(
    private val bean: PostListBean,
    private val view: View,
    private val fragment: PostFollowListFragment,
    private val position: Int,
    private val item: PostListBean,
    private val holder: BaseViewHolder
) :ClickableSpan(){
    @Instrumented
    override fun onClick(widget: View) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, widget)
        //打开原文链接
        if (!TextUtils.isEmpty(bean.url_description)) {
            X5WebActivity.startWithUrl(fragment.currentActivity, bean.origin_url?:"", "")
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // The colour resource is looked up through the view given at construction, not the widget
        // being drawn.
        ds.color = view.resources.getColor(R.color.color_2B8DFF)
        ds.isUnderlineText = false
        ds.clearShadowLayer()
    }
}

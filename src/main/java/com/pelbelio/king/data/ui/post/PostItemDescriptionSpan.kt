/*
 * A clickable text span for a post item's description. When tapped, it opens `bean.origin_url` in
 * `X5WebActivity`, but only if `bean.url_description` is non-empty. It draws its text in
 * color_2B8DFF with no underline and no shadow.
 */
package com.pelbelio.king.data.ui.post

import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.NonNull
import com.growingio.android.sdk.autoburry.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.PostListBean
import com.zenletor.core.recycler.BaseViewHolder
import com.pelbelio.king.data.ui.common.X5WebActivity

class PostItemDescriptionSpan constructor(
    val bean: PostListBean,
    val view: View,
    private val fragment: PostListFragment,
    private val position: Int,
    private val item: PostListBean,
    private val holder: BaseViewHolder
) : ClickableSpan() {
    @Instrumented
    override fun onClick(widget: View) {

        // Hands the click to `VdsAgent` before the span does its own work.
        VdsAgent.onClick(this,widget)

        // `TextUtils.isEmpty` is true for both null and "". A missing description therefore makes
        // the tap do nothing.
        if (!TextUtils.isEmpty(bean.url_description)) {
            X5WebActivity.startWithUrl(
                fragment.currentActivity,
                bean.origin_url ?: "",
                ""
            )
        }
    }

    override fun updateDrawState(@NonNull ds: TextPaint) {
        // `ClickableSpan`'s default sets the link color and turns on underlining. The lines after
        // it must stay after this call so their values win.
        super.updateDrawState(ds)
        ds.color = view.resources.getColor(R.color.color_2B8DFF)
        ds.isUnderlineText = false
        ds.clearShadowLayer()
    }
}

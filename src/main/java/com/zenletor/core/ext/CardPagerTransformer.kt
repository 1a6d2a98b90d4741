package com.zenletor.core.ext

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * viewPager卡片式效果：两侧卡片缩小并变淡
 */
class CardPagerTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // ViewPager with padding reports the centered card at a positive offset of
        // paddingLeft / pageWidth, so that offset is removed first.
        val pager = page.parent as? ViewPager
        val offset = if (pager != null && pager.measuredWidth > pager.paddingLeft + pager.paddingRight) {
            pager.paddingLeft.toFloat() / (pager.measuredWidth - pager.paddingLeft - pager.paddingRight)
        } else 0f
        val distance = abs(position - offset).coerceAtMost(1f)
        val scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - distance)
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = MIN_ALPHA + (1 - MIN_ALPHA) * (1 - distance)
    }

    companion object {
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.6f
    }
}

/*
 * Scales and fades each page by its distance from the centered page, down to 85% size and 60%
 * opacity at one page away or more.
 */
package com.zenletor.core.ext

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * viewPager2卡片式效果：两侧卡片缩小并变淡
 */
class CardPager2Transformer : ViewPager2.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // ViewPager2 reports the centered page at 0 even with padding.
        val distance = abs(position).coerceAtMost(1f)
        // Linear between the limits: a page half a page off-center gets scale 0.925 and alpha 0.8.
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

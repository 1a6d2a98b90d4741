/*
 * Shows image URLs in a full-screen dialog with a ViewPager, loads each page's image with Glide
 * and keeps a position label such as "2/3". setImages replaces the list, notifies the adapter,
 * jumps to the start page and sets the label; later swipes update the label through the page
 * listener. The inner adapter reads the dialog's images list directly, so that list alone decides
 * the page count and content.
 */
package com.pelbelio.king.data.utils

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.pelbelio.king.data.R

/**
 * Full-screen viewer that pages through image URLs. A tap on an image closes it.
 */
class ImageDetailDialog(private val activity: Activity) :
    Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {

    private val vpImageDetail: ViewPager
    private val tvImageDetailIndex: TextView
    /**
     * Read by ImagePagerAdapter for its count and for each page's URL.
     */
    private val images = ArrayList<String>()

    init {
        setContentView(R.layout.dialog_image_detail)
        vpImageDetail = findViewById(R.id.vpImageDetail)
        tvImageDetailIndex = findViewById(R.id.tvImageDetailIndex)
        vpImageDetail.adapter = ImagePagerAdapter()
        vpImageDetail.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showIndex(position)
            }
        })
    }

    /**
     * Shows urls and opens at position, e.g. setImages(listOf(a, b, c), 1) starts at b ("2/3").
     */
    fun setImages(urls: List<String>, position: Int): ImageDetailDialog {
        images.clear()
        images.addAll(urls)
        // Together with POSITION_NONE in getItemPosition, pages already built are dropped and
        // rebuilt, so none keeps an image from the previous list.
        vpImageDetail.adapter!!.notifyDataSetChanged()
        vpImageDetail.setCurrentItem(position, false)
        // Uses currentItem rather than position because ViewPager clamps an out-of-range start:
        // setImages(three urls, 5) opens the last page and shows "3/3".
        showIndex(vpImageDetail.currentItem)
        return this
    }

    private fun showIndex(position: Int) {
        // With one image, or none, the label is empty.
        tvImageDetailIndex.text = if (images.size > 1) "${position + 1}/${images.size}" else ""
    }

    private inner class ImagePagerAdapter : PagerAdapter() {
        override fun getCount(): Int = images.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            // A tap on any page closes the whole dialog.
            imageView.setOnClickListener { dismiss() }
            Glide.with(activity).load(images[position]).into(imageView)
            container.addView(
                imageView,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Reports every page as changed so notifyDataSetChanged rebuilds them all.
         */
        override fun getItemPosition(`object`: Any): Int = POSITION_NONE
    }
}

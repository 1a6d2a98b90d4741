/*
 * Binds one image URL to each row of a post's image list, sizes the rows by how many images the
 * post has, and opens a full-screen image dialog on tap.
 */
package com.pelbelio.king.data.ui.topic

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.PostListBean
import com.pelbelio.king.data.utils.ImageDetailDialog
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.click
import com.zenletor.core.ext.load
import com.zenletor.core.ext.widthHeight
import com.makeramen.roundedimageview.RoundedImageView
import org.jetbrains.anko.dip

/**
 * 帖子多图适配器
 */
class TopicDetailPostImageAdapter(private val tempImageList: ArrayList<String>, layoutResId: Int, data: MutableList<String>, private val view: View, private val fragment: TopicDetailPostFragment, private val position: Int, private val item: PostListBean) :
        BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
    /**
     * Row height depends on the total image count, not on this row: a post with 2 images gets two
     * 100dp rows, and with 4 or more images no case matches, so the layout's own height is kept.
     */
    override fun convert(holder: BaseViewHolder, item: String) {
        val root = holder.itemView
        // 按图片数量设置条目高度
        when (data.size) {
            1 -> root.widthHeight(ViewGroup.LayoutParams.MATCH_PARENT, root.dip(132))
            2 -> root.widthHeight(ViewGroup.LayoutParams.MATCH_PARENT, root.dip(100))
            3 -> root.widthHeight(ViewGroup.LayoutParams.MATCH_PARENT, root.dip(97))
        }
        root.findViewById<RoundedImageView>(R.id.ivImage).load(fragment.currentActivity, item, R.drawable.ic_default_loading, R.drawable.ic_default_loading, false, true)
        root.click {
            // Ignores the tap unless ToolUtil.isFastClick returns true; otherwise the dialog gets
            // the whole list and starts at this row's adapter position.
            if (!ToolUtil.isFastClick()) return@click
            //显示图片
            val imageDetailDialog = ImageDetailDialog(fragment.currentActivity).setImages(data, holder.adapterPosition)
            imageDetailDialog.show()
        }
    }
}

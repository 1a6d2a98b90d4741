/*
 * Binds each image URL of a post into a grid cell. Each cell is sized by how many images the post
 * has and loads its image into a rounded view, with the same drawable as placeholder and error
 * image. A tap on a cell opens ImageDetailDialog with all of the adapter's images, starting at the
 * tapped one.
 */
package com.pelbelio.king.data.ui.post

import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.growingio.android.sdk.autoburry.VdsAgent
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.PostListBean
import com.pelbelio.king.data.utils.ImageDetailDialog
import com.zenletor.core.ext.click
import com.zenletor.core.ext.load
import com.zenletor.core.ext.widthHeight
import com.makeramen.roundedimageview.RoundedImageView

import org.jetbrains.anko.dip

class PostImageAdapter (
    private val tempImageList: ArrayList<String>,
    layoutResId: Int,
    data: MutableList<String>,
    private val view: View,
    private val fragment: PostFollowListFragment,
    private val position: Int,
    private val bean: PostListBean,
    private val ownerHolder: com.zenletor.core.recycler.BaseViewHolder
) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data){
    override fun convert(holder: BaseViewHolder, item: String) {
        // Cells are full width and shorter as the count grows: 1 image gives 132dp, 2 give 100dp,
        // 3 give 97dp; for any other count the layout's own size is kept.
        when(data.size){
            1 -> holder.itemView.widthHeight( ViewGroup.LayoutParams.MATCH_PARENT, holder.itemView.context.dip(132))
            2 -> holder.itemView.widthHeight(ViewGroup.LayoutParams.MATCH_PARENT, holder.itemView.context.dip(100))
            3 -> holder.itemView.widthHeight(ViewGroup.LayoutParams.MATCH_PARENT, holder.itemView.context.dip(97))
        }
        holder.itemView.findViewById<RoundedImageView>(R.id.ivImage).load(fragment.currentActivity, item,
            R.drawable.ic_default_loading, R.drawable.ic_default_loading, false, true)
        holder.itemView.click {
            // The position is read when tapped, not when bound, so it matches the cell's current
            // place in the list.
            val dialog = ImageDetailDialog(fragment.currentActivity).setImages(data, holder.adapterPosition)
            dialog.show()
            // Reported to the GrowingIO agent after show so the dialog is tracked.
            VdsAgent.showDialog(dialog)
        }
    }
}

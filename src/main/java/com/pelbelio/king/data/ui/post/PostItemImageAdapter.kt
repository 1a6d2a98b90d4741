/*
 * Binds one post's image URLs into a grid of rounded images. Each cell's height depends on how
 * many images the post has in total: 1 gives 132dp, 2 gives 100dp, 3 gives 97dp. More than three
 * keep the layout's own size, and the width always matches the parent. A tap opens
 * `ImageDetailDialog` over the whole list, starting at the tapped image, once storage permission
 * is held. Without permission the tap only starts a permission request, and the user must tap
 * again after granting.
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
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.click
import com.zenletor.core.ext.load
import com.zenletor.core.ext.widthHeight
import com.makeramen.roundedimageview.RoundedImageView
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import org.jetbrains.anko.dip

class PostItemImageAdapter(
    val list: ArrayList<String>,
    layoutResId: Int,
    data: MutableList<String>?,
    private val view: View,
    private val fragment: PostListFragment,
    private val position: Int,
    private val item: PostListBean,
    private val holder: com.zenletor.core.recycler.BaseViewHolder
) :
    BaseQuickAdapter<String, BaseViewHolder>(
        layoutResId,
        data
    ) {
    override fun convert(holder: BaseViewHolder, item: String) {

        // `data.size` is the number of images in this adapter, not this cell's index. Every cell
        // in the same post therefore gets the same height.
        when (data.size) {
            1 -> {
                holder.itemView.widthHeight(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    holder.itemView.context.dip(132)
                )
            }
            2 -> {
                holder.itemView.widthHeight(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    holder.itemView.context.dip(100)
                )
            }
            3 -> {
                holder.itemView.widthHeight(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    holder.itemView.context.dip(97)
                )
            }
            else -> {}
        }

        // The item layout passed as `layoutResId` must contain a `RoundedImageView` with id
        // ivImage.
        val ivImage = holder.itemView.findViewById<RoundedImageView>(R.id.ivImage)
        // Uses ic_default_loading both as the placeholder and as the error image.
        ivImage.load(
            fragment.currentActivity,
            item,
            R.drawable.ic_default_loading,
            R.drawable.ic_default_loading,
            false,
            true
        )
        holder.itemView.click {
            if (!ToolUtil.isFastClick()) return@click
            if (AndPermission.hasPermissions(fragment.currentActivity, Permission.Group.STORAGE)) {
                val dialog = ImageDetailDialog(fragment.currentActivity)
                    .setImages(data, holder.adapterPosition)
                dialog.show()
                VdsAgent.showDialog(dialog)
            } else {
                // No callback is attached to the request, so granting permission does not open the
                // dialog by itself.
                AndPermission.with(fragment.currentActivity)
                    .runtime()
                    .permission(Permission.Group.STORAGE)
                    .start()
            }

        }
    }
}

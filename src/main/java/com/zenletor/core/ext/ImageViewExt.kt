/*
 * Builds one Glide request for an ImageView from a source and optional placeholders and shape
 * options, then starts it into the view. Each option adds to the request only when it is set, so
 * the defaults give a plain load.
 */
package com.zenletor.core.ext

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Glide加载图片，url可为地址、资源id等Glide支持的类型
 *
 * @param isCenterCrop 居中裁剪，centerCrop 为同一参数的另一写法
 * @param radius 圆角，单位px，0为无圆角
 */
fun ImageView.load(
    context: Context,
    url: Any?,
    @DrawableRes imgPlaceHolderRes: Int = 0,
    @DrawableRes imgErrorPlaceHolderRes: Int = 0,
    isCircle: Boolean = false,
    isCenterCrop: Boolean = false,
    radius: Int = 0,
    centerCrop: Boolean = isCenterCrop
) {
    var request = Glide.with(context).load(url)
    // Zero means no placeholder or error drawable is set.
    if (imgPlaceHolderRes != 0) request = request.placeholder(imgPlaceHolderRes)
    if (imgErrorPlaceHolderRes != 0) request = request.error(imgErrorPlaceHolderRes)
    // Applied in this order: crop first, then circle, then rounded corners.
    val transformations = ArrayList<Transformation<Bitmap>>()
    if (centerCrop) transformations.add(CenterCrop())
    if (isCircle) transformations.add(CircleCrop())
    if (radius > 0) transformations.add(RoundedCorners(radius))
    // E.g. centerCrop with radius 16 gives CenterCrop then RoundedCorners(16); with no option
    // chosen, no transform is set at all.
    if (transformations.isNotEmpty()) request = request.transform(*transformations.toTypedArray())
    request.into(this)
}

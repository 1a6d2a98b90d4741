/*
 * Glide target that shows a downloaded image file in a subsampling image view through a file URI,
 * and shows a default drawable if the load fails.
 */
package com.pelbelio.king.data.ui.common

import android.graphics.drawable.Drawable
import android.net.Uri
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.pelbelio.king.data.R
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import java.io.File

internal class LargeImageTarget(private val imageView: SubsamplingScaleImageView) :
    SimpleTarget<File>() {
    override fun onResourceReady(resource: File, transition: Transition<in File>?) {
        imageView.setImage(ImageSource.uri(Uri.fromFile(resource)))
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        // Showing the app's own drawable on failure means the view is not left blank.
        imageView.setImage(ImageSource.resource(R.drawable.ic_default_loading))
    }
}

/*
 * Turns the current screen into a shareable picture and opens the share dialog with it. share
 * captures either the given view group or the whole activity. When isAddQrCode is set, it inflates
 * a QR-code footer, sizes it to the screen width and draws it to its own bitmap, then joins it to
 * the capture through BitmapUtil.mergeBitmap. The result is saved as a JPEG under the app's folder
 * from FileUtil.getSDCardDir and passed to ShareFragment. The capture and footer bitmaps are
 * recycled before the call returns, so they must not be used after share.
 */
package com.pelbelio.king.data.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.pelbelio.king.data.R
import com.pelbelio.king.data.ui.common.ShareFragment
import com.zenletor.core.ext.load
import com.zenletor.core.ui.base.BaseActivity
import com.zenletor.core.utils.Toaster
import java.io.File

class ShareUtil {
    companion object{
        fun share(currentActivity: BaseActivity,shareUrl:String="",
                  shareTitle:String="",
                  shareDescription:String="",
                  shareThumb:String="",
                  shareType:Int=1,
                  viewGroup: ViewGroup,
                  isAddQrCode:Boolean=true,
                  isSaveViewGroup:Boolean=false,
                  shareQrCodeUrl:String="",
                  qrBitmap:Bitmap?=null){

            // A QR code given only by its URL is loaded first, and the share runs again with it, so
            // the footer is captured with the picture in place. A failed load shares without it.
            if (isAddQrCode && qrBitmap == null && shareQrCodeUrl.isNotEmpty()) {
                // The request is bound to the activity through Glide, so the callbacks follow that
                // activity's lifecycle rather than running after it is gone.
                Glide.with(currentActivity).asBitmap().load(shareQrCodeUrl).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) =
                        share(currentActivity, shareUrl, shareTitle, shareDescription, shareThumb, shareType, viewGroup, isAddQrCode, isSaveViewGroup, shareQrCodeUrl, resource)

                    // Passing an empty URL and a null bitmap keeps the retry from entering this
                    // branch again, so a failed load cannot loop.
                    override fun onLoadFailed(errorDrawable: Drawable?) =
                        share(currentActivity, shareUrl, shareTitle, shareDescription, shareThumb, shareType, viewGroup, isAddQrCode, isSaveViewGroup, "", null)

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
                // The work is done later by the callback, so this call ends here without capturing
                // anything.
                return
            }

            val mergeBitmap: Bitmap?
            var qrCodeBitmap: Bitmap? = null
            // With isSaveViewGroup only viewGroup is drawn; otherwise the whole activity is
            // captured and viewGroup is not used.
            val bitmap = if (isSaveViewGroup){
                BitmapUtil.getBitmapByView(viewGroup)
            }else{
                BitmapUtil.takeScreenShot(currentActivity)
            }

            if (isAddQrCode){
                val metric = DisplayMetrics()
                val wm = currentActivity.windowManager
                wm.defaultDisplay.getMetrics(metric)
                val w = metric.widthPixels
                val h = metric.heightPixels
                val view = currentActivity.layoutInflater.inflate(R.layout.layout_share_bottom_qr_code,null)
                // A null qrBitmap here means no QR URL was given or its load failed, so the image
                // view gets the URL through the load extension instead of a bitmap.
                if (qrBitmap==null){
                    view.findViewById<ImageView>(R.id.ivShareQrCode).load(currentActivity,shareQrCodeUrl)
                }else{
                    view.findViewById<ImageView>(R.id.ivShareQrCode).setImageBitmap(qrBitmap)
                }
                // The footer is inflated without a parent and has no size until it is measured and
                // laid out here. Without this step its width and height would be 0, and
                // createBitmap in loadBitmapFromView rejects a zero size.
                layoutView(view,w,h)
                qrCodeBitmap = viewSaveToImage(view)
                mergeBitmap = BitmapUtil.mergeBitmap(bitmap,qrCodeBitmap)
            }else{
                mergeBitmap = null
            }


            // The current time in milliseconds names the file, so each share normally writes a new
            // image.
            val currentTime = System.currentTimeMillis()
            val imageName = "$currentTime.jpeg"
            val filePath = currentActivity.packageName + "/images/"
            val root = FileUtil.getSDCardDir(filePath)
            // With no usable directory the user gets a toast and nothing is shared.
            if (root == null) {
                Toaster.showToast(currentActivity, currentActivity.getString(R.string.save_no_sd))
                return
            }

            root.mkdirs()

            val file = File(root, imageName)
            // An older file with the same name is removed before the new image is written.
            if (file.exists()) {
                file.delete()
            }
            // Without the QR footer the raw capture is saved; with it, the merged bitmap is saved.
            if (BitmapUtil.save(if (!isAddQrCode) bitmap else mergeBitmap, file,
                    Bitmap.CompressFormat.JPEG, true))
                ShareFragment.Builder(currentActivity)
                    .setShareFile(file)
                    .setShareUrl(shareUrl)
                    .setShareTitle(shareTitle)
                    .setShareDescription(shareDescription)
                    .setShareThumb(shareThumb)
                    .setShareType(shareType)
                    .create()
                    .show(currentActivity)
            else
                Toaster.showToast(currentActivity, currentActivity.getString(R.string.share_save_failed))

            // Recycling happens whether or not the save succeeded; the dialog holds the file, not
            // these bitmaps.
            if (!bitmap.isRecycled)
                bitmap.recycle()

            if (qrCodeBitmap!=null&&!qrCodeBitmap.isRecycled){
                qrCodeBitmap.recycle()
            }
        }

        /**
         * Width is forced to the screen width, while height may grow only up to the screen height,
         * so the footer ends up as tall as its content. The second layout applies the measured
         * size; the first only gives the view bounds before measuring.
         */
        private fun layoutView(v: View, width: Int, height: Int) {
            v.layout(0, 0, width, height)
            val measuredWidth = View.MeasureSpec.makeMeasureSpec(
                width,
                View.MeasureSpec.EXACTLY
            )
            val measuredHeight = View.MeasureSpec.makeMeasureSpec(
                height,
                View.MeasureSpec.AT_MOST
            )
            v.measure(measuredWidth, measuredHeight)
            v.layout(0, 0, v.measuredWidth, v.measuredHeight)
        }

        private fun viewSaveToImage(v: View):Bitmap{
            Log.e("ssh","a")
            val cacheBitmap = loadBitmapFromView(v)
            v.destroyDrawingCache()
            return cacheBitmap
        }

        /**
         * Uses the view's current laid-out size, so layoutView must run first.
         */
        private fun loadBitmapFromView(v: View): Bitmap {
            val w = v.width
            val h = v.height
            val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val c = Canvas(bmp)
            // The white fill shows through any transparent parts of the footer, since JPEG has no
            // alpha.
            c.drawColor(Color.WHITE)
            v.layout(0, 0, w, h)
            v.draw(c)
            return bmp
        }
    }
}

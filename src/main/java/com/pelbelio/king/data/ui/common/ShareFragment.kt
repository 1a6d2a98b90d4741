/*
 * Shows a full-screen dialog that previews an image file and shares it through the Umeng share SDK
 * to WeChat, WeChat Moments, QQ or Weibo, or saves it to the system gallery. The nested Builder
 * writes the share values into the fragment's arguments Bundle. onBindView reads them back into
 * fields and wires the buttons. Each share button goes through doShare to share, which sends
 * either the image or a web link depending on shareType, and umShareListener reports the outcome
 * as a toast. setShareFile must be called on the Builder before create, and onBindView must run
 * before any button acts.
 */
package com.pelbelio.king.data.ui.common

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.pelbelio.king.data.R
import com.pelbelio.king.data.utils.ToolUtil
import com.pelbelio.king.data.widget.textview.KDTextView
import com.zenletor.core.ext.click
import com.zenletor.core.ext.string
import com.zenletor.core.ui.base.BaseDialogFragment
import com.zenletor.core.utils.Toaster
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import android.content.Context
import java.io.File
import java.io.FileNotFoundException

/**
 *
 * des:分享
 *
 */
class ShareFragment : BaseDialogFragment() {

    /**
     * Filled only in onBindView from the arguments. A missing "shareFile" string becomes File(""),
     * and reading this lateinit field before onBindView throws.
     */
    private lateinit var shareFile: File
    /**
     * The value 1 selects an image share in share; any other value selects a web-link share.
     */
    private var shareType:Int = 0
    private var shareUrl = ""
    private var shareTitle = ""
    private var shareDescription = ""
    private var shareThumb = ""

    override fun getLayout(): Int {
        return R.layout.dialog_share
    }

    override fun onBindView(view: View, savedInstanceState: Bundle?) {
        // Without arguments the fields stay unset and no click listener is attached, so the dialog
        // shows but its buttons do nothing.
        if (arguments == null) {
            return
        }
        arguments?.let {
            shareFile = File(it.getString("shareFile", ""))
            shareType = it.getInt("shareType", 1)
            shareUrl = it.getString("shareUrl", "")
            shareTitle = it.getString("shareTitle", "")
            shareDescription = it.getString("shareDescription", "")
            shareThumb = it.getString("shareThumb", "")
        }
        // 不使用缓存，每次重新加载图片
        val options = RequestOptions()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)

        // The preview always loads the local file by its file URI, even when shareType selects a
        // web-link share.
        requireView().findViewById<ImageView>(R.id.ivShare).apply { Glide.with(currentActivity).load(Uri.fromFile(shareFile)).apply(options).into(this) }

        // Each button handler continues only when ToolUtil.isFastClick() returns true. A share
        // button dismisses the dialog right after starting the share, so results arrive later
        // through umShareListener.
        requireView().findViewById<KDTextView>(R.id.tvWx).click {
            if (!ToolUtil.isFastClick()) {
                return@click
            }
            doShare(currentActivity, SHARE_MEDIA.WEIXIN)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<KDTextView>(R.id.tvWxCircle).click {
            if (!ToolUtil.isFastClick()) {
                return@click
            }
            doShare(currentActivity, SHARE_MEDIA.WEIXIN_CIRCLE)
            dismissAllowingStateLoss()
        }

        requireView().findViewById<KDTextView>(R.id.tvQQ).click {
            if (!ToolUtil.isFastClick()) {
                return@click
            }
            doShare(currentActivity, SHARE_MEDIA.QQ)
            dismissAllowingStateLoss()
        }
        requireView().findViewById<KDTextView>(R.id.tvWeiBo).click {
            if (!ToolUtil.isFastClick()) {
                return@click
            }
            doShare(currentActivity, SHARE_MEDIA.SINA)
            dismissAllowingStateLoss()
        }

        // The dialog is dismissed whether the save succeeded or failed.
        requireView().findViewById<KDTextView>(R.id.tvSave).click {
            if (!ToolUtil.isFastClick()) {
                return@click
            }
            // Success is shown only when the file could be read into the gallery.
            Toaster.showToast(currentActivity, string(if (saveShareFile(shareFile)) R.string.save_success else R.string.share_save_failed))
            dismissAllowingStateLoss()
        }

        requireView().findViewById<KDTextView>(R.id.tvCancel).click {
            if (!ToolUtil.isFastClick()) {
                return@click
            }
            dismissAllowingStateLoss()
        }
    }

    /**
     * dialog is assumed non-null here. ColorDrawable(0) makes the window background fully
     * transparent, and MATCH_PARENT in both directions lets the layout fill the screen.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog!!.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Passes the values stored in onBindView, so it must not run before those fields are set.
     */
    private fun doShare(currentActivity: FragmentActivity, platForm: SHARE_MEDIA) {
        share(
            currentActivity,
            shareFile,
            shareTitle,
            shareDescription,
            shareUrl,
            shareThumb,
            shareType,
            platForm
        )
    }

    /**
     * Collects share settings through chained setters. create() builds a new ShareFragment on each
     * call, with the keys written in create() matching those read in onBindView.
     */
    class Builder(context: Context) {

        private lateinit var shareFile: File

        /**
         * The Builder defaults to 0, so a link share is sent unless setShareType(1) is called. The
         * default of 1 in onBindView never applies to a Bundle from create(), because create()
         * always writes this key.
         */
        private var shareType: Int = 0

        private val bContext: Context = context
        private var shareUrl = ""
        private var shareTitle = ""
        private var shareDescription = ""
        private var shareThumb = ""

        @SuppressLint("SetTextI18n")
        fun create(): ShareFragment {
            val bundle = Bundle()
            // setShareFile must be called before create(), since reading an unset lateinit
            // property throws. The file path, type and link all go into the arguments.
            bundle.putString("shareFile", shareFile.absolutePath)
            bundle.putInt("shareType", shareType)
            bundle.putString("shareUrl", shareUrl)
            bundle.putString("shareTitle", shareTitle)
            bundle.putString("shareDescription", shareDescription)
            bundle.putString("shareThumb", shareThumb)
            val fragment = ShareFragment()
            fragment.arguments = bundle

            return fragment
        }

        fun setShareFile(shareFile: File): Builder {
            this.shareFile = shareFile
            return this
        }
        fun setShareType(shareType: Int): Builder {
            this.shareType = shareType
            return this
        }

        /**
         * 设置分享链接
         * @param shareUrl String
         */
        fun setShareUrl(shareUrl: String): Builder {
            this.shareUrl = shareUrl
            return this
        }

        /**
         * 设置分享标题
         * @param shareTitle String
         */
        fun setShareTitle(shareTitle: String): Builder {
            this.shareTitle = shareTitle
            return this
        }

        /**
         * 设置分享描述
         * @param shareDescription String
         */
        fun setShareDescription(shareDescription: String): Builder {
            this.shareDescription = shareDescription
            return this
        }

        /**
         * 设置分享缩略图
         * @param shareThumb String
         */
        fun setShareThumb(shareThumb: String): Builder {
            this.shareThumb = shareThumb
            return this
        }
    }

    /**
     * Callbacks run after the dialog may already be dismissed, yet each toast reads
     * currentActivity. onStart does nothing, so only a result, an error or a cancel shows a
     * message.
     */
    private val umShareListener: UMShareListener = object : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA?) {
            Toaster.showToast(currentActivity, currentActivity.getString(R.string.share_tips_success))
        }

        // The error toast formats the throwable's message into the share_tips_failed string.
        override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
            // throwable is assumed non-null; a null throwable would throw here.
            Toaster.showToast(
                currentActivity,
                currentActivity.getString(R.string.share_tips_failed, throwable!!.message)
            )
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            Toaster.showToast(currentActivity, currentActivity.getString(R.string.share_tips_cancel))
        }

        override fun onStart(platform: SHARE_MEDIA?) {

        }
    }

    /**
     * Returns true whenever insertImage returns without throwing FileNotFoundException. Any other
     * exception reaches the tvSave handler uncaught. The method reads currentActivity, so the
     * fragment must be attached.
     */
    @SuppressLint("ObsoleteSdkInt")
    fun saveShareFile(shareFile: File): Boolean {
        try {
            // Copies the file into the system image gallery, using the file name as title and no
            // description. A missing or unreadable file gives false.
            MediaStore.Images.Media.insertImage(
                currentActivity.contentResolver, shareFile.absolutePath, shareFile.name, null
            )
            return true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * shareFile is nullable with a default of null, but doShare always passes the field.
     */
    private fun share(
        currentActivity: FragmentActivity,
        shareFile: File? = null,
        shareTitle: String,
        shareDescription: String,
        shareUrl: String,
        shareThumb: String,
        shareType: Int,
        sharePlatform: SHARE_MEDIA
    ) {
        // Example: with shareType 1, the file is sent as a UMImage and the same file is also its
        // thumbnail. With shareType 0, a UMWeb for shareUrl is sent instead.
        if (shareType == 1) {
            val image = UMImage(currentActivity, shareFile)
            image.setThumb(UMImage(currentActivity, shareFile))
            ShareAction(currentActivity)
                .setPlatform(sharePlatform)
                .withMedia(image)
                .setCallback(umShareListener)
                .share()
        } else {
            val web = UMWeb(shareUrl)
            web.title = shareTitle//标题
            web.description = shareDescription//描述
            // The thumbnail choice depends only on shareThumb. An empty string falls back to the
            // local share file, while a non-empty string is passed as is to the String form of
            // UMImage.
            if (shareThumb.isEmpty()) {
                web.setThumb(UMImage(currentActivity, shareFile))
            } else {
                web.setThumb(UMImage(currentActivity, shareThumb))
            }
            ShareAction(currentActivity)
                .setPlatform(sharePlatform)
                .withMedia(web)
                .setCallback(umShareListener)
                .share()
        }

    }
}

/*
 * Shows a full-screen dialog with the user's invitation code, a QR code for an invite link and the
 * registration rank drawn as digit images, then turns its share layout into a JPEG to share or
 * save to the gallery. onBindView reads a cached JSON user from shared preferences, fills the
 * views and wires the buttons. onViewCreated captures the image one second later. The shared
 * shareFile field holds that JPEG, and share and the save button create it on demand when it is
 * still null. isinvite only chooses the JPEG quality.
 */
package com.pelbelio.king.data.ui.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.pelbelio.king.data.R
import com.pelbelio.king.data.bean.UserBean
import com.pelbelio.king.data.utils.BitmapUtil
import com.pelbelio.king.data.utils.FileUtil
import com.pelbelio.king.data.widget.textview.KDTextView
import com.zenletor.core.ext.click
import com.zenletor.core.ext.margin
import com.zenletor.core.ext.string
import com.zenletor.core.ui.base.BaseDialogFragment
import com.zenletor.core.utils.SPUtils
import com.zenletor.core.utils.Toaster
import com.king.zxing.util.CodeUtils
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import java.io.File
import java.io.FileNotFoundException
import org.jetbrains.anko.dip

class InviteFriendsFragment(var isinvite: Boolean = false) : BaseDialogFragment() {

    /**
     * Set only by createShareFile after a successful save; null means no image exists yet, so
     * share and save try to build it first.
     */
    private var shareFile: File? = null
    /**
     * Passed to ShareAction in share; shows a toast on success, cancel and error, and does nothing
     * on start. onError puts the throwable's message into the failure text.
     */
    private val umShareListener = object : UMShareListener {
        override fun onResult(platform: SHARE_MEDIA?) {
            Toaster.showToast(currentActivity, currentActivity.getString(R.string.share_tips_success))
        }

        override fun onCancel(platform: SHARE_MEDIA?) {
            Toaster.showToast(currentActivity, currentActivity.getString(R.string.share_tips_cancel))
        }

        override fun onError(platform: SHARE_MEDIA?, throwable: Throwable?) {
            Toaster.showToast(currentActivity, currentActivity.getString(R.string.share_tips_failed, throwable!!.message))
        }

        override fun onStart(platform: SHARE_MEDIA?) {
        }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_invite_friends
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Waits 1000 ms on the current looper so the views bound in onBindView have time to be
        // measured and drawn before flShareRoot is captured into a bitmap.
        Handler(Looper.myLooper()!!).postDelayed({
            createShareFile()
        }, 1000)
    }

    /**
     * Only forwards isinvite to the constructor.
     */
    class Builder {
        @SuppressLint("SetTextI18n")
        fun create(isinvite: Boolean = false): InviteFriendsFragment {
            return InviteFriendsFragment(isinvite)
        }
    }

    override fun onBindView(view: View, savedInstanceState: Bundle?) {
        val spUtils = SPUtils.getInstance("app_def_sp", Context.MODE_PRIVATE)
        (spUtils.get("SP_KEY_USER", "") ?: spUtils.getObj("SP_KEY_USER", String::class.java)).let {
            if (!(it?.isNotEmpty() == true)) return@let

            // When Gson yields null, none of the user fields are shown.
            Gson().fromJson(it, UserBean::class.java)?.let { tempUserBean ->
                requireView().findViewById<TextView>(R.id.tvInvitationCode).text = tempUserBean.my_invitation_code
                // The link carries the invitation code and the username; a null username becomes
                // empty text.
                val invitationCode = "https://invite-host.example/vip?code=${tempUserBean.my_invitation_code}&utm_source=android_vip_user_id_${tempUserBean.username ?: ""}"

                // The QR side is 100 dp converted to pixels for this context.
                val bitmap = CodeUtils.createQRCode(invitationCode, requireContext().dip(100))
                requireView().findViewById<ImageView>(R.id.ivInvitationCode).setImageBitmap(bitmap)

                // Cleared first so that binding again does not append a second set of digits.
                requireView().findViewById<LinearLayout>(R.id.llRanking).removeAllViews()
                val numberList = arrayListOf<Int>()
                // Each character minus '0' gives its digit value, so a rank of 305 becomes [3, 0,
                // 5].
                tempUserBean.registration_rank.toString().toCharArray().forEach {
                    numberList.add(it - '0')
                }

                numberList.forEach {
                    val imageView = ImageView(currentActivity)
                    // Each digit picks its own drawable. Views are added in list order, so the
                    // rank reads left to right.
                    when (it) {
                        0 -> imageView.setImageResource(R.drawable.ic_invite_friends_number_0)
                        1 -> imageView.setImageResource(R.drawable.ic_invite_friends_number_1)
                        2 -> imageView.setImageResource(R.drawable.ic_invite_friends_number_2)
                        3 -> imageView.setImageResource(R.drawable.ic_invite_friends_number_3)
                        4 -> imageView.setImageResource(R.drawable.ic_invite_friends_number_4)
                        5 -> imageView.setImageResource(R.drawable.ic_invite_friends_number_5)
                        6 -> imageView.setImageResource(R.drawable.ic_invite_friends_number_6)
                        7 -> imageView.setImageResource(R.drawable.ic_invite_friends_number_7)
                        8 -> imageView.setImageResource(R.drawable.ic_invite_friends_number_8)
                        9 -> imageView.setImageResource(R.drawable.ic_invite_friends_number_9)
                    }

                    requireView().findViewById<LinearLayout>(R.id.llRanking).addView(imageView)
                    // Leaves a 1 dp gap to the left of each digit image.
                    imageView.margin(left = requireContext().dip(1))
                }
            }
        }

        // Each share button starts the share and dismisses the dialog at once, without waiting for
        // the result. The listener's toasts use currentActivity rather than this fragment.
        requireView().findViewById<KDTextView>(R.id.tvWx).click {
            doShare(currentActivity, SHARE_MEDIA.WEIXIN)
            dismissAllowingStateLoss()
        }

        requireView().findViewById<KDTextView>(R.id.tvWxCircle).click {
            doShare(currentActivity, SHARE_MEDIA.WEIXIN_CIRCLE)
            dismissAllowingStateLoss()
        }

        requireView().findViewById<KDTextView>(R.id.tvWeiBo).click {
            doShare(currentActivity, SHARE_MEDIA.SINA)
            dismissAllowingStateLoss()
        }

        requireView().findViewById<KDTextView>(R.id.tvQQ).click {
            doShare(currentActivity, SHARE_MEDIA.QQ)
            dismissAllowingStateLoss()
        }

        // Reuses shareFile when present and otherwise builds it now. If building fails, a toast is
        // shown and the dialog stays open.
        requireView().findViewById<KDTextView>(R.id.tvSave).click {
            if (shareFile == null) {
                if (!createShareFile()) {
                    Toaster.showToast(currentActivity, currentActivity.getString(R.string.share_save_failed))
                    return@click
                }
            }
            shareFile?.let {
                // The result of saveShareFile picks the toast text, and the dialog closes in both
                // cases.
                Toaster.showToast(currentActivity, string(if (saveShareFile(it)) R.string.save_success else R.string.share_save_failed))
                dismissAllowingStateLoss()
            }
        }

        requireView().findViewById<KDTextView>(R.id.tvCancel).click {
            dismissAllowingStateLoss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //这两句设置了 Dialog 的透明背景和大小，占满父布局
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * 创建分享文件
     * @return Boolean
     */
    private fun createShareFile(): Boolean {
        try {
            // Renders flShareRoot at its measured height. The millisecond timestamp gives each
            // capture a new file name.
            val bitmap = BitmapUtil.getBitmapByViewMeasuredHeight(requireView().findViewById<LinearLayout>(R.id.flShareRoot))
            val fileName = System.currentTimeMillis().toString() + ".jpeg"
            // Uses an images folder under the package name on the SD card; a null directory is
            // reported as having no storage.
            val shareDir = FileUtil.getSDCardDir(currentActivity.packageName + "/images/")
            if (shareDir == null) {
                Toaster.showToast(currentActivity, currentActivity.getString(R.string.save_no_sd))
                return false
            }
            shareDir.mkdirs()
            val file = File(shareDir, fileName)
            // A file that already has this name is removed before writing.
            if (file.exists()) {
                file.delete()
            }
            //isinvite 为 true 时图片质量为 100，否则为 20
            if (BitmapUtil.saveByQuality(bitmap, file, Bitmap.CompressFormat.JPEG, true, if (isinvite) 100 else 20)) {
                shareFile = file
            } else {
                Toaster.showToast(currentActivity, currentActivity.getString(R.string.share_save_failed))
            }
            // The bitmap is recycled whether or not the save worked; only the file on disk is
            // kept.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
            // True only when saveByQuality succeeded and shareFile is set.
            return shareFile != null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Only delegates to share with the same activity and platform.
     */
    private fun doShare(currentActivity: FragmentActivity, platForm: SHARE_MEDIA) {
        share(currentActivity, platForm)
    }

    @SuppressLint("ObsoleteSdkInt")
    fun saveShareFile(shareFile: File): Boolean {
        try {
            // This copies the JPEG into the system gallery. A missing or unreadable file gives
            // false, and its FileNotFoundException is only logged.
            MediaStore.Images.Media.insertImage(
                currentActivity.contentResolver,
                shareFile.absolutePath,
                shareFile.name,
                null
            )
            return true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * Builds the image file when it is missing and stops with a toast if that fails.
     */
    private fun share(currentActivity: FragmentActivity, sharePlatform: SHARE_MEDIA) {
        if (shareFile == null) {
            if (!createShareFile()) {
                Toaster.showToast(currentActivity, currentActivity.getString(R.string.share_save_failed))
                return
            }
        }
        // The same file serves as both the shared image and its thumbnail.
        val image = UMImage(currentActivity, shareFile)
        image.setThumb(UMImage(currentActivity, shareFile))
        // Sets the target platform, media and callback, then starts the share, whose outcome
        // arrives in umShareListener.
        ShareAction(currentActivity)
            .setPlatform(sharePlatform)
            .withMedia(image)
            .setCallback(umShareListener)
            .share()
    }
}

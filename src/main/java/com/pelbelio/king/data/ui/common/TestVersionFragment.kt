/*
 * A full-screen, transparent dialog that fetches system info from ApiRepository and shows the
 * customer QR code image from it. onBindView starts the fetch and wires the close button, and
 * onActivityCreated then sizes the window. The fetch coroutine attaches the save and copy handlers
 * only after a response arrives, so those buttons do nothing until then. Saving draws the whole QR
 * layout into a JPEG on storage and registers it with the media store, and copying puts the WeChat
 * id on the clipboard.
 */
package com.pelbelio.king.data.ui.common

import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.lifecycle.lifecycleScope

import com.coorchice.library.SuperTextView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.SystemBean
import com.pelbelio.king.data.utils.BitmapUtil
import com.pelbelio.king.data.utils.FileUtil
import com.zenletor.core.ext.click
import com.zenletor.core.ext.load
import com.zenletor.core.ext.string
import com.zenletor.core.ext.toast
import com.zenletor.core.ext.wrap
import com.zenletor.core.network.get
import com.zenletor.core.ui.base.BaseDialogFragment
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission

import java.io.File
import java.io.FileNotFoundException

import kotlinx.coroutines.launch

class TestVersionFragment : BaseDialogFragment() {
    override fun onBindView(view: View, savedInstanceState: Bundle?) {
        // The request runs in lifecycleScope, so it is cancelled with the fragment's lifecycle
        // rather than holding the view after dismissal.
        getSystemInfo()
        requireView().findViewById<ImageView>(R.id.ivClose).click {
            dismissAllowingStateLoss()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // 透明背景
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        // 设置屏幕大小
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    private fun getSystemInfo() {
        lifecycleScope.launch {
            try {
                // A failure in the request or parsing is shown as a message. The save and copy
                // buttons then get no click handlers and do nothing.
                val systemInfo = ApiRepository.getSystemInfo().get<SystemBean>()
                // A null body binds nothing and shows no message, leaving the image and buttons as
                // the layout defines them.
                systemInfo?.let { system ->
                    requireView().findViewById<ImageView>(R.id.ivCustomerQrCode)
                        .load(currentActivity, system.customer_qr_url, R.drawable.ic_default_loading, R.drawable.ic_default_loading)
                    requireView().findViewById<SuperTextView>(R.id.tvSaveQrCode).click {
                        // The whole llWeChatQrCode layout is captured, so any text around the QR
                        // image ends up in the saved picture as well.
                        saveWeChatQrCode(requireView().findViewById<LinearLayout>(R.id.llWeChatQrCode))
                    }
                    requireView().findViewById<SuperTextView>(R.id.tvCopyWeChat).click {
                        copyWeChat(system.wechat)
                    }
                }
            } catch (e: Exception) {
                toast(e.wrap().message)
            }
        }
    }

    /**
     * 保存微信二维码
     */
    private fun saveWeChatQrCode(llWeChatQrCode: LinearLayout) {
        saveWeChatQrCodeToLocal(llWeChatQrCode)
    }

    /**
     * 复制微信号
     */
    private fun copyWeChat(weChat: String?) {
        // 得到剪贴板管理器
        val cmb = currentActivity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label is null and only the text matters; the success toast below follows
        // unconditionally once the clip is set.
        cmb.setPrimaryClip(ClipData.newPlainText(null, weChat))
        Toast.makeText(currentActivity, string(R.string.we_chat_qr_code_copy_success), Toast.LENGTH_SHORT).apply {
            show()
            VdsAgent.showToast(this)
        }
    }

    /**
     * 保存二维码到本地
     */
    private fun saveWeChatQrCodeToLocal(llWeChatQrCode: LinearLayout) {
        // Without storage permission this only starts the request; nothing is saved after a grant,
        // so the user has to tap save again.
        if (AndPermission.hasPermissions(currentActivity, Permission.Group.STORAGE)) {
            val bitmap: Bitmap = BitmapUtil.getBitmapByView(llWeChatQrCode)
            // A millisecond timestamp plus ".jpeg" makes a fresh name for each save.
            val imageName = System.currentTimeMillis().toString() + ".jpeg"
            val dir = FileUtil.getSDCardDir("${currentActivity.packageName}/images/")
            // A null directory is treated as no usable storage and ends the save with a message
            // before anything is written.
            if (dir == null) {
                Toast.makeText(currentActivity, string(R.string.save_no_sd), Toast.LENGTH_SHORT).apply {
                    show()
                    VdsAgent.showToast(this)
                }
                return
            }
            // Ensures the images folder exists before the file is written; its return value is not
            // checked.
            dir.mkdirs()
            val file = File(dir, imageName)
            // A same-named file only exists if two saves land in the same millisecond; it is
            // removed so the write starts clean.
            if (file.exists()) {
                file.delete()
            }
            // When save reports false, the user gets no message at all.
            if (BitmapUtil.save(bitmap, file, Bitmap.CompressFormat.JPEG, true)) {
                refreshPicture(file)
                Toast.makeText(currentActivity, string(R.string.save_success), Toast.LENGTH_SHORT).apply {
                    show()
                    VdsAgent.showToast(this)
                }
            }
        } else {
            AndPermission.with(currentActivity).runtime().permission(Permission.Group.STORAGE).start()
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    fun refreshPicture(weChatFile: File) {
        try {
            // Registers the written JPEG with the gallery's media store; a FileNotFoundException
            // is only printed, and the file on disk stays either way.
            MediaStore.Images.Media.insertImage(
                currentActivity.contentResolver,
                weChatFile.absolutePath, weChatFile.name, null
            )
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    override fun getLayout(): Int = R.layout.dialog_test_version
}

package com.zenletor.core.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.zenletor.core.widget.LoadingDialog
import java.util.WeakHashMap

/**
 * The loading dialog each activity is showing; an entry lives from showLoading until
 * showLoadSuccess/showLoadFailed.
 */
private val loadingDialogs = WeakHashMap<FragmentActivity, LoadingDialog>()

/**
 * 显示加载弹窗；已在显示时只更新文字
 */
fun FragmentActivity.showLoading(message: CharSequence? = null) {
    loadingDialogs[this]?.let {
        it.setMessage(message)
        return
    }
    // A finishing activity or one whose state is saved cannot take a new dialog.
    if (isFinishing || supportFragmentManager.isStateSaved) return
    val dialog = LoadingDialog.newInstance(false)
    dialog.setMessage(message)
    loadingDialogs[this] = dialog
    dialog.show(this)
}

/**
 * 加载成功，关闭加载弹窗；没有弹窗时不做任何事
 */
fun FragmentActivity.showLoadSuccess() {
    // dismissAllowingStateLoss also removes a dialog whose show has not been executed yet. A
    // destroyed activity has taken its dialog down already.
    loadingDialogs.remove(this)?.takeUnless { isDestroyed }?.dismissAllowingStateLoss()
}

/**
 * 加载失败，关闭加载弹窗；失败页面由调用方自行显示
 */
fun FragmentActivity.showLoadFailed() {
    loadingDialogs.remove(this)?.takeUnless { isDestroyed }?.dismissAllowingStateLoss()
}

/**
 * Fragments use their activity's loading dialog; a detached fragment does nothing.
 */
fun Fragment.showLoading(message: CharSequence? = null) {
    activity?.showLoading(message)
}

fun Fragment.showLoadSuccess() {
    activity?.showLoadSuccess()
}

fun Fragment.showLoadFailed() {
    activity?.showLoadFailed()
}

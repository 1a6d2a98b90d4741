package com.pelbelio.king.data.ui

import android.view.View
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.SplashAdBean
import com.pelbelio.king.data.ui.dialog.PopUpAdDialog
import com.zenletor.core.network.get
import com.pelbelio.king.data.ui.common.X5WebActivity

suspend fun MainActivity.loadSplashAd() {
    try {
        // Any failure in the request or parsing below is swallowed by the empty catch, so a
        // missing splash ad never surfaces an error.
        val res = ApiRepository.getSplashAdvertising(3)
        val bean = res.get<SplashAdBean>()
        if (bean?.type == 1 && bean.image != null) {
            // 弹窗广告
            if (bean.position == 3) {
                PopUpAdDialog(currentActivity, object : PopUpAdDialog.AdClickListener {
                    override fun click(view: View) {
                        // A null or empty url makes the ad tap do nothing.
                        if (bean.url.orEmpty().isNotEmpty()) {
                            X5WebActivity.startWithUrl(currentActivity, bean.url.orEmpty(), "")
                        }
                    }
                }).showAd(bean.image)
            }
        }
    } catch (e: Exception) {
    }
}

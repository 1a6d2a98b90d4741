package com.pelbelio.king.data.ext

import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.pelbelio.king.data.R
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.ext.wrap
import com.zenletor.core.network.HttpResponse
import com.zenletor.core.ui.base.BaseActivity
import com.zenletor.core.widget.CountdownTextView
import kotlinx.coroutines.launch

/**
 * Sends a captcha to [mobile] with [areaCode] through [request] (sign-up or password reset), then
 * starts [countdownView]. An empty number is refused before any request.
 */
fun BaseActivity.sendCaptcha(
    mobile: String,
    areaCode: Int,
    countdownView: CountdownTextView,
    request: suspend (JsonObject) -> HttpResponse<*>
) {
    if (mobile.isEmpty()) {
        toastError(string(R.string.login_phone_empty))
        return
    }
    lifecycleScope.launch {
        try {
            showLoading()
            val params = JsonObject()
            params.addProperty("mobile", mobile)
            params.addProperty("area_code", areaCode)
            val result = request(params)
            if (result.isSuccessful) {
                showLoadSuccess()
                countdownView.countdown()
                toastSuccess(string(R.string.captcha_send_success))
            } else {
                showLoadFailed()
                toastError(result.message)
            }
        } catch (e: Exception) {
            showLoadFailed()
            toastError(e.wrap().message)
        }
    }
}

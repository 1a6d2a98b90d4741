/*
 * Collects a phone number, an area code and a captcha, then starts ResetPasswordActivity for a
 * result with those three values. Captcha requests go through sendCaptcha, backed by
 * ApiRepository.getForgetPassCaptcha. The area code starts at 86 and changes only through
 * ChooseAreaEvent, which EventBus delivers on the main thread between the register call in
 * onBindView and the unregister call in onDestroy. When the reset screen returns RESULT_OK, this
 * screen finishes.
 */
package com.pelbelio.king.data.ui.resetPassword

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.databinding.ActivityResetPasswordByPhoneBinding
import com.pelbelio.king.data.event.ChooseAreaEvent
import com.pelbelio.king.data.ext.sendCaptcha
import com.pelbelio.king.data.ext.toastError
import com.pelbelio.king.data.ui.base.AppBaseDbActivity
import com.pelbelio.king.data.ui.login.ChooseAreaCodeActivity
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.click
import com.zenletor.core.ext.string
import com.zenletor.core.ext.trimString
import com.zenletor.core.ext.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 手机号找回密码：获取验证码后进入设置新密码页面
 */
class ResetPasswordByPhoneActivity : AppBaseDbActivity<ActivityResetPasswordByPhoneBinding>() {

    /**
     * Stored without the plus sign, which is added whenever the code is shown in tvPhoneCode.
     */
    private var areaCode = 86

    override fun getLayout(): Int = R.layout.activity_reset_password_by_phone

    override fun onBindView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        binding.titleBar.visible()
        binding.titleBar.centerTextView.text = ""
        binding.titleBar.leftImageButton.click {
            // Calls onBackPressed only when the button's context is an Activity.
            if (it.context is Activity) (it.context as? Activity)?.onBackPressed()
        }
        binding.tvPhoneCode.text = "+$areaCode"
        setListener()
    }

    private fun setListener() {
        binding.tvPhoneCode.click {
            if (!ToolUtil.isFastClick()) return@click
            // The chosen code does not come back as an activity result; it arrives through
            // chooseArea, tagged with this entrance.
            startActivity<ChooseAreaCodeActivity>("BUNDLE_CHOOSE_AREA_ENTRANCE" to ENTRANCE)
        }
        binding.tvGetCaptcha.click {
            if (!ToolUtil.isFastClick()) return@click
            // Passes the trimmed phone, the current area code and the button view to sendCaptcha,
            // with a lambda that makes the forget-password captcha request.
            sendCaptcha(binding.etPhone.trimString(), areaCode, binding.tvGetCaptcha) { ApiRepository.getForgetPassCaptcha(it) }
        }
        binding.tvNext.click {
            if (!ToolUtil.isFastClick()) return@click
            val mobile = binding.etPhone.trimString()
            val captcha = binding.etCaptcha.trimString()
            // The phone is checked before the captcha, so only the first empty field is reported;
            // the captcha itself is not checked here.
            if (mobile.isEmpty()) {
                toastError(string(R.string.login_phone_empty))
                return@click
            }
            if (captcha.isEmpty()) {
                toastError(string(R.string.captcha_empty))
                return@click
            }
            startActivityForResult(Intent(this, ResetPasswordActivity::class.java).apply {
                putExtra("BUNDLE_PHONE", mobile)
                // Sent as an Int, for example 86, not as the "+86" text.
                putExtra("BUNDLE_AREA_CODE", areaCode)
                putExtra("BUNDLE_CAPTCHA", captcha)
            }, REQUEST_RESET_PASSWORD)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chooseArea(event: ChooseAreaEvent) {
        // Ignores area picks made for other entrances.
        if (event.entrance != ENTRANCE) return
        // For example, "+852" becomes "852" and then 852; a value that does not parse, such as an
        // empty one, keeps the previous code.
        areaCode = event.areaCode.phone_code.replace("+", "").toIntOrNull() ?: areaCode
        binding.tvPhoneCode.text = "+$areaCode"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 新密码设置成功后回到登录页
        if (requestCode == REQUEST_RESET_PASSWORD && resultCode == RESULT_OK) {
            finish()
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        private const val ENTRANCE = "reset_password"
        /**
         * Must match the check in onActivityResult, or this screen will not finish after a reset.
         */
        private const val REQUEST_RESET_PASSWORD = 1001
    }
}

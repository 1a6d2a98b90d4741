/*
 * Collects the phone, captcha, password and an optional invitation code, then creates the account.
 * The area code starts at 86 and changes only through a ChooseAreaEvent carrying the "register"
 * entrance. The EventBus subscription is registered in onBindView and removed in onDestroy. The
 * register button runs validateForm and, only when it passes, doSignUp, which sends a JSON body
 * and finishes the activity on success.
 */
package com.pelbelio.king.data.ui.register

import android.app.Activity
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.databinding.ActivityRegisterByPhoneBinding
import com.pelbelio.king.data.event.ChooseAreaEvent
import com.pelbelio.king.data.ext.sendCaptcha
import com.pelbelio.king.data.ext.toastError
import com.pelbelio.king.data.ext.toastSuccess
import com.pelbelio.king.data.ui.base.AppBaseDbActivity
import com.pelbelio.king.data.ui.login.ChooseAreaCodeActivity
import com.pelbelio.king.data.ui.mine.AgreementActivity
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.click
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.ext.trimString
import com.zenletor.core.ext.visible
import com.zenletor.core.ext.wrap
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 手机号注册
 */
class RegisterByPhoneActivity : AppBaseDbActivity<ActivityRegisterByPhoneBinding>() {

    /**
     * Stored as a number without "+"; the "+" is added only for display.
     */
    private var areaCode = 86

    override fun getLayout(): Int = R.layout.activity_register_by_phone

    override fun onBindView(savedInstanceState: Bundle?) {
        // Registration relies on the @Subscribe method below and is paired with the unregister in
        // onDestroy; without it, the bus would keep a reference to the destroyed activity.
        EventBus.getDefault().register(this)
        binding.titleBar.visible()
        binding.titleBar.centerTextView.text = ""
        binding.titleBar.leftImageButton.click {
            if (it.context is Activity) (it.context as? Activity)?.onBackPressed()
        }
        binding.tvPhoneCode.text = "+$areaCode"
        setListener()
    }

    private fun setListener() {
        binding.tvPhoneCode.click {
            if (!ToolUtil.isFastClick()) return@click
            // The entrance tag lets chooseArea ignore area events meant for other screens.
            startActivity<ChooseAreaCodeActivity>("BUNDLE_CHOOSE_AREA_ENTRANCE" to ENTRANCE)
        }
        binding.tvGetCaptcha.click {
            if (!ToolUtil.isFastClick()) return@click
            // Sends the trimmed phone number and the current area code; the lambda supplies the
            // request that sendCaptcha calls.
            sendCaptcha(binding.etPhone.trimString(), areaCode, binding.tvGetCaptcha) { ApiRepository.getCaptcha(it) }
        }
        binding.cbPassword.setOnCheckedChangeListener { _, isChecked ->
            binding.etPassword.transformationMethod = if (isChecked)
                // Checked shows the password as plain text; unchecked masks it.
                HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            // Moves the cursor back to the end after the transformation changes.
            binding.etPassword.setSelection(binding.etPassword.text.length)
        }
        binding.tvRegister.click {
            if (!ToolUtil.isFastClick()) return@click
            if (validateForm()) doSignUp()
        }
        binding.tvUserAgreement.click {
            if (!ToolUtil.isFastClick()) return@click
            startActivity<AgreementActivity>("BUNDLE_AGREEMENT_TYPE" to "user_agreement")
        }
        binding.tvPrivacyPolicy.click {
            if (!ToolUtil.isFastClick()) return@click
            startActivity<AgreementActivity>("BUNDLE_AGREEMENT_TYPE" to "privacy_policy")
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chooseArea(event: ChooseAreaEvent) {
        // Events from other entrances are dropped.
        if (event.entrance != ENTRANCE) return
        // A phone code of "+852" becomes 852; a code that does not parse keeps the current area
        // code.
        areaCode = event.areaCode.phone_code.replace("+", "").toIntOrNull() ?: areaCode
        binding.tvPhoneCode.text = "+$areaCode"
    }

    private fun validateForm(): Boolean {
        // Checks run in order and stop at the first failure, each with its own toast.
        if (binding.etPhone.trimString().isEmpty()) {
            toastError(string(R.string.login_phone_empty))
            return false
        }
        if (binding.etCaptcha.trimString().isEmpty()) {
            toastError(string(R.string.captcha_empty))
            return false
        }
        val password = binding.etPassword.trimString()
        if (password.isEmpty()) {
            toastError(string(R.string.login_password_empty))
            return false
        }
        // The trimmed password needs at least 6 characters: "12345" fails and "123456" passes.
        if (password.length < 6) {
            toastError(string(R.string.reset_password_new_password_length_too_short))
            return false
        }
        return true
    }

    private fun doSignUp() {
        lifecycleScope.launch {
            try {
                showLoading()
                val params = JsonObject()
                params.addProperty("mobile", binding.etPhone.trimString())
                // Sent as a number, such as 86, with no "+".
                params.addProperty("area_code", areaCode)
                params.addProperty("code", binding.etCaptcha.trimString())
                params.addProperty("password", binding.etPassword.trimString())
                val invitationCode = binding.etInvitationCode.trimString()
                // The invitation code is sent only when it is not empty after trimming.
                if (invitationCode.isNotEmpty()) params.addProperty("invitation_code", invitationCode)
                val result = ApiRepository.signUp(params)
                if (result.isSuccessful) {
                    showLoadSuccess()
                    // 注册成功后回到登录页
                    toastSuccess(string(R.string.register_success))
                    // Closing this activity returns to the previous screen.
                    finish()
                } else {
                    showLoadFailed()
                    toastError(result.message)
                }
            } catch (e: Exception) {
                // Any exception ends the loading state as failed and shows the wrapped message.
                showLoadFailed()
                toastError(e.wrap().message)
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches the activity during teardown.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        private const val ENTRANCE = "register"
    }
}

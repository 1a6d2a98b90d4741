/*
 * Lets the user set a new password after an earlier screen has supplied the phone number, area
 * code and captcha through intent extras. Each edit to either password field re-runs the form
 * checks without toasts and enables or disables the confirm button. A tap on confirm runs the same
 * checks with toasts, then sends the reset request in a lifecycle coroutine. On success it returns
 * RESULT_OK to the caller and closes; on failure it shows the error message.
 */
package com.pelbelio.king.data.ui.resetPassword

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.google.gson.JsonObject
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.databinding.ActivityResetPasswordBinding
import com.pelbelio.king.data.ext.toastError
import com.pelbelio.king.data.ext.toastSuccess
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.click
import com.zenletor.core.ext.getExtra
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.ext.trimString
import com.zenletor.core.ext.visible
import com.zenletor.core.ext.wrap
import com.zenletor.core.ui.base.BaseDbActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.android.synthetic.main.activity_reset_password.*
import kotlinx.coroutines.launch

/**
 * description: 重设密码
 */
class ResetPasswordActivity:BaseDbActivity<ActivityResetPasswordBinding>() {

    /**
     * These three values are filled from the intent in onBindView and sent unchanged in the reset
     * request.
     */
    private var mobile:String =""
    private var areaCode = 86
    private var captcha = ""

    override fun getLayout(): Int = R.layout.activity_reset_password

    override fun onBindView(savedInstanceState: Bundle?) {
        titleBar.visible()
        titleBar.centerTextView?.setText("")
        titleBar.leftImageButton?.click {
            if (it.context is Activity) {
                (it.context as? Activity)?.onBackPressed()
            }
        }

        mobile = intent.getExtra("BUNDLE_PHONE","") as String
        // 86 is passed as the fallback for a missing area code, matching the field's default.
        areaCode = intent.getExtra("BUNDLE_AREA_CODE",86) as Int
        captcha = intent.getExtra("BUNDLE_CAPTCHA","") as String

        setListener()
    }


    private fun setListener(){
        //确定按钮点击事件
        tvConfirm.click {
            // The tap goes on only when isFastClick returns true; otherwise it is dropped.
            if (!ToolUtil.isFastClick()){
                return@click
            }
            // Passing true makes the first failing rule show its toast, so the user learns why
            // nothing was sent.
            if (validateForm(true)){
                doResetPassword()
            }
        }

        //新密码输入框
        etNewPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Checked silently on every edit, so the button is enabled only while all rules
                // pass. The button's state before the first edit is not set here.
                tvConfirm.isEnabled = validateForm(false)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        //再次确认新密码
        etReNewPassword.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Same check as the first field, so editing either field keeps the button in step
                // with both values.
                tvConfirm.isEnabled = validateForm(false)

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

    }

    /**
     * 重置密码
     */
    private fun doResetPassword(){
        // The coroutine belongs to the activity's lifecycle scope, so it is cancelled if the
        // activity is destroyed mid-request.
        lifecycleScope.launch {
            try {
                showLoading()
                val params = JsonObject()
                params.addProperty("mobile", mobile)
                params.addProperty("area_code",areaCode)
                params.addProperty("code",captcha)
                // The password is trimmed, so it matches exactly the value validateForm checked.
                params.addProperty("new_password",etNewPassword.trimString())
                val result = ApiRepository.changePassword(params)
                if (result.isSuccessful()){
                    showLoadSuccess()
                    // 提醒用户密码重置成功
                    toastSuccess(string(R.string.reset_password_success))
                    //密码重置成功后，关闭当前页面，回到上级界面
                    setResult(RESULT_OK)
                    finish()
                }else{
                    // A non-successful response shows the message returned with the result.
                    showLoadFailed()
                    toastError(result.message)
                }

            }catch (e:Exception){
                // Any exception thrown while building or sending the request ends the loading
                // state and shows the wrapped message.
                showLoadFailed()
                toastError(e.wrap().message)
            }

        }

    }

    /**
     * 校验表单是否可以提交
     */
    private fun validateForm(isShowToast: Boolean = true):Boolean{
        // Rules run in order and the first failure returns false. For example, "abc" in both
        // fields fails the length rule. "abcdef" and "abcdeg" pass the first three rules and fail
        // the match check.
        val newPassword = etNewPassword.trimString()
        val reNewPassword = etReNewPassword.trimString()
        if(newPassword.isEmpty()){
            if (isShowToast) toastError(getString(R.string.reset_password_new_password_empty))
            return false
        }
        // Length is counted after trimming, so exactly 6 characters passes.
        if(newPassword.length<6){
            if (isShowToast) toastError(getString(R.string.reset_password_new_password_length_too_short))
            return false
        }
        if(reNewPassword.isEmpty()){
            if (isShowToast) toastError(getString(R.string.reset_password_re_new_password_empty))
            return false
        }
        if(newPassword!=reNewPassword){
            if (isShowToast) toastError(getString(R.string.reset_password_twice_new_password_error))
            return false
        }
        return true
    }
}

package com.pelbelio.king.data.ui.login

import android.app.Activity
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.databinding.ActivityLoginByPhoneBinding
import com.pelbelio.king.data.event.ChooseAreaEvent
import com.pelbelio.king.data.ext.toastError
import com.pelbelio.king.data.ext.toastSuccess
import com.pelbelio.king.data.ui.base.AppBaseDbActivity
import com.pelbelio.king.data.ui.register.RegisterByPhoneActivity
import com.pelbelio.king.data.ui.resetPassword.ResetPasswordByPhoneActivity
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.click
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.ext.trimString
import com.zenletor.core.ext.visible
import com.zenletor.core.ext.wrap
import com.zenletor.core.network.get
import com.zenletor.core.utils.SPUtils
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 手机号密码登录
 */
class LoginByPhoneActivity : AppBaseDbActivity<ActivityLoginByPhoneBinding>() {

    private var areaCode = 86

    override fun getLayout(): Int = R.layout.activity_login_by_phone

    override fun onBindView(savedInstanceState: Bundle?) {
        EventBus.getDefault().register(this)
        binding.titleBar.visible()
        binding.titleBar.centerTextView.text = ""
        binding.titleBar.leftImageButton.click {
            if (it.context is Activity) (it.context as? Activity)?.onBackPressed()
        }
        // 邮箱登录
        binding.titleBar.rightTextView.text = string(R.string.login_by_email)
        binding.titleBar.rightTextView.visible()
        binding.titleBar.rightTextView.click {
            if (!ToolUtil.isFastClick()) return@click
            startActivity<LoginByEmailActivity>()
        }
        binding.tvPhoneCode.text = "+$areaCode"
        setListener()
    }

    private fun setListener() {
        binding.tvPhoneCode.click {
            if (!ToolUtil.isFastClick()) return@click
            startActivity<ChooseAreaCodeActivity>("BUNDLE_CHOOSE_AREA_ENTRANCE" to ENTRANCE)
        }
        // 显示/隐藏密码
        binding.cbPassword.setOnCheckedChangeListener { _, isChecked ->
            binding.etPassword.transformationMethod = if (isChecked)
                HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance()
            binding.etPassword.setSelection(binding.etPassword.text.length)
        }
        binding.tvLogin.click {
            if (!ToolUtil.isFastClick()) return@click
            doLogin()
        }
        binding.tvRegister.click {
            if (!ToolUtil.isFastClick()) return@click
            startActivity<RegisterByPhoneActivity>()
        }
        binding.tvResetPassword.click {
            if (!ToolUtil.isFastClick()) return@click
            startActivity<ResetPasswordByPhoneActivity>()
        }
    }

    /**
     * 选择的区号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chooseArea(event: ChooseAreaEvent) {
        if (event.entrance != ENTRANCE) return
        areaCode = event.areaCode.phone_code.replace("+", "").toIntOrNull() ?: areaCode
        binding.tvPhoneCode.text = "+$areaCode"
    }

    private fun doLogin() {
        val mobile = binding.etPhone.trimString()
        val password = binding.etPassword.trimString()
        if (mobile.isEmpty()) {
            toastError(string(R.string.login_phone_empty))
            return
        }
        if (password.isEmpty()) {
            toastError(string(R.string.login_password_empty))
            return
        }
        lifecycleScope.launch {
            try {
                showLoading()
                val params = JsonObject()
                params.addProperty("mobile", mobile)
                params.addProperty("area_code", areaCode)
                params.addProperty("password", password)
                val result = ApiRepository.login(params)
                if (result.isSuccessful) {
                    showLoadSuccess()
                    result.get()?.let {
                        // 保存登录信息
                        SPUtils.put("SP_KEY_TOKEN", it.token, true)
                        SPUtils.put("SP_KEY_USER", Gson().toJson(it), true)
                    }
                    // 绑定个推设备
                    geTuiRegister()
                    toastSuccess(string(R.string.login_success))
                    finish()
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

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    companion object {
        private const val ENTRANCE = "login"
    }
}

/*
 * Shows two push-notification switches and sends their combined state to the server whenever
 * either one changes. onBindView sets up the title bar and fills both switches from the user JSON
 * cached in SPUtils, then calls setListener. Each listener calls setPush, which sends both flags
 * through ApiRepository.modifyUserInfo and reports the outcome with the load state and a toast.
 */
package com.pelbelio.king.data.ui.mine

import android.app.Activity
import android.os.Bundle
import android.widget.CompoundButton
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.UserBean
import com.pelbelio.king.data.databinding.ActivityPushSettingsBinding
import com.zenletor.core.ext.click
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.ext.toast
import com.zenletor.core.ext.visible
import com.zenletor.core.ext.wrap
import com.zenletor.core.ui.base.BaseDbActivity
import com.zenletor.core.utils.SPUtils
import kotlinx.android.synthetic.main.activity_push_settings.*
import kotlinx.coroutines.launch

/**
 * 頁面名稱: 通知設置頁面
 */
class PushSettingsActivity : BaseDbActivity<ActivityPushSettingsBinding>() {

    override fun getLayout(): Int = R.layout.activity_push_settings

    override fun onBindView(savedInstanceState: Bundle?) {
        // 初始化標題欄
        val title = string(R.string.title_push_settings)
        titleBar.apply {
            visible()
            centerTextView?.text = title
            leftImageButton?.click { view ->
                (view.context as? Activity)?.onBackPressed()
            }
        }
        // 初始化接收信息
        val userCacheBean = SPUtils["SP_KEY_USER", ""]
        // An empty cached value means there is no stored user, so both switches keep their layout
        // defaults.
        if(userCacheBean != null && userCacheBean.isNotEmpty()){
            val result = Gson().fromJson(userCacheBean, UserBean::class.java)
            if (result != null) {
                    sbFollow.isChecked = result.follow_push_enabled
                    sbRecommend.isChecked = result.recommend_push_enabled
            }

        }
        // 綁定監聽事件
        setListener()
    }

    private fun setListener() {
        // Each listener reads the other switch's current state, because both flags are sent in
        // every request. For example, turning sbFollow off while sbRecommend is on sends follow
        // false and recommend true.
        sbFollow.setOnCheckedChangeListener { buttonView, isChecked ->
            setPush(buttonView,isChecked, sbRecommend.isChecked)
        }
        sbRecommend.setOnCheckedChangeListener { buttonView, isChecked ->
            setPush(buttonView,sbFollow.isChecked, isChecked)
        }

    }

    private fun setPush(buttonView: CompoundButton, followEnabled: Boolean, recommendEnabled: Boolean) {
        // The coroutine runs in the activity's lifecycle scope, so it is cancelled when the
        // activity is destroyed.
        lifecycleScope.launch {
            try {
                showLoading()
                // Passing nickname as null sends only the two push flags.
                val response = ApiRepository.modifyUserInfo(nickname = null, follow_push_enabled = followEnabled, recommend_push_enabled = recommendEnabled)
                if (response.isSuccessful) {
                    showLoadSuccess()
                    toast(string(R.string.notification_set_success))
                } else {
                    showLoadFailed()
                    toast(response.message)
                }
            }  catch (e: Exception) {
                showLoadFailed()
                toast(e.wrap().message)
            }
        }
    }

}

/*
 * Shows the user's profile page and its menu. Each onResume first draws the profile cached in
 * preferences, then, when logged in, fetches fresh user info, stores it back under "SP_KEY_USER"
 * and redraws, so cache and screen follow the server. showUser is the one place that turns a user,
 * or null for logged out, into avatar, counts, VIP text, VIP click and logout visibility. Logout
 * unbinds the push client id, calls the server, then clears token and cached user whatever
 * happened.
 */
package com.pelbelio.king.data.ui.mine

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.UserBean
import com.pelbelio.king.data.databinding.FragmentMineBinding
import com.pelbelio.king.data.ui.MainActivity
import com.pelbelio.king.data.utils.CalendarUtil
import com.pelbelio.king.data.utils.CommDialog
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.click
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.ext.toast
import com.zenletor.core.ext.visible
import com.zenletor.core.ext.wrap
import com.zenletor.core.network.get
import com.zenletor.core.ui.base.BaseDbFragment
import com.zenletor.core.utils.SPUtils
import com.zenletor.core.widget.CustomCircleCrop
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import java.util.Date

/**
 * 我的
 */
class MineFragment : BaseDbFragment<FragmentMineBinding>() {

    override fun getLayout(): Int = R.layout.fragment_mine

    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        // Fixed listeners are set once per view; the ones that depend on the user are set in
        // showUser.
        setListener()
    }

    override fun onResume() {
        super.onResume()
        // 登录、退出或修改资料后回到这里时刷新
        showUser(getCacheUser())
        getUserInfo()
    }

    private fun setListener() {
        // Every handler here runs only when ToolUtil.isFastClick() returns true; the profile,
        // followed lists, invite and push rows also need KDApp.isLogin(), while language, customer
        // service, agreements and about open without login.
        binding.llMineUser.click {
            if (!ToolUtil.isFastClick()) return@click
            if (KDApp.isLogin()) startActivity<PersonalInfoActivity>()
        }
        binding.llFollowedMetrics.click {
            if (!ToolUtil.isFastClick()) return@click
            if (KDApp.isLogin()) startActivity<MyFollowedMetricsActivity>()
        }
        binding.llFollowedPosts.click {
            if (!ToolUtil.isFastClick()) return@click
            if (KDApp.isLogin()) startActivity<MyFollowedPostsActivity>()
        }
        binding.llFollowedTopics.click {
            if (!ToolUtil.isFastClick()) return@click
            if (KDApp.isLogin()) startActivity<MyFollowedTopicsActivity>()
        }
        binding.llInviteFriends.click {
            if (!ToolUtil.isFastClick()) return@click
            if (KDApp.isLogin()) (currentActivity as? MainActivity)?.showInviteFriendsDialog()
        }
        binding.llPushSettings.click {
            if (!ToolUtil.isFastClick()) return@click
            if (KDApp.isLogin()) startActivity<PushSettingsActivity>()
        }
        binding.llLanguageSettings.click {
            if (!ToolUtil.isFastClick()) return@click
            startActivity<LanguageSettingsActivity>()
        }
        binding.llCustomerService.click(ShowQrCodeClickListener)
        binding.llUserAgreement.click {
            if (!ToolUtil.isFastClick()) return@click
            // The two agreement rows open the same activity and differ only in the
            // "BUNDLE_AGREEMENT_TYPE" value.
            startActivity<AgreementActivity>("BUNDLE_AGREEMENT_TYPE" to "user_agreement")
        }
        binding.llPrivacyPolicy.click {
            if (!ToolUtil.isFastClick()) return@click
            startActivity<AgreementActivity>("BUNDLE_AGREEMENT_TYPE" to "privacy_policy")
        }
        binding.llAboutUs.click {
            if (!ToolUtil.isFastClick()) return@click
            startActivity<AboutUsActivity>()
        }
        binding.tvLogout.click {
            if (!ToolUtil.isFastClick()) return@click
            // logout() runs only when the confirm button is pressed.
            CommDialog.Builder(currentActivity)
                .setMessage(R.string.mine_logout_confirm)
                .setCancelButton(R.string.main_dialog_cancel, null)
                .setConfirmButton(R.string.mine_dialog_confirm) { logout() }
                .show()
        }
    }

    private fun getCacheUser(): UserBean? {
        val sharedPreferences = SPUtils.getInstance("app_def_sp", Context.MODE_PRIVATE)
        // The cache is the JSON string written by getUserInfo; getObj is consulted only when get
        // returns null.
        val userCache = sharedPreferences.get("SP_KEY_USER", "")
            ?: sharedPreferences.getObj("SP_KEY_USER", String::class.java)
        // An empty cache and a logged-out state both yield null, so a stored profile is not shown
        // once logged out.
        if (userCache.isNullOrEmpty() || !KDApp.isLogin(false)) return null
        return Gson().fromJson(userCache, UserBean::class.java)
    }

    private fun getUserInfo() {
        // Skipped when not logged in, leaving the screen as the cached read drew it.
        if (!KDApp.isLogin(false)) return
        lifecycleScope.launch {
            try {
                ApiRepository.getUserInfo().get()?.let {
                    // 缓存最新的用户信息
                    SPUtils.put("SP_KEY_USER", Gson().toJson(it))
                    showUser(it)
                }
            } catch (e: Exception) {
                // the cached profile stays on screen
            }
        }
    }

    /**
     * 显示用户信息；user 为 null 时显示未登录状态
     */
    private fun showUser(user: UserBean?) {
        // Placeholder, error and fallback use the same drawable, so a loading, failing or null
        // avatar_url all show the default avatar, cropped to a circle.
        Glide.with(this).load(user?.avatar_url)
            .placeholder(R.drawable.ic_default_follow_avatar)
            .error(R.drawable.ic_default_follow_avatar)
            .fallback(R.drawable.ic_default_follow_avatar)
            .transform(CustomCircleCrop(1, 0xFFE0EEFF.toInt()))
            .into(binding.ivAvatar)
        // A null user shows the login prompt and an empty mobile; missing counts show 0.
        binding.tvNickName.text = if (user == null) string(R.string.mine_login_register) else user.nickname
        binding.tvMobile.text = user?.mobile.orEmpty()
        binding.tvFollowedMetricsCount.text = (user?.follow_charts_count ?: 0).toString()
        binding.tvFollowedPostsCount.text = (user?.follow_posts_count ?: 0).toString()
        binding.tvFollowedTopicsCount.text = (user?.follow_topics_count ?: 0).toString()
        // VIP 通过邀请好友获得
        binding.tvVipStatus.text = when {
            user == null -> ""
            // Date takes milliseconds, so expired_at is multiplied by 1000 first: 1,500 gives
            // 1,500,000 ms, then formatted as yyyy-MM-dd.
            user.is_vip -> string(
                R.string.mine_vip_expired_at,
                CalendarUtil.formatStringWithDate(Date((user.expired_at * 1000).toLong()), "yyyy-MM-dd")
            )
            else -> string(R.string.mine_vip_not, user.invited_count.toString())
        }
        // Logged out, the VIP row gets SetNoLoginVipClickListener and logout is hidden; logged in,
        // the row opens the invite dialog through MainActivity and logout shows.
        if (user == null) {
            binding.llVip.click(SetNoLoginVipClickListener)
            binding.tvLogout.gone()
        } else {
            binding.llVip.click {
                if (!ToolUtil.isFastClick()) return@click
                (currentActivity as? MainActivity)?.showInviteFriendsDialog()
            }
            binding.tvLogout.visible()
        }
    }

    /**
     * 退出登录：解绑个推设备，注销 token，清除本地登录信息
     */
    private fun logout() {
        // showLoading comes before both requests, and the success or failed state is set only by
        // the logout request.
        lifecycleScope.launch {
            showLoading()
            try {
                val sharedPreferences = SPUtils.getInstance("app_def_sp", Context.MODE_PRIVATE)
                val clientId = sharedPreferences.get("SP_KEY_GE_TUI_CLIENT_ID", "")
                    ?: sharedPreferences.getObj("SP_KEY_GE_TUI_CLIENT_ID", String::class.java)
                if (!clientId.isNullOrEmpty()) {
                    val requestBody = JsonObject()
                    requestBody.addProperty("client_id", clientId)
                    // Sent only when a push client id has been saved; its failure is caught on its
                    // own so the server logout still runs.
                    ApiRepository.geTuiUnRegister(requestBody)
                }
            } catch (e: Exception) {
                // logging out goes ahead even when unbinding the device fails
            }
            try {
                val result = ApiRepository.logout()
                // A reply that is not successful still counts as loaded and only toasts its
                // message.
                showLoadSuccess()
                if (!result.isSuccessful) toast(result.message)
            } catch (e: Exception) {
                showLoadFailed()
                toast(e.wrap().message)
            }
            // The local login is cleared whatever the server answered.
            SPUtils.remove("SP_KEY_TOKEN")
            SPUtils.remove("SP_KEY_USER")
            // Redraws at once as logged out; with SP_KEY_USER removed, getCacheUser also returns
            // null on the next onResume.
            showUser(null)
        }
    }
}

/*
 * Shows the cached profile and lets the user replace the avatar or the nickname. onBindView draws
 * the user parsed from shared preferences at once, then wires two rows. One row opens a
 * single-image gallery picker, whose choice is compressed into the cache directory; the other
 * opens a nickname dialog. Both end in modifyUserInfo, which submits only the changed field, then
 * fetches the user again, stores it as JSON under "SP_KEY_USER" and redraws the screen through
 * showUser.
 */
package com.pelbelio.king.data.ui.mine

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.UserBean
import com.pelbelio.king.data.databinding.ActivityPersonalInfoBinding
import com.pelbelio.king.data.ext.toastError
import com.pelbelio.king.data.ext.toastSuccess
import com.pelbelio.king.data.ui.base.AppBaseDbActivity
import com.pelbelio.king.data.utils.ToolUtil
import com.pelbelio.king.data.widget.ModifyNikNameDialog
import com.zenletor.core.ext.click
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import com.zenletor.core.ext.wrap
import com.zenletor.core.network.get
import com.zenletor.core.utils.SPUtils
import com.zenletor.core.widget.CustomCircleCrop
import kotlinx.coroutines.launch
import java.io.File

/**
 * 个人资料：修改头像和昵称
 */
class PersonalInfoActivity : AppBaseDbActivity<ActivityPersonalInfoBinding>() {

    override fun getLayout(): Int = R.layout.activity_personal_info

    override fun onBindView(savedInstanceState: Bundle?) {
        binding.titleBar.visible()
        binding.titleBar.centerTextView.text = string(R.string.title_personal_info)
        binding.titleBar.leftImageButton.click {
            // The back button goes back only when its view context is an Activity; otherwise the
            // tap does nothing.
            if (it.context is Activity) (it.context as? Activity)?.onBackPressed()
        }
        // Drawn from the cache before any request, so the screen fills at once; with no cached
        // user, showUser draws its empty state.
        showUser(getCacheUser())
        setListener()
    }

    private fun setListener() {
        binding.llChooseAvatar.click {
            if (!ToolUtil.isFastClick()) return@click
            chooseAvatar()
        }
        binding.llNickName.click {
            if (!ToolUtil.isFastClick()) return@click
            // The dialog is prefilled with the cached nickname, or with an empty string when there
            // is no cached user.
            val dialog = ModifyNikNameDialog(this, getCacheUser()?.nickname.orEmpty())
            dialog.setOnOkListener(object : ModifyNikNameDialog.OnOkListener {
                override fun onOk(value: String) {
                    val nickName = value.trim()
                    // Input is trimmed first, so "  " becomes "" and is rejected while the dialog
                    // stays open, because dismiss is reached only for a non-empty name.
                    if (nickName.isEmpty()) {
                        toastError(string(R.string.personal_info_nick_name_empty))
                        return
                    }
                    dialog.dismiss()
                    // Passing null as the avatar leaves it out of the request.
                    modifyUserInfo(null, nickName)
                }
            })
            dialog.show()
        }
    }

    /**
     * 从相册选一张图片作为头像，压缩后上传
     */
    private fun chooseAvatar() {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideImageEngine)
            .selectionMode(PictureConfig.SINGLE)
            .isCamera(false)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: MutableList<LocalMedia>?) {
                    // An empty or null result ends here without a request.
                    val media = result?.firstOrNull() ?: return
                    // This is always the same path in the cache directory, so each pick writes to
                    // one file.
                    val avatarFile = File(cacheDir, "avatar.jpg")
                    // realPath is used when present, otherwise path; when compression reports
                    // false, nothing is uploaded and no message is shown.
                    if (ToolUtil.samplingRateCompress(media.realPath ?: media.path, avatarFile)) {
                        modifyUserInfo(avatarFile, null)
                    }
                }

                override fun onCancel() {}
            })
    }

    /**
     * 修改头像或昵称（为 null 的一项不提交），成功后刷新并缓存用户信息
     */
    private fun modifyUserInfo(avatar: File?, nickname: String?) {
        // Runs in the activity's lifecycleScope, so the request is cancelled if the activity is
        // destroyed.
        lifecycleScope.launch {
            try {
                showLoading()
                val response = ApiRepository.modifyUserInfo(avatar = avatar, nickname = nickname)
                if (response.isSuccessful) {
                    showLoadSuccess()
                    toastSuccess(string(R.string.personal_info_modify_success))
                    // A second request reloads the whole user; when get() yields null, the cache
                    // and the screen keep their old values.
                    ApiRepository.getUserInfo().get()?.let {
                        SPUtils.put("SP_KEY_USER", Gson().toJson(it))
                        showUser(it)
                    }
                } else {
                    showLoadFailed()
                    toastError(response.message)
                }
            } catch (e: Exception) {
                showLoadFailed()
                // Any exception from either request, including the reload after a successful
                // change, ends the loading state as failed.
                toastError(e.wrap().message)
            }
        }
    }

    private fun getCacheUser(): UserBean? {
        // Reads the "app_def_sp" preferences; get with a "" default is tried first, and getObj is
        // used only when get returns null.
        val sharedPreferences = SPUtils.getInstance("app_def_sp", Context.MODE_PRIVATE)
        val userCache = sharedPreferences.get("SP_KEY_USER", "")
            ?: sharedPreferences.getObj("SP_KEY_USER", String::class.java)
        // A null or empty cache means there is no user; otherwise the JSON is parsed with Gson.
        if (userCache.isNullOrEmpty()) return null
        return Gson().fromJson(userCache, UserBean::class.java)
    }

    private fun showUser(user: UserBean?) {
        // With a null user, Glide gets a null model and shows the fallback drawable; placeholder
        // covers loading and error covers a failed load, and all three use the same default
        // avatar.
        Glide.with(this).load(user?.avatar_url)
            .placeholder(R.drawable.ic_default_follow_avatar)
            .error(R.drawable.ic_default_follow_avatar)
            .fallback(R.drawable.ic_default_follow_avatar)
            .transform(CustomCircleCrop(1, 0xFFE0EEFF.toInt()))
            .into(binding.ivAvatar)
        binding.tvNickName.text = user?.nickname.orEmpty()
        binding.tvUserName.text = user?.username.orEmpty()
        // Formats as "+", area code, a space, then mobile; for example, area_code 86 and mobile
        // 123 give "+86 123". Nothing is shown without a user.
        binding.tvMobile.text = if (user == null) "" else "+${user.area_code} ${user.mobile}"
    }

    /**
     * 相册选择器用 Glide 加载图片
     */
    private object GlideImageEngine : ImageEngine {
        /**
         * Each method of this engine, this one included, loads the url into the given ImageView
         * without extra options.
         */
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(
            context: Context, url: String, imageView: ImageView,
            longImageView: SubsamplingScaleImageView?, callback: OnImageCompleteCallback?
        ) {
            // The long-image view and the completion callback are not used; the url goes into the
            // plain ImageView.
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }
    }
}

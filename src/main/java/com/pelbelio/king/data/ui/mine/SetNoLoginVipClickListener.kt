/*
 * Click handler that reads the saved token from "app_def_sp", trying getObj if get returns null.
 * It calls KDApp.isLogin(true) only when the token is null or empty.
 */
package com.pelbelio.king.data.ui.mine

import android.content.Context
import android.view.View
import com.pelbelio.king.data.KDApp
import com.zenletor.core.utils.SPUtils

internal object SetNoLoginVipClickListener : (View) -> Unit {
    override fun invoke(view: View) {
        val sharedPreferences = SPUtils.getInstance("app_def_sp", Context.MODE_PRIVATE)
        val token = sharedPreferences.get("SP_KEY_TOKEN", "")
            ?: sharedPreferences.getObj("SP_KEY_TOKEN", String::class.java)
        if (token.isNullOrEmpty()) {
            KDApp.isLogin(true)
        }
    }
}

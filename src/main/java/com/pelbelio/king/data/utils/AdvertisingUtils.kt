/*
 * Launches another installed app by its package name and checks whether a package is installed.
 * Both steps use the package manager of KDApp.appContext. startOtherApp does nothing when the
 * package has no launch intent.
 */
package com.pelbelio.king.data.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.pelbelio.king.data.KDApp

class AdvertisingUtils {
    companion object{
        fun startOtherApp(context: Context, packageName: String) {
            val packageManager = KDApp.appContext.getPackageManager()
            //获取该应用的启动Intent
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            if (intent != null) {
                intent.putExtra("type", "110")
                // NEW_TASK lets the launch work when the passed context is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    //检测某一应用是否安装
    private fun checkPackInfo(packname: String): Boolean {
        var packageInfo: PackageInfo? = null
        try {
            packageInfo = KDApp.appContext.getPackageManager().getPackageInfo(packname, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // getPackageInfo throws for a package that is not installed, so packageInfo stays null and
        // the result is false.
        return if (packageInfo == null) false else true
    }
}

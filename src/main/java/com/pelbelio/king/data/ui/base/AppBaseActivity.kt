/*
 * Adds in-app self-update, a WeChat QR-code sheet and chart helpers to every activity that extends
 * this base. The version check fetches the server version. On a mismatch it shows an upgrade
 * dialog, whose update button starts a download into the cache directory with a progress dialog. A
 * finished file is renamed to .apk and kept in path only if its package name and signatures match
 * this app. installApkO, reached from the progress dialog or after returning from the
 * unknown-sources settings screen, installs from that path. The chart methods only pass
 * currentActivity and their arguments on to ChartUtil.
 */
package com.pelbelio.king.data.ui.base

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.coorchice.library.SuperTextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.pelbelio.king.data.BuildConfig
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.MetricsTrendsBean
import com.pelbelio.king.data.bean.Trends
import com.pelbelio.king.data.http.CustomProgressDialog
import com.pelbelio.king.data.http.FileUtil
import com.pelbelio.king.data.http.HttpCallBack
import com.pelbelio.king.data.http.HttpClient
import com.pelbelio.king.data.http.MD5Coder
import com.pelbelio.king.data.http.StringUtil
import com.pelbelio.king.data.utils.BitmapUtil
import com.pelbelio.king.data.utils.ChartUtil
import com.pelbelio.king.data.utils.DeviceUtil
import com.pelbelio.king.data.utils.ToolUtil
import com.igexin.sdk.PushManager
import com.zenletor.core.ext.click
import com.zenletor.core.ext.load
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.ext.toast
import com.zenletor.core.ext.wrap
import com.zenletor.core.network.get
import com.zenletor.core.ui.base.BaseActivity
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import java.io.File
import java.io.FileNotFoundException
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.launch

abstract class AppBaseActivity : BaseActivity() {
    /**
     * Created again by showProgressDialog each time a download starts, so the download callbacks
     * always update the latest dialog; null until the first download.
     */
    internal var dialog: CustomProgressDialog? = null
    /**
     * Stays null until initWeChatQrCodeDialog runs, and showWeChatQrCodeDialog does nothing while
     * it is null.
     */
    private var weChatQrCodeDialog: BottomSheetDialog? = null
    /**
     * Path of the verified .apk. It is written only after the rename and the signature check both
     * succeed, and installApkO reads it from the progress dialog and from onActivityResult.
     */
    var path = ""
    /**
     * Set when the upgrade dialog is shown, so that a retry from the progress dialog's error state
     * downloads the same URL again.
     */
    var mDownloadUrl = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // The push SDK is initialized before super.onCreate, so it runs ahead of any setup done by
        // the base class.
        PushManager.getInstance().initialize(this)
        super.onCreate(savedInstanceState)
    }

    /**
     * 检查版本更新
     */
    protected fun checkAppVersion(isAutoCheck: Boolean = false) {
        // isAutoCheck turns this into a silent background check: no loading state, no "already
        // latest" toast and no error toast, so a failed automatic check leaves no visible trace.
        lifecycleScope.launch {
            try {
                if (!isAutoCheck){
                    showLoading()
                }
                val checkAppVersion = ApiRepository.checkAppVersion(HashMap<String, String>().apply {
                    put("device_type", "android")
                })
                // If get() yields null, the whole block is skipped and nothing further happens.
                checkAppVersion.get()?.run {
                    if (!isAutoCheck) showLoadSuccess()
                    // 需要升级
                    if (version.toLowerCase(Locale.getDefault()) != DeviceUtil.getVersionName(this@AppBaseActivity)) {
                        mDownloadUrl = download_url
                        showAppNewVersionDialog(version, content, download_url, force_upgrade)
                    } else {
                        if (!isAutoCheck){
                            toast(this@AppBaseActivity,  string(this@AppBaseActivity,R.string.app_new_version_last_version))
                        }
                    }
                }
            } catch (e: Exception) {
                if (!isAutoCheck) showLoadFailed()
                if (!isAutoCheck) toast(this@AppBaseActivity,e.wrap().message)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showAppNewVersionDialog(
        versionName: String,
        versionLog: String,
        versionUrl: String,
        isForce: Boolean
    ) {
        // 新版本升级弹窗
        var newVersionDialog = AlertDialog.Builder(this).create()
        // The dialog is shown before its content is replaced by the inflated layout. The window
        // background is made transparent so only the layout's own drawing is visible.
        newVersionDialog.show()
        val view = layoutInflater.inflate(R.layout.dialog_app_new_version, null)
        newVersionDialog.setContentView(view)
        val window = newVersionDialog.window
        window?.run { setBackgroundDrawableResource(android.R.color.transparent) }
        val tvNewVersionName = view.findViewById<TextView>(R.id.tvNewVersionName)
        val tvNewVersionContent = view.findViewById<TextView>(R.id.tvNewVersionContent)
        val vCancel = view.findViewById<View>(R.id.vCancel)
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        val tvUpdate = view.findViewById<TextView>(R.id.tvUpdate)
        tvNewVersionName.text = versionName
        tvNewVersionContent.text = versionLog
        // For a forced upgrade, the cancel views are hidden and back and outside touches are
        // blocked, which leaves the update button as the only way out.
        if (isForce) {
            // 如果是强制升级则不过让取消
            tvCancel.visibility = View.GONE
            vCancel.visibility = View.GONE
            newVersionDialog.setCancelable(false)
            newVersionDialog.setCanceledOnTouchOutside(false)
        }
        tvCancel.setOnClickListener { newVersionDialog.dismiss() }
        tvUpdate.setOnClickListener {
            // 去下载
            newVersionDialog.dismiss()
            // 开始下载
            downloadApk(versionUrl)
        }
    }

    /**
     * 下载最新的apk
     */
    private fun downloadApk(url: String) {
        // A URL is accepted only if it is non-blank and starts with "http", which https URLs also
        // satisfy. Otherwise the error state is set, which has no effect if no progress dialog
        // exists yet, and a path-error toast is shown.
        if (StringUtil.isNotBlank(url) && url.startsWith("http")) {
            val saveNamed = MD5Coder.md5(url)
            val dir = FileUtil.getCacheDir(this, "app")
            if (null == dir) { // 不能存储
                toast(this,string(this,R.string.app_new_version_no_sd))
                return
            }
            // The name is the URL's MD5 plus the current time in units of ten seconds. At
            // 123456789 ms the suffix is 12345, so repeated taps within the same ten-second window
            // reuse one name, and the existing file is deleted first.
            val saveFile = File(dir, saveNamed + System.currentTimeMillis() / 10000)
            if (saveFile.exists()) { // 删除本地文件
                saveFile.delete()
            }
            HttpClient.getInstance().download(url, saveFile, object : HttpCallBack<File?>() {
                override fun onStarted() {
                    showProgressDialog()
                }

                // The percent value is shown as plain text on the dialog. The total argument is
                // not used.
                override fun onProgress(percent: Int, total: Int) {
                    if (dialog != null) {
                        dialog!!.setProgressText(percent.toString())
                    }
                }

                override fun onStopped() {
                    if (dialog != null) {
                        dialog!!.isShowing
                    }
                }

                override fun onSuccess(file: File?) {
                    // A null, missing or zero-length result is treated as a failed download.
                    if (file == null || !file.exists() || file.length() <= 0) {
                        setDownloadError()
                        toast(this@AppBaseActivity,string(this@AppBaseActivity, R.string.app_new_version_failed))
                        return
                    }
                    // The ".apk" suffix is added by renaming in the same directory. An older file
                    // with that name is removed first so the rename can succeed.
                    val newFile = File(file.parent, file.name + ".apk")
                    if (newFile.exists()) {
                        newFile.delete()
                    }
                    if (file.renameTo(newFile)) {
                        // A package that fails verification is deleted, so path never points at an
                        // unverified file.
                        if (!isSignedLikeThisApp(newFile)) {
                            newFile.delete()
                            setDownloadError()
                            toast(this@AppBaseActivity,string(this@AppBaseActivity, R.string.app_new_version_failed))
                            return
                        }
                        path = newFile.path
                    }
                }

                override fun onFailed(status: Int, msg: String, throwable: Throwable?) {
                    setDownloadError()
                    toast(this@AppBaseActivity,string(this@AppBaseActivity,R.string.app_new_version_failed))
                }
            })
        } else {
            setDownloadError()
            toast(this,string(this,R.string.app_new_version_path_error))
        }
    }

    /**
     * 校验安装包与当前应用包名和签名一致
     */
    @Suppress("DEPRECATION")
    private fun isSignedLikeThisApp(apk: File): Boolean {
        // Returns true only when the archive can be parsed, its package name equals this app's,
        // and its non-empty signature set equals the installed set. Sets are compared, so order
        // and duplicates do not matter. Any exception gives false.
        return try {
            val archive = packageManager.getPackageArchiveInfo(apk.path, PackageManager.GET_SIGNATURES)
                ?: return false
            if (archive.packageName != packageName) return false
            val installed = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            val apkSignatures = archive.signatures
            val appSignatures = installed.signatures
            apkSignatures != null && appSignatures != null && apkSignatures.isNotEmpty() &&
                apkSignatures.toSet() == appSignatures.toSet()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 设置下载错误
     */
    fun setDownloadError() {
        dialog?.setLoadingError()
    }

    /**
     * 安装以及判断权限
     */
    open fun installApkO(context: Context, downloadApkPath: String) {
        // On Android 8.0 and later, installing requires the "install unknown apps" permission.
        // When it is missing, the settings screen for this package opens with request code 10086,
        // and the install is retried in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // android 8.0 以上
            val canRequestPackageInstalls = packageManager.canRequestPackageInstalls()
            if (canRequestPackageInstalls) {
                DeviceUtil.installApk(context, downloadApkPath)
            } else {
                //请求安装未知应用来源的权限
                var uri = Uri.parse("package:" + BuildConfig.APPLICATION_ID);
                startActivityForResult(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,uri),10086);
            }
        }else {
            DeviceUtil.installApk(context, downloadApkPath)
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 10086 is handled. resultCode is not checked, so installApkO runs again
        // and checks the permission again, which reopens settings if it is still denied.
        when(requestCode){
            10086 ->{
                installApkO(this,path)
            }
        }
    }
    /**
     * 显示下载对话框
     */
    private fun showProgressDialog() {
        // The dialog cannot be dismissed by touch or back, so it stays up until the user acts on
        // it.
        dialog = CustomProgressDialog(this)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        dialog!!.setClickListener { installApkO(this@AppBaseActivity,path) }
        // The progress bar click either restarts the download from mDownloadUrl when the dialog is
        // in its error state, or installs from path.
        dialog!!.setProgressBarOnClickListener(CustomProgressDialog.ProgressBarOnClickListener { isDoError ->
            if (isDoError) {
                downloadApk(mDownloadUrl)
            } else {
                installApkO(this@AppBaseActivity,path)
            }
        })
        dialog!!.show()
    }

    /**
     * 显示微信二维码弹窗
     */
    protected fun showWeChatQrCodeDialog() {
        // initWeChatQrCodeDialog must run first, or this call does nothing.
        if (null == weChatQrCodeDialog) return
        weChatQrCodeDialog!!.show()
    }

    /**
     * 初始化微信二维码弹窗
     */
    protected fun initWeChatQrCodeDialog(weChatQrCodeUrl: String, weChat: String) {
        val view = layoutInflater.inflate(R.layout.dialog_we_chat_qr_code, null)
        // Each call creates a new sheet and replaces the previous one, then wires up the image,
        // save and copy actions before setting the view as content.
        weChatQrCodeDialog = BottomSheetDialog(currentActivity, R.style.BottomSheetDialogStyle)// 初始化弹窗
        weChatQrCodeDialog?.dismissWithAnimation = true // 加载动画

        val ivCustomerQrCode = view.findViewById<ImageView>(R.id.ivCustomerQrCode)
        ivCustomerQrCode.load(currentActivity,weChatQrCodeUrl, isCenterCrop = true)

        val tvSaveQrCode = view.findViewById<SuperTextView>(R.id.tvSaveQrCode)
        tvSaveQrCode.click {
            // Each action runs only when ToolUtil.isFastClick() returns true.
            if (!ToolUtil.isFastClick()) return@click
            // The whole llWeChatQrCode layout is saved, not just the image view, so whatever that
            // layout contains is rendered into the picture.
            saveWeChatQrCode(view.findViewById<LinearLayout>(R.id.llWeChatQrCode))
        }

        val tvCopyWeChat = view.findViewById<SuperTextView>(R.id.tvCopyWeChat)
        tvCopyWeChat.click {
            if (!ToolUtil.isFastClick()) return@click
            copyWeChat(weChat)
        }
        weChatQrCodeDialog?.setContentView(view)
    }

    /**
     * 保存二维码
     */
    private fun saveWeChatQrCode(llWeChatQrCode: LinearLayout) {
        saveWeChatQrCodeToLocal(llWeChatQrCode)
    }

    /**
     * 复制微信
     */
    private fun copyWeChat(weChat: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // The copied text has no label, only the WeChat string itself.
        val clip: ClipData = ClipData.newPlainText(null, weChat)
        clipboard.setPrimaryClip(clip)
        toast(this,string(this,R.string.we_chat_qr_code_copy_success))
    }
    /**
     * 存储二维码
     */
    private fun saveWeChatQrCodeToLocal(llWeChatQrCode: LinearLayout) {
        // Without storage permission, only the runtime request is started, with no callback. The
        // image is saved only if the user taps save again after granting.
        if (AndPermission.hasPermissions(currentActivity, Permission.Group.STORAGE)) { // 有权限了
            val bitmap = BitmapUtil.getBitmapByView(llWeChatQrCode)
            // The file name is the current epoch milliseconds plus ".jpeg", so a name collision
            // needs two saves in the same millisecond. In that case the older file is deleted
            // first.
            val weChatFileName = System.currentTimeMillis().toString() + ".jpeg"
            // The images go to a packageName/images/ folder under the directory returned by the
            // utility's getSDCardDir. A null result means no storage is available.
            val weChatFilePath = com.pelbelio.king.data.utils.FileUtil.getSDCardDir( "$packageName/images/") //得到存储的sd卡
            if (weChatFilePath == null) {
                toast(this@AppBaseActivity,string(this,R.string.save_no_sd))
                return
            }
            weChatFilePath.mkdirs()
            val weChatFile = File(weChatFilePath, weChatFileName)
            if (weChatFile.exists()) {
                weChatFile.delete()
            }
            if (BitmapUtil.save(
                    bitmap,
                    weChatFile,
                    Bitmap.CompressFormat.JPEG,
                    true
                )
            ) { //最后通知图库更新
                // The gallery is updated and the success toast is shown only when BitmapUtil.save
                // reports success. On failure there is no message.
                refreshPicture(weChatFile) // 更新到系统图库
                toast(this,string(this,R.string.save_success))
            }
        } else { // 没权限
            AndPermission.with(currentActivity).runtime()
                .permission(Permission.Group.STORAGE)
                .start()
        }
    }

    /**
     * 刷新图库更新最新图片
     */
    @SuppressLint("ObsoleteSdkInt")
    fun refreshPicture(weChatFile: File) {
        try {
            // MediaStore.insertImage registers the file in the system image store so it shows up
            // in the gallery. A FileNotFoundException is only logged.
            android.provider.MediaStore.Images.Media.insertImage(
                currentActivity.contentResolver,
                weChatFile.absolutePath, weChatFile.name, null
            ) //更新图库
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
    }

    internal fun initChart(
        lineChart: LineChart,
        trends: Trends?,
        yAxis: YAxis,
        yAxisMinimum: Float,
        yAxisMaximum: Float
    ){
        // Forwards to ChartUtil, passing currentActivity as the context.
        ChartUtil.initChart(currentActivity,lineChart,trends,yAxis,yAxisMinimum,yAxisMaximum)
    }

    /**
     * 绘制图像数据
     */
    internal open fun setChartData(
        lineChart: LineChart,
        values: List<Entry>,
        tsIndex: Float = -1f,
        lineDataSetColor: Int = R.color.color_E0EEFF,
        fillDrawable: Int = R.drawable.fade_chart
    ) {
        // tsIndex defaults to -1f and is forwarded unchanged, as are the default colour and fill
        // resources.
        ChartUtil.setChartData(currentActivity,lineChart,values,tsIndex,lineDataSetColor,fillDrawable)
    }
    /**
     * 自定谱样式
     */
    @RequiresApi(Build.VERSION_CODES.O)
    internal open fun diyChart(
        lineChart: LineChart,
        xLabels: MutableList<String> = mutableListOf(),
        yAxis: YAxis,
        yAxisTextColor: Int = R.color.color_2B8DFF,
        yAxisMinimum: Float,
        yAxisMaximum: Float
    ) {
        // The argument order changes here: ChartUtil.diyChart takes xLabels before the chart.
        ChartUtil.diyChart(currentActivity,xLabels,lineChart,yAxis,yAxisTextColor,yAxisMinimum,yAxisMaximum)
    }

    fun initBarChart(
        currentActivity:FragmentActivity,
        barChart: BarChart,
        trends: MetricsTrendsBean?,
        yAxisMinimum: Float,
        yAxisMaximum: Float
    ){
        // Unlike the line-chart helpers, the bar-chart helpers take the activity as a parameter
        // instead of using currentActivity.
        ChartUtil.initBarChart(currentActivity,barChart,trends,yAxisMinimum,yAxisMaximum)
    }
    fun setBarChartData(
        currentActivity:FragmentActivity,
        barChart: BarChart,
        values: List<BarEntry>,
        ts: Float = -1f,
        lineDataSetColor: Int = R.color.color_E0EEFF,
        isHighlightEnabled: Boolean,
        barColor:ArrayList<Int>
    ) {
        // barColor and isHighlightEnabled have no defaults, so callers must always supply them.
        ChartUtil.setBarChartData(currentActivity,barChart,values,ts,lineDataSetColor,isHighlightEnabled,barColor)
    }

    /**
     * 自定谱样式
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun diyBarChart(
        currentActivity:FragmentActivity,
        xLabels: MutableList<String> = mutableListOf(),
        barChart: BarChart,
        yAxisTextColor: Int,
        yAxisMinimum: Float,
        yAxisMaximum: Float
    ) {
        // Annotated for API 26 and above, like diyChart, so callers need the same version guard.
        ChartUtil.diyBarChart(currentActivity,xLabels,barChart,yAxisTextColor,yAxisMinimum,yAxisMaximum)
    }
}

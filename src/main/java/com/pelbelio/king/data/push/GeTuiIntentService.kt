/*
 * Handles callbacks from the GTIntentService push SDK. When a client id arrives, it is saved in
 * SPUtils, and on the first install a background request deletes earlier push records for that id.
 * A transmitted message carries a JSON payload that is parsed into GTPayloadBean, whose type picks
 * the screen to open. showNotification then posts a system notification that starts that intent
 * when tapped. The arrived and clicked callbacks and the command callback only log, and the pid
 * and online-state callbacks do nothing.
 */
package com.pelbelio.king.data.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.GTPayloadBean
import com.pelbelio.king.data.ui.common.SharePostActivity
import com.pelbelio.king.data.ui.metrics.MetricsDetailActivity
import com.pelbelio.king.data.ui.topic.TopicDetailActivity
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage
import com.zenletor.core.ext.wrap
import com.zenletor.core.utils.JLog
import com.zenletor.core.utils.SPUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GeTuiIntentService : GTIntentService(){

    /**
     * Every client id callback writes the id under the same key, replacing any earlier value.
     */
    override fun onReceiveClientId(context: Context, cid: String) {
        SPUtils.getInstance().put("SP_KEY_GE_TUI_CLIENT_ID", cid, true)

        // A missing key reads as true, so only the first call after install sees true. The flag is
        // set to false before the request starts, so a failed deletion is never tried again.
        val isFirstInstall = SPUtils.getInstance().get("SP_KEY_IS_FIRST_INSTALL",true) as Boolean
        if (isFirstInstall){
            SPUtils.getInstance().put("SP_KEY_IS_FIRST_INSTALL", false, true)
            // 首次安装时清除该 CID 的历史推送记录
            GlobalScope.launch {
                try {
                    val jsonObject = JsonObject()
                    jsonObject.addProperty("client_id", cid)
                    val result = ApiRepository.geTuiDestroyAll(jsonObject)
                    if (result.isSuccessful()){
                        JLog.i("GT-PUSH","删除历史记录成功")
                    }else{
                        JLog.i("GT-PUSH","删除历史记录失败：" + result.message)
                    }
                }catch (e: Exception){
                    JLog.i("GT-PUSH","删除历史记录失败："+e.wrap().message)
                }
            }
        }
    }

    val channelId = "channel_kingData"
    val channelName = "channel_name_kingData"
    /**
     * Nothing is shown when the payload is null or decodes to an empty string. Otherwise the
     * payload is parsed, and an intent and a notification are built from it.
     */
    override fun onReceiveMessageData(context: Context, gtTransmitMessage: GTTransmitMessage) {
        val appid = gtTransmitMessage.appid
        val taskid = gtTransmitMessage.taskId
        val messageid = gtTransmitMessage.messageId
        val pkg = gtTransmitMessage.pkgName
        val cid = gtTransmitMessage.clientId
        val payload = gtTransmitMessage.payload

        //  根据payload 定制 跳转地址
        JLog.d(
            "GTIntentService",
            "onReceiveMessageData -> " + "appid = " + appid
                    + "\ntaskid = " + taskid
                    + "\nmessageid = " + messageid
                    + "\npkg = " + pkg
                    + "\ncid = " + cid
                    + "\npayload = " + payload?.let { String(it) }
        )
        if (gtTransmitMessage.payload != null){
            val data = String(gtTransmitMessage.payload)
            if (!TextUtils.isEmpty(data)){
                // Gson returns null for JSON that holds no value, and that case skips the
                // notification. A payload that is not valid JSON makes fromJson throw, and nothing
                // in this method catches it.
                val gtPayloadBean = Gson().fromJson(data, GTPayloadBean::class.java)
                if (gtPayloadBean != null){
                    // The intent starts empty and only gains a target activity in the when
                    // branches.
                    var intent = Intent()
                    val title = gtPayloadBean.title
                    val content = gtPayloadBean.body
                    // Types 1, 2 and 3 open a post, a metric or a topic screen with the payload id
                    // as an extra. Any other type leaves intent with no target, but the
                    // notification is still posted.
                    when(gtPayloadBean.type){
                        1 -> {
                            intent.setClass(this, SharePostActivity::class.java)
                            intent.putExtra("BUNDLE_POST_ID", gtPayloadBean.params.id)
                            // The flag is added because the activity is started from the
                            // notification, outside any existing activity task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.toUri(Intent.URI_INTENT_SCHEME)
                        }
                        2 -> {
                            intent.setClass(this, MetricsDetailActivity::class.java)
                            intent.putExtra("BUNDLE_METRICS_ID", gtPayloadBean.params.id)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.toUri(Intent.URI_INTENT_SCHEME)
                        }
                        3 -> {
                            intent.setClass(this, TopicDetailActivity::class.java)
                            intent.putExtra("BUNDLE_TOPIC_ID", gtPayloadBean.params.id)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.toUri(Intent.URI_INTENT_SCHEME)
                        }
                    }
                    // The service itself is passed as the context rather than the context argument
                    // of the callback.
                    showNotification(this,title,content,intent)
                }
            }

        }
    }

    override fun onReceiveCommandResult(context: Context, gtCmdMessage: GTCmdMessage) {

        JLog.d("22222222222222", "onReceiveCommandResult -> ")
    }

    override fun onNotificationMessageArrived(context: Context, gtNotificationMessage: GTNotificationMessage) {
        val appid = gtNotificationMessage.appid
        val taskid = gtNotificationMessage.taskId
        val messageid = gtNotificationMessage.messageId
        val pkg = gtNotificationMessage.pkgName
        val cid = gtNotificationMessage.clientId
        val title = gtNotificationMessage.title
        val content = gtNotificationMessage.content
        JLog.d(
            "GTIntentService",
            ("onNotificationMessageArrived -> " + "appid = " + appid
                    + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                    + "\ncid = " + cid + "\ncontent = " + content + "\ntitle = " + title)
        )
    }

    /**
     * Notifications posted by showNotification open their screen through their PendingIntent, not
     * through this callback.
     */
    override fun onNotificationMessageClicked(
        context: Context,
        gtNotificationMessage: GTNotificationMessage
    ) {
        val appid = gtNotificationMessage.appid
        val taskid = gtNotificationMessage.taskId
        val messageid = gtNotificationMessage.messageId
        val pkg = gtNotificationMessage.pkgName
        val cid = gtNotificationMessage.clientId
        val content = gtNotificationMessage.content
        val title = gtNotificationMessage.title
        JLog.d(
            "GTIntentService",
            ("onNotificationMessageClicked -> " + "appid = " + appid
                    + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                    + "\ncid = " + cid + "\ncontent = " + content + "\ntitle = " + title)
        )
    }

    override fun onReceiveServicePid(context: Context, pid: Int) {}

    /**
     * 实时返回服务状态
     *
     * @param context
     * @param isOnline 是否是在线
     */
    override fun onReceiveOnlineState(context: Context, isOnline: Boolean) {}


    /**
     * Creates the notification channel on API 26 and above, builds a notification with the given
     * title, text and intent, and posts it.
     */
    private fun showNotification(context: Context,title: String?,content: String?,intent: Intent) {

        val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        var builder : Notification.Builder ?= null

        // toInt keeps only the low 32 bits of the uptime. For example, an uptime of 5000 ms gives
        // id 5000. The same number is also the PendingIntent request code, so notifications posted
        // at different milliseconds get separate PendingIntents, and FLAG_UPDATE_CURRENT does not
        // overwrite the extras of an earlier one. Two notifications in the same millisecond share
        // an id, and the second replaces the first.
        val notificationId = SystemClock.uptimeMillis().toInt()

        // A mutability flag is required when targeting Android 12 and above, and FLAG_IMMUTABLE
        // stops the intent from being changed by the app that sends it.
        val pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // does not reset its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 8.0及以上
            val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH)
            notificationManager.createNotificationChannel(channel)
            builder = Notification.Builder(context, channelId)
        } else {
            builder = Notification.Builder(context)
        }
        // The large icon bitmap is decoded again for every notification.
        val largeIcon: Bitmap = BitmapFactory.decodeResource(context.resources, R.drawable.push)

        builder.setSmallIcon(R.drawable.push_small)
        builder.setContentTitle(title)
        builder.setContentText(content)
        builder.setAutoCancel(true)
        builder.setWhen(System.currentTimeMillis())
        builder.setLargeIcon(largeIcon) //设置大图标
        builder.setContentIntent(pendingIntent)

        val notification = builder.build()
        // Setting defaults replaces all defaults with sound alone. The flags use a bitwise OR, so
        // flags set by the builder are kept.
        notification.defaults = Notification.DEFAULT_SOUND
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL

        // Posting with an id that is already shown replaces that notification.
        notificationManager.notify(notificationId, notification)

    }
}

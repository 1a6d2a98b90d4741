package com.pelbelio.king.data.ui.common

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.ShareDetailsBean
import com.pelbelio.king.data.event.UnCollectPostEvent
import com.pelbelio.king.data.utils.CalendarUtil
import com.pelbelio.king.data.utils.ImageDetailDialog
import com.zenletor.core.ext.click
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.load
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.string
import com.zenletor.core.ext.toast
import com.zenletor.core.ext.visible
import com.zenletor.core.ext.wrap
import com.zenletor.core.network.get
import com.zenletor.core.widget.TitleBar
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Fills the share detail screen for post id. A null bean leaves the views untouched, but
 * getSystemInfo still runs; any exception skips the rest and shows the load-failed state.
 */
internal suspend fun SharePostActivity.getSharePostsDetails(id: Int) {
    try {
        val bean: ShareDetailsBean? = ApiRepository.getSharePostsDetails(id).get()
        if (bean != null) {
            val chart = bean.chart
            findViewById<View>(R.id.icShare).findViewById<TextView>(R.id.tvName).text = chart.name
            findViewById<View>(R.id.icShare).findViewById<TextView>(R.id.tvDesc).text = chart.desc
            findViewById<TextView>(R.id.tvFollowCount).text = string(
                R.string.follow_count,
                chart.follow_count.toString()
            )
            findViewById<ImageView>(R.id.ivFollowAvatar).load(
                currentActivity,
                chart.follows_avatar_url,
                R.drawable.ic_default_follow_avatar,
                R.drawable.ic_default_follow_avatar
            )
            hashId = bean.hash_id

            findViewById<View>(R.id.icShare).findViewById<TextView>(R.id.tvContent).text = bean.content
            val date = Date()
            val calendar = Calendar.getInstance()
            // published_at is given in seconds
            date.time = bean.published_at * 1000L
            calendar.time = date
            findViewById<View>(R.id.icShare).findViewById<TextView>(R.id.tvPublishedAt).text =
                CalendarUtil.formatStringWithDate(date, "HH:mm:ss")
            // Calendar.MONTH counts from zero, so March arrives as 2 and is shown as 3.
            var month = calendar.get(Calendar.MONTH) + 1
            val year = calendar.get(Calendar.YEAR)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // Pads to two digits, e.g. month 7 becomes "07" and day 15 stays "15".
            val monthStr = if (month < 10) "0$month" else "$month"
            val dayStr = if (day < 10) "0$day" else "$day"
            findViewById<View>(R.id.icShare).findViewById<TextView>(R.id.tvShareDay).text = dayStr
            findViewById<View>(R.id.icShare).findViewById<TextView>(R.id.tvWeek).text = "$year/$monthStr"

            // All three blocks start hidden. Only llImage is reopened here, and only when there
            // are URLs, so a post without images shows none.
            findViewById<RecyclerView>(R.id.rvImage).gone()
            findViewById<LinearLayout>(R.id.llImage).gone()
            findViewById<FrameLayout>(R.id.flChartData).gone()
            val imageUrls = bean.image_urls
            if (!imageUrls.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.llImage).visible()
                // Clears the images from an earlier load so repeated calls do not stack
                // duplicates.
                findViewById<LinearLayout>(R.id.llImage).removeAllViews()
                imageUrls.forEachIndexed { index, imgUrl ->
                    val lp = layoutInflater
                        .inflate(R.layout.item_share_post_image, null)
                    val ivImageLong = lp.findViewById<SubsamplingScaleImageView>(R.id.ivImageLong)
                    loadLargeImage(currentActivity, imgUrl, ivImageLong)
                    lp.click {
                        val dialog = ImageDetailDialog(currentActivity)
                            .setImages(imageUrls, index)
                        dialog.show()
                        VdsAgent.showDialog(dialog)
                    }
                    findViewById<LinearLayout>(R.id.llImage).addView(lp)
                }
            }

            findViewById<TitleBar>(R.id.titleBar)?.rightImageButton?.setImageResource(
                if (bean.collected) R.drawable.ic_follow_selected_orange else R.drawable.ic_follow_normal
            )
            // the button's tag holds the current collected state
            findViewById<TitleBar>(R.id.titleBar)?.rightImageButton?.tag = bean.collected
            findViewById<TitleBar>(R.id.titleBar)?.rightImageButton?.click {
                lifecycleScope.launch {
                    try {
                        // Without a login the tap does nothing and gives no message.
                        if (!KDApp.isLogin()) {
                            return@launch
                        }
                        // it is the tapped button; a non-Boolean tag makes this cast throw, which
                        // the catch below reports.
                        val collected = it.tag as Boolean
                        val response =
                            if (collected) ApiRepository.unCollectPost(id) else ApiRepository.collectPost(
                                id
                            )
                        if (response.isSuccessful) {
                            showLoadSuccess()
                            // The tag and bean flip only on success, so a failed request leaves
                            // the state as it was and the next tap repeats the same call.
                            it.tag = !collected
                            bean.collected = !collected
                            findViewById<TitleBar>(R.id.titleBar)?.rightImageButton?.setImageResource(
                                if (bean.collected) {
                                    // The toast is shown while the icon is chosen, so each success
                                    // gives exactly one message.
                                    toast(string(R.string.tips_follow_success))
                                    R.drawable.ic_follow_selected_orange
                                } else {
                                    toast(string(R.string.tips_un_follow_success))
                                    EventBus.getDefault().post(UnCollectPostEvent(id))
                                    R.drawable.ic_follow_normal
                                }
                            )
                        } else {
                            showLoadFailed()
                            toast(response.message)
                        }
                    } catch (e: Exception) {
                        showLoadFailed()
                        toast(e.wrap().message)
                    }
                }
            }

            // Chart data is requested only when the post asks for it.
            if (bean.show_chart_trends) {
                getChartData(id)
            }
        }
        getSystemInfo()
    } catch (e: Exception) {
        e.printStackTrace()
        showLoadFailed()
    }
}

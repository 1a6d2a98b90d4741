/*
 * Loads one metric's detail through ApiRepository and fills the MetricsDetailActivity screen with
 * it, with loading, success and failure states around the request. The suspend extension writes
 * the name, counts, description, latest value and percent change into views and stores the hash id
 * on the activity. It then wires the interval radio group and both follow buttons to listeners,
 * each given the bean and a fresh MetricsDetailLoadState built from the same activity, id and
 * isLoadPosts. A metric with a trend gets its chart area shown and getMetricsTrends called, and
 * isLoadPosts adds a posts fragment into flPosts.
 */
package com.pelbelio.king.data.ui.metrics

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.coorchice.library.SuperTextView
import com.growingio.android.sdk.autoburry.VdsAgent
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.ui.topic.TopicDetailPostFragment
import com.pelbelio.king.data.utils.ToolUtil
import com.pelbelio.king.data.widget.expandabletextview.ExpandableTextView
import com.pelbelio.king.data.widget.textview.KDTextView
import com.zenletor.core.ext.clearDrawable
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.drawableRight
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.load
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.ext.toast
import com.zenletor.core.ext.visible
import com.zenletor.core.ext.wrap
import com.zenletor.core.network.get

@SuppressLint("SetTextI18n")
suspend fun MetricsDetailActivity.loadMetricsDetail(id: Int, isLoadPosts: Boolean) {
    try {
        showLoading()
        // The block runs only when get() returns non-null, so a null result leaves the screen in
        // the loading state with neither success nor failure shown.
        ApiRepository.getMetricsDetail(id).get()?.also { bean ->
            showLoadSuccess()
            findViewById<KDTextView>(R.id.tvName).text = bean.name
            findViewById<TextView>(R.id.tvFollowCount).text = string(R.string.follow_count, bean.follow_count.toString())
            findViewById<TextView>(R.id.tvViewsCount).text = bean.view_count.toString()
            // Carriage returns are stripped, so "\r\n" line breaks reach the expandable text as
            // single "\n".
            findViewById<ExpandableTextView>(R.id.tvDesc).setContent(bean.desc.replace("\r", ""))
            // Clears any arrow left from an earlier load; both branches below set a new one.
            findViewById<KDTextView>(R.id.tvChange).clearDrawable()

            hashId = bean.hash_id

            // The top follow button and the chart centre are shown one at a time: a trend hides
            // the former and shows the latter.
            if (bean.has_trend){
                findViewById<SuperTextView>(R.id.tvFollowTop).gone()
                findViewById<LinearLayout>(R.id.llMetricsDetailShareChartCenter).visible()
                getMetricsTrends(id, isLoadPosts,"")
            }else{
                findViewById<SuperTextView>(R.id.tvFollowTop).visible()
                findViewById<LinearLayout>(R.id.llMetricsDetailShareChartCenter).gone()
            }
            // A zero timestamp yields empty text; otherwise the value is treated as seconds and
            // multiplied by 1000 before formatting.
            findViewById<TextView>(R.id.tvLastUpdateTime).text = if (bean.last.toLong() ==0L) "" else string(R.string.metrics_detail_last_update_at) + formatMilliSecond(bean.last * 1000, "MM/dd HH:mm", true,365)
            val unit = bean.field_unit.orEmpty()
            // ToolUtil.unitAtBehind decides whether the unit is appended after the rounded value
            // or placed before it.
            findViewById<KDTextView>(R.id.tvLast).text = if (ToolUtil.unitAtBehind(unit))ToolUtil.getCeilDouble(bean.value,false) + unit else unit + ToolUtil.getCeilDouble(bean.value,false)
            // The change is stored as a fraction, so 0.0123 becomes 1.23 here before formatting.
            var change = ToolUtil.formatDoubleTwo(bean.change * 100)
            // Only positive changes get an explicit "+"; a negative value keeps whatever sign the
            // formatting produced, and zero shows unsigned.
            findViewById<KDTextView>(R.id.tvChange).text = "${if(bean.change > 0) "+$change" else change}" + "%"
            // Zero is not positive, so an unchanged value gets the red colour and down arrow.
            if (bean.change > 0) {
                findViewById<KDTextView>(R.id.tvChange).setTextColor(color(R.color.color_5EBA89))
                findViewById<KDTextView>(R.id.tvChange).drawableRight(R.drawable.ic_up_arrow_green)
            } else {
                findViewById<KDTextView>(R.id.tvChange).setTextColor(color(R.color.color_F07048))
                findViewById<KDTextView>(R.id.tvChange).drawableRight(R.drawable.ic_down_arrow_red)
            }
            // A null or empty interval hides its radio button instead of showing a blank option.
            if (bean.interval.isNullOrEmpty()) {
                findViewById<RadioButton>(R.id.tvInterval).gone()
            } else {
                findViewById<RadioButton>(R.id.tvInterval).visible()
                findViewById<RadioButton>(R.id.tvInterval).text = bean.interval
            }
            // The divider viewLin is shown and hidden together with the additional interval
            // button.
            if (bean.additional_interval.isNullOrEmpty()) {
                findViewById<RadioButton>(R.id.tvAddInterval).gone()
                findViewById<View>(R.id.viewLin).gone()
            } else {
                findViewById<RadioButton>(R.id.tvAddInterval).visible()
                findViewById<View>(R.id.viewLin).visible()
                findViewById<RadioButton>(R.id.tvAddInterval).text = bean.additional_interval

            }
            findViewById<RadioGroup>(R.id.rgInterval).setOnCheckedChangeListener(RadioCheckedListener(bean, MetricsDetailLoadState(this, id, isLoadPosts)))
            findViewById<ImageView>(R.id.ivFollowAvatar).load(
                currentActivity,
                bean.follows_avatar_url,
                R.drawable.ic_default_follow_avatar,
                R.drawable.ic_default_follow_avatar,
                isCircle = false
            )
            // Both follow buttons show the same followed state, and each keeps it in its tag.
            setFollowBtn(findViewById<SuperTextView>(R.id.tvFollowTop), bean.followed)
            setFollowBtn(findViewById<SuperTextView>(R.id.tvFollow), bean.followed)
            findViewById<SuperTextView>(R.id.tvFollowTop).tag = bean.followed
            findViewById<SuperTextView>(R.id.tvFollowTop).click(FollowTopClickAction(bean, MetricsDetailLoadState(this, id, isLoadPosts)))
            findViewById<SuperTextView>(R.id.tvFollow).tag = bean.followed
            findViewById<SuperTextView>(R.id.tvFollow).click(FollowClickAction(bean, MetricsDetailLoadState(this, id, isLoadPosts)))

            // The fragment arguments turn refresh off, hide the chart name and mark the list as
            // belonging to this metric id.
            if (isLoadPosts){
                val fragment = TopicDetailPostFragment()
                val bundle = Bundle()
                bundle.putBoolean("BUNDLE_IS_CAN_REFRESH",false)
                bundle.putBoolean("BUNDLE_IS_SHOW_CHART_NAME",false)
                bundle.putInt("BUNDLE_METRICS_ID",id)
                bundle.putBoolean("BUNDLE_IS_METRICS",true)
                fragment.arguments = bundle
                val transaction = supportFragmentManager.beginTransaction()
                val added = transaction.add(R.id.flPosts,fragment)
                // VdsAgent is told about the add, with the transaction and its result, before the
                // commit.
                VdsAgent.onFragmentTransactionAdd(transaction, R.id.flPosts, fragment, added)
                // commitAllowingStateLoss still commits after the activity state is saved, at the
                // cost of that change possibly being lost on restore.
                added.commitAllowingStateLoss()
            }
        }
    } catch (e: Exception) {
        // Any exception, including one from the request, switches the screen to the failed state
        // and toasts the wrapped message.
        showLoadFailed()
        toast(e.wrap().message)
    }

}

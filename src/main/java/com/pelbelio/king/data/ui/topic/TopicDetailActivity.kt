/*
 * Shows a topic header from getTopicDetail and a four-page ViewPager tied to a MagicIndicator tab
 * strip. Each page fragment gets the topic id in its arguments, except the explanation fragment,
 * which receives the topic desc once the header loads. The follow button keeps its state in its
 * tag, set by setFollowBtn and read by followTopic, which sends the follow or unfollow request and
 * then reloads the header. Sharing needs the loaded header, and it uses shareType, which follows
 * the selected page.
 */
package com.pelbelio.king.data.ui.topic

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.TopicDetailBean
import com.pelbelio.king.data.databinding.ActivityTopicDetailBinding
import com.pelbelio.king.data.event.UnFollowTopicEvent
import com.pelbelio.king.data.ui.base.AppBaseDbActivity
import com.pelbelio.king.data.utils.ShareUtil
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.bind
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.drawableLeft
import com.zenletor.core.ext.load
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.ext.toast
import com.zenletor.core.ext.wrap
import com.zenletor.core.network.get
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import org.greenrobot.eventbus.EventBus

/**
 * Topic detail: header with follow and share, and four tabs (metrics, charts, posts, explanation).
 * Started with the topic id under "BUNDLE_TOPIC_ID" (Int).
 */
class TopicDetailActivity : AppBaseDbActivity<ActivityTopicDetailBinding>() {

    /**
     * Share type of the shown tab: metrics_short, data_short, alert or description.
     */
    var shareType = "metrics_short"

    /**
     * Order must match titles and the fragment list, because both onPageSelected and shareTopic
     * map by index; for example, position 2 gives "alert".
     */
    private val shareTypes = arrayListOf("metrics_short", "data_short", "alert", "description")
    /**
     * Assigned in initTopicDetailPager during onBindView, before shareTopic can read it.
     */
    private lateinit var titles: ArrayList<String>
    /**
     * Stays 0 when the extra is missing, and every request then uses 0.
     */
    private var topicId = 0
    /**
     * Null until the first successful load; shareTopic returns early while it is null.
     */
    private var topicDetailBean: TopicDetailBean? = null
    /**
     * Kept as a field so getTopicDetail can pass the desc to this fragment; the other pages are
     * created inside initTopicDetailPager.
     */
    private val metricsExplainFragment = TopicDetailMetricsExplainFragment()

    override fun getLayout(): Int = R.layout.activity_topic_detail

    override fun onBindView(savedInstanceState: Bundle?) {
        topicId = intent.getIntExtra("BUNDLE_TOPIC_ID", 0)
        // The title bar lies over the coloured header.
        binding.titleBar.leftImageButton.setImageResource(R.drawable.ic_back_core_white)
        binding.titleBar.leftImageButton.click { onBackPressed() }
        binding.titleBar.setShowBottomLine(false)
        binding.tvFollow.click {
            // Acts only when isFastClick returns true; the share button below works the same way.
            if (ToolUtil.isFastClick()) followTopic()
        }
        binding.ivShare.click {
            if (ToolUtil.isFastClick()) shareTopic()
        }
        // The pager is built before the request, so the tabs appear while the header is still
        // loading.
        initTopicDetailPager()
        getTopicDetail()
    }

    /**
     * Builds a new Bundle on each call, so each fragment has its own arguments.
     */
    private fun topicArguments() = Bundle().apply { putInt("BUNDLE_TOPIC_ID", topicId) }

    private fun initTopicDetailPager() {
        titles = arrayListOf(
            string(R.string.topic_detail_metrics_short),
            string(R.string.topic_detail_data_short),
            string(R.string.topic_detail_alert),
            string(R.string.topic_detail_description)
        )
        val fragments = arrayListOf<Pair<String, Fragment>>(
            Pair(titles[0], TopicDetailMetricsFragment().apply { arguments = topicArguments() }),
            Pair(titles[1], TopicDetailChartFragment().apply { arguments = topicArguments() }),
            Pair(titles[2], TopicDetailPostFragment().apply { arguments = topicArguments() }),
            Pair(titles[3], metricsExplainFragment)
        )
        binding.vpTopicDetail.bind(supportFragmentManager, fragments)
        // With four pages and a limit of four, the ViewPager keeps every page alive instead of
        // recreating it.
        binding.vpTopicDetail.offscreenPageLimit = fragments.size
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = TopicDetailTitleAdapter(this, titles)
        binding.magicTopicDetail.navigator = commonNavigator
        ViewPagerHelper.bind(binding.magicTopicDetail, binding.vpTopicDetail)
        // A swipe changes the tab too, so the share type follows the shown page.
        binding.vpTopicDetail.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // onPageSelected does not fire for the first page, so the initial "metrics_short"
                // has to match page 0.
                shareType = shareTypes[position]
            }
        })
    }

    private fun getTopicDetail() {
        lifecycleScope.launch {
            try {
                showLoading()
                // When get() yields null, the let block is skipped, so neither showLoadSuccess nor
                // any header update runs.
                ApiRepository.getTopicDetail(topicId).get()?.let {
                    showLoadSuccess()
                    topicDetailBean = it
                    binding.ivTopicDetailBg.load(currentActivity, it.backend_image_url, isCenterCrop = true)
                    binding.tvName.text = it.name
                    binding.tvDesc.text = it.desc
                    binding.tvViewsCount.text = string(R.string.views_count, it.view_count.toString())
                    binding.tvFollowCount.text = string(R.string.follow_count, it.follow_count.toString())
                    binding.ivFollowAvatar.load(
                        currentActivity, it.follows_avatar_url,
                        R.drawable.ic_default_follow_avatar, R.drawable.ic_default_follow_avatar
                    )
                    // Sets the button from the server's followed flag, which also resets the tag
                    // that followTopic reads.
                    setFollowBtn(it.followed)
                    // Stored first, so the explanation page shows it even if its view is not
                    // created yet.
                    runCatching { metricsExplainFragment.refreshMetricsExplain(it.desc ?: "") }
                }
            } catch (e: Exception) {
                // A failed load only shows the failed state and a toast; topicDetailBean keeps any
                // earlier value.
                showLoadFailed()
                toast(e.wrap().message)
            }
        }
    }

    private fun setFollowBtn(followed: Boolean) {
        // The follow click reads the current state from the tag.
        binding.tvFollow.tag = followed
        // Followed shows a check icon with blue text on a light fill; not followed shows a plus
        // icon with white text on blue.
        if (followed) {
            binding.tvFollow.drawableLeft(R.drawable.ic_orange_check)
            binding.tvFollow.text = string(R.string.btn_followed)
            binding.tvFollow.setTextColor(color(R.color.color_2B8DFF))
            binding.tvFollow.setSolid(color(R.color.color_EAF3FE))
        } else {
            binding.tvFollow.drawableLeft(R.drawable.ic_white_add)
            binding.tvFollow.text = string(R.string.btn_follow)
            binding.tvFollow.setTextColor(color(R.color.white))
            binding.tvFollow.setSolid(color(R.color.color_2B8DFF))
        }
    }

    private fun followTopic() {
        // A logged-out user gets no feedback; the click simply returns.
        if (!KDApp.isLogin()) return
        lifecycleScope.launch {
            try {
                showLoading()
                // The comparison with true makes a null or non-Boolean tag count as not followed;
                // for example, before the header loads, the tag is null and a follow request is
                // sent.
                val followed = binding.tvFollow.tag == true
                val response = if (followed) {
                    ApiRepository.unFollowTopics(topicId)
                } else {
                    ApiRepository.followTopics(topicId)
                }
                if (response.isSuccessful) {
                    showLoadSuccess()
                    // Flips the button at once; the getTopicDetail call that follows overwrites it
                    // with the server's state.
                    setFollowBtn(!followed)
                    // Reloads the header for the server's follower count.
                    getTopicDetail()
                    if (followed) {
                        toast(string(R.string.tips_un_follow_success))
                        // Lets the followed-topics list drop this topic.
                        EventBus.getDefault().post(UnFollowTopicEvent(topicId))
                    } else {
                        toast(string(R.string.tips_follow_success))
                    }
                } else {
                    // On a failed response the button and tag keep their old state.
                    showLoadFailed()
                    toast(response.message)
                }
            } catch (e: Exception) {
                showLoadFailed()
                toast(e.wrap().message)
            }
        }
    }

    /**
     * Shares a screenshot of the shown tab with the share QR code; the title names the topic and
     * the tab picked by shareType.
     */
    private fun shareTopic() {
        // Share clicks do nothing until the header has loaded.
        val bean = topicDetailBean ?: return
        lifecycleScope.launch {
            try {
                // Fetched on every share to get the QR url; a null result gives an empty url.
                val systemBean = ApiRepository.getSystemInfo().get()
                // For example, "alert" has index 2 and gives titles[2]; a shareType not in the
                // list gives -1, then null, then an empty title.
                val tabTitle = titles.getOrNull(shareTypes.indexOf(shareType)) ?: ""
                ShareUtil.share(
                    this@TopicDetailActivity,
                    shareTitle = "${bean.name} $tabTitle",
                    shareDescription = bean.desc ?: "",
                    shareThumb = bean.backend_image_url ?: "",
                    viewGroup = binding.root as ViewGroup,
                    shareQrCodeUrl = systemBean?.share_qr_url ?: ""
                )
            } catch (e: Exception) {
                // A failure in either request ends in a toast, and nothing is shared.
                toast(e.wrap().message)
            }
        }
    }
}

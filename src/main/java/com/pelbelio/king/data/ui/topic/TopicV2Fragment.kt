/*
 * Shows a topic screen: a header with a search button, a banner of recommended topics loaded from
 * the API, and two paged topic lists chosen by a tab strip. onBindView sets up the views,
 * listeners and tab pager, then starts the banner request. That request runs in the view lifecycle
 * scope, moves between the loading, success and failed states, and passes the returned list to
 * ImageAdapter. Tab titles and pages are both built from one title list, so index 0 is the newest
 * list and index 1 the hot list on both sides.
 */
package com.pelbelio.king.data.ui.topic

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.coorchice.library.SuperTextView
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.TopicListBean
import com.pelbelio.king.data.databinding.FragmentTopicV2Binding
import com.pelbelio.king.data.ui.common.SearchActivity
import com.pelbelio.king.data.utils.ToolUtil
import com.pelbelio.king.data.widget.MetricsTransitionPagerTitleView
import com.pelbelio.king.data.widget.textview.KDBoldTextView
import com.zenletor.core.ext.bind
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import com.zenletor.core.network.get
import com.zenletor.core.ui.base.BaseDbFragment
import com.makeramen.roundedimageview.RoundedImageView
import com.youth.banner.Banner
import com.youth.banner.adapter.BannerAdapter

import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_topic_v2.*
import kotlinx.coroutines.launch

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.support.v4.startActivity

/**
 * 话题页面－展示最新和最热话题。搜索
 */
class TopicV2Fragment : BaseDbFragment<FragmentTopicV2Binding>() {

	override fun getLayout(): Int {
		return R.layout.fragment_topic_v2
	}

	/**
	 * Setup runs first and the banner request is started last; the reload button and the refresh
	 * listener registered in setListener call the same request again.
	 */
	override fun onBindView(view: View?, savedInstanceState: Bundle?) {

		initView()
		setListener()
		initTopicMagicIndicator()
		getRecommendTopics()
	}

	private fun initView() {
		icHeader.findViewById<KDBoldTextView>(R.id.tvTitle).text = string(R.string.title_topic)
		// Both pull gestures are off, so pulling does not reach the refresh listener registered in
		// setListener.
		smartRefreshLayout.setEnableRefresh(false)
		smartRefreshLayout.setEnableLoadMore(false)
	}

	private fun setListener() {

		icHeader.findViewById<SuperTextView>(R.id.tvSearch).click {
			// Search opens only when KDApp.isLogin(true, false) and ToolUtil.isFastClick() both
			// return true.
			if (!KDApp.isLogin(true, false)) return@click
			if (ToolUtil.isFastClick())
				startActivity<SearchActivity>()
		}

		tvTopicProjects.click { startActivity<TopicProjectsActivity>() }

		icFailed.findViewById<SuperTextView>(R.id.tvReload).click {
			// The reload button uses the same isFastClick check as search, returning early when it
			// is false.
			if (!ToolUtil.isFastClick()) return@click
			getRecommendTopics()
		}

		smartRefreshLayout.setOnRefreshListener {
			getRecommendTopics()
		}
	}

	/**
	 * Sends recommended=True to getTopics. Each call hides the failed view and shows loading
	 * first, so a retry starts from a clean state. A non-null result shows success and builds a
	 * new ImageAdapter from its list, replacing any earlier banner adapter. Any exception shows
	 * the failed state and makes the reload view visible.
	 */
	private fun getRecommendTopics() {
		viewLifecycleOwner.lifecycleScope.launch {
			try {
				icFailed.gone()
				showLoading()
				val params = HashMap<String, String>()
				params["recommended"] = "True"
				val response = ApiRepository.getTopics(params)
				response.get()?.let {
					showLoadSuccess()
					bannerTopic.setBannerGalleryEffect(5, 5, 5, 0f)
					val imageAdapter = ImageAdapter(it.list)
					(bannerTopic as Banner<TopicListBean, ImageAdapter>).setAdapter(imageAdapter)
				}
			} catch (throwable: Exception) {
				showLoadFailed()
				// No view once it has gone (the request then ends cancelled).
				icFailed?.visible()
			}
		}
	}

	private fun initTopicMagicIndicator() {
		val title = arrayListOf(
			string(R.string.topic_newest),
			string(R.string.topic_hot)
		)
		val commonNavigator = CommonNavigator(currentActivity)
		commonNavigator.adapter = object : CommonNavigatorAdapter() {

			// Returning null means no indicator is drawn under the titles; only the title colours
			// mark the selection.
			override fun getIndicator(context: Context?): IPagerIndicator? {
				return null
			}

			// The count follows the title list, which has two entries, so tabs and pages stay in
			// step.
			override fun getCount() = title.size

			// Each title fades between the normal and selected colours. Clicking a title moves the
			// pager to the same index.
			override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
				return MetricsTransitionPagerTitleView(context).apply {
					normalColor = color(R.color.color_A2A4A8)
					selectedColor = color(R.color.color_272C33)
					text = title[index]
					gravity = Gravity.BOTTOM
					setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
					this.setOnClickListener {
						vpIndexTopic.currentItem = index
					}
				}
			}
		}

		val fragments = arrayListOf<Pair<String, Fragment>>()
		// With two titles, index 0 gets TOPIC_TYPE_NEWEST and index 1 takes the else branch and
		// gets TOPIC_TYPE_HOT.
		title.forEachIndexed { index, s ->
			fragments.add(Pair(s, TopicListV2Fragment().apply {
				arguments = Bundle().apply {
					// 7777: newest topics, 8888: hot topics
					if (index == 0)
						putInt("BUNDLE_TOPIC_TYPE", TopicListV2Fragment.TOPIC_TYPE_NEWEST)
					else
						putInt("BUNDLE_TOPIC_TYPE", TopicListV2Fragment.TOPIC_TYPE_HOT)
				}
			}))
		}

		vpIndexTopic.bind(childFragmentManager, fragments)
		// The offscreen limit equals the page count (2), so switching tabs keeps both list
		// fragments alive.
		vpIndexTopic.offscreenPageLimit = fragments.size
		magicIndexTopic.navigator = commonNavigator
		// Links the tab strip to the pager, so swiping pages also moves the selected title.
		ViewPagerHelper.bind(magicIndexTopic, vpIndexTopic)
	}

	/**
	 * Banner adapter whose pages are rounded, centre-cropped images that fill the parent.
	 */
	class ImageAdapter(dataList: List<TopicListBean>?) :
		BannerAdapter<TopicListBean, ImageAdapter.BannerViewHolder>(dataList) {

		override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
			return BannerViewHolder(RoundedImageView(parent.context).apply {
				layoutParams = ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT
				)
				scaleType = ImageView.ScaleType.CENTER_CROP
			})
		}

		/**
		 * Sets an 8dp corner radius and loads banner_image_url, or backend_image_url when that is
		 * null or empty. A click passes the same fast-click and login checks as search, then opens
		 * TopicDetailActivity with BUNDLE_TOPIC_ID set to the item's id.
		 */
		override fun onBindView(holder: BannerViewHolder?, data: TopicListBean?, position: Int, size: Int) {
			holder?.apply {
				itemView?.run {
					data?.apply {
						imageView.cornerRadius = context.dip(8).toFloat()
						val imgUrl = if (TextUtils.isEmpty(banner_image_url)) backend_image_url else banner_image_url
						Glide.with(itemView).load(imgUrl).into(imageView)
						click {
							if (!ToolUtil.isFastClick()) return@click
							if (KDApp.isLogin(true, false)) {
								context.startActivity<TopicDetailActivity>("BUNDLE_TOPIC_ID" to id)
							}
						}
					}
				}
			}
		}

		/**
		 * Keeps the view typed as RoundedImageView, so onBindView can set cornerRadius without a
		 * cast.
		 */
		class BannerViewHolder(view: RoundedImageView) : RecyclerView.ViewHolder(view) {
			var imageView: RoundedImageView = view
		}
	}
}

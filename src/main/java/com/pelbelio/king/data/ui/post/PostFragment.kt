/*
 * Builds the post screen: a row of tab titles over a ViewPager, with three fixed tabs followed by
 * one tab per category loaded from the server. On bind it wires click handlers, styles the header,
 * then loads the user profile, which always leads on to loading the categories. The category list
 * is shown in the user's saved drag order when it has the same entries as the server list,
 * otherwise in server order. A bottom-sheet dialog lets the user drag categories into a new order;
 * closing it after a drag saves that order and rebuilds the tabs and the dialog.
 */
package com.pelbelio.king.data.ui.post

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.coorchice.library.SuperTextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.pelbelio.king.data.KDApp
import com.pelbelio.king.data.R
import com.pelbelio.king.data.adapter.NavTopAdapter
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.NavTopBean
import com.pelbelio.king.data.bean.UserBean
import com.pelbelio.king.data.databinding.FragmentPostBinding
import com.pelbelio.king.data.ui.common.SearchActivity
import com.pelbelio.king.data.ui.mine.SubmitDemandActivity
import com.pelbelio.king.data.utils.FontsUtil
import com.pelbelio.king.data.utils.ToolUtil
import com.pelbelio.king.data.widget.textview.KDBoldTextView
import com.pelbelio.king.data.widget.textview.KDTextView
import com.zenletor.core.ext.bind
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.drawableLeft
import com.zenletor.core.ext.gone
import com.zenletor.core.ext.margin
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import com.zenletor.core.network.ErrorResponse
import com.zenletor.core.network.get
import com.zenletor.core.ui.base.BaseDbFragment
import com.zenletor.core.utils.SPUtils
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

/**
 * The fields are filled by the async loads: userBean picks the starting tab, and navTopDialog
 * stays null until categories have loaded once.
 */
class PostFragment : BaseDbFragment<FragmentPostBinding>() {

    private var navTopDialog: BottomSheetDialog? = null
    private var userBean: UserBean? = null
    /**
     * Order matters only loosely: listeners and header styling are synchronous, while getUserInfo
     * starts the network chain that ends in building the tabs.
     */
    override fun onBindView(view: View?, savedInstanceState: Bundle?) {

        setListener()
        initView()
        getUserInfo()

    }

    private fun setListener() {
        requireView().findViewById<SuperTextView>(R.id.tvSubmitDemand).click {
            // The click goes ahead only when ToolUtil.isFastClick() returns true; the same guard
            // is used on every handler here.
            if (!ToolUtil.isFastClick()) return@click
            if (KDApp.isLogin())
                startActivity<SubmitDemandActivity>()
        }

        requireView().findViewById<ImageButton>(R.id.btnNavTop).click {
            if (!ToolUtil.isFastClick()) return@click
            showNavTopDialog()
        }

        // Here the login check runs before the click guard, unlike the other handlers.
        requireView().findViewById<View>(R.id.icHeader).findViewById<SuperTextView>(R.id.tvSearch).click {
            if (KDApp.isLogin(true, false)) {
                if (!ToolUtil.isFastClick()) return@click
                startActivity<SearchActivity>()
            }
        }

        // Retry restarts the whole chain from the profile request, so the starting-tab choice is
        // made again with fresh user data.
        requireView().findViewById<View>(R.id.icFailed).findViewById<SuperTextView>(R.id.tvReload).click {
            if (!ToolUtil.isFastClick()) return@click
            getUserInfo()

        }

    }

    private fun getUserInfo() {
        // getNavTop() runs when the user is logged out, when user info arrives (with or without
        // data), and when that request fails, so a failed profile load does not block the tabs.
        if (KDApp.isLogin(false)) {
            // Launched in the view lifecycle scope, so the request is cancelled when the
            // fragment's view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    val data = ApiRepository.getUserInfo().get()
                    data?.let {
                        // The profile is saved as JSON under SP_KEY_USER, and userBean is set
                        // before the tabs are built because initPostMagicIndicator reads
                        // follow_charts_count to choose the first tab.
                        SPUtils.put("SP_KEY_USER", Gson().toJson(data))
                        userBean = data
                        getNavTop()
                    } ?: getNavTop()
                } catch (e: Exception) {
                    // Not when the view is gone and the request was cancelled with it
                    if (isActive) getNavTop()
                }
            }
        } else {
            getNavTop()
        }
    }

    private fun getNavTop() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // Clears any earlier failure layout so a retry starts from the loading state.
                requireView().findViewById<View>(R.id.icFailed).gone()
                showLoading()
                val data = ApiRepository.navTop().get()
                data?.let {
                    showLoadSuccess()
                    // The saved order is read as a plain string first; getObj is only consulted
                    // when that returns null. A missing or empty value means the server order is
                    // used as is.
                    val sp = SPUtils.getInstance("app_def_sp", Context.MODE_PRIVATE)
                    val localNavTop = sp.get<String>("SP_KEY_NAV_TOP", "") ?: sp.getObj(
                        "SP_KEY_NAV_TOP", String::class.java
                    )
                    // No saved order yet, so the server list is shown unchanged.
                    if (localNavTop.isNullOrEmpty()) {
                        initNavTop(data.list as ArrayList<NavTopBean>)
                        return@let
                    }
                    val localDataList = Gson().fromJson<ArrayList<NavTopBean>>(
                        localNavTop,
                        object : TypeToken<List<NavTopBean>>() {}.type
                    )

                    // 对本地和网络的导航列表排序后进行比较
                    val sameCategories =
                        Gson().toJson((data.list as ArrayList<NavTopBean>).sortedBy { it.id }) == Gson().toJson(
                            localDataList.sortedBy { it.id })
                    // Both lists are sorted by id before their JSON is compared, so only a
                    // difference in contents counts, not in order. Example: server [A(id 3), B(id
                    // 5)] and saved [B, A] match, so the tabs show B then A; if the server adds
                    // C(id 7), the lists differ and the server order is used, dropping the saved
                    // order.
                    if (sameCategories) {
                        val localList = Gson().fromJson<ArrayList<NavTopBean>>(
                            localNavTop,
                            object : TypeToken<List<NavTopBean>>() {}.type
                        )
                        initNavTop(localList)
                    } else {
                        initNavTop(data.list as ArrayList<NavTopBean>)
                    }
                } ?: throw ErrorResponse(null)
            } catch (e: Exception) {
                showLoadFailed()
                // view is accessed with a safe call because the view may already be gone by the
                // time the failure arrives.
                view?.findViewById<View>(R.id.icFailed)?.visible()
            }
        }
    }

    /**
     * The three fixed tabs are put at the front so they get indexes 0, 1 and 2, which
     * initPostMagicIndicator maps to the Follow, Recommend and Real-time fragments; server
     * categories start at index 3. Only the category list goes to the dialog, so the fixed tabs
     * cannot be reordered.
     */
    private fun initNavTop(list: ArrayList<NavTopBean>) {
        val dataList = arrayListOf<NavTopBean>()
        dataList.add(NavTopBean(0, 999, 0, string(R.string.navigation_follow)))
        dataList.add(NavTopBean(0, 9999, 0, string(R.string.navigation_recommend)))
        dataList.add(NavTopBean(0, 99999, 0, string(R.string.navigation_real_time)))
        dataList.addAll(list)
        initPostMagicIndicator(dataList)
        initNavTopDialog(list)
    }

    private fun showNavTopDialog() {
        // Does nothing until categories have loaded, because the dialog is only created in
        // initNavTopDialog.
        navTopDialog?.show()
    }

    /**
     * Called on every tab rebuild, and each call replaces the previous dialog and its adapter.
     */
    private fun initNavTopDialog(list: ArrayList<NavTopBean>) {
        val contentView = layoutInflater.inflate(R.layout.dialog_drag_sort, null)
        navTopDialog = BottomSheetDialog(currentActivity).apply {
            setDismissWithAnimation(true)
        }
        // Holds the full list in its latest dragged order; it is refilled on each drag event and
        // stays empty if the user never drags.
        val sortedList = ArrayList<NavTopBean>()
        val adapter = NavTopAdapter(list)
        val callback = NavTopDragCallback(adapter).apply {
            setOnItemDragListener {
                sortedList.clear()
                sortedList.addAll(it)
            }
        }

        // On close, a non-empty list means at least one drag happened. The new order is saved and
        // initNavTop runs again, which rebuilds the tabs and creates a fresh dialog.
        navTopDialog?.setOnDismissListener {
            if (sortedList.isNotEmpty()) {
                SPUtils.put("SP_KEY_NAV_TOP", Gson().toJson(sortedList))
                initNavTop(sortedList)
            }
        }

        val itemTouchHelper = ItemTouchHelper(callback)
        // The touch helper and the adapter are attached to the same RecyclerView, so drags move
        // items in the adapter's list.
        itemTouchHelper.attachToRecyclerView(contentView.findViewById(R.id.rvDragSort))


        contentView.findViewById<RecyclerView>(R.id.rvDragSort).apply {
            // Categories are shown in a grid of four per row.
            layoutManager = GridLayoutManager(currentActivity, 4)
            this.adapter = adapter
        }
        navTopDialog?.setContentView(contentView)
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        // The header title shows only the logo drawable with 6dp padding; its text is cleared and
        // then given size, font and color.
        requireView().findViewById<View>(R.id.icHeader).findViewById<KDBoldTextView>(R.id.tvTitle)
            .drawableLeft(R.drawable.ic_post_header_logo)
        requireView().findViewById<View>(R.id.icHeader).findViewById<KDBoldTextView>(R.id.tvTitle)
            .compoundDrawablePadding = requireContext().dip(6)

        requireView().findViewById<View>(R.id.icHeader).findViewById<KDBoldTextView>(R.id.tvTitle)
            .text = ""
        requireView().findViewById<View>(R.id.icHeader).findViewById<KDBoldTextView>(R.id.tvTitle)
            .setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
        requireView().findViewById<View>(R.id.icHeader).findViewById<KDBoldTextView>(R.id.tvTitle).apply {
                this.typeface =  FontsUtil.getInstance(currentActivity).montserratAlternatesTypeface
            }
        requireView().findViewById<View>(R.id.icHeader).findViewById<KDBoldTextView>(R.id.tvTitle).apply {
                this.setTextColor(color(R.color.color_50555C))
            }

    }

    /**
     * 初始化导航
     */
    private fun initPostMagicIndicator(titleDataList: ArrayList<NavTopBean>) {
        // Each call builds a new navigator and a new page set, so a rebuild after reordering
        // replaces every tab and page.
        val commonNavigator = CommonNavigator(currentActivity)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleDataList.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView? {
                val commonPagerTitleView = CommonPagerTitleView(context)
                val customLayout = LayoutInflater.from(context)
                    .inflate(R.layout.layout_post_pager_title_view, null)
                val tvChanges = customLayout.findViewById<KDTextView>(R.id.tvChanges)
                val ivChangeDrawable = customLayout.findViewById<ImageView>(
                    R.id.ivChangesDrawable
                )
                tvChanges.text = titleDataList[index].name
                // Every title except the last gets a 10dp right margin to space the titles out.
                if (index == titleDataList.size - 1) {
                    tvChanges.margin(0, 0, 0, 0)
                } else {
                    tvChanges.margin(0, 0, requireContext().dip(10), 0)
                }

                commonPagerTitleView.onPagerTitleChangeListener =
                    object : CommonPagerTitleView.OnPagerTitleChangeListener {
                        override fun onSelected(index: Int, totalCount: Int) {
                            // Selection colors depend on position: index 0 hides the icon, index 1
                            // shows the selected recommend icon, index 2 swaps in the selected
                            // real-time icon, and category tabs use one shared color with no icon.
                            when (index) {
                                0 -> {
                                    tvChanges.setTextColor(color(R.color.color_F88D23))
                                    ivChangeDrawable.gone()
                                }

                                1 -> {
                                    tvChanges.setTextColor(color(R.color.color_F07048))
                                    ivChangeDrawable.visible()
                                    ivChangeDrawable.setImageResource(R.drawable.ic_recommend_selected)
                                }

                                2 -> {
                                    tvChanges.setTextColor(color(R.color.color_4281FC))
                                    ivChangeDrawable.setImageResource(R.drawable.ic_real_time_selected)
                                }

                                else -> {
                                    tvChanges.setTextColor(color(R.color.color_272C33))
                                    ivChangeDrawable.gone()
                                }
                            }
                        }

                        override fun onDeselected(index: Int, totalCount: Int) {
                            // Every deselected tab uses the same grey, and only indexes 1 and 2
                            // keep an icon in its normal state.
                            tvChanges.setTextColor(color(R.color.color_A2A4A8))
                            when (index) {
                                1 -> {
                                    ivChangeDrawable.visible()
                                    ivChangeDrawable.setImageResource(R.drawable.ic_recommend_normal)
                                }

                                2 -> {
                                    ivChangeDrawable.visible()
                                    ivChangeDrawable.setImageResource(R.drawable.ic_real_time_normal)
                                }

                                else -> {
                                    ivChangeDrawable.gone()
                                }
                            }
                        }

                        override fun onLeave(
                            index: Int,
                            totalCount: Int,
                            leavePercent: Float,
                            leftToRight: Boolean
                        ) {
                            // The size changes in one step on leave or enter, with no use of the
                            // scroll percentage: 15sp while leaving, 20sp while entering.
                            tvChanges.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
                        }

                        override fun onEnter(
                            index: Int,
                            totalCount: Int,
                            enterPercent: Float,
                            leftToRight: Boolean
                        ) {
                            tvChanges.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                        }
                    }
                commonPagerTitleView.setContentView(customLayout)
                commonPagerTitleView.setOnClickListener {
                    // Tapping a title moves the pager there, and ViewPagerHelper then updates the
                    // title states.
                    requireView().findViewById<ViewPager>(R.id.vpPost).currentItem = index
                }

                return commonPagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                // Returning null means no indicator is drawn under the titles; only text color,
                // size and icons mark the selection.
                return null
            }
        }

        /**
         * 初始化内容
         */
        val titles = arrayListOf<Pair<String, Fragment>>()
        // Pages are picked by position to match the three fixed tabs at the front; every later
        // entry is a category list that gets its id as a string argument.
        titleDataList.forEachIndexed { index, navTopBean ->
            when (index) {
                0 -> {
                    titles.add(Pair(navTopBean.name, PostFollowFragment()))
                }

                1 -> {
                    titles.add(
                        Pair(
                            navTopBean.name,
                            PostRecommendFragment()
                        )
                    )
                }

                2 -> {
                    titles.add(Pair(navTopBean.name, PostLiveFragment()))

                }

                else -> {
                    titles.add(Pair(navTopBean.name, PostListFragment().apply {
                        arguments = Bundle().apply {
                            putString("BUNDLE_CATEGORY_ID", navTopBean.id.toString())
                        }
                    }))
                }
            }
        }
        requireView().findViewById<ViewPager>(R.id.vpPost).bind(childFragmentManager, titles)
        // The offscreen limit equals the page count, so every page fragment is kept alive instead
        // of being recreated on swipe.
        requireView().findViewById<ViewPager>(R.id.vpPost).offscreenPageLimit = titles.size
        requireView().findViewById<MagicIndicator>(R.id.magicPost).navigator = commonNavigator
        // Links the pager's scroll and page events to the title row so both stay in step.
        ViewPagerHelper.bind(
            requireView().findViewById<MagicIndicator>(R.id.magicPost),
            requireView().findViewById<ViewPager>(R.id.vpPost)
        )
        requireView().findViewById<ViewPager>(R.id.vpPost).offscreenPageLimit = titles.size
        // Starts on Recommend (index 1) when there is no profile, the user follows nothing, or
        // nobody is logged in. Otherwise the pager's current item is left as is, which on a fresh
        // pager is index 0, the Follow tab.
        if (userBean == null || userBean?.follow_charts_count == 0 || KDApp.isLogin(false).not()) {
            requireView().findViewById<ViewPager>(R.id.vpPost).currentItem = 1
        }

    }

    /**
     * Supplies the layout that BaseDbFragment inflates for this screen.
     */
    override fun getLayout(): Int {
        return R.layout.fragment_post
    }
}

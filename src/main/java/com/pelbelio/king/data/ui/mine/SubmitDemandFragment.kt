/*
 * Collects a demand request: the user picks one of three types from a grid of chips, fills in
 * content and a WeChat contact, and the form is posted as JSON. onBindView first builds the type
 * list and its adapter, then attaches text watchers that silently re-run validateForm to enable or
 * disable the submit button. The submit click validates again, this time with toasts, and only
 * then calls doSubmitDemand, which sends the request inside lifecycleScope and closes the screen
 * on success. demandTypeList is the shared state: the adapter's click handler changes isSelected
 * on its beans, and both validation and submission read the selected name from it.
 */
package com.pelbelio.king.data.ui.mine

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.coorchice.library.SuperTextView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.DemandTypeBean
import com.pelbelio.king.data.bean.UserBean
import com.pelbelio.king.data.utils.ToolUtil
import com.pelbelio.king.data.widget.SpaceItemDecoration
import com.zenletor.core.ext.*
import com.zenletor.core.ui.base.BaseFragment
import com.zenletor.core.utils.SPUtils
import kotlinx.coroutines.launch
import org.jetbrains.anko.dip

class SubmitDemandFragment : BaseFragment() {

    /**
     * The adapter is given this list, so a chip click changes isSelected on these same beans and
     * no separate selection field is needed.
     */
    val demandTypeList: ArrayList<DemandTypeBean> = arrayListOf()

    override fun onBindView(view: View?, savedInstanceState: Bundle?) {
        initView()
        setListener()
    }

    private fun initView() {
        initDemandType()
    }

    private fun initDemandType() {
        // The first type starts selected, so the type check in validateForm passes from the start,
        // and each click clears every flag before setting one.
        demandTypeList.add(DemandTypeBean(string(R.string.submit_demand_type_question), true))
        demandTypeList.add(DemandTypeBean(string(R.string.submit_demand_type_function), false))
        demandTypeList.add(DemandTypeBean(string(R.string.submit_demand_type_metrics), false))

        val adapter: BaseQuickAdapter<DemandTypeBean, BaseViewHolder> =
            object : BaseQuickAdapter<DemandTypeBean, BaseViewHolder>(
                R.layout.item_demand_type,
                demandTypeList
            ) {
                override fun convert(holder: BaseViewHolder, item: DemandTypeBean) {
                    holder.itemView.run {
                        val tvDemandName: SuperTextView = findViewById(R.id.tvDemandName)
                        tvDemandName.text = item.name

                        // Both branches set text colour, fill, stroke colour and stroke width, so
                        // a recycled holder never keeps the styling of the chip it showed before.
                        if (item.isSelected) {
                            tvDemandName.setTextColor(color(R.color.color_2B8DFF))
                            tvDemandName.solid = color(R.color.color_1A_2B8DFF)
                            tvDemandName.strokeColor = color(R.color.color_2B8DFF)
                            tvDemandName.strokeWidth = requireContext().dip(0.5f)
                        } else {
                            tvDemandName.setTextColor(color(R.color.color_A2A4A8))
                            tvDemandName.solid = color(R.color.white)
                            tvDemandName.strokeColor = color(R.color.color_A2A4A8)
                            tvDemandName.strokeWidth = requireContext().dip(0.5f)
                        }
                        click {
                            // When isFastClick returns false the click is ignored, which debounces
                            // repeated taps.
                            if (!ToolUtil.isFastClick()) return@click
                            // Clearing every bean and then flagging the tapped one keeps the
                            // choice single. notifyDataSetChanged rebinds all chips so the
                            // previously selected one goes back to grey.
                            for (bean in data) {
                                bean.isSelected = false
                            }
                            item.isSelected = true
                            notifyDataSetChanged()
                        }
                    }
                }
            }
        requireView().findViewById<RecyclerView>(R.id.rvDemandType).run {
            isNestedScrollingEnabled = false
            // The count check stops a second 15dp spacing decoration from stacking on the same
            // RecyclerView if this setup runs again.
            if (itemDecorationCount <= 0) {
                addItemDecoration(
                    SpaceItemDecoration(
                        requireContext().dip(15),
                        false,
                        1
                    )
                )
            }
            // With three columns, the three types sit in a single row.
            layoutManager = GridLayoutManager(currentActivity, 3)
            this.adapter = adapter
        }
    }


    private fun setListener() {
        requireView().findViewById<EditText>(R.id.etType).run {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Passing false keeps validation quiet while typing, so only the button's enabled
                // state follows the form. Text in etType also triggers this check, but
                // validateForm never reads that field.
                override fun afterTextChanged(s: Editable?) {
                    with(requireView().findViewById<SuperTextView>(R.id.tvSubmitDemand)) {
                        isEnabled = validateForm(false)
                    }
                }

            })
        }
        requireView().findViewById<EditText>(R.id.etContent).run {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Same silent check as above, so clearing the content disables the submit button
                // at once.
                override fun afterTextChanged(s: Editable?) {
                    with(requireView().findViewById<SuperTextView>(R.id.tvSubmitDemand)) {
                        isEnabled = validateForm(false)
                    }
                }

            })
        }

        requireView().findViewById<EditText>(R.id.etWeChat).run {
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Same silent check; an empty WeChat field leaves the button disabled.
                override fun afterTextChanged(s: Editable?) {
                    with(requireView().findViewById<SuperTextView>(R.id.tvSubmitDemand)) {
                        isEnabled = validateForm(false)
                    }
                }

            })
        }

        requireView().findViewById<SuperTextView>(R.id.tvSubmitDemand).run {
            // Validating here with toasts tells the user which field is missing first, in the
            // order type, content, WeChat.
            click {
                if (!ToolUtil.isFastClick()) return@click
                if (validateForm()) {
                    doSubmitDemand()
                }
            }
        }
    }


    private fun doSubmitDemand() {
        lifecycleScope.launch {
            try {
                showLoading()
                val param = JsonObject()
                // The logged-in user is stored as JSON in the default preferences
                val sp = SPUtils.getInstance("app_def_sp", Context.MODE_PRIVATE)
                // Reads the stored user as a JSON string and falls back to getObj only when get
                // returns null. If the result is null or empty, the user property is left out of
                // the request.
                val userJson = sp.get("SP_KEY_USER", "") ?: sp.getObj("SP_KEY_USER", String::class.java)
                if (!userJson.isNullOrEmpty()) {
                    param.addProperty("user", Gson().fromJson(userJson, UserBean::class.java).username)
                }
                var metricsType = ""
                // Takes the name of the last selected bean. Since selection is kept single, this
                // is the one highlighted chip.
                for (demandType in demandTypeList) {
                    if (demandType.isSelected) {
                        metricsType = demandType.name
                    }
                }
                param.addProperty("metrics_type", metricsType)
                param.addProperty(
                    "content",
                    requireView().findViewById<EditText>(R.id.etContent).trimString()
                )
                param.addProperty(
                    "wechat",
                    requireView().findViewById<EditText>(R.id.etWeChat).trimString()
                )
                // On success the loading state turns to success, a toast is shown and finish
                // closes the screen. Otherwise the screen stays open with the response message
                // shown, so the user can retry.
                val response = ApiRepository.desiredMetrics(param)
                if (response.isSuccessful) {
                    showLoadSuccess()
                    toast(string(R.string.submit_demand_success))
                    finish()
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

    /**
     * Returns false at the first empty value, checked in the order type, content, WeChat, and
     * toasts that value's tip only when isShowToast is true. For example, with a type selected,
     * content filled and WeChat empty after trimString, it returns false and, with toasts on,
     * shows only the WeChat tip.
     */
    private fun validateForm(isShowToast: Boolean = true): Boolean {
        var metricsType = ""
        for (demandType in demandTypeList) {
            if (demandType.isSelected) {
                metricsType = demandType.name
            }
        }
        // Re-reads the views on every call, so the result always reflects the current text rather
        // than a cached value.
        val content = requireView().findViewById<EditText>(R.id.etContent).trimString()
        val weChat = requireView().findViewById<EditText>(R.id.etWeChat).trimString()
        return when {
            metricsType.isEmpty() -> {
                if (isShowToast)
                    toast(string(R.string.tips_submit_demand_type_empty))
                false
            }
            content.isEmpty() -> {
                if (isShowToast)
                    toast(string(R.string.tips_submit_demand_content_empty))
                false
            }
            weChat.isEmpty() -> {
                if (isShowToast)
                    toast(string(R.string.tips_submit_demand_we_chat_empty))
                false
            }
            else -> true
        }
    }

    override fun getLayout(): Int = R.layout.layout_submit_demand
}

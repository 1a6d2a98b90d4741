/*
 * Shows a searchable list of area codes and reports the picked one to whoever opened the screen.
 * loadData fetches the codes in a coroutine, keeps a full copy in areaCodeBeans and hands the same
 * items to the list adapter. itemBinder fills each row and, on tap, posts a ChooseAreaEvent
 * carrying the entrance tag before closing. A text watcher on the search field rebuilds the
 * adapter data from the full copy, so filtering works from every loaded item rather than from what
 * is currently shown.
 */
package com.pelbelio.king.data.ui.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.pelbelio.king.data.R
import com.pelbelio.king.data.api.ApiRepository
import com.pelbelio.king.data.bean.AreaCodeBean
import com.pelbelio.king.data.event.ChooseAreaEvent
import com.pelbelio.king.data.ui.base.AppBaseListActivity
import com.pelbelio.king.data.utils.ToolUtil
import com.zenletor.core.ext.click
import com.zenletor.core.ext.color
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.string
import com.zenletor.core.network.get
import com.zenletor.core.recycler.BaseViewHolder
import com.zenletor.core.ui.base.list.ItemTypeParams
import com.zenletor.core.widget.TitleBar
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class ChooseAreaCodeActivity : AppBaseListActivity<AreaCodeBean>() {
    /**
     * Tag read from the launching intent and sent back unchanged in the event, so a receiver can
     * tell which screen asked.
     */
    private lateinit var entrance: String
    private lateinit var headerView: View
    /**
     * Unfiltered master list used by the search; the adapter's data holds only the currently shown
     * subset.
     */
    private lateinit var areaCodeBeans: ArrayList<AreaCodeBean>

    override fun onBindView(savedInstanceState: Bundle?) {
        super.onBindView(savedInstanceState)
        areaCodeBeans = ArrayList<AreaCodeBean>()
        // A missing extra, or one that is not a String, both leave the tag empty.
        entrance = if (intent.hasExtra("BUNDLE_CHOOSE_AREA_ENTRANCE")) {
            intent.getCharSequenceExtra("BUNDLE_CHOOSE_AREA_ENTRANCE") as? String ?: ""
        } else ""
        setListener()
    }

    override fun createListTopView(): View? {
        headerView = layoutInflater.inflate(R.layout.layout_choose_area_code_header, null)
        return headerView
    }

    override fun initTopTitleBar(titleBar: TitleBar) {
        super.initTopTitleBar(titleBar)
        titleBar.leftImageButton.click {
            if (!ToolUtil.isFastClick()) return@click
            finish()
        }
        titleBar.setShowBottomLine(false)
        titleBar.centerTextView.setTextColor(color(this, R.color.color_272C33))
        titleBar.centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        titleBar.centerTextView.text = string(this, R.string.title_area_code)
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun createItemTypeParams(): ItemTypeParams {
        return ItemTypeParams(R.layout.item_choose_area_code)
    }

    /**
     * pageIndex is not used: the whole list comes from a single request.
     */
    override fun loadData(pageIndex: Int) {
        lifecycleScope.launch {
            try {
                showLoading()
                val areaCodesResp = ApiRepository.getAreaCodes()
                (areaCodesResp.get())?.let {
                    showLoadSuccess()
                    // Both lists get the items: areaCodeBeans feeds the search, while addAll feeds
                    // the display.
                    areaCodeBeans.addAll(it)
                    addAll(it)
                }
            } catch (e: Exception) {
                showLoadFailed()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun itemBinder(holder: BaseViewHolder, item: AreaCodeBean?, position: Int) {
        holder.itemView.apply {
            item?.let { it ->
                findViewById<TextView>(R.id.tvAreaCodeName).text = it.cn
                findViewById<TextView>(R.id.tvPhoneCode).text = it.phone_code
                // The item is forwarded in the event and the screen closes, so the receiver gets
                // exactly one pick per visit.
                click {
                    if (!ToolUtil.isFastClick()) return@click
                    EventBus.getDefault().post(ChooseAreaEvent(entrance, item))
                    finish()
                }
            }
        }
    }

    /**
     * Must run after createListTopView, since headerView is lateinit and is read at the end of
     * this method.
     */
    private fun setListener() {
        val etAreaCode = findViewById<EditText>(R.id.etAreaCode)
        etAreaCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // do nothing
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // do nothing
            }

            override fun afterTextChanged(s: Editable?) {
                // The trimmed text is matched as a substring of cn, en or phone_code; an empty
                // query matches every item, because contains("") is always true. For example, "86"
                // keeps any item whose phone_code contains "86".
                s?.toString()?.trim()?.apply {
                    val matches = ArrayList<AreaCodeBean>()
                    for (item in areaCodeBeans) {
                        if (item.cn.contains(this) || item.en.contains(this) || item.phone_code.contains(this)) {
                            matches.add(item)
                        }
                        // The adapter's data is replaced with the matches collected so far and the
                        // list is redrawn.
                        listDelegate.listAdapter.data.clear()
                        listDelegate.listAdapter.data.addAll(matches)
                        listDelegate.listAdapter.notifyDataSetChanged()
                    }
                }
            }
        })
        // Cancel in the header closes the screen without posting any event.
        headerView.findViewById<TextView>(R.id.tvCancel).click {
            if (!ToolUtil.isFastClick()) return@click
            finish()
        }
    }
}

package com.pelbelio.king.data.ui.mine

import android.app.Activity
import android.os.Bundle
import com.pelbelio.king.data.R
import com.zenletor.core.ext.click
import com.zenletor.core.ext.string
import com.zenletor.core.ext.visible
import com.zenletor.core.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_submit_demand.*

class SubmitDemandActivity  : BaseActivity()  {

    override fun getLayout(): Int = R.layout.activity_submit_demand

    override fun onBindView(savedInstanceState: Bundle?) {
        // 初始化標題欄
        val title = string(R.string.title_submit_demand)
        titleBar.apply {
            visible()
            centerTextView?.text = title
            leftImageButton?.click { view ->
                (view.context as? Activity)?.onBackPressed()
            }
        }
        // commitAllowingStateLoss does not throw if state was already saved, but then this
        // transaction may be lost when the activity is restored. A recreated activity gets its
        // fragment back from the saved state.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.flSubmitDemand, SubmitDemandFragment())
            .commitAllowingStateLoss()
    }

}

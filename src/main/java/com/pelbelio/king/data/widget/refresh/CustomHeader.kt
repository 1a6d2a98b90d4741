/*
 * Refresh header holding a single centered TextView with the text given at construction, 13sp in
 * color_A2A4A8 and padded equally on all sides. This class sets the text only once, when it is
 * created.
 */
package com.pelbelio.king.data.widget.refresh

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelbelio.king.data.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.simple.SimpleComponent

/**
 * Pull-down header that shows one fixed line of text, e.g. the name of the previous category.
 */
class CustomHeader(context: Context?, text: String) : SimpleComponent(context, null, 0), RefreshHeader {

    init {
        val textView = TextView(context)
        textView.text = text
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        // getContext() is used because the constructor's context may be null.
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_A2A4A8))
        // 20dp in pixels by screen density: at density 2.0 this is 40px.
        val padding = (20 * resources.displayMetrics.density).toInt()
        textView.setPadding(padding, padding, padding, padding)
        addView(
            textView,
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                // Centers the text inside the RelativeLayout that SimpleComponent extends.
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        )
    }
}

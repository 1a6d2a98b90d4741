/*
 * Builds its two children in code: a content TextView with a toggle TextView below it. setContent
 * first lays the text out with no line limit and checks the line count in a posted runnable once
 * layout has run; only a longer text gets the toggle and the collapsed limit, through showState.
 * Each tap on the toggle flips expanded, and showState then sets maxLines and the toggle label to
 * match.
 */
package com.pelbelio.king.data.widget.expandabletextview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelbelio.king.data.R

/**
 * Text block that starts collapsed to COLLAPSED_LINES lines. When the text is longer, a toggle
 * below it expands and collapses the text.
 */
class ExpandableTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val tvContent = TextView(context)
    private val tvToggle = TextView(context)
    /**
     * False means the text is limited to COLLAPSED_LINES when the toggle is shown.
     */
    private var expanded = false

    init {
        orientation = VERTICAL
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        tvContent.setTextColor(ContextCompat.getColor(context, R.color.color_50555C))
        tvContent.setLineSpacing(0f, 1.3f)
        tvContent.ellipsize = TextUtils.TruncateAt.END
        tvToggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        tvToggle.setTextColor(ContextCompat.getColor(context, R.color.color_2B8DFF))
        tvToggle.setPadding(0, (6 * resources.displayMetrics.density).toInt(), 0, 0)
        tvToggle.visibility = View.GONE
        tvToggle.setOnClickListener {
            expanded = !expanded
            showState()
        }
        addView(tvContent, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(tvToggle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Shows text collapsed. The toggle appears only once the laid-out text needs more than
     * COLLAPSED_LINES lines.
     */
    fun setContent(text: String) {
        expanded = false
        // Clears any limit left from an earlier text; with maxLines still 3, lineCount could stop
        // at 3 and the toggle would never appear.
        tvContent.maxLines = Int.MAX_VALUE
        tvContent.text = text
        tvToggle.visibility = View.GONE
        // lineCount is only valid after layout, hence the post: five laid-out lines show the
        // toggle and cut the text to 3, two lines leave the toggle hidden.
        tvContent.post {
            if (tvContent.lineCount > COLLAPSED_LINES) {
                tvToggle.visibility = View.VISIBLE
                showState()
            }
        }
    }

    private fun showState() {
        tvContent.maxLines = if (expanded) Int.MAX_VALUE else COLLAPSED_LINES
        tvToggle.setText(if (expanded) R.string.expandable_text_collapse else R.string.expandable_text_expand)
    }

    companion object {
        private const val COLLAPSED_LINES = 3
    }
}

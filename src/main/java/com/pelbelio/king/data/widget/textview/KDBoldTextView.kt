package com.pelbelio.king.data.widget.textview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.pelbelio.king.data.utils.FontsUtil

/**
 * Text view drawn in the app's bold font, DIN Alternate Bold (assets/fonts/DIN_Alternate_Bold.ttf),
 * the same font AppBaseDialog.setBoldText applies.
 */
class KDBoldTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        typeface = FontsUtil.getInstance(context).dinAlternateBoldTypeface
    }
}

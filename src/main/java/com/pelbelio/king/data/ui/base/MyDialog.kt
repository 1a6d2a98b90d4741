/*
 * Dialog used by AppBaseDialog whose dismiss first hides the soft keyboard when the focused view
 * is a TextView, so the keyboard does not stay up after the window closes.
 */
package com.pelbelio.king.data.ui.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

class MyDialog : Dialog {

    constructor(context: Context): super(context)

    /**
     * A null context fails at once through the non-null assertion.
     */
    constructor(context: Context?, themeResId: Int): super(context!!, themeResId)

    protected constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?)
            : super(context, cancelable, cancelListener)

    override fun dismiss() {
        // Hide the soft keyboard before dismissing if a text field has focus
        val editText = currentFocus
        if (editText is TextView) {
            val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // The focused view's window token identifies which window's input to hide.
            inputManager.hideSoftInputFromWindow(editText.windowToken, 0)
        }
        super.dismiss()
    }
}

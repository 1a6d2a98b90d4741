/*
 * Wraps a platform Dialog that defaults to BaseDialogStyle. Its nested Builder creates the dialog,
 * sets its content and lets subclasses configure it while it is being constructed.
 */
package com.zenletor.core.ui.base

import android.app.Dialog
import android.content.Context
import android.view.View
import com.zenletor.core.R

class BaseDialog : Dialog {
    constructor(context: Context) : this(context, R.style.BaseDialogStyle)
    constructor(context: Context, theme: Int) : super(context, theme)


    abstract class Builder @JvmOverloads constructor(
        protected var context: Context,
        private var theme: Int = 0
    ) {
        lateinit var dialog: BaseDialog

        init {
            // Runs inside the constructor, so getLayout and initDialog are called before any
            // subclass property initializers have run.
            initialize()
        }


        private fun initialize() {
            dialog = if (theme == 0) BaseDialog(context) else BaseDialog(context, theme)
            // An Int is taken as a layout resource id and a View is used directly; anything else
            // throws.
            when (val layout = getLayout()) {
                is Int -> dialog.setContentView(layout)
                is View -> dialog.setContentView(layout)
                else -> throw IllegalArgumentException("layout must be a layout id or view! ")
            }
            initDialog(dialog)
        }

        abstract fun getLayout(): Any
        abstract fun initDialog(dialog: BaseDialog)
    }
}

/*
 * Base for the app's dialogs: construction inflates the subclass layout, wraps it in a MyDialog
 * with the given style, lets initView bind views, sets the content, then applies window settings.
 * Views that register this object as click listener reach handleClick. show and dismiss check
 * isShowing first, while cancel calls through directly.
 */
package com.pelbelio.king.data.ui.base

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.pelbelio.king.data.R

abstract class AppBaseDialog(var mContext: Context, style: Int = R.style.CustomDialog) : View.OnClickListener {
    val rootView: View
    var dialog: Dialog
    var direction = CENTER

    /**
     * Must return a nonzero layout resource, since zero makes the constructor throw; it is called
     * twice there.
     */
    abstract fun getLayoutID(): Int

    /**
     * Runs from the base constructor on the just-inflated root, before subclass property
     * initializers, so subclass fields are not yet set.
     */
    abstract fun initView(view: View?)
    abstract fun handleClick(view: View?)

    val animations: Int
        get() = 0

    protected fun setDialogType() {
        val window = dialog.window
        val wl = window!!.attributes
        // Runs during construction, while direction is still CENTER; a later setLocation changes
        // gravity only if this method runs again.
        if (direction == BOTTOM) {
            window.setGravity(Gravity.BOTTOM)
        }
        // animations always returns 0, so promptdialog_anim is the animation used.
        window.setWindowAnimations(if (animations != 0) animations else R.style.promptdialog_anim)
        // Width is 90% of the screen, e.g. 1080 px wide gives 972 px.
        wl.width = (mContext.resources.displayMetrics.widthPixels * 0.9).toInt()
        window.attributes = wl
    }

    fun show() {
        if (dialog != null && !dialog.isShowing)
            dialog.show()
    }

    val isShowing: Boolean
        get() = if (dialog != null) dialog.isShowing else false

    fun dismiss() {
        if (dialog != null && dialog.isShowing)
            dialog.dismiss()
    }

    fun cancel() {
        if (dialog != null) dialog.cancel()
    }

    fun setLocation(direction: Int) {
        this.direction = direction
    }


    fun setOverall(isOverall: Boolean) {
        if (dialog != null) {
            if (isOverall) dialog.window!!.setType(WindowManager.LayoutParams.TYPE_TOAST)
            else dialog.window!!.setType(WindowManager.LayoutParams.TYPE_APPLICATION)
        }
    }


    fun setIsTouchOutsideDismiss(isTouchOutside: Boolean) {
        if (dialog != null) {
            // One flag drives both outside-touch and back-key cancelling, so false leaves
            // dismissal to code.
            dialog.setCanceledOnTouchOutside(isTouchOutside)
            dialog.setCancelable(isTouchOutside)
        }
    }

    protected fun setBoldText(textView: TextView) {
        val typeface = Typeface.createFromAsset(mContext.assets, "fonts/DIN_Alternate_Bold.ttf") //根据路径得到Typeface
        textView.typeface = typeface
    }

    override fun onClick(view: View) {
        handleClick(view)
    }

    companion object {

        /**
         * Values for direction; only BOTTOM changes gravity in setDialogType.
         */
        const val CENTER = 303

        const val BOTTOM = 304
    }

    init {
        if (getLayoutID() == 0)
            throw NullPointerException("getLayoutId方法,没有返回布局ID")
        rootView = LayoutInflater.from(mContext).inflate(getLayoutID(), null)
        dialog = MyDialog(mContext, style)
        initView(rootView)
        dialog.setContentView(rootView)
        setDialogType()
    }
}

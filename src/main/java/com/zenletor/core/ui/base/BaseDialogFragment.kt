/*
 * Base for dialog fragments whose theme, dim amount, gravity and window animation are set through
 * chainable setters and are kept across recreation in the saved-state Bundle. The theme is applied
 * in onCreate, while dim, gravity and animation are written to the dialog window in onStart.
 * Subclasses supply getLayout for the content and onBindView to fill it, and the show overrides do
 * nothing when the fragment is already added.
 */
package com.zenletor.core.ui.base

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.FloatRange
import androidx.annotation.IdRes
import androidx.annotation.StyleRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.growingio.android.sdk.autoburry.VdsAgent
import com.zenletor.core.R
import com.zenletor.core.utils.JLog

abstract class BaseDialogFragment : DialogFragment() {
    private var themeId = R.style.BaseDialogStyle
    /**
     * Zero means none chosen, which lets initDialogParams pick a default from gravity.
     */
    private var animStyle: Int = 0
    private var dimAmount = 0.5f
    /**
     * Zero leaves the window's own gravity untouched and selects no default animation.
     */
    private var gravity: Int = 0

    /**
     * Set in onAttach; reading it before the fragment is attached throws.
     */
    lateinit var currentActivity: FragmentActivity
        protected set

    private val views: SparseArray<View> by lazy { SparseArray(2) }
    /**
     * Looks a view up by id once and caches it; a miss is stored as null, so the next call
     * searches again.
     */
    fun <T : View> findView(@IdRes id: Int): T? {
        var view = views[id]
        if (view == null) {
            view = this.view?.findViewById(id)
            views.put(id, view)
        }
        @Suppress("UNCHECKED_CAST")
        return view as? T
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        currentActivity = requireActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the saved values restore the settings, because a new instance starts
        // from the defaults.
        savedInstanceState?.let {
            animStyle = it.getInt(ANIM_STYLE, 0)
            dimAmount = it.getFloat(DIM_AMOUNT, 0.5f)
            gravity = it.getInt(GRAVITY, 0)
            themeId = it.getInt(THEME_ID, R.style.BaseDialogStyle)
        }
        // The theme is read only here, so setThemeId takes effect only when called before
        // onCreate.
        setStyle(STYLE_NO_TITLE, themeId)
    }

    override fun onStart() {
        super.onStart()
        initDialogParams()
    }



    private fun initDialogParams() {
        dialog?.window?.let {
            val params = it.attributes
            params.dimAmount = dimAmount
            if (gravity != 0)
                params.gravity = gravity
            /**
             * 有默认的dialog动画会比较好。
             * 当不满足需求的时候。可以
             * @see setAnimStyle
             */
            when (gravity) {
                // Only exact values match, so Gravity.TOP or Gravity.CENTER_HORIZONTAL falls
                // through and keeps animStyle as it is. A default chosen here is written back into
                // the field, so onSaveInstanceState saves it too.
                Gravity.TOP -> {
                    if (animStyle == 0)
                        animStyle = R.style.TopAnimation //自定义动画。
                }
                Gravity.BOTTOM -> {
                    if (animStyle == 0)
                        animStyle = R.style.BottomAnimation //自定义动画。
                }
                Gravity.START, Gravity.START or Gravity.TOP, Gravity.START or Gravity.BOTTOM -> {
                    if (animStyle == 0)
                        animStyle = R.style.LeftAnimation //自定义动画。
                }
                Gravity.END, Gravity.TOP or Gravity.END, Gravity.BOTTOM or Gravity.END -> {
                    if (animStyle == 0)
                        animStyle = R.style.RightAnimation //自定义动画。
                }
            }
            it.setWindowAnimations(animStyle) // 添加动画
            // Writing the attributes back applies the dim and gravity changes.
            it.attributes = params
        }
    }

    /**
     * Each setter returns this so that calls chain, e.g.
     * setGravity(Gravity.BOTTOM).setDimAmount(0.3f).show(activity).
     */
    fun setThemeId(@StyleRes themeId: Int): BaseDialogFragment {
        this.themeId = themeId
        return this
    }

    fun setDimAmount(@FloatRange(from = 0.0, to = 1.0) dimAmount: Float): BaseDialogFragment {
        this.dimAmount = dimAmount
        return this
    }

    fun setGravity(gravity: Int): BaseDialogFragment {
        this.gravity = gravity
        return this
    }

    fun setOutCancelable(cancelable: Boolean): BaseDialogFragment {
        setCancelable(cancelable)
        return this
    }

    fun setAnimStyle(@StyleRes animStyle: Int): BaseDialogFragment {
        this.animStyle = animStyle
        return this
    }

    protected abstract fun getLayout(): Int
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayout(), container)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Passes the inflated view straight to subclasses; onBindView is where they bind data and
        // listeners.
        onBindView(view, savedInstanceState)
    }

    abstract fun onBindView(view: View, savedInstanceState: Bundle?)

    /**
     * 显示Fragment
     *
     * @param fragment fragment
     */
    fun show(fragment: Fragment) {
        // The tag joins the host's and this dialog's simple names, e.g. MainFragment and
        // ShareDialog give MainFragmentShareDialog.
        show(fragment.parentFragmentManager, fragment.javaClass.simpleName + javaClass.simpleName)
    }

    /**
     * 显示Fragment
     *
     * @param activity activity
     */
    fun show(activity: FragmentActivity) {
        show(activity.supportFragmentManager, activity.javaClass.simpleName + javaClass.simpleName)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // The isAdded check stops repeated show calls from adding the same instance twice.
        if (!isAdded) {
            super.show(manager, tag)
            VdsAgent.showDialogFragment(this, manager, tag)
        }
    }

    override fun showNow(manager: FragmentManager, tag: String?) {
        if (!isAdded) {
            super.showNow(manager, tag)
        }
    }

    override fun dismiss() {
        try {
            // Dismisses only a dialog that is showing; any exception is logged through JLog
            // instead of propagating.
            if (this.dialog != null && this.dialog !!.isShowing) {
                super.dismiss()
            }
        } catch (e: Exception) {
            JLog.e(e.toString())
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The keys are the bdf_ constants below, which onCreate reads back.
        super.onSaveInstanceState(outState)
        outState.putInt(THEME_ID, themeId)
        outState.putInt(ANIM_STYLE, animStyle)
        outState.putFloat(DIM_AMOUNT, dimAmount)
        outState.putInt(GRAVITY, gravity)
    }

    companion object {
        private const val THEME_ID = "bdf_theme_id"
        private const val ANIM_STYLE = "bdf_anim_style"
        private const val DIM_AMOUNT = "bdf_dim_amount"
        private const val GRAVITY = "bdf_gravity"
    }
}

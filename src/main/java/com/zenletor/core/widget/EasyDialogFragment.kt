/*
 * A dialog fragment set up by a layout id and a binder lambda, built either by chained setters or
 * by the show helpers, which run a configuration block on a new instance before showing it. The
 * base class receives the layout id through getLayout, and onBindView hands this fragment to the
 * binder. The binder is a Parcelable only so it can be put in saved state; it writes nothing, so a
 * binder restored from a parcel has an empty onBind.
 */
package com.zenletor.core.widget

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.zenletor.core.ui.base.BaseDialogFragment

class EasyDialogFragment : BaseDialogFragment() {
    private var layoutId: Int = 0
    private var binder: OnViewBinder? = null

    /**
     * Instances come only from setViewBinder and from CREATOR, and no fields are written to or
     * read from the parcel.
     */
    abstract class OnViewBinder : Parcelable {
        abstract fun onBind(fragment: EasyDialogFragment)
        constructor()
        protected constructor(p: Parcel)

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {

        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OnViewBinder> =
                object : Parcelable.Creator<OnViewBinder> {
                    override fun createFromParcel(source: Parcel): OnViewBinder {
                        // The restored binder is a new instance with an empty onBind, so after the
                        // process is recreated the lambda from setViewBinder does not run.
                        return object : OnViewBinder(source) {
                            override fun onBind(fragment: EasyDialogFragment) {
                            }
                        }
                    }

                    override fun newArray(size: Int): Array<OnViewBinder?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    override fun getLayout(): Int {
        return layoutId
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The instance is kept across configuration changes, so its layout id and binder stay.
        retainInstance = true
        if (savedInstanceState != null) {
            // Replaces the current binder with whatever onSaveInstanceState stored under the same
            // key.
            binder = savedInstanceState.getParcelable("cdf_binder")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("cdf_binder", binder)
    }

    override fun onBindView(view: View, savedInstanceState: Bundle?) {
        // With no binder set, nothing runs here.
        binder?.onBind(this)
    }

    fun setLayoutId(layoutId: Int): EasyDialogFragment {
        this.layoutId = layoutId
        return this
    }

    /**
     * The block runs on every onBindView call, with the fragment as its receiver.
     */
    fun setViewBinder(bind: EasyDialogFragment.() -> Unit): EasyDialogFragment {
        binder = object : OnViewBinder() {
            override fun onBind(fragment: EasyDialogFragment) {
                bind.invoke(fragment)
            }
        }
        return this
    }

    companion object {
        fun newInstance(): EasyDialogFragment {
            return EasyDialogFragment()
        }

        fun show(activity: FragmentActivity, block: EasyDialogFragment.() -> Unit) {
            EasyDialogFragment().apply {
                // The block should set the layout id; otherwise getLayout returns 0.
                this.block()
            }.show(activity)
        }

        fun show(fragment: Fragment, block: EasyDialogFragment.() -> Unit) {
            EasyDialogFragment().apply {
                this.block()
            }.show(fragment)
        }
    }
}

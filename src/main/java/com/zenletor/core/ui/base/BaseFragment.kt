package com.zenletor.core.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Fragment基类
 * <p>
 * getLayout 返回 0 时不创建布局；onBindView 在布局创建后调用
 */
abstract class BaseFragment : Fragment() {

    /**
     * The host activity, set when the fragment attaches. The getter has its own JVM name so
     * getCurrentActivity() can be called too.
     */
    @get:JvmName("currentActivityProp")
    lateinit var currentActivity: FragmentActivity
        protected set

    fun getCurrentActivity(): FragmentActivity = currentActivity

    override fun onAttach(context: Context) {
        super.onAttach(context)
        currentActivity = requireActivity()
    }

    @LayoutRes
    open fun getLayout(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return if (getLayout() != 0) {
            inflater.inflate(getLayout(), container, false)
        } else super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view is set on the fragment, so requireView() works inside onBindView.
        onBindView(view, savedInstanceState)
    }

    open fun onBindView(view: View?, savedInstanceState: Bundle?) {
    }

    /**
     * 关闭所在的Activity
     */
    fun finish() {
        activity?.finish()
    }
}

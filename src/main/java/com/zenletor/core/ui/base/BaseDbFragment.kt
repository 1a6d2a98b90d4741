/*
 * Inflates the fragment's view through DataBindingUtil when getLayout() is non-zero and stores the
 * binding with the fragment as lifecycle owner. The binding is unbound when the view is destroyed.
 */
package com.zenletor.core.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BaseDbFragment<VB : ViewDataBinding> : BaseFragment() {
    protected lateinit var binding: VB

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A zero layout skips data binding, falls back to the parent class's onCreateView and
        // leaves binding uninitialized.
        return if (getLayout() != 0) {
            DataBindingUtil.inflate<VB>(inflater, getLayout(), container, false).apply {
                if (this == null) throw RuntimeException("the layoutId is not a data binding layout.")
                binding = this
                binding.lifecycleOwner = this@BaseDbFragment
            }.root
        } else super.onCreateView(inflater, container, savedInstanceState)
    }

    @CallSuper
    override fun onDestroyView() {
        // The guard covers that zero-layout path, where touching the lateinit binding would throw.
        if (this::binding.isInitialized) binding.unbind()
        super.onDestroyView()
    }
}

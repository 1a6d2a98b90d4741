/*
 * Sets the activity's content through DataBindingUtil and keeps the generated binding, with the
 * activity as lifecycle owner, until onDestroy unbinds it.
 */
package com.zenletor.core.ui.base

import androidx.annotation.CallSuper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * 若需要使用dataBinding模式需要继承此类
 */
abstract class BaseDbActivity<VB : ViewDataBinding> : BaseActivity() {
    protected lateinit var binding: VB

    @CallSuper
    override fun initContentView() {
        DataBindingUtil.setContentView<VB>(this, getLayout()).apply {
            if (this == null) throw RuntimeException("the layoutId is not a data binding layout.")
            binding = this
            // Setting the owner lets the binding observe LiveData used in layout expressions.
            binding.lifecycleOwner = this@BaseDbActivity
        }
    }

    @CallSuper
    override fun onDestroy() {
        binding.unbind()
        super.onDestroy()
    }
}

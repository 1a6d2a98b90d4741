/*
 * Gives each view model one stream of one-time view actions for loading, success and error. Each
 * apply method wraps a ViewAction in an Event and posts it, so it may be called from any thread
 * and is handled only once, and the resource-id overloads look up the text through the app
 * instance first.
 */
package com.zenletor.core.viewmodel

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenletor.core.BaseApp

abstract class BaseViewModel : ViewModel() {
    private val _viewAction = MutableLiveData<Event<ViewAction>>()
    val viewAction: LiveData<Event<ViewAction>> = _viewAction

    fun applyLoading(@StringRes resId: Int) =
        applyLoading(BaseApp.instance.getString(resId))

    fun applyLoading(message: CharSequence? = null) {
        // postValue keeps only the latest pending value, so several calls before the main thread
        // runs deliver only the last one.
        _viewAction.postValue(Event(ViewAction.loading(message)))
    }

    fun applySuccess(@StringRes resId: Int) =
        applySuccess(BaseApp.instance.getString(resId))

    fun applySuccess(message: CharSequence? = null) {
        _viewAction.postValue(Event(ViewAction.success(message)))
    }

    fun applyError(@StringRes resId: Int) =
        applyError(BaseApp.instance.getString(resId))

    fun applyError(message: CharSequence? = null) {
        _viewAction.postValue(Event(ViewAction.error(message)))
    }
}

/*
 * Links a view model's view actions to the screen that observes them. The observer gets each
 * action once through EventObserver and acts based on the owner's actual type. Loading shows the
 * loading state. Success and error switch to the success or failed state and show the message as a
 * toast, and list screens also end refresh and load-more.
 */
package com.zenletor.core.viewmodel

import androidx.lifecycle.LifecycleOwner
import com.zenletor.core.ext.showLoadFailed
import com.zenletor.core.ext.showLoadSuccess
import com.zenletor.core.ext.showLoading
import com.zenletor.core.ext.toast
import com.zenletor.core.ui.base.BaseActivity
import com.zenletor.core.ui.base.BaseFragment
import com.zenletor.core.ui.base.list.BaseListActivity
import com.zenletor.core.ui.base.list.BaseListFragment

/**
 * ViewAction绑定到BaseActivity、BaseListActivity、BaseFragment或BaseListFragment
 */
fun BaseViewModel.observeViewAction(owner: LifecycleOwner) {
    // Observing with the owner ties delivery to its lifecycle, so actions arrive only while it is
    // started, and observation stops once it is destroyed.
    viewAction.observe(owner, EventObserver {
        // Branches are tried in order and the first match wins, so the list types are checked
        // before the plain base types. An owner of any other type matches no branch, and the
        // action is dropped silently.
        when (owner) {
            is BaseListActivity<*> -> {
                // An action code other than the three constants throws, though the ViewAction
                // factories only produce those three.
                when (it.action) {
                    ViewAction.ACTION_LOADING -> owner.showLoading(it.message)
                    ViewAction.ACTION_SUCCESS -> {
                        owner.showLoadSuccess()
                        // Both refresh and load-more are ended, because the action does not record
                        // which one started the request.
                        owner.finishRefresh()
                        owner.finishLoadMore()
                        owner.toast(it.message)
                    }
                    ViewAction.ACTION_ERROR -> {
                        owner.showLoadFailed()
                        owner.finishRefresh()
                        owner.finishLoadMore()
                        owner.toast(it.message)
                    }
                    else -> throw RuntimeException("ViewAction State Error!")
                }
            }
            is BaseActivity -> {
                when (it.action) {
                    ViewAction.ACTION_LOADING -> owner.showLoading(it.message)
                    ViewAction.ACTION_SUCCESS -> {
                        owner.showLoadSuccess()
                        owner.toast(it.message)
                    }
                    ViewAction.ACTION_ERROR -> {
                        owner.showLoadFailed()
                        owner.toast(it.message)
                    }
                    else -> throw RuntimeException("ViewAction State Error!")
                }
            }
            is BaseListFragment<*> -> {
                when (it.action) {
                    ViewAction.ACTION_LOADING -> owner.showLoading(it.message)
                    ViewAction.ACTION_SUCCESS -> {
                        owner.showLoadSuccess()
                        owner.finishRefresh()
                        owner.finishLoadMore()
                        owner.toast(it.message)
                    }
                    ViewAction.ACTION_ERROR -> {
                        owner.showLoadFailed()
                        owner.finishRefresh()
                        owner.finishLoadMore()
                        owner.toast(it.message)
                    }
                    else -> throw RuntimeException("ViewAction State Error!")
                }
            }
            is BaseFragment -> {
                when (it.action) {
                    ViewAction.ACTION_LOADING -> owner.showLoading(it.message)
                    ViewAction.ACTION_SUCCESS -> {
                        owner.showLoadSuccess()
                        owner.toast(it.message)
                    }
                    ViewAction.ACTION_ERROR -> {
                        owner.showLoadFailed()
                        owner.toast(it.message)
                    }
                    else -> throw RuntimeException("ViewAction State Error!")
                }
            }

        }

    })
}

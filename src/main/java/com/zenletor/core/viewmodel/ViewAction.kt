/*
 * Describes one change of UI state, loading, success or error, with an optional message to show.
 * The constructor is private, so instances come only from the three factories, which always use
 * one of the three action constants.
 */
package com.zenletor.core.viewmodel

class ViewAction private constructor(val action: Int, val message: CharSequence? = null) {

    companion object {
        const val ACTION_LOADING = 0
        const val ACTION_SUCCESS = 1
        const val ACTION_ERROR = 2

        fun loading(message: CharSequence? = null): ViewAction {
            return ViewAction(ACTION_LOADING, message)
        }

        fun success(message: CharSequence? = null): ViewAction {
            return ViewAction(ACTION_SUCCESS, message)
        }

        fun error(message: CharSequence? = null): ViewAction {
            return ViewAction(ACTION_ERROR, message)
        }
    }
}

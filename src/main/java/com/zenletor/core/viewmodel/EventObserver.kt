package com.zenletor.core.viewmodel

import androidx.lifecycle.Observer

/**
 * An [Observer] for [Event]s, simplifying the pattern of checking if the [Event]'s content has
 * already been handled.
 *
 * [onEventUnhandled] is *only* called if the [Event]'s contents has not been handled.
 */
class EventObserver<T>(private val onEventUnhandled: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        // A null event, already-handled content, or null content skips the callback, so a second
        // observer of the same event sees nothing.
        event?.getContentIfNotHandled()?.let {
            onEventUnhandled(it)
        }
    }
}

package com.zenletor.core.viewmodel

/**
 * Wrapper for data exposed through a LiveData that represents a one-time event.
 * Observers react only if the Event is still unhandled.
 * An Event is 'unhandled' by default, but it can be set to 'handled' by calling getContentIfNotHandled().
 */
open class Event<out T>(private val content: T) {
    /**
     * Once true it never resets; only the first reader receives the content.
     */
    private var hasHandled = false

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        // With a nullable T, null content is indistinguishable from an already handled event.
        return if (hasHandled) {
            null
        } else {
            hasHandled = true
            content
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content
}

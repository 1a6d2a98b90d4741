/*
 * Lets callers write create<Api>() instead of passing the Java class.
 */
package com.zenletor.core.network

inline fun <reified T : Any> NetworkHelper.create(): T {
    return create(T::class.java)
}

/*
 * Exception thrown for failed HTTP responses, carrying the response message.
 */
package com.zenletor.core.network

class ErrorResponse(code: Int?, message: String? = null) : Exception(message)

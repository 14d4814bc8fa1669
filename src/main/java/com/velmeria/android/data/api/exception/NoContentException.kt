/*
 * Thrown by TokenInterceptor on HTTP 204 and mapped by ErrorHandler to the no_content string.
 */
package com.velmeria.android.data.api.exception

class NoContentException(
    val errorMessage: String
) : Exception(errorMessage)

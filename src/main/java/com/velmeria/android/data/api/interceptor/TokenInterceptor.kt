/*
 * Adds a bearer header from preferences to each request whose path contains no exceptionEndpoints
 * entry, and turns 204 responses into NoContentException.
 */
package com.velmeria.android.data.api.interceptor

import com.velmeria.android.application.builder.exceptionEndpoints
import com.velmeria.android.data.api.exception.NoContentException
import com.velmeria.android.utils.SharedPrefUtil

import java.net.HttpURLConnection

import okhttp3.Interceptor
import okhttp3.Response

class TokenInterceptor(private val preferences: SharedPrefUtil) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val accessToken = preferences.getAccessToken()
        val currentUrl = originalRequest.url().url().path
        val modifiedRequest = if (callWithToken(currentUrl)) {
            originalRequest.newBuilder().addHeader("Authorization", "Bearer $accessToken").build()
        } else {
            originalRequest
        }
        val resp = chain.proceed(modifiedRequest)
        // Throwing here makes a 204 fail the call, so callers get NoContentException instead of an
        // empty response.
        if (resp.code() == HttpURLConnection.HTTP_NO_CONTENT) {
            throw NoContentException("No content received")
        }
        return resp
    }

    /**
     * This is a substring match, so a path is skipped when any entry appears anywhere inside it,
     * not only when it equals that entry.
     */
    private fun callWithToken(url: String): Boolean {
        for (i in exceptionEndpoints.indices) {
            if (url.contains(exceptionEndpoints[i])) {
                return false
            }
        }
        return true
    }
}

/*
 * OkHttp calls this Authenticator after an auth challenge and retries with the request it returns.
 * It compares the token the failed request carried with the stored one. If another thread has
 * already refreshed it, the stored token is reused. Otherwise the refresh endpoint is called
 * synchronously and the new token is saved through UserService and UserDataRepository. Returning
 * null stops the retry and lets the 401 reach the caller.
 */
package com.velmeria.android.data.api.interceptor

import com.velmeria.android.data.api.UserApi
import com.velmeria.android.data.api.request.RefreshTokenRequest
import com.velmeria.android.data.database.repository.UserDataRepository
import com.velmeria.android.data.database.services.UserService
import com.velmeria.android.utils.SharedPrefUtil

import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class ExpiredAuthInterceptor(
    private val preferences: SharedPrefUtil,
    private var userDataRepository: UserDataRepository,
    private var userService: UserService,
    private val userApi: UserApi
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // A header "Bearer abc" gives "abc". With no header it falls back to the stored token, and
        // with neither it returns null, so there is no retry.
        val usedAccessToken: String = response.request().header("Authorization")?.removePrefix("Bearer")?.trim()
            ?: preferences.getAccessToken() ?: return null // access Token used on request
        var newAccessToken: String?
        synchronized(this) {
            val currentAccessToken = preferences.getAccessToken() ?: ""
            newAccessToken = if (usedAccessToken != currentAccessToken) {
                currentAccessToken
            } else {
                generateNewToken()
            }
        }
        return newAccessToken?.let { newRequestWithAccessToken(response.request(), it) }
    }

    private fun generateNewToken(): String? {
        return userDataRepository.userDataSimple?.refresh?.let { refreshToken ->
            userApi.refreshAccessTokenSync(RefreshTokenRequest(refreshToken)).execute().let {
                if (it.isSuccessful) {
                    it.body()?.access?.also { accessToken ->
                        userService.saveUserToken(accessToken)
                        userDataRepository.updateAccessToken(accessToken)
                    }
                } else {
                    null
                }
            }
        }
    }

    private fun newRequestWithAccessToken(
        request: Request,
        accessToken: String
    ): Request {
        return request.newBuilder()
            .header("Authorization", "Bearer $accessToken")
            .build()
    }


}

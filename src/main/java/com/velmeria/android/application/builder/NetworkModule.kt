/*
 * Assembles the main HTTP client and its parts. The client passes each request through a token
 * interceptor built on shared preferences, answers authentication challenges with
 * ExpiredAuthInterceptor, logs at BASIC level through Timber, and caches responses on disk under
 * the app's files directory. ExpiredAuthInterceptor gets the separate UserApiAuth from
 * AuthorizationModule, plus the user repository and service. Cache location and size come from two
 * named providers at the end of the module.
 */
package com.velmeria.android.application.builder

import android.content.Context

import com.velmeria.android.data.api.UserApi
import com.velmeria.android.data.api.exception.ErrorHandler
import com.velmeria.android.data.api.interceptor.ExpiredAuthInterceptor
import com.velmeria.android.data.api.interceptor.TokenInterceptor
import com.velmeria.android.data.api.mock.dashboardMonthsMock
import com.velmeria.android.data.api.mock.getGrowthRankingsMock
import com.velmeria.android.data.api.mock.goalTasksApiMock
import com.velmeria.android.data.database.repository.UserDataRepository
import com.velmeria.android.data.database.services.UserService
import com.velmeria.android.utils.SharedPrefUtil
import com.velmeria.android.utils.mock.mockinize
import com.velmeria.android.utils.rx.RxBus

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.plugins.RxJavaPlugins

import java.io.File
import java.util.concurrent.TimeUnit

import javax.inject.Named

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import timber.log.Timber

@Module
class NetworkModule {
    @AppScope
    @Provides
    fun okHttpClient(loggingInterceptor: HttpLoggingInterceptor,
                     tokenInterceptor: TokenInterceptor,
                     authInterceptor: ExpiredAuthInterceptor,
                     cache: Cache,
                     context: Context
    ): OkHttpClient {
        // This is the same global handler as in AuthorizationModule; setting it replaces any
        // handler set earlier.
        RxJavaPlugins.setErrorHandler { throwable ->
            Timber.d(throwable)
        }

        // OkHttp calls the authenticator only on 401 responses; it returns either a request to
        // retry or null to give up.
        OkHttpClient.Builder().apply {
            // As a network interceptor, the logger sees requests after the application-level token
            // interceptor has changed them, and it does not run for responses served from the
            // cache.
            addNetworkInterceptor(loggingInterceptor)
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .addInterceptor(tokenInterceptor)
                    .authenticator(authInterceptor)
                    .cache(cache)

            // Mocked responses only for the mock build
            if ("prod" == "mock") {
                val mockMap = HashMap<com.velmeria.android.utils.mock.RequestFilter, okhttp3.mockwebserver.MockResponse>()
                mockMap.putAll(dashboardMonthsMock(context))
                mockMap.putAll(goalTasksApiMock(context))
                mockMap.putAll(getGrowthRankingsMock(context))

                mockinize(this, mockMap)
            }
        }.build().let {
            return it
        }
    }

    @AppScope
    @Provides
    fun cache(context: Context, @Named("OkHttpCacheDir") cacheDir: String, @Named("OkHttpCacheSize") cacheSize: Int) = Cache(File(context.filesDir, cacheDir), cacheSize.toLong())

    @AppScope
    @Provides
    fun httpLoggingInterceptor() = HttpLoggingInterceptor(object : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            Timber.d(message)
        }
    }).apply {
        level = HttpLoggingInterceptor.Level.BASIC
    }

    @AppScope
    @Provides
    fun tokenInterceptor(pref: SharedPrefUtil) = TokenInterceptor(pref)

    @AppScope
    @Provides
    fun expiredInterceptor(pref: SharedPrefUtil, userDataRepository: UserDataRepository, userService: UserService, @Named("UserApiAuth") userApi: UserApi) =
            ExpiredAuthInterceptor(pref, userDataRepository, userService, userApi)

    @AppScope
    @Provides
    fun errorHandler(rxBus: RxBus): ErrorHandler = ErrorHandler(rxBus, CompositeDisposable())

    @AppScope
    @Provides
    @Named("OkHttpCacheDir")
    fun cacheDir() = "OkHttpCache"

    @AppScope
    @Provides
    @Named("OkHttpCacheSize")
    fun cacheSize(): Int = 10 * 1024 * 1024
}

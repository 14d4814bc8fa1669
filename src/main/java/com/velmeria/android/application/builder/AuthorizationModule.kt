/*
 * Builds a separate HTTP stack for authentication calls, kept apart from NetworkModule's default
 * client by @Named qualifiers. The chain runs from the OkHttpAuth client through the RetrofitAuth
 * Retrofit to the UserApiAuth UserApi, which NetworkModule injects into ExpiredAuthInterceptor.
 */
package com.velmeria.android.application.builder

import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.velmeria.android.data.api.UserApi
import com.velmeria.android.utils.rx.RxSchedulers

import dagger.Module
import dagger.Provides

import io.reactivex.plugins.RxJavaPlugins

import java.util.concurrent.TimeUnit

import javax.inject.Named

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

@Module
class AuthorizationModule {

    /**
     * Unlike the main client, it has no token interceptor and no authenticator, so its requests
     * carry none of the main client's token handling.
     */
    @AppScope
    @Provides
    @Named("OkHttpAuth")
    fun okHttpClientAuth(
            loggingInterceptor: HttpLoggingInterceptor,
            cache: Cache
    ): OkHttpClient {
        // Installs a global RxJava handler that logs undeliverable errors via Timber instead of
        // crashing the process. NetworkModule installs the same handler, and whichever provider
        // runs last replaces the other.
        RxJavaPlugins.setErrorHandler { throwable ->
            Timber.d(throwable)
        }

        return OkHttpClient.Builder()
                .addNetworkInterceptor(loggingInterceptor)
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .cache(cache)
                .build()
    }

    @AppScope
    @Provides
    @Named("RetrofitAuth")
    fun provideRetrofitAuth(gson: Gson, @Named("OkHttpAuth") okHttpClient: OkHttpClient, rxSchedulers: RxSchedulers): Retrofit {
        // Calls are adapted onto the network scheduler, and the base URL comes from the
        // velmeria.auth.url system property, with a built-in fallback.
        return Retrofit.Builder().addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(rxSchedulers.network()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(System.getProperty("velmeria.auth.url", "https://mobile-api.example"))
                .client(okHttpClient)
                .build()
    }

    @AppScope
    @Provides
    @Named("UserApiAuth")
    fun userApiAuth(@Named("RetrofitAuth") retrofit: Retrofit): UserApi = retrofit.create(UserApi::class.java)
}

/*
 * Builds one app-scoped Retrofit instance and creates every API interface from it, so all six APIs
 * share the same base URL, OkHttp client, Gson converter and network scheduler. The base URL comes
 * from a system property with a built-in fallback, and @AppScope means each API proxy is created
 * once per component.
 */
package com.velmeria.android.application.builder

import android.content.Context

import com.google.gson.Gson
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.velmeria.android.data.api.BusinessApi
import com.velmeria.android.data.api.GoalSettingsApi
import com.velmeria.android.data.api.GoalsApi
import com.velmeria.android.data.api.SettingsApi
import com.velmeria.android.data.api.TasksApi
import com.velmeria.android.data.api.UserApi
import com.velmeria.android.utils.rx.RxSchedulers

import dagger.Module
import dagger.Provides

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class RestServiceModule {

    companion object {
        /**
         * The custom getter rereads the system property on every access, but provideRetrofit is
         * app-scoped, so the property is read once when Retrofit is first built. Retrofit rejects
         * a base URL whose path does not end in a slash.
         */
        private val FLAVOR_URL get() = System.getProperty("velmeria.api.url", "https://mobile-backend.example")
    }

    @AppScope
    @Provides
    fun provideRetrofit(gson: Gson, okHttpClient: OkHttpClient, rxSchedulers: RxSchedulers): Retrofit {
        // createWithScheduler makes every Rx-returning call subscribe on the network scheduler, so
        // callers do not need their own subscribeOn.
        return Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(rxSchedulers.network()))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(FLAVOR_URL)
                .client(okHttpClient)
                .build()
    }

    @AppScope
    @Provides
    fun userApi(retrofit: Retrofit): UserApi {
        return retrofit.create<UserApi>(UserApi::class.java)
    }

    @AppScope
    @Provides
    fun tasksApi(retrofit: Retrofit): TasksApi {
        return retrofit.create<TasksApi>(TasksApi::class.java)
    }

    @AppScope
    @Provides
    fun businessApi(retrofit: Retrofit): BusinessApi {
        return retrofit.create<BusinessApi>(BusinessApi::class.java)
    }

    @Provides
    @AppScope
    fun settingsApi(context: Context, retrofit: Retrofit): SettingsApi = retrofit.create<SettingsApi>(SettingsApi::class.java)

    @Provides
    @AppScope
    fun goalsSettingsApi(retrofit: Retrofit): GoalSettingsApi = retrofit.create<GoalSettingsApi>(GoalSettingsApi::class.java)


    @Provides
    @AppScope
    fun goalsApi(retrofit: Retrofit): GoalsApi = retrofit.create<GoalsApi>(GoalsApi::class.java)


}

/*
 * Provides the shared Gson with all gson-jodatime converters registered, so Joda date and time
 * types convert in Retrofit's Gson converter.
 */
package com.velmeria.android.application.builder

import com.fatboyindustrial.gsonjodatime.Converters
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

@Module
class GsonModule {
    @AppScope
    @Provides
    fun gson(): Gson = GsonBuilder().apply {
        Converters.registerAll(this)
    }
            .create()
}

/*
 * Provides a single app-scoped FirebaseAnalyticsUtil, constructed with no arguments from the
 * graph.
 */
package com.velmeria.android.application.builder

import com.velmeria.android.utils.FirebaseAnalyticsUtil

import dagger.Module
import dagger.Provides

@Module
class FirebaseAnalyticsUtilModule {

    @AppScope
    @Provides
    fun analytics(): FirebaseAnalyticsUtil {
        return FirebaseAnalyticsUtil()
    }
}

/*
 * Reads and writes the customer's notification settings on a single path: GET returns them and
 * POST sends an UpdateNotifications body.
 */
package com.velmeria.android.data.api

import com.velmeria.android.data.api.request.UpdateNotifications
import com.velmeria.android.data.api.response.NotificationSettings

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SettingsApi {

    @GET("api/customers/settings/")
    fun getNotifications(): Observable<NotificationSettings>

    /**
     * The Response wrapper emits non-2xx replies instead of erroring, so callers must check the
     * status themselves.
     */
    @POST("api/customers/settings/")
    fun sendNotificationsOptions(@Body data: UpdateNotifications): Observable<Response<Void>>


}

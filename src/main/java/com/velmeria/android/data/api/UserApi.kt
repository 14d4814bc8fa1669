/*
 * Covers the customer account: login and token refresh, validation, push-device registration,
 * password reset, contact and delivery details, and languages. The login and refresh paths are the
 * ones listed in exceptionEndpoints.
 */
package com.velmeria.android.data.api

import com.velmeria.android.data.api.request.LoginRequest
import com.velmeria.android.data.api.request.RefreshTokenRequest
import com.velmeria.android.data.api.response.LanguageSettings
import com.velmeria.android.data.api.response.LoginResponse
import com.velmeria.android.data.api.response.RefreshTokenResponse
import com.velmeria.android.data.api.response.RegisterDeviceResponse
import com.velmeria.android.data.api.response.UserDetails
import com.velmeria.android.data.api.response.UserDetailsRequest
import com.velmeria.android.data.api.response.ValidUserResponse

import io.reactivex.Completable
import io.reactivex.Observable

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

interface UserApi {

    @POST("api/customers/authenticate/")
    fun login(@Body data: LoginRequest): Observable<LoginResponse>

    @POST("api/customers/refresh/")
    fun refreshAccessToken(@Body data: RefreshTokenRequest): Observable<RefreshTokenResponse>

    /**
     * This uses the same endpoint as refreshAccessToken but returns a plain Call, which bypasses
     * the Rx adapter and its network scheduler; the caller runs execute() and gets the result
     * synchronously on its own thread.
     */
    @POST("api/customers/refresh/")
    fun refreshAccessTokenSync(@Body data: RefreshTokenRequest): Call<RefreshTokenResponse>

    /**
     * A null appId drops app_version from the query, while type is always sent.
     */
    @GET("api/customers/validate/")
    fun validateUser(@Query(value = "app_version") appId: String?, @Query(value = "app_type") type: Int): Observable<ValidUserResponse>

    @POST("api/customers/devices/")
    fun registerDeviceForNotifications(@Body data: RegisterDeviceResponse): Observable<Response<Void>>

    @HTTP(method = "DELETE", path = "api/customers/devices/", hasBody = true)
    fun unregisterDeviceForNotifications(@Body data: RegisterDeviceResponse): Observable<Response<Void>>

    /**
     * encoded = true stops Retrofit from percent-encoding the email, so the caller must pass a
     * value that is already encoded.
     */
    @POST("api/account/reset-Password/init/")
    fun resetPassword(@Query(encoded = true, value = "email") email: String): Completable

    @GET("api/customers/contact-details")
    fun getContactDetails(): Observable<UserDetails>

    @POST("api/customers/contact-details/")
    fun setContactDetails(@Body userDetails: UserDetails): Completable

    @GET("api/customers/delivery-address/")
    fun getDeliveryAddress(): Observable<UserDetails>

    @POST("api/customers/delivery-address/")
    fun setDeliveryAddress(@Body userDetails: UserDetailsRequest): Observable<Response<Void>>


    @GET("api/customers/settings/languages/")
    fun getLanguages(): Observable<List<LanguageSettings>>

}

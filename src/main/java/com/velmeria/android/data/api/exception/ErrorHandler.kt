/*
 * Turns failures from network calls into user-facing strings and, on construction, subscribes to
 * token-expiry events on the RxBus to send the user back to login. getErrorMessage checks 401
 * HttpExceptions first, reading an "error" field from the JSON error body. It then maps other
 * exception types to string resources. The expiry subscription is added to compositeDisposable, so
 * disposing that container ends it.
 */
package com.velmeria.android.data.api.exception

import android.app.Activity
import android.content.Context

import com.google.gson.JsonParser
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import com.velmeria.android.R
import com.velmeria.android.screens.loginScreen.LoginActivity
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.utils.disposeBy
import com.velmeria.android.utils.rx.RxBus
import com.velmeria.android.utils.toast

import io.reactivex.disposables.CompositeDisposable

import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import timber.log.Timber

class ErrorHandler(
    val rxBus: RxBus,
    val compositeDisposable: CompositeDisposable
) {

    /**
     * Subscribing in init means each instance starts listening as soon as it is built, and every
     * extra instance adds one more listener.
     */
    init {
        showExpiredScreen()
    }

    fun getErrorMessage(throwable: Throwable, context: Context): String {
        if (throwable is HttpException) {
            // Only 401 responses get their body parsed; other HTTP codes fall through to the type
            // checks below and end at the generic loginError string.
            if (throwable.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                val errorBody = throwable.response().errorBody()?.string()
                return errorBody?.let {
                    try {
                        // For a body like {"error":"Token expired"} the result is "Token expired";
                        // a body without that key, or one that is not a JSON object, yields the
                        // HTTP status message instead.
                        val jsonObject = JsonParser().parse(errorBody).asJsonObject
                        if (jsonObject.has("error")) {
                            jsonObject["error"].asString
                        }else{
                            throwable.message()
                        }
                    } catch (e: Exception) {
                        throwable.message()
                    }
                } ?: throwable.message().replace("\n", "")
            }
        }
        // UnknownHostException switches the screen to the offline view only when the context is
        // MainActivity; from any other context it just returns loginError.
        return if (throwable is UnknownHostException && context is MainActivity) {
            context.showNoInternetConnectionView()
            context.resources.getString(R.string.loginError)
        } else if (throwable is NoContentException) {
            context.resources.getString(R.string.no_content)
        } else if (throwable is SocketTimeoutException && context is Activity) {
            context.resources.getString(R.string.loginError)
        } else if (throwable is ConnectException) {
            context.resources.getString(R.string.could_not_establish_connection_to_server)
        } else {
            context.resources.getString(R.string.loginError)
        }
    }

    private fun showExpiredScreen() {
        // throttleFirst keeps only the first event in each TIME_TO_HANDLE_EVENTS-second window, so
        // several requests expiring together open LoginActivity once.
        rxBus.listen(ExpireTokenEvent::class.java).throttleFirst(TIME_TO_HANDLE_EVENTS, TimeUnit.SECONDS)
            .doOnNext {
                it.activity.toast(it.message)
                LoginActivity.start(it.activity)
                it.activity.finish()
            }
            .subscribe({
                /* Do nothing */
            }, {
                Timber.e(it)
            }).disposeBy(compositeDisposable)
    }
}

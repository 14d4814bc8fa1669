/*
 * Declares two top-level network values: a list matching UserApi's login and refresh paths, and a
 * timeout that only this file can change.
 */
package com.velmeria.android.application.builder

val exceptionEndpoints = listOf("api/customers/authenticate/",
        "api/customers/refresh/")


var TIMEOUT: Long = 60
    private set

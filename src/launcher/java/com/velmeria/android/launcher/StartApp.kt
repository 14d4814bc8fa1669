package com.velmeria.android.launcher

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Starts the app under Robolectric (see README: Start) and prints the screen it ends up showing. */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        Host.launch()
        Host.endSplashVideo()
        Host.settle(3_000)
        println("Screen: " + Host.describe())
    }
}

/*
 * Plays the splash video and connects the screen to its presenter through a Dagger component built
 * on each creation. The presenter holds the video position. onCreate restores it from a saved
 * bundle, onResume seeks to it and starts playback, and onSaveInstanceState captures it and pauses
 * the video. Each lifecycle call is forwarded to the presenter after the video work is done.
 */
package com.velmeria.android.screens.splashScreen

import android.os.Bundle
import android.widget.VideoView

import com.velmeria.android.R
import com.velmeria.android.application.VelmeRiaApp
import com.velmeria.android.screens.base.baseActivity.BaseActivity

import javax.inject.Inject

class SplashActivity : BaseActivity() {

    @Inject lateinit var splashPresenter: SplashPresenter
    @Inject lateinit var splashView: SplashView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes first because both lateinit fields are read right after it, and reading
        // them earlier would throw.
        DaggerSplashComponent.builder()
                .appComponent(VelmeRiaApp.appComponent(this))
                .splashModule(SplashModule(this))
                .build()
                .inject(this)

        setContentView(splashView.layout)
        if (savedInstanceState != null)
            splashPresenter.videoPosition = savedInstanceState.getInt(SplashView.POSITION_VIDEO)
        splashPresenter.onCreate()
    }


    override fun onDestroy() {
        super.onDestroy()
        splashPresenter.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Seeking before start makes playback continue from the position saved by
        // onSaveInstanceState.
        splashView.layout.findViewById<VideoView>(R.id.splashVideo).seekTo(splashPresenter.videoPosition)
        splashView.layout.findViewById<VideoView>(R.id.splashVideo).setZOrderOnTop(true)
        splashView.layout.findViewById<VideoView>(R.id.splashVideo).start()
        splashPresenter.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        splashPresenter.videoPosition = splashView.layout.findViewById<VideoView>(R.id.splashVideo).currentPosition
        splashView.layout.findViewById<VideoView>(R.id.splashVideo).pause()
        outState.putInt(SplashView.POSITION_VIDEO, splashPresenter.videoPosition)
    }
}

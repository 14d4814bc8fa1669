/*
 * Builds the splash layout and plays its intro video, reporting the end of playback to the
 * presenter through the completion listener passed to initSplashView. On Android O and later, the
 * video plays without taking audio focus. On older versions, the video is skipped while music is
 * playing. Otherwise, a first playback error retries with the phone video, and a second error is
 * treated as completion. The tablet or phone video is picked once, when the view is constructed.
 * The navigation methods start the login or main activity and finish the splash activity.
 */
package com.velmeria.android.screens.splashScreen

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.jakewharton.rxbinding2.view.RxView
import com.velmeria.android.R
import com.velmeria.android.screens.base.baseActivity.BaseView
import com.velmeria.android.screens.loginScreen.LoginActivity
import com.velmeria.android.screens.main.MainActivity
import com.velmeria.android.utils.FirebaseAnalyticsUtil
import com.velmeria.android.utils.Utils
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_splash.view.*

class SplashView(private val activity: SplashActivity) : BaseView(activity) {
    val layout: View = View.inflate(activity, R.layout.activity_splash, null)
    // Resolves a raw resource by id through the android.resource scheme; the id comes from
    // getSplashScreenVideo, which checks whether the device is a tablet.
    private val videoUri: Uri = Uri.parse(
            "android.resource://" + activity.packageName + "/" + getSplashScreenVideo())
    // Always the phone-sized video, used on API 25 and as the retry after a playback error.
    private val videoUriForSmallDevices: Uri = Uri.parse(
            "android.resource://" + activity.packageName + "/" + R.raw.splash_screen_video)

    fun initSplashView(onCompleteListener: MediaPlayer.OnCompletionListener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // AUDIOFOCUS_NONE keeps the VideoView from requesting audio focus, so audio already
            // playing in other apps is not interrupted.
            layout.splashVideo.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE)
            layout.splashVideo.setVideoURI(videoUri)
            layout.splashVideo.setOnCompletionListener(onCompleteListener)
            layout.splashVideo.setZOrderOnTop(true)
            layout.splashVideo.start()
        } else {
            // The !! throws if the audio service is unavailable.
            val audio = (activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)!!

            if (audio.isMusicActive) {
                // With music playing, no video is played and the login check runs at once.
                whenOtherSoundsAreActive()
            } else {
                setVideoURI()
                layout.splashVideo.setOnCompletionListener(onCompleteListener)
                layout.splashVideo.setZOrderOnTop(true)
                layout.splashVideo.start()
                handleMediaPLayerOnError(onCompleteListener)
            }
        }
    }

    private fun whenOtherSoundsAreActive() {
        // Broadcasts a play command on this action to any music player that listens for it.
        val i = Intent("com.android.music.musicservicecommand")
        i.putExtra("command", "play")
        activity.splashPresenter.checkIfUserIsLogged()
        activity.sendBroadcast(i)
    }

    private fun setVideoURI() {
        // On API 25 the phone video is used even on tablets.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            layout.splashVideo.setVideoURI(videoUriForSmallDevices)
        } else {
            layout.splashVideo.setVideoURI(videoUri)
        }
    }

    private fun handleMediaPLayerOnError(onCompleteListener: MediaPlayer.OnCompletionListener) {
        // Returning true marks the error as handled, so VideoView neither shows its error dialog
        // nor calls the completion listener. The first error swaps in the inner listener and
        // restarts playback with the phone video.
        layout.splashVideo.setOnErrorListener(MediaPlayer.OnErrorListener { _, _, _ ->
            // A second error ends the splash as if the video had completed.
            layout.splashVideo.setOnErrorListener(MediaPlayer.OnErrorListener { mp, _, _ ->
                onCompleteListener.onCompletion(mp)
                true
            })
            layout.splashVideo.setVideoURI(videoUriForSmallDevices)
            layout.splashVideo.setOnCompletionListener(onCompleteListener)
            layout.splashVideo.setZOrderOnTop(true)
            layout.splashVideo.start()
            true
        })
    }

    private fun getSplashScreenVideo(): Int {
        return if (Utils.isUsedDeviceTablet(activity)) {
            R.raw.tablet_splash_screen_video
        } else {
            R.raw.splash_screen_video
        }
    }

    // Emits on each attach of the layout; the presenter schedules its network job on every
    // emission.
    fun onViewCreated(): Observable<Any> {
        return RxView.attaches(layout)
    }

    override fun getContext(): Activity {
        return activity
    }

    fun showLoginScreen() {
        LoginActivity.start(activity)
        activity.finish()
    }

    fun showMainScreen(bundle: Bundle) {
        // The cast throws if SplashActivity is not an AppCompatActivity, which MainActivity.start
        // requires.
        MainActivity.start(activity as AppCompatActivity, bundle)
        activity.finish()
    }

    fun initFirebaseAnalytics(firebaseAnalyticsUtil: FirebaseAnalyticsUtil) {
        // Reports this screen to analytics under the name "Splash Screen"; called from the
        // presenter's onResume.
        firebaseAnalyticsUtil.startAnalyticsForSpecificScreen(activity.applicationContext, "Splash Screen")
    }

    companion object {
        var POSITION_VIDEO = "position"
    }
}

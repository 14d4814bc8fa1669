package com.velmeria.android.launcher

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.VideoView
import backend.Backend
import com.velmeria.android.screens.splashScreen.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * The host's part of a run under Robolectric, which stands in for the device: it starts the backend
 * stand-in, points the app at it, launches the manifest's launcher activity, starts each activity
 * the app asks for and runs the main looper. The app's own classes decide everything else.
 */
object Host {
    val backend: Backend by lazy {
        Backend().also {
            val url = it.start()
            System.setProperty("velmeria.api.url", url)
            System.setProperty("velmeria.auth.url", url)
        }
    }

    var current: Activity? = null
        private set

    /** Intents for other apps (browser, dialer, share), which the system would hand on. */
    val otherApps = mutableListOf<Intent>()

    fun launch(): Activity {
        backend
        HostKeyStore.install()
        otherApps.clear()
        installOtherApps()
        current = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return current!!
    }

    /** The device's browser, dialer and messaging apps, which the app hands links, numbers and texts to. */
    private fun installOtherApps() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        for ((action, scheme) in listOf(Intent.ACTION_VIEW to "https", Intent.ACTION_DIAL to "tel",
                Intent.ACTION_SENDTO to "smsto", Intent.ACTION_SENDTO to "mailto")) {
            val app = ComponentName("other.$scheme", "App")
            pm.addActivityIfNotPresent(app)
            pm.addIntentFilterForActivity(app, IntentFilter(action).apply { addDataScheme(scheme); addCategory(Intent.CATEGORY_DEFAULT) })
        }
    }

    /** Plays the splash video to its end, as the device's player would. */
    fun endSplashVideo() {
        val video = current!!.findViewById<VideoView>(com.velmeria.android.R.id.splashVideo)
        shadowOf(video).onCompletionListener.onCompletion(MediaPlayer())
    }

    /** Runs the looper (and the clock) until [done] holds or [timeoutMs] passes, following started activities. */
    fun settle(timeoutMs: Long = 10_000, done: () -> Boolean = { false }): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS)
            follow()
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** Starts the activity the app last asked for, as the system would. */
    fun follow() {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: return
        val component = intent.component ?: return run { otherApps += intent }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<Activity>
        current = Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The showing screen and the texts it shows. */
    fun describe(): String {
        val activity = current ?: return "(no screen)"
        val texts = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return activity.javaClass.simpleName + ": " + texts.joinToString(" | ")
    }
}

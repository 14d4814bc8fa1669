/*
 * Makes back a two-press exit for every subclass: the first press arms a flag and shows a toast,
 * and a press while armed finishes the activity and ends the process.
 */
package com.velmeria.android.screens.base.baseActivity

import android.os.Handler
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.velmeria.android.R
import kotlin.system.exitProcess

abstract class BaseActivity : AppCompatActivity() {

    private var doubleBackToExitPressedOnce = false

    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            finish()
            // exitProcess does not return, so only an unarmed press reaches the lines below.
            exitProcess(0)
        }
        this.doubleBackToExitPressedOnce = true
        Toast.makeText(this, getString(R.string.press_again), Toast.LENGTH_SHORT).show()
        // A second back press within two seconds exits the app
        Handler().postDelayed({ doubleBackToExitPressedOnce = false }, 2000L)
    }

}

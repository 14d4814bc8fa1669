/*
 * Stateless helpers for number formatting, keyboard control, connectivity checks and screen
 * measurement. The number formatters are pure functions of their input. Keyboard and network
 * helpers look up system services from the given context. The three diagonal checks share one
 * computation: pixel size divided by dpi on each axis, then Pythagoras.
 */
package com.velmeria.android.utils

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Formatter
import java.util.Locale
import java.util.TimeZone
import kotlin.math.sqrt
import timber.log.Timber

object Utils {

    /**
     * The pattern has no fraction digits, so values are rounded to whole numbers with grouping,
     * using the default locale's symbols; e.g. 1234567.6 gives "1,234,568" and -0.4 gives "-0"
     * before the replace turns it into "0".
     */
    fun currencyFormatted(number: Float): String {
        // strip the sign from a negative zero
        return DecimalFormat("###,###,##0").format(number)
                .replace(Regex("^-(?=0(\\.0*)?$)"), "")
    }

    fun changeDecimalFormatNumber(number: Double): String {
        return NumberFormat.getNumberInstance(Locale.US).format(number)
    }

    fun getCustomFormatted(number: Double): String {
        val result = StringBuilder()
        val fmt = Formatter(result, Locale.US)

        // -0.0 also equals 0.0 and lands here, printing "0.0".
        if (number == 0.0) {
            fmt.format("%(,.1f", 0.0)
        } else if (number % 1 != 0.0) {
            fmt.format("%,.2f", number)
        } else {
            fmt.format("%,.0f", number)
        }
        return fmt.toString()
    }

    fun getTimeZone(): String {
        return TimeZone.getDefault().id
    }

    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        // A missing active network counts as not connected.
        return activeNetwork?.isConnected ?: false
    }

    fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showSoftwareKeyboard(fragment: Fragment, showKeyboard: Boolean) {
        val inputMethodManager = fragment.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        // Errors are logged, not rethrown. If no view has focus, nothing is shown or hidden.
        try {
            if (showKeyboard) {
                fragment.activity?.currentFocus?.let {
                    inputMethodManager?.showSoftInput(it, InputMethodManager.SHOW_IMPLICIT)
                }
            } else {
                // Hiding needs a window token, so a focused view without one is skipped.
                fragment.activity?.currentFocus?.windowToken?.let {
                    inputMethodManager?.hideSoftInputFromWindow(it, InputMethodManager.HIDE_NOT_ALWAYS)
                }
            }
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    fun isUsedDeviceTablet(activity: Activity): Boolean {
        val displayMetrics = DisplayMetrics()
        var wi = activity.windowManager?.defaultDisplay
        wi?.getMetrics(displayMetrics)
        // Inches per axis are pixels over that axis's dpi; e.g. 1080x1920 at 420 dpi gives 2.57 by
        // 4.57, a diagonal of about 5.24, so the result is false.
        val yInches = displayMetrics.heightPixels / displayMetrics.ydpi
        val xInches = displayMetrics.widthPixels / displayMetrics.xdpi
        val diagonalInches = sqrt((xInches * xInches + yInches * yInches).toDouble())

        return diagonalInches >= 6.5
    }

    fun isSmallDiagonal(activity: Activity): Boolean {
        val displayMetrics = DisplayMetrics()
        var wi = activity.windowManager?.defaultDisplay
        wi?.getMetrics(displayMetrics)
        val yInches = displayMetrics.heightPixels / displayMetrics.ydpi
        val xInches = displayMetrics.widthPixels / displayMetrics.xdpi

        val diagonalInches = sqrt((xInches * xInches + yInches * yInches).toDouble())

        // The same diagonal as above, compared against a smaller threshold.
        return diagonalInches <= 4.9
    }

    fun isDiagonalDeviceSmallerBiggerThan(activity: Activity, diagonalCompare: Double): Pair<Boolean, Boolean> {
        val displayMetrics = DisplayMetrics()
        var wi = activity.windowManager?.defaultDisplay
        wi?.getMetrics(displayMetrics)
        val yInches = displayMetrics.heightPixels / displayMetrics.ydpi
        val xInches = displayMetrics.widthPixels / displayMetrics.xdpi

        val diagonalInches = Math.sqrt((xInches * xInches + yInches * yInches).toDouble())

        // First is "at most", second is "at least"; both are true when the diagonal equals
        // diagonalCompare.
        return Pair(diagonalInches <= diagonalCompare, diagonalInches >= diagonalCompare)
    }

    fun convertDpToPx(context: Context, dp: Int): Int {
        // Truncates toward zero; e.g. 10 dp at density 2.625 gives 26.25, returned as 26.
        return (dp * context.resources.displayMetrics.density).toInt()
    }

    fun getEnglishLanguageCode() = "en-us"
}

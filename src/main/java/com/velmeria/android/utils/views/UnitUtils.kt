package com.velmeria.android.utils.views

import android.content.Context
import android.content.res.Resources

/**
 * dp to px conversions. A null context falls back to the system display metrics.
 */
object UnitUtils {
    private fun metrics(context: Context?) = (context?.resources ?: Resources.getSystem()).displayMetrics

    fun dip2px(context: Context?, dp: Float): Int = (dp * metrics(context).density + 0.5f).toInt()

    fun dpToPx(dp: Float): Int = dip2px(null, dp)

    fun getDisplayHeight(context: Context?): Int = metrics(context).heightPixels
}

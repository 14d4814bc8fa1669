/*
 * Small extension helpers for views, strings, Rx disposables, Glide loading, RecyclerView
 * scrolling and toasts. Several extensions have a plain-function twin under its own @JvmName,
 * which gives Java callers a static call with a distinct name.
 */
package com.velmeria.android.utils

import android.content.Context
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.velmeria.android.screens.main.tabFragments.tasks.interfaces.GlideExceptionCallback
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

fun View.show() { visibility = View.VISIBLE }

fun View.hide() { visibility = View.GONE }

fun View.invisible() { visibility = View.INVISIBLE }

/**
 * Splits on single spaces, so runs of spaces survive as empty words; "hELLO wORLD" becomes "Hello
 * World".
 */
fun String.capitalizeWords(): String = split(" ").joinToString(" ") { word -> word.lowercase().replaceFirstChar { it.titlecase() } }

fun String.containsDigits(): Boolean = any { it.isDigit() }

/**
 * The extension above already compiles to a static containsDigits(String), so this twin needs
 * another JVM name to avoid a signature clash.
 */
@JvmName("containsDigitsIn")
fun containsDigits(s: String): Boolean = s.containsDigits()

fun Disposable.disposeBy(c: CompositeDisposable) { c.add(this) }

fun View.getRectInWindow(): RectF {
    val location = IntArray(2)
    getLocationInWindow(location)
    // Window position plus size: a view at (10, 20) that is 100 by 50 gives RectF(10, 20, 110,
    // 70).
    return RectF(location[0].toFloat(), location[1].toFloat(), (location[0] + width).toFloat(), (location[1] + height).toFloat())
}

@JvmName("rectInWindowOf")
fun getRectInWindow(view: View): RectF = view.getRectInWindow()

fun ImageView.load(url: String, callback: GlideExceptionCallback? = null) {
    Glide.with(this).load(url).listener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            callback?.onGlideLoadingFail()
            // Returning false lets Glide go on with its own failure handling; the callback only
            // observes the failure.
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean) = false
    }).into(this)
}

/**
 * Throws if the layout manager is not a LinearLayoutManager.
 */
fun RecyclerView.scrollToPositionWithOffset(position: Int, offset: Int) {
    (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, offset)
}

fun Context.toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

@JvmName("toastIn")
fun toast(context: Context, message: String) = context.toast(message)

package com.velmeria.android.utils.views

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The notification dialog's WebView; its height is set by the dialog from the page's size.
 */
class CustomWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs)

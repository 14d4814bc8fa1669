/*
 * Reads a whole asset file as text, and use closes the reader even when reading fails.
 */
package com.velmeria.android.utils

import android.content.Context

object FileUtil {

    fun readAssetFile(context: Context, fileName: String): String{
        return context.assets.open(fileName).bufferedReader().use { it.readText() }
    }

}

package com.velmeria.android.utils.languageChanger

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.velmeria.android.utils.SharedPrefUtil
import java.util.Locale

/**
 * The chosen language is stored as Locale.toString() (e.g. "de_de" for Locale("de_DE")) and read
 * back with Locale(code), so a stored language compares equal to the one that was set. The
 * device default is stored as a language tag.
 */
object LanguageChangerUtils {

    lateinit var sharedPrefUtil: SharedPrefUtil

    /**
     * Updates the context's resources in place and returns the same context.
     */
    fun applyLocalizationContext(context: Context): Context {
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(getLanguage())
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return context
    }

    fun setDefaultLanguage(locale: Locale) = sharedPrefUtil.setDefaultLanguage(locale.toLanguageTag())

    fun getDefaultLanguage(): Locale =
        sharedPrefUtil.getDefaultLanguage()?.let { Locale.forLanguageTag(it) } ?: Locale.getDefault()

    fun getLocaleFromConfiguration(configuration: Configuration): Locale =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) configuration.locales.get(0) else configuration.locale

    fun getLanguageWithDefault(default: Locale): Locale =
        sharedPrefUtil.getCurrentLanguage()?.let { Locale(it) } ?: default

    fun getLanguage(): Locale = getLanguageWithDefault(getDefaultLanguage())

    fun setLanguage(locale: Locale) = sharedPrefUtil.setCurrentLanguage(locale.toString())
}

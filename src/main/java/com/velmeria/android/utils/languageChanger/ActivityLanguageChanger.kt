/*
 * Applies a stored locale, read through LanguageChangerUtils, to an activity's contexts and
 * resources from its lifecycle hooks: attachBaseContext, onCreate and getResources. setLanguage
 * saves a new locale and pushes it into the resources, then tells the activity through
 * onConfigurationChanged. The work branches by API level. Below O, attachBaseContext leaves the
 * context as it is and getApplicationContext wraps the application context instead. From O on, a
 * new configuration context is built.
 */
package com.velmeria.android.utils.languageChanger

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import java.util.Locale

/**
 * The activity is the one notified by updateResources when shouldNotify is true.
 */
class ActivityLanguageChanger(val activity: Activity) {

    /**
     * For onCreate method on Activity
     */
    fun onCreate() {
        val currentLanguage = LanguageChangerUtils.getLanguageWithDefault(
            LanguageChangerUtils.getDefaultLanguage()
        )
        // No notification here, so onConfigurationChanged is not called during creation.
        updateResources(activity, currentLanguage, false)
    }

    /**
     * For onAttachBaseContext method on Activity
     */
    fun attachBaseContext(baseContext: Context): Context {
        var context = baseContext;
        val currentLanguage = LanguageChangerUtils.getLanguageWithDefault(
            LanguageChangerUtils.getDefaultLanguage()
        )
        val configuration: Configuration = context.resources.configuration
        // Below O the base context is returned unchanged; getApplicationContext handles those
        // versions instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return context
        }

        configuration.setLocale(currentLanguage)
        val localeList = LocaleList(currentLanguage)
        // This changes the process-wide default list, which setLocaleForApi24 reads later.
        LocaleList.setDefault(localeList)
        configuration.setLocales(localeList)
        context = context.createConfigurationContext(configuration)

        return context
    }

    fun getApplicationContext(applicationContext: Context): Context {
        // Level 26 is O, so this wraps exactly the versions that attachBaseContext skips.
        return if (Build.VERSION.SDK_INT < 26) {
            LanguageChangerUtils.applyLocalizationContext(applicationContext)
        } else {
            applicationContext
        }
    }

    /**
     * For getResources method on Activity
     */
    fun getResources(resources: Resources): Resources {
        // Unlike the other reads, no default language is supplied here.
        val localeToSwitchTo = LanguageChangerUtils.getLanguage()
        val configuration = resources.configuration
        // From O on, only the configuration object is changed; updateConfiguration is called only
        // on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            configuration.setLocale(localeToSwitchTo)
            val localeList = LocaleList(localeToSwitchTo)
            LocaleList.setDefault(localeList)
            configuration.setLocales(localeList)
        } else {
            configuration.locale = localeToSwitchTo
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }

        return resources
    }

    /**
     * For setting the Language
     */
    fun setLanguage(newLocale: Locale) {
        val currentLocale =
            LanguageChangerUtils.getLanguageWithDefault(LanguageChangerUtils.getDefaultLanguage())

        // Locales are compared by toString, so Locale("en") and Locale("en","US") ("en" vs
        // "en_US") count as different and trigger a change. An equal locale is neither saved nor
        // re-applied.
        if (!isCurrentLanguageSetting(
                newLocale,
                currentLocale
            )
        ) {
            LanguageChangerUtils.setLanguage(newLocale)
            updateResources(activity, newLocale, true)
        }
    }

    /**
     * For getting the language
     */
    fun getLanguage() = LanguageChangerUtils.getLanguageWithDefault(LanguageChangerUtils.getDefaultLanguage())

    /**
     * Helper method to check if we are trying to switch to our current language setting
     */
    private fun isCurrentLanguageSetting(cookieValue: Locale, currentLanguageSetting: Locale): Boolean =
         cookieValue.toString() == currentLanguageSetting.toString()

    /**
     * Update the resources' configuration to the given locale
     */
    fun updateResources(context: Context, locale: Locale, shouldNotify: Boolean) {
        val res = context.resources
        val conf = res.configuration
        // The existing configuration is copied so it is not changed before updateConfiguration
        // applies the new one.
        val newConf = Configuration(conf)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setLocaleForApi24(newConf, locale)
        } else {
            newConf.locale = locale
        }
        res.updateConfiguration(newConf, res.displayMetrics)
        context.createConfigurationContext(newConf)
        // onCreate passes false and setLanguage passes true.
        if (shouldNotify) {
            // Notify the activity of the new configuration
            activity.onConfigurationChanged(newConf)
        }
    }

    fun setLocaleForApi24(config: Configuration, target: Locale) {
        // mutableSetOf keeps insertion order and drops duplicates. For example, target fr_FR with
        // defaults [en_US, fr_FR] becomes [fr_FR, en_US].
        val set = mutableSetOf<Locale>()
        // bring the target locale to the front of the list
        set.add(target)

        val all = LocaleList.getDefault()
        for (i in 0 until all.size()) {
            // append other locales supported by the user
            set.add(all.get(i))
        }

        val locales = set.toTypedArray()
        config.setLocales(LocaleList(*locales))
    }

    companion object {
        @SuppressLint("NewApi")
        fun getLocale(res: Resources): Locale {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From N on this reads the first entry of the list, where setLocaleForApi24 puts
                // the target.
                res.configuration.locales.get(0)
            } else {
                res.configuration.locale
            }
        }
    }
}

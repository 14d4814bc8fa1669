/*
 * Wraps one private SharedPreferences file with an EncryptedSharedPreferences built over the same
 * instance. Boolean, String and Long values are written through setValue, which picks the plain or
 * the encrypted editor. Only getStringFromEncryptedPreferences and getAccessToken read the
 * encrypted store, while the other getters read the plain one with per-key defaults. The save and
 * get pairs must use the same key and the same store to see each other's values.
 */
package com.velmeria.android.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Build

import ro.seldedex.encryptedprefs.store.EncryptedSharedPreferences

class SharedPrefUtil(context: Context) {

      /**
       * The file is named by the companion constant name, and the encrypted wrapper below shares
       * this instance.
       */
      private var sharedPreferences: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)
    /**
     * The API level decides which wrapper constructor runs: API 23 and above pass only the
     * preferences, and lower levels also pass a string argument.
     */
    private var encryptedSharedPreferences: EncryptedSharedPreferences = when
    {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> EncryptedSharedPreferences(sharedPreferences)
        else -> EncryptedSharedPreferences(sharedPreferences, "YOUR_PREFS_PASSWORD")
    }

    companion object {

        const val name = "app"
        const val FIRST_TIME = "first_time"
        const val KEEP_USER_LOGGED = "KEEP_USER_LOGGED"
        const val REMEMBER_ME = "REMEMBER_ME_OPTION"
        const val PRV_ACTIONS_TUTORIAL_FIRST_TIME = "prv_actions_tutorial"
        const val GOAL_TUTORIAL = "goals_first_tutorial"
        const val TGRV_TUTORIAL_FIRST_TIME= "tgrv_tutorial"
        const val LABEL_TUTORIAL = "ble_label_tutorial"

        const val KEEP_USER_LOGGED_CHECK: String = "KEEP_USER_LOGGED_CHECK"
        const val KEY_TOKEN = "KEY_TOKEN"
        const val DEVICE_TOKEN = "DEVICE_TOKEN"
        const val DATE_TRACKING = "DATE_TRACKING"
        const val FIRST_TIME_FOR_NOTIFICATIONS_POPUP = "FIRST_TIME_FOR_NOTIFICATIONS_POPUP"
        const val KEY_DEFAULT_LANGUAGE = "key_default_language"
        const val KEY_CURRENT_LANGUAGE = "key_current_language"
        const val USER_VALIDATION_DATE = "user_validation_date"
    }

    /**
     * Returns false for a missing key.
     */
    fun getBoolean(key: String): Boolean {
        return sharedPreferences.getBoolean(key, false)
    }

    /**
     * Returns null for a missing key. It reads only the plain store.
     */
    fun getString(key: String): String? {
        return sharedPreferences.getString(key, null)
    }

    fun getStringFromEncryptedPreferences(key: String): String? {

        return encryptedSharedPreferences.getString(key, null)

    }

    fun getAccessToken(): String? {

        // Returns an empty string when no token is stored or the stored one is empty. For example,
        // before login it gives "" rather than null. The encrypted store is read twice.
        return if (getStringFromEncryptedPreferences(KEY_TOKEN).isNullOrEmpty()) ""
        else getStringFromEncryptedPreferences(KEY_TOKEN)
    }

    /**
     * Returns 0 for a missing key even though the type is nullable.
     */
    fun getLong(key: String): Long? {
        return sharedPreferences.getLong(key, 0)
    }

    /**
     * Only Boolean, String and Long are written. Any other type matches no branch, yet apply still
     * runs with nothing changed.
     */
    fun <T> setValue(key: String, value: T, shouldEncrypt: Boolean) {
        val editor: SharedPreferences.Editor = if (shouldEncrypt) {
            encryptedSharedPreferences.edit()
        } else {
            sharedPreferences.edit()
        }
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is String -> editor.putString(key, value)
            is Long -> editor.putLong(key, value!!)
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply()
    }

    /**
     * Removes the key from the plain store only, using the key as given.
     */
    fun removeValue(key: String) {
        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        editor.remove(key);
        editor.apply();
    }

    fun saveKeepLogged(keepUserLogged: Boolean){

        setValue(key = KEEP_USER_LOGGED, value = keepUserLogged, shouldEncrypt = false)
    }

    fun saveKeepLoggedCheck(rememberMe: Boolean){

        setValue(key = KEEP_USER_LOGGED_CHECK, value = rememberMe, shouldEncrypt = false)
    }

    fun saveRememberMeOption(rememberMe: Boolean){

        setValue(key = REMEMBER_ME, value = rememberMe, shouldEncrypt = false)
    }


    /**
     * Defaults to true, so a fresh install counts as the first time. getIsFirstTimeCategory
     * defaults to false instead.
     */
    fun getIsFirstTime(): Boolean {
        return sharedPreferences.getBoolean(FIRST_TIME, true)
    }

    fun saveIsFirstTime(isFirstTime: Boolean) {
        setValue(FIRST_TIME, isFirstTime, false)
    }

    /**
     * Stores a flag under any caller-supplied key, which can be read back through
     * getIsFirstTimeCategory or getTutorialStatus.
     */
    fun saveIsFirsTimeCategorie(isFirstTime: Boolean,key : String) {
        setValue(key, isFirstTime, false)
    }

    fun getIsFirstTimeCategory(key : String) : Boolean {
        return sharedPreferences.getBoolean(key, false)
    }

    fun saveIsFirsTimeCategorieGoal(isFirstTime: Boolean) {
        setValue(GOAL_TUTORIAL, isFirstTime, false)
    }

    fun getIsFirstTimeCategoryGoal() : Boolean {
        return sharedPreferences.getBoolean(GOAL_TUTORIAL, false)
    }

    fun saveIsFirsTimeUnreadTutorial(isFirstTime: Boolean) {
        setValue(LABEL_TUTORIAL, isFirstTime, false)
    }

    fun getIsFirstTimeUnreadTutorial() : Boolean {
        return sharedPreferences.getBoolean(LABEL_TUTORIAL, false)
    }

    fun saveDateInMillis(dateInMillis: Long) {
        setValue(DATE_TRACKING, dateInMillis, false)
    }

    /**
     * Returns -1 when nothing has been saved, which keeps it apart from any stored millisecond
     * value of 0 or more.
     */
    fun getTrackedDate(): Long {
        return sharedPreferences.getLong(DATE_TRACKING, -1)
    }

    fun saveFirstTimeForNotificationsPopup(isFirstTime: Boolean) {

        setValue(FIRST_TIME_FOR_NOTIFICATIONS_POPUP, isFirstTime, false)
    }

    fun getIsFirstTimeForNotificationsPopup() : Boolean {

        // Defaults to true, so the popup counts as a first time until false is saved.
        return sharedPreferences.getBoolean(FIRST_TIME_FOR_NOTIFICATIONS_POPUP, true)
    }

    fun setDefaultLanguage(value: String) {
        setValue(value = value, key = KEY_DEFAULT_LANGUAGE, shouldEncrypt = false)
    }

    /**
     * Returns defValue when the key has never been set.
     */
    fun getDefaultLanguage(defValue: String? = null): String? {
        return sharedPreferences.getString(KEY_DEFAULT_LANGUAGE, defValue)
    }

    fun setCurrentLanguage(value: String) {
        setValue(value = value, key = KEY_CURRENT_LANGUAGE, shouldEncrypt = false)
    }

    fun getCurrentLanguage(defValue: String? = null): String? {
        return sharedPreferences.getString(KEY_CURRENT_LANGUAGE, defValue)
    }

    fun setFirstTimeTutorial(value: Boolean, tutorialKey: String) {
        setValue(value = value, key = tutorialKey, shouldEncrypt = false)
    }

    /**
     * defValue comes first and has a default, so callers pass tutorialKey by name.
     */
    fun getTutorialStatus(defValue: Boolean = false, tutorialKey: String): Boolean {
        return sharedPreferences.getBoolean(tutorialKey, defValue)
    }

    fun saveUserValidationDate(dateInMillis: Long) {

        setValue(USER_VALIDATION_DATE, dateInMillis, false)
    }

    fun getUserValidationDate() : Long {

        // Returns -1 when no validation date has been saved.
        return sharedPreferences.getLong(USER_VALIDATION_DATE, -1)
    }

}

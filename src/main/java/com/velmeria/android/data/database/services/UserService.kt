/*
 * Stores tokens and login-preference flags through SharedPrefUtil under fixed string keys. The
 * access token and device token are written with true as the third argument. They are read back
 * through getStringFromEncryptedPreferences, so each save/get pair must use the same key. The
 * three boolean flags are saved through dedicated SharedPrefUtil methods but read with getBoolean
 * and a literal key. For a saved flag to come back, those methods must write under the key used
 * here.
 */
package com.velmeria.android.data.database.services

import com.velmeria.android.utils.SharedPrefUtil

class UserService(private val sharedPrefUtil: SharedPrefUtil) {

    /**
     * The key "KEY_TOKEN" must match getAccessToken and removeUserToken, or reads and removals
     * miss this value.
     */
    fun saveUserToken(token: String) {
        sharedPrefUtil.setValue("KEY_TOKEN", token, true)
    }

    fun saveDeviceToken(token: String) {
        sharedPrefUtil.setValue("DEVICE_TOKEN", token, true)
    }

    fun getDeviceToken(): String? {
        return sharedPrefUtil.getStringFromEncryptedPreferences("DEVICE_TOKEN")
    }

    fun removeDeviceToken() {
        sharedPrefUtil.removeValue("DEVICE_TOKEN")
    }

    fun saveKeepUserLogged(keepUserLogged: Boolean) {
        sharedPrefUtil.saveKeepLogged(keepUserLogged)
    }

    fun saveKeepLoggedCheck(keepUserLogged: Boolean) {
        sharedPrefUtil.saveKeepLoggedCheck(keepUserLogged)
    }

    fun saveRememberMeOption(isRememberMeSelected: Boolean) {
        sharedPrefUtil.saveRememberMeOption(isRememberMeSelected)
    }

    /**
     * Reads "KEEP_USER_LOGGED" directly, while saveKeepUserLogged leaves the choice of key to
     * saveKeepLogged.
     */
    val keepUserLoggedValue: Boolean get() = sharedPrefUtil.getBoolean("KEEP_USER_LOGGED")

    fun getKeepLoggedCheck(): Boolean {
        return sharedPrefUtil.getBoolean("KEEP_USER_LOGGED_CHECK")
    }

    fun getRememberMePref(): Boolean {
        return sharedPrefUtil.getBoolean("REMEMBER_ME_OPTION")
    }

    fun getAccessToken(): String? {
        return sharedPrefUtil.getStringFromEncryptedPreferences("KEY_TOKEN")
    }

    fun removeUserToken() {
        sharedPrefUtil.removeValue("KEY_TOKEN")
    }

}

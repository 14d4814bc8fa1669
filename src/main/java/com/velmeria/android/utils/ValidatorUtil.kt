package com.velmeria.android.utils

import java.util.regex.Pattern

object ValidatorUtil {

    /**
     * Checks if the email format entered is valid
     */
    fun isValidEmail(email: String?): Boolean {
        // Null fails. Only lowercase letters pass after the @, so an uppercase domain is rejected.
        // The top-level part needs at least 2 letters.
        return email?.let {
            Pattern.matches(
                "^(\\S+)@([a-z0-9-]+)(\\.[a-z0-9-]+)*(\\.)([a-z]{2,})(\\.?)$", it
            )
        } ?: false
    }

    /**
     * Checks if the password is not blank
     */
    fun isValidPassword(password: String?): Boolean = !password?.trim().isNullOrEmpty()

    /**
     * Checks if the username is not empty
     */
    fun isValidUsername(username: String?): Boolean = !username.isNullOrEmpty()

    /**
     * Checks if the phone number format is valid
     */
    fun isValidPhoneNumber(phoneNumber: String?): Boolean {
        return phoneNumber?.let {
            // The length is checked before trimming, so surrounding spaces count toward the
            // minimum of 5.
            if (it.length < 5) {
                false
            } else {
                Pattern.matches("^[+]*[(]{0,1}[0-9]{1,4}[)]{0,1}[-\\s\\./0-9]*$", it.trim())
            }
        } ?: false
    }

    /**
     * This should ONLY be used on search bars.
     * It checks if the current query matches [A-z], accented letters and whitespace; empty text passes
     */
    fun isValidSearchText(text: String?): Boolean {
        // Null or empty passes, but whitespace-only fails because trimming leaves an empty string
        // and the pattern needs at least one character.
        return if (text.isNullOrEmpty()) {
            true
        } else {
            Pattern.matches("[A-z\\u00C0-\\u00FA\\s]+", text.trim())
        }
    }

    /**
     * Checks if the zip code format is valid
     */
    fun isValidZipCode(zipCode: String, zipCodeRegex: String): Boolean {
        // The whole string must match. An invalid regex throws PatternSyntaxException.
        return Pattern.matches(zipCodeRegex, zipCode)
    }
}

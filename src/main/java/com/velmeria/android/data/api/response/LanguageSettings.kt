/*
 * Describes one selectable language and converts its lowercase hyphenated code into an underscore
 * locale form such as en_US.
 */
package com.velmeria.android.data.api.response

class LanguageSettings(
        var code: String = "",
        var name: String = "",
        var icon: String? = null,
        var isSelected: Boolean = false){

    /**
     * Only the ten listed codes are matched exactly. Any other value falls back to en_US, so
     * "fr-fr" gives fr_FR while "FR-FR" or "fr_fr" gives en_US.
     */
    val correctLanguageCode: String get() {
        return when (code) {
            "fr-fr" -> "fr_FR"
            "en-us"-> "en_US"
            "en-gb"-> "en_GB"
            "en-ca"-> "en_CA"
            "en-au" -> "en_AU"
            "en-ie" -> "en_IE"
            "fr-ca" -> "fr_CA"
            "it-it" -> "it_IT"
            "de-de" -> "de_DE"
            "es-es" -> "es_ES"
            else -> "en_US"
        }
    }

    companion object {
        /**
         * These constants use lowercase with underscores. Passing one to either converter
         * therefore reaches the else branch and returns en_US.
         */
        const val FRENCH_LANGUAGE = "fr_fr"
        const val US_ENGLISH_LANGUAGE = "en_us"
        const val USA_ENGLISH_LANGUAGE = "en_en"
        const val GB_ENGLISH_LANGUAGE = "en_gb"
        const val CA_ENGLISH_LANGUAGE = "en_ca"
        const val AU_ENGLISH_LANGUAGE= "en_au"
        const val IE_ENGLISH_LANGUAGE = "en_ie"
        const val FRENCH_CANADIAN_LANGUAGE = "fr_ca"
        const val ITALIAN_LANGUAGE = "it_it"
        const val GERMAN_LANGUAGE = "de_de"
        const val SPANISH_LANGUAGE = "es_es"

        /**
         * Uses the same table as correctLanguageCode but works on a bare string without an
         * instance. A change to one mapping needs the same change in the other to keep them
         * consistent.
         */
        fun getCorrectLanguageCodeFromString(languageCode: String) : String {
            return when (languageCode) {
                "fr-fr" -> "fr_FR"
                "en-us"-> "en_US"
                "en-gb"-> "en_GB"
                "en-ca"-> "en_CA"
                "en-au" -> "en_AU"
                "en-ie" -> "en_IE"
                "fr-ca" -> "fr_CA"
                "it-it" -> "it_IT"
                "de-de" -> "de_DE"
                "es-es" -> "es_ES"
                else -> "en_US"
            }
        }
    }
}

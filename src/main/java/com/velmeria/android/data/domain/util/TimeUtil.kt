/*
 * Turns the device clock and default time zone into month boundary strings and midnight or
 * previous-day millisecond values, and formats dates for a language code. getMonthName and
 * getCurrentDateInEnglish get their locale from getLocalLanguageSetted, while
 * getConvertedFormatDate takes its day/month order from getLocalDateFormat. No state is kept
 * between calls.
 */
package com.velmeria.android.data.domain.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.abs

object TimeUtil {
    /**
     * The day is the literal 01 in the pattern, so only the year and month come from today.
     */
    fun getCurrentMonthStartDate(): String {
        val month_date = SimpleDateFormat("yyyy-MM-01", Locale.getDefault())
        return month_date.format(Date())
    }

    fun getLastMonthStartDate(): String {
        val calendar: Calendar = Calendar.getInstance()
        // Stepping back a month clamps the day, so on March 31 this lands in February and still
        // yields yyyy-02-01.
        calendar.add(Calendar.MONTH, -1)
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-01", Locale.getDefault())
        return simpleDateFormat.format(calendar.time)
    }

    fun getLastMonthEndDate(): String {
        val calendar: Calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -1)
        // After the step back, the day becomes that month's real last day, so in March 2024 this
        // gives 2024-02-29.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return simpleDateFormat.format(calendar.time)
    }

    fun getMonthName(dateString: String, currentLanguage: String): String {
        // Parsing with Locale.US fixes the input digits; a string not starting with yyyy-MM-dd
        // throws ParseException.
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateString)
        val calendar = Calendar.getInstance()
        calendar.time = date
        val dateFormat =
            SimpleDateFormat("MMMM yyyy", getLocalLanguageSetted(currentLanguage))
        return dateFormat.format(calendar.time)
    }

    fun getLocalLanguageSetted(currentLanguage: String): Locale {
        // Codes match exactly, so en_us or any uppercase code falls through to Locale.ENGLISH.
        return when (currentLanguage) {
            "en_au" -> Locale("en", "AU")
            "en_en" -> Locale("en", "US")
            "en_gb" -> Locale("en", "GB")
            "en_ie" -> Locale("en", "IE")
            "en_ca" -> Locale("en", "CA")
            "de_de" -> Locale.GERMAN
            "es_es" -> Locale("es", "ES")
            "fr_ca" -> Locale.CANADA_FRENCH
            "fr_fr" -> Locale.FRENCH
            "it_it" -> Locale.ITALIAN
            else -> Locale.ENGLISH
        }
    }

    private fun getLocalDateFormat(currentLanguage: String): String {
        // Only en_us, en_en and en_ca put the month first; every other code, including unknown
        // ones, gets day/month.
        return when (currentLanguage) {
            "en_us", "en_en", "en_ca" -> {
                "MM/dd"
            }
            else -> {
                "dd/MM"
            }
        }
    }

    fun getConvertedFormatDate(currentLanguage: String, date: String): String {
        // Input must start with yyyy-MM-dd HH:mm; 2024-03-05 14:30 gives 03/05 for en_ca and 05/03
        // for de_de.
        val mDate = SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date)
        val dateFormat = getLocalDateFormat(currentLanguage)
        return SimpleDateFormat(dateFormat).format(mDate)
    }

    fun getCurrentDateInEnglish(currentLanguage: String): String {
        val date = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("MMMM yyyy", getLocalLanguageSetted(currentLanguage))
        return dateFormat.format(date.time)
    }

    fun getPreviousDayDateInMillis(): Long {
        val calender = Calendar.getInstance()
        // Subtracting one day, then zeroing the time fields, gives the start of yesterday in the
        // default time zone.
        calender.add(Calendar.DATE, -1)
        calender[Calendar.HOUR_OF_DAY] = 0
        calender[Calendar.MINUTE] = 0
        calender[Calendar.SECOND] = 0
        calender[Calendar.MILLISECOND] = 0
        return calender.timeInMillis
    }

    //today's date with the time set to midnight
    fun getCurrentDate(): Date {
        val calender = Calendar.getInstance()
        calender[Calendar.HOUR_OF_DAY] = 0
        calender[Calendar.MINUTE] = 0
        calender[Calendar.SECOND] = 0
        calender[Calendar.MILLISECOND] = 0
        return calender.time
    }

    /**
     * Seconds are truncated before hours, and abs makes argument order irrelevant: 5,400,000 ms
     * apart gives 1.
     */
    fun getDifferenceInHoursBetweenTwoDates(date1Millis: Long, date2Millis: Long) =
        (abs((date2Millis - date1Millis) / 1000) / 3600).toInt()

    fun getPreviousDayDateTime(): Long {
        val calender = Calendar.getInstance()
        // Keeps the current time of day, unlike getPreviousDayDateInMillis.
        calender.add(Calendar.DATE, -1)
        return calender.timeInMillis
    }

    fun convertMillisToHours(millis: Long): Long {
        // Whole hours only: 7,199,999 ms gives 1.
        return millis / 3600000
    }
}

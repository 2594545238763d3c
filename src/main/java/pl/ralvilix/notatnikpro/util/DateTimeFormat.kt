package pl.ralvilix.notatnikpro.util

import java.text.DateFormat
import java.util.Date
import java.util.Locale

/**
 * Medium date and short time in the locale's own pattern and the device's time zone, for example
 * "Mar 5, 2025, 2:07 PM" in English.
 */
fun formatDateTime(millis: Long, locale: Locale): String =
    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, locale).format(Date(millis))

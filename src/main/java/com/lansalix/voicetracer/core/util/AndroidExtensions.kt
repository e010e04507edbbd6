/*
 * Android helpers that convert dp to whole pixels, read the primary locale on both old and new
 * APIs, and build a short time formatter that follows the device's 12/24-hour setting.
 */
package com.lansalix.voicetracer.core.util

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * applyDimension returns a float and toInt truncates, so at density 1.5 a value of 7 dp gives 10.5
 * and then 10 px.
 */
fun DisplayMetrics.dpToPx(dp: Float): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, dp, this
).toInt()

/**
 * Returns the primary locale from the [Configuration],
 * handling both legacy and newer APIs.
 */
val Configuration.localeCompat: Locale
    get() {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locales[0] // API 24+
        } else {
            @Suppress("DEPRECATION")
            locale // API < 24 fallback
        }
    }


/**
 * The receiver is not used; a new SimpleDateFormat is built from the locale's best pattern for the
 * "Hm" or "hm" skeleton.
 */
fun SimpleDateFormat.getShortTimeInstance(context: Context, locale: Locale): DateFormat {
    val is24Hour = android.text.format.DateFormat.is24HourFormat(context)
    val bestPattern = android.text.format.DateFormat.getBestDateTimePattern(locale, if (is24Hour) "Hm" else "hm")
    return SimpleDateFormat(bestPattern, locale)
}

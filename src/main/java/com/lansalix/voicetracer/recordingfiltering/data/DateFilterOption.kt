/*
 * Date-range filters that keep a recording whose last-modified day falls within a fixed number of
 * days back from today. Each constant pairs its id with a day count, and all of them share one
 * type id.
 */
package com.lansalix.voicetracer.recordingfiltering.data

import com.lansalix.voicetracer.core.data.recording.Recording

import java.util.concurrent.TimeUnit

internal enum class DateFilterOption(override val id: String, private val daysBack: Long) :
    RecordingFilterOption {

    TODAY(id = "TODAY", daysBack = 0),
    LAST_WEEK(id = "LAST_WEEK", daysBack = 7),
    LAST_MONTH(id = "LAST_MONTH", daysBack = 30),
    LAST_THREE_MONTHS(id = "LAST_THREE_MONTHS", daysBack = 90);

    /**
     * Every constant reports the same "Date" type id, so only id tells them apart.
     */
    override val typeId: String get() = TYPE_ID

    // Compares whole days since the epoch, so the window spans daysBack days up to today.
    override fun invoke(recording: Recording): Boolean {
        val nowDays = TimeUnit.DAYS.convert(
                System.currentTimeMillis(),
                TimeUnit.MILLISECONDS
        )
        // TimeUnit.convert truncates, so any second of a UTC day maps to that day's number.
        val modifiedDays = TimeUnit.DAYS.convert(
                recording.lastModifiedEpochSeconds,
                TimeUnit.SECONDS
        )
        // For LAST_WEEK on day 20000, days 19993 through 20000 pass, eight days in all; TODAY
        // keeps only day 20000, and a future timestamp fails.
        return modifiedDays >= nowDays - daysBack && modifiedDays <= nowDays
    }

    companion object {
        const val TYPE_ID = "Date"
    }

}

/*
 * Checks the date filter options against recordings placed at whole UTC day edges relative to
 * today. Each option must accept today's last second and the first second of its oldest day, and
 * reject the last second of the day before that and the start of tomorrow.
 */
package com.lansalix.voicetracer.recordingfiltering

import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.recordingfiltering.data.DateFilterOption
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.UUID
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DateFilterOptionTest {
    private val today = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis())

    /** A recording made at [second] of the day [daysAgo] days before today (whole UTC days). */
    private fun madeOn(daysAgo: Long, second: Long = 0) =
        Recording("/A/a.WAV", (today - daysAgo) * 86400 + second, 1000, 100, "NOTE", 4, "PCM_22", UUID.randomUUID())

    @Test
    fun eachDateOptionTakesTodayAndItsWholeDaysBackAndNothingLaterOrEarlier() {
        // The last second of a day, 24 × 3600 − 1.
        val lastDaySecond = 86399L
        for ((option, days) in listOf(
            DateFilterOption.TODAY to 0L, DateFilterOption.LAST_WEEK to 7L,
            DateFilterOption.LAST_MONTH to 30L, DateFilterOption.LAST_THREE_MONTHS to 90L,
        )) {
            assertEquals("$option today", true, option(madeOn(0, lastDaySecond)))
            assertEquals("$option first day", true, option(madeOn(days)))
            assertEquals("$option day before", false, option(madeOn(days + 1, lastDaySecond)))
            assertEquals("$option tomorrow", false, option(madeOn(-1)))
        }
    }
}

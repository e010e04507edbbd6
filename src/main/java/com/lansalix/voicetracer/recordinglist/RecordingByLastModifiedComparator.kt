/*
 * Orders recordings by last-modified time in seconds, oldest first, and equal times compare as 0.
 */
package com.lansalix.voicetracer.recordinglist

import com.lansalix.voicetracer.core.data.recording.Recording

import kotlin.comparisons.compareValues

private class RecordingByLastModifiedComparator : Comparator<Recording> {
    override fun compare(a: Recording, b: Recording): Int {
        return compareValues(a = a.lastModifiedEpochSeconds, b = b.lastModifiedEpochSeconds)
    }
}

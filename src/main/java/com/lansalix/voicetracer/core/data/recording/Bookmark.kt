/*
 * Holds a bookmark as a millisecond offset within a recording.
 */
package com.lansalix.voicetracer.core.data.recording

data class Bookmark(
    val atMillisecond: Long
)

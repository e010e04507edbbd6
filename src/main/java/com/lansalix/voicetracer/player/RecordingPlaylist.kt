/*
 * Ordered recordings with a current entry; LoopingRecordingPlaylist wraps at both ends and returns
 * null when empty.
 */
package com.lansalix.voicetracer.player

import com.lansalix.voicetracer.core.data.recording.Recording

interface RecordingPlaylist {

    fun moveToNext(): Recording?

    fun moveToPrevious(): Recording?

    fun set(recordings: List<Recording>)

    fun add(recording: Recording)

    fun remove(recording: Recording): Boolean

    fun moveTo(recording: Recording): Boolean

    val current: Recording?
}

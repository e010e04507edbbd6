package com.lansalix.voicetracer.player

import com.lansalix.voicetracer.core.data.recording.Recording

class LoopingRecordingPlaylist(
    recordings: List<Recording> = emptyList()
) : RecordingPlaylist {
    override var current: Recording? = recordings.firstOrNull()

    /**
     * The list is copied, so later changes to the caller's list leave the playlist untouched.
     */
    private var recordings = recordings.toList()

    override fun moveToNext(): Recording? {
        if (recordings.isEmpty()) {
            return null
        }
        val currentIndex = recordings.indexOf(current)
        // Wraps from the last entry to the first. If current is not in the list, indexOf gives -1
        // and entry 0 is picked.
        current = recordings[(currentIndex + 1) % recordings.size]
        return current
    }

    override fun moveToPrevious(): Recording? {
        if (recordings.isEmpty()) {
            return null
        }
        val currentIndex = recordings.indexOf(current)
        // Index 0 wraps to the last entry; with size 3 the result is index 2. A current entry not
        // in the list (-1) also picks the last entry.
        current = recordings[(if (currentIndex <= 0) recordings.size else currentIndex) - 1]
        return current
    }

    override fun set(recordings: List<Recording>) {
        this.recordings = recordings.toList()
        current = recordings.firstOrNull()
    }

    override fun add(recording: Recording) {
        recordings += recording
    }

    override fun remove(recording: Recording): Boolean {
        val index = recordings.indexOf(recording)
        // The next entry becomes current; removing the only entry leaves none.
        if (recording == current) {
            current = recordings[(index + 1) % recordings.size].takeIf { it != recording }
        }

        if (index != -1) {
            recordings -= recording
        }
        return index != -1
    }

    override fun moveTo(recording: Recording): Boolean {
        if (!recordings.contains(recording)) {
            return false
        }

        current = recording
        return true
    }


}

/*
 * Filter contract: a predicate over recordings, identified by type id and id.
 */
package com.lansalix.voicetracer.recordingfiltering.data

import com.lansalix.voicetracer.core.data.recording.Recording

interface RecordingFilterOption : (Recording) -> Boolean {

    val typeId: String
    val id: String

}

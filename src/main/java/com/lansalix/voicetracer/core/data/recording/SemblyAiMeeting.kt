package com.lansalix.voicetracer.core.data.recording

/**
 * Meeting.
 *
 * Local representation of a meeting on sembly.ai.
 */
data class SemblyAiMeeting(val fileName: String, val meetingId: String) {

}

/*
 * Apollo object type descriptor named SubmitExternalClientMeetingAudioPayload, built from its name
 * alone with no fields.
 */
package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.ObjectType

class SubmitExternalClientMeetingAudioPayload {
    companion object {
        val type: ObjectType =
            ObjectType.Builder(name = "SubmitExternalClientMeetingAudioPayload")
                .build()
    }
}

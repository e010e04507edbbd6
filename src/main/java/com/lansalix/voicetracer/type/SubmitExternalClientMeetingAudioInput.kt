/*
 * Input fields for a request: storageUploadId, title and apiKey must be given, while languages and
 * clientMutationId default to Optional.Absent.
 */
package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.Optional

data class SubmitExternalClientMeetingAudioInput(
    val languages: Optional<LanguagesInputType?> = Optional.Absent,
    val storageUploadId: String,
    val title: String,
    val apiKey: String,
    val clientMutationId: Optional<String?> = Optional.Absent
)

/*
 * Input for the upload-start mutation. clientMutationId defaults to Optional.Absent, which leaves
 * it out unless set.
 */
package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.Optional

data class InitiateExternalClientStorageUploadMutationInput(
  val filename: String,
  val md5: String,
  val size: Int,
  val apiKey: String,
  val clientMutationId: Optional<String?> = Optional.Absent,
)

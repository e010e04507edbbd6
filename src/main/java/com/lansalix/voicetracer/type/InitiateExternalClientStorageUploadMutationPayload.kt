/*
 * Apollo metadata for the object type returned by the upload-start mutation, without fields.
 */
package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.ObjectType

class InitiateExternalClientStorageUploadMutationPayload {
  companion object {
    val type: ObjectType = ObjectType.Builder("InitiateExternalClientStorageUploadMutationPayload")
        .build()
  }
}

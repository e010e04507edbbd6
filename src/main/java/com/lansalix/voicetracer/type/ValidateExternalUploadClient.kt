/*
 * Apollo object type descriptor named ValidateExternalUploadClient, built with no fields.
 */
package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.ObjectType

class ValidateExternalUploadClient {
    companion object {
        val type: ObjectType = ObjectType.Builder(name = "ValidateExternalUploadClient")
            .build()
    }
}

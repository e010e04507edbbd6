/*
 * Apollo object type descriptor named StorageUploadType, built with no fields.
 */
package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.ObjectType

class StorageUploadType {
    companion object {
        val type: ObjectType = ObjectType.Builder(name = "StorageUploadType")
            .build()
    }
}

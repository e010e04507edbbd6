/*
 * Apollo object type descriptor named ValidationErrorType, built with no fields.
 */
package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.ObjectType

class ValidationErrorType {
    companion object {
        val type: ObjectType = ObjectType.Builder(name = "ValidationErrorType")
            .build()
    }
}

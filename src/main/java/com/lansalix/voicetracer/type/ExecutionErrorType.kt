/*
 * Apollo metadata for the GraphQL object type ExecutionErrorType, without fields.
 */
package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.ObjectType

class ExecutionErrorType {
  companion object {
    val type: ObjectType = ObjectType.Builder("ExecutionErrorType")
        .build()
  }
}

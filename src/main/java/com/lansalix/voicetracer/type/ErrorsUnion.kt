/*
 * Apollo metadata for the GraphQL union ErrorsUnion, with members ValidationErrorType and
 * ExecutionErrorType.
 */
package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.UnionType

class ErrorsUnion {
  companion object {
    val type: UnionType = UnionType(
        "ErrorsUnion",
        ValidationErrorType.type,
        ExecutionErrorType.type
    )
  }
}

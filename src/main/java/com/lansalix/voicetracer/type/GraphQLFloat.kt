package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.CustomScalarType

/**
 * GraphQL Float values are held as 32-bit kotlin.Float here.
 */
class GraphQLFloat {
  companion object {
    val type: CustomScalarType = CustomScalarType(
        name = "Float",
        className = "kotlin.Float"
    )
  }
}

package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.CustomScalarType

/**
 * GraphQL Float is double precision, the same as kotlin.Double.
 */
class GraphQLFloat {
  companion object {
    val type: CustomScalarType = CustomScalarType(
        name = "Float",
        className = "kotlin.Double"
    )
  }
}

/*
 * Maps the GraphQL Int scalar to kotlin.Int in Apollo's generated code.
 */
package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLInt {
  companion object {
    val type: CustomScalarType = CustomScalarType(
        name = "Int",
        className = "kotlin.Int"
    )
  }
}

/*
 * Maps the GraphQL Boolean scalar to kotlin.Boolean in Apollo's generated code.
 */
package com.lansalix.voicetracer.type

import com.apollographql.apollo3.api.CustomScalarType

class GraphQLBoolean {
  companion object {
    val type: CustomScalarType = CustomScalarType(
        name = "Boolean",
        className = "kotlin.Boolean"
    )
  }
}

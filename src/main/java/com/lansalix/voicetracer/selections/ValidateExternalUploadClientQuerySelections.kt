/*
 * Lists, as Apollo compiled selections, what the validateExternalUploadClient query reads: whether
 * a client exists for the apiKey variable passed as its only argument, plus that client's name.
 */
package com.lansalix.voicetracer.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull
import com.lansalix.voicetracer.type.GraphQLBoolean
import com.lansalix.voicetracer.type.GraphQLString
import com.lansalix.voicetracer.type.ValidateExternalUploadClient

object ValidateExternalUploadClientQuerySelections {
  
  
  /**
   * exists is non-null; clientName may be null, for example when no client matches.
   */
  private val __validateExternalUploadClient : List<CompiledSelection> = listOf(
    CompiledField.Builder("exists", GraphQLBoolean.type.notNull())
    .build(),
    CompiledField.Builder("clientName", GraphQLString.type)
    .build()
  )
  
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder("validateExternalUploadClient", ValidateExternalUploadClient.type)
    .arguments(listOf(
      CompiledArgument.Builder("apiKey", CompiledVariable("apiKey")).build()
    ))
    .selections(__validateExternalUploadClient)
    .build()
  )
}

/*
 * Lists, as Apollo compiled selections, which fields the initiateExternalClientStorageUpload
 * mutation reads back. __root is the entry point: one field taking the operation's input variable,
 * whose nested selections come from the private lists above it. Kotlin initializes object
 * properties top to bottom, so those lists exist before __root uses them.
 */
package com.lansalix.voicetracer.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.lansalix.voicetracer.type.ErrorsUnion
import com.lansalix.voicetracer.type.GraphQLBoolean
import com.lansalix.voicetracer.type.GraphQLID
import com.lansalix.voicetracer.type.GraphQLString
import com.lansalix.voicetracer.type.InitiateExternalClientStorageUploadMutationPayload
import com.lansalix.voicetracer.type.StorageUploadType

object InitiateExternalClientStorageUploadMutationSelections {
  
  
  /**
   * The upload's id is non-null, while url may be null.
   */
  private val __storageUpload : List<CompiledSelection> = listOf(
    CompiledField.Builder("id", GraphQLID.type.notNull())
    .build(),
    CompiledField.Builder("url", GraphQLString.type)
    .build()
  )
  
  
  /**
   * messages is a nullable list of non-null strings: the list may be absent, but no entry in it is
   * null.
   */
  private val __onValidationErrorType : List<CompiledSelection> = listOf(
      CompiledField.Builder("field", GraphQLString.type.notNull())
      .build(), 
      CompiledField.Builder("messages", GraphQLString.type.notNull().list())
      .build()
  )
  
  
  private val __onExecutionErrorType : List<CompiledSelection> = listOf(
      CompiledField.Builder("messages", GraphQLString.type.notNull().list())
      .build()
  )
  
  /**
   * errors is a union, so __typename is requested to tell members apart; each fragment applies
   * only when the type matches, e.g. a ValidationErrorType yields field and messages, an
   * ExecutionErrorType only messages.
   */
  private val __errors : List<CompiledSelection> = listOf(
      CompiledField.Builder("__typename", GraphQLString.type.notNull())
      .build(), 
      CompiledFragment.Builder("ValidationErrorType", listOf("ValidationErrorType")
      ).selections(__onValidationErrorType)
      .build(), 
      CompiledFragment.Builder("ExecutionErrorType", listOf("ExecutionErrorType")
      ).selections(__onExecutionErrorType)
      .build()
  )
  
  
  /**
   * Only success is non-null; storageUpload and the errors list may each be null.
   */
  private val __initiateExternalClientStorageUpload : List<CompiledSelection> = listOf(
    CompiledField.Builder("storageUpload", StorageUploadType.type)
    .selections(__storageUpload)
    .build(),
    CompiledField.Builder("success", GraphQLBoolean.type.notNull())
    .build(),
    CompiledField.Builder("errors", ErrorsUnion.type.list())
    .selections(__errors)
    .build()
  )
  
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder("initiateExternalClientStorageUpload", InitiateExternalClientStorageUploadMutationPayload.type)
    .arguments(listOf(
      CompiledArgument.Builder("input", CompiledVariable("input")).build()
    ))
    .selections(__initiateExternalClientStorageUpload)
    .build()
  )
}

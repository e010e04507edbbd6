/*
 * Describes one GraphQL mutation for the Apollo Kotlin runtime, which takes the operation id, text
 * and name from the companion constants. It writes the single input variable through the variables
 * adapter and parses the reply through the response adapter into the nested Data classes.
 * rootField gives the same selection shape, so the classes, the selections and OPERATION_DOCUMENT
 * must change together.
 */
package com.lansalix.voicetracer

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.lansalix.voicetracer.adapter.InitiateExternalClientStorageUploadMutation_ResponseAdapter
import com.lansalix.voicetracer.adapter.InitiateExternalClientStorageUploadMutation_VariablesAdapter
import com.lansalix.voicetracer.selections.InitiateExternalClientStorageUploadMutationSelections
import com.lansalix.voicetracer.type.InitiateExternalClientStorageUploadMutationInput

data class InitiateExternalClientStorageUploadMutation(
        val input: InitiateExternalClientStorageUploadMutationInput
) : Mutation<InitiateExternalClientStorageUploadMutation.Data> {
  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters
  ) {
    // Passes this instance so the adapter can read input and write it as the variables object sent
    // with the document.
    InitiateExternalClientStorageUploadMutation_VariablesAdapter.serializeVariables(writer, this,
        customScalarAdapters)
  }

  override fun adapter(): Adapter<Data> {
    // obj() wraps the Data adapter so that it reads and writes a whole JSON object.
    return InitiateExternalClientStorageUploadMutation_ResponseAdapter.Data.obj()
  }

  override fun rootField(): CompiledField {
      // The root field is named data and typed as the schema's Mutation type, with the same
      // selection tree that the document requests.
      return CompiledField.Builder(name = "data", type = com.lansalix.voicetracer.type.Mutation.type)
        .selections(InitiateExternalClientStorageUploadMutationSelections.__root)
        .build()
  }

  data class StorageUpload(val id: String, val url: String?)
  data class OnValidationErrorType(val field: String, val messages: List<String>?)
  data class OnExecutionErrorType(val messages: List<String>?)
  /**
   * Holds __typename plus one slot for each inline fragment in OPERATION_DOCUMENT, matching its
   * ValidationErrorType and ExecutionErrorType branches.
   */
  data class Error(val __typename: String, val onValidationErrorType: OnValidationErrorType?, val onExecutionErrorType: OnExecutionErrorType?)
  data class InitiateExternalClientStorageUpload(val storageUpload: StorageUpload?,
                                                 val success: Boolean, val errors: List<Error?>?)
  data class Data(val initiateExternalClientStorageUpload: InitiateExternalClientStorageUpload?): Mutation.Data

  companion object {
    const val OPERATION_ID: String =
        "1a4219283bc44e6b798443848858de94beb957e039b807bbe2663a2ca87f1c19"

    const val OPERATION_NAME: String = "InitiateExternalClientStorageUpload"

    /**
     * ${'$'} emits a literal dollar sign, because a bare $input would be read as a Kotlin string
     * template.
     */
    val OPERATION_DOCUMENT: String
      get() =
          "mutation InitiateExternalClientStorageUpload(${'$'}input: InitiateExternalClientStorageUploadMutationInput!) { initiateExternalClientStorageUpload(input: ${'$'}input) { storageUpload { id url } success errors { __typename ... on ValidationErrorType { field messages } ... on ExecutionErrorType { messages } } } }"
  }
}

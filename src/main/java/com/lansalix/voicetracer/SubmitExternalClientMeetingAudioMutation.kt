/*
 * Describes one GraphQL mutation that submits meeting audio input and reads back the meeting, a
 * success flag and a list of errors. Apollo Kotlin calls serializeVariables to write the input,
 * sends the document or its id, and parses the reply through adapter() into the nested data
 * classes. The companion constants supply what document(), id() and name() return.
 */
package com.lansalix.voicetracer

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.lansalix.voicetracer.adapter.SubmitExternalClientMeetingAudioMutation_ResponseAdapter
import com.lansalix.voicetracer.adapter.SubmitExternalClientMeetingAudioMutation_VariablesAdapter
import com.lansalix.voicetracer.selections.SubmitExternalClientMeetingAudioMutationSelections
import com.lansalix.voicetracer.type.SubmitExternalClientMeetingAudioInput

data class SubmitExternalClientMeetingAudioMutation(
  val input: SubmitExternalClientMeetingAudioInput,
) : Mutation<SubmitExternalClientMeetingAudioMutation.Data> {
  /**
   * obj() wraps the response adapter so it reads a JSON object, whose fields must match the
   * selections in OPERATION_DOCUMENT.
   */
  override fun adapter(): Adapter<Data> = SubmitExternalClientMeetingAudioMutation_ResponseAdapter.Data.obj()

  override fun id(): String = OPERATION_ID

  override fun document(): String = OPERATION_DOCUMENT

  override fun name(): String = OPERATION_NAME

  override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
  ) {
    // Writes the input under the variable name the document declares; the document marks it
    // non-null.
    SubmitExternalClientMeetingAudioMutation_VariablesAdapter.serializeVariables(writer, this,
        customScalarAdapters)
  }

  override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.lansalix.voicetracer.type.Mutation.type
  ).selections(SubmitExternalClientMeetingAudioMutationSelections.__root)
  .build()

  data class Data(
    val submitExternalClientMeetingAudio: SubmitExternalClientMeetingAudio?,
  ) : Mutation.Data

  data class SubmitExternalClientMeetingAudio(
    val meeting: Meeting?,
    val success: Boolean,
    val errors: List<Error?>?,
  )

  data class Meeting(
    val id: String,
    val title: String?,
    val meetingLink: String?,
  )

  /**
   * Which of the two On fields is filled depends on __typename matching that inline fragment's
   * type; other error types leave both null.
   */
  data class Error(
    val __typename: String,
    val onValidationErrorType: OnValidationErrorType?,
    val onExecutionErrorType: OnExecutionErrorType?,
  )

  data class OnValidationErrorType(
    val field: String,
    val messages: List<String>?,
  )

  data class OnExecutionErrorType(
    val messages: List<String>?,
  )

  companion object {
    const val OPERATION_ID: String =
        "0d0fee47727b7f83d82167f45bb2c87de79657c2f53c0dcc51a9abb5887b9a48"

    /**
     * ${'$'} yields a literal dollar sign, since a bare $ would start Kotlin string interpolation.
     */
    val OPERATION_DOCUMENT: String
      get() =
        "mutation SubmitExternalClientMeetingAudio(${'$'}input: SubmitExternalClientMeetingAudioInput!) { submitExternalClientMeetingAudio(input: ${'$'}input) { meeting { id title meetingLink } success errors { __typename ... on ValidationErrorType { field messages } ... on ExecutionErrorType { messages } } } }"

    const val OPERATION_NAME: String = "SubmitExternalClientMeetingAudio"
  }
}

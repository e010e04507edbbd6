/*
 * Lists, as Apollo compiled selections, the fields read back from the
 * submitExternalClientMeetingAudio mutation. __root wraps a single field that takes the
 * operation's input variable and nests the private lists declared above it, which Kotlin
 * initializes first because object properties run in declaration order.
 */
package com.lansalix.voicetracer.selections

import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.lansalix.voicetracer.type.DefaultMeetingType
import com.lansalix.voicetracer.type.ErrorsUnion
import com.lansalix.voicetracer.type.GraphQLBoolean
import com.lansalix.voicetracer.type.GraphQLID
import com.lansalix.voicetracer.type.GraphQLString
import com.lansalix.voicetracer.type.SubmitExternalClientMeetingAudioPayload

object SubmitExternalClientMeetingAudioMutationSelections {
  
  
  /**
   * Only the meeting's id is guaranteed; title and meetingLink may come back null.
   */
  private val __meeting : List<CompiledSelection> = listOf(
    CompiledField.Builder("id", GraphQLID.type.notNull())
    .build(),
    CompiledField.Builder("title", GraphQLString.type)
    .build(),
    CompiledField.Builder("meetingLink", GraphQLString.type)
    .build()
  )
  
  
  /**
   * field names the failing input and is non-null; the messages list itself may be null, but its
   * entries may not.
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
   * __typename picks which fragment's fields are read for each error: ValidationErrorType adds
   * field and messages, ExecutionErrorType just messages, and any other member yields only
   * __typename.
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
   * success is non-null and always present; meeting and errors may each be null, for example when
   * the submission fails.
   */
  private val __submitExternalClientMeetingAudio : List<CompiledSelection> = listOf(
    CompiledField.Builder("meeting", DefaultMeetingType.type)
    .selections(__meeting)
    .build(),
    CompiledField.Builder("success", GraphQLBoolean.type.notNull())
    .build(),
    CompiledField.Builder("errors", ErrorsUnion.type.list())
    .selections(__errors)
    .build()
  )
  
  val __root: List<CompiledSelection> = listOf(
    CompiledField.Builder("submitExternalClientMeetingAudio", SubmitExternalClientMeetingAudioPayload.type)
    .arguments(listOf(
      CompiledArgument.Builder("input", CompiledVariable("input")).build()
    ))
    .selections(__submitExternalClientMeetingAudio)
    .build()
  )
}

/*
 * Converts the JSON response of the submit-external-client-meeting-audio mutation into its
 * generated model classes and back, with one adapter object per selection. Data reads a nullable
 * payload that holds an optional Meeting, a required success flag and an optional list of Error
 * entries. Error first reads __typename, then rewinds the buffered object and re-reads it with
 * whichever of OnValidationErrorType or OnExecutionErrorType matches that type. Each fromJson
 * dispatches selectName results by index into RESPONSE_NAMES, and each toJson writes the same
 * keys.
 */
package com.lansalix.voicetracer.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.checkFieldNotMissing
import com.apollographql.apollo3.api.evaluate
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.possibleTypes
import com.lansalix.voicetracer.SubmitExternalClientMeetingAudioMutation

object SubmitExternalClientMeetingAudioMutation_ResponseAdapter {
  // Error

  object Error : Adapter<SubmitExternalClientMeetingAudioMutation.Error> {
    /**
     * Reads the error object twice: once for __typename alone, then again for each matching
     * fragment after a rewind. This needs a reader that can rewind, which
     * SubmitExternalClientMeetingAudio supplies through obj(true). For example, {"__typename":
     * "ValidationErrorType", "field": "fileName", "messages": ["too large"]} yields an Error whose
     * onValidationErrorType has field fileName and those messages, and whose onExecutionErrorType
     * is null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SubmitExternalClientMeetingAudioMutation.Error {
      var __typename: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // __typename is needed to pick the fragments, so its absence fails with a plain exception
      // instead of checkFieldNotMissing.
      if (__typename == null) {
        throw IllegalStateException("__typename was not found")
      }

      var onValidationErrorType: SubmitExternalClientMeetingAudioMutation.OnValidationErrorType? = null
      var onExecutionErrorType: SubmitExternalClientMeetingAudioMutation.OnExecutionErrorType? = null

      // The true variables and the adapter context's deferred fragments decide whether @include,
      // @skip or @defer conditions keep this fragment. The two type names differ, so at most one fragment
      // is set.
      onValidationErrorType = if (possibleTypes("ValidationErrorType").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        // rewind returns the reader to the start of this buffered object, so the fragment adapter
        // reads its own fields from the first key onward.
        reader.rewind()
        OnValidationErrorType.fromJson(reader, customScalarAdapters)
      } else {
        null
      }
      onExecutionErrorType = if (possibleTypes("ExecutionErrorType").evaluate(customScalarAdapters.adapterContext.variables(), __typename, customScalarAdapters.adapterContext, null)) {
        // Rewinds again because the __typename pass or the validation fragment pass has already
        // moved the reader forward.
        reader.rewind()
        OnExecutionErrorType.fromJson(reader, customScalarAdapters)
      } else {
        null
      }

      return SubmitExternalClientMeetingAudioMutation.Error(
        __typename = __typename,
        onValidationErrorType = onValidationErrorType,
        onExecutionErrorType = onExecutionErrorType
      )
    }

    /**
     * Writes __typename, then lets each present fragment adapter write its fields into the same
     * open object. The output is therefore one flat object of the shape fromJson reads, and obj()
     * supplies the surrounding braces. A null fragment writes nothing, not an explicit null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SubmitExternalClientMeetingAudioMutation.Error) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      if (value.onValidationErrorType != null) {
        OnValidationErrorType.toJson(writer, customScalarAdapters, value.onValidationErrorType)
      }
      if (value.onExecutionErrorType != null) {
        OnExecutionErrorType.toJson(writer, customScalarAdapters, value.onExecutionErrorType)
      }
    }

    val RESPONSE_NAMES: List<String> = listOf("__typename")
  }

  // Data

  object Data : Adapter<SubmitExternalClientMeetingAudioMutation.Data> {
    /**
     * There is no checkFieldNotMissing here, so an absent key and a JSON null both leave the
     * payload null.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SubmitExternalClientMeetingAudioMutation.Data {
      var submitExternalClientMeetingAudio: SubmitExternalClientMeetingAudioMutation.SubmitExternalClientMeetingAudio? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() handles the braces of the nested payload object, and nullable() turns a JSON
          // null into a Kotlin null before SubmitExternalClientMeetingAudio.fromJson runs.
          0 -> submitExternalClientMeetingAudio = SubmitExternalClientMeetingAudioMutation_ResponseAdapter.SubmitExternalClientMeetingAudio.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return SubmitExternalClientMeetingAudioMutation.Data(
        submitExternalClientMeetingAudio = submitExternalClientMeetingAudio
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SubmitExternalClientMeetingAudioMutation.Data) {
      // nullable() writes an explicit JSON null when the payload is null, so the key is always
      // present in the output.
      writer.name("submitExternalClientMeetingAudio")
      SubmitExternalClientMeetingAudioMutation_ResponseAdapter.SubmitExternalClientMeetingAudio.obj().nullable().toJson(writer, customScalarAdapters, value.submitExternalClientMeetingAudio)
    }

    val RESPONSE_NAMES: List<String> = listOf("submitExternalClientMeetingAudio")
  }

  // Meeting

  object Meeting : Adapter<SubmitExternalClientMeetingAudioMutation.Meeting> {
    /**
     * id is the only required field, while title and meetingLink stay null whether their keys are
     * absent or null. For example, {"id": "m1", "title": null} gives Meeting(id = "m1", title =
     * null, meetingLink = null).
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SubmitExternalClientMeetingAudioMutation.Meeting {
      var id: String? = null
      var title: String? = null
      var meetingLink: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          2 -> meetingLink = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // checkFieldNotMissing throws, so the constructor never receives a null id.
      checkFieldNotMissing(id, "id")

      return SubmitExternalClientMeetingAudioMutation.Meeting(
        id = id!!,
        title = title,
        meetingLink = meetingLink
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SubmitExternalClientMeetingAudioMutation.Meeting) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)

      writer.name("title")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)

      writer.name("meetingLink")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.meetingLink)
    }

    /**
     * fromJson maps indices 0, 1 and 2 from selectName to these names in this order, so reordering
     * the list also means reordering the when branches.
     */
    val RESPONSE_NAMES: List<String> = listOf("id", "title", "meetingLink")
  }

  // OnExecutionErrorType

  object OnExecutionErrorType : Adapter<SubmitExternalClientMeetingAudioMutation.OnExecutionErrorType> {
    /**
     * messages becomes null when it is absent or null. Its elements go through StringAdapter
     * without nullable(), so the entries are typed as non-null String.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SubmitExternalClientMeetingAudioMutation.OnExecutionErrorType {
      var messages: List<String>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // list() reads the JSON array element by element, and nullable() applies to the whole
          // list, not to its elements.
          0 -> messages = StringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return SubmitExternalClientMeetingAudioMutation.OnExecutionErrorType(
        messages = messages
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SubmitExternalClientMeetingAudioMutation.OnExecutionErrorType) {
      writer.name("messages")
      StringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.messages)
    }

    val RESPONSE_NAMES: List<String> = listOf("messages")
  }

  // OnValidationErrorType

  object OnValidationErrorType : Adapter<SubmitExternalClientMeetingAudioMutation.OnValidationErrorType> {
    /**
     * field is required and checked, while messages follows the same nullable-list rule as in
     * OnExecutionErrorType. For example, {"field": "audio", "messages": ["missing"]} gives field
     * audio and a one-element list, while {"messages": []} throws at the check.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SubmitExternalClientMeetingAudioMutation.OnValidationErrorType {
      var field: String? = null
      var messages: List<String>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> field = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> messages = StringAdapter.list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // checkFieldNotMissing throws, so a validation error always carries its field name.
      checkFieldNotMissing(field, "field")

      return SubmitExternalClientMeetingAudioMutation.OnValidationErrorType(
        field = field!!,
        messages = messages
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SubmitExternalClientMeetingAudioMutation.OnValidationErrorType) {
      writer.name("field")
      StringAdapter.toJson(writer, customScalarAdapters, value.field)

      writer.name("messages")
      StringAdapter.list().nullable().toJson(writer, customScalarAdapters, value.messages)
    }

    val RESPONSE_NAMES: List<String> = listOf("field", "messages")
  }

  // SubmitExternalClientMeetingAudio

  object SubmitExternalClientMeetingAudio : Adapter<SubmitExternalClientMeetingAudioMutation.SubmitExternalClientMeetingAudio> {
    /**
     * Only success is required. Listed keys may come in any order, because each selectName result
     * is dispatched by its index.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SubmitExternalClientMeetingAudioMutation.SubmitExternalClientMeetingAudio {
      var meeting: SubmitExternalClientMeetingAudioMutation.Meeting? = null
      var success: Boolean? = null
      var errors: List<SubmitExternalClientMeetingAudioMutation.Error?>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // Meeting.obj() opens and closes the nested object around Meeting.fromJson, and a JSON
          // null meeting stays null.
          0 -> meeting = Meeting.obj().nullable().fromJson(reader, customScalarAdapters)
          1 -> success = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // The adapters apply from the inside out. obj(true) buffers each error object so
          // Error.fromJson can rewind, the inner nullable() allows null entries, list() reads the
          // array, and the outer nullable() allows the whole list to be null. For example, [null,
          // {"__typename": "ExecutionErrorType", "messages": ["timeout"]}] yields two entries: the
          // first is null and the second has only onExecutionErrorType set.
          2 -> errors = SubmitExternalClientMeetingAudioMutation_ResponseAdapter.Error.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // checkFieldNotMissing throws, so a payload without success fails instead of defaulting to
      // false.
      checkFieldNotMissing(success, "success")

      return SubmitExternalClientMeetingAudioMutation.SubmitExternalClientMeetingAudio(
        meeting = meeting,
        success = success!!,
        errors = errors
      )
    }

    /**
     * Writes the three keys in RESPONSE_NAMES order, and a null meeting or null errors list
     * appears as an explicit JSON null.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SubmitExternalClientMeetingAudioMutation.SubmitExternalClientMeetingAudio) {
      writer.name("meeting")
      Meeting.obj().nullable().toJson(writer, customScalarAdapters, value.meeting)

      writer.name("success")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.success)

      writer.name("errors")
      SubmitExternalClientMeetingAudioMutation_ResponseAdapter.Error.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters, value.errors)
    }

    val RESPONSE_NAMES: List<String> = listOf("meeting", "success", "errors")
  }
}

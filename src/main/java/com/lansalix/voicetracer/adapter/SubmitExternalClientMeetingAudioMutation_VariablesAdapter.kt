/*
 * Writes one variable, input, with value.input serialized through the input adapter as a nested
 * object. The caller must already have opened the enclosing JSON object, because only the name and
 * value are written here.
 */
package com.lansalix.voicetracer.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.lansalix.voicetracer.SubmitExternalClientMeetingAudioMutation
import com.lansalix.voicetracer.type.adapter.SubmitExternalClientMeetingAudioInput_InputAdapter

object SubmitExternalClientMeetingAudioMutation_VariablesAdapter {
  fun serializeVariables(
    writer: JsonWriter,
    value: SubmitExternalClientMeetingAudioMutation,
    customScalarAdapters: CustomScalarAdapters,
  ) {
    writer.name("input")
    SubmitExternalClientMeetingAudioInput_InputAdapter.obj().toJson(writer, customScalarAdapters, value.input)
  }
}

/*
 * Serializes the meeting-audio submission input to JSON for a GraphQL request and refuses to read
 * it back. The optional languages and clientMutationId fields are written only when set. The
 * nested languages object is handed to LanguagesInputType_InputAdapter, and storageUploadId, title
 * and apiKey are always written as plain strings.
 */
package com.lansalix.voicetracer.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.lansalix.voicetracer.type.SubmitExternalClientMeetingAudioInput

object SubmitExternalClientMeetingAudioInput_InputAdapter :
        Adapter<SubmitExternalClientMeetingAudioInput> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
                SubmitExternalClientMeetingAudioInput {
                // Parsing always throws, because this adapter only supports writing the input.
                throw IllegalStateException("Input type used in output position")
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
                value: SubmitExternalClientMeetingAudioInput) {
                if (value.languages is Optional.Present) {
                        writer.name("languages")
                        // Read the adapter chain inside out: obj() wraps the nested adapter's
                        // output in an object, nullable() writes null for a null value, and
                        // present() unwraps the Optional. For example, Optional.Present(null)
                        // yields "languages": null.
                        LanguagesInputType_InputAdapter.obj().nullable().present()
                                .toJson(writer, customScalarAdapters, value.languages)
                }
                // These three fields are not optional, so every call writes them, in this order.
                writer.name("storageUploadId")
                StringAdapter.toJson(writer, customScalarAdapters, value.storageUploadId)
                writer.name("title")
                StringAdapter.toJson(writer, customScalarAdapters, value.title)
                writer.name("apiKey")
                StringAdapter.toJson(writer, customScalarAdapters, value.apiKey)
                if (value.clientMutationId is Optional.Present) {
                        writer.name("clientMutationId")
                        NullableStringAdapter.present().toJson(writer, customScalarAdapters,
                                value.clientMutationId)
                }
        }
}

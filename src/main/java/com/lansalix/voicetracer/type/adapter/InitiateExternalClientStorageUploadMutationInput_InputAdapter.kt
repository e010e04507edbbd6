/*
 * Serializes the upload-initiation input object to JSON as variables for a GraphQL request. It
 * only writes, so any attempt to read one back fails at once. toJson always emits the four
 * required fields in a fixed order and adds clientMutationId only when the caller set it.
 */
package com.lansalix.voicetracer.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.present
import com.lansalix.voicetracer.type.InitiateExternalClientStorageUploadMutationInput

object InitiateExternalClientStorageUploadMutationInput_InputAdapter :
        Adapter<InitiateExternalClientStorageUploadMutationInput> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
                InitiateExternalClientStorageUploadMutationInput {
                // Input objects only go from client to server, so a request to parse one from a
                // response is rejected here.
                throw IllegalStateException("Input type used in output position")
        }

        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
                value: InitiateExternalClientStorageUploadMutationInput) {
                writer.name("filename")
                StringAdapter.toJson(writer, customScalarAdapters, value.filename)
                writer.name("md5")
                StringAdapter.toJson(writer, customScalarAdapters, value.md5)
                writer.name("size")
                IntAdapter.toJson(writer, customScalarAdapters, value.size)
                writer.name("apiKey")
                StringAdapter.toJson(writer, customScalarAdapters, value.apiKey)
                // Optional.Absent leaves the key out of the JSON entirely, while Present(null)
                // writes an explicit null. present() unwraps the Optional before the nullable
                // string adapter writes the value.
                if (value.clientMutationId is Optional.Present) {
                        writer.name("clientMutationId")
                        NullableStringAdapter.present().toJson(writer, customScalarAdapters,
                                value.clientMutationId)
                }
        }
}

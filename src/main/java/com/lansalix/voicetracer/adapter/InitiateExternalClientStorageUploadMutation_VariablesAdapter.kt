/*
 * Writes the mutation's variables as JSON, placing the input object under the key "input" through
 * the generated input adapter.
 */
package com.lansalix.voicetracer.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.lansalix.voicetracer.InitiateExternalClientStorageUploadMutation
import com.lansalix.voicetracer.type.adapter.InitiateExternalClientStorageUploadMutationInput_InputAdapter

/**
 * Adapter that transforms variables to Json
 */
public object InitiateExternalClientStorageUploadMutation_VariablesAdapter {
  public fun serializeVariables(
    writer: JsonWriter,
    `value`: InitiateExternalClientStorageUploadMutation,
    customScalarAdapters: CustomScalarAdapters
  ) {
    writer.name("input")
    // obj(false) writes the input as an unbuffered nested object; this adapter writes variables
    // only and has no fromJson.
    InitiateExternalClientStorageUploadMutationInput_InputAdapter.obj(false).toJson(writer,
        customScalarAdapters, value.input)
  }
}

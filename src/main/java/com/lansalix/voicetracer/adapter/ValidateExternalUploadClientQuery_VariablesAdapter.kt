/*
 * Turns the query's variables into JSON for the request, through the given writer.
 */
package com.lansalix.voicetracer.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonWriter
import com.lansalix.voicetracer.ValidateExternalUploadClientQuery

/**
 * Writes the query's one variable under the name its document declares, "apiKey".
 */
object ValidateExternalUploadClientQuery_VariablesAdapter {
  fun serializeVariables(
    writer: JsonWriter,
    value: ValidateExternalUploadClientQuery,
    customScalarAdapters: CustomScalarAdapters,
  ) {
    // The name goes first: the writer pairs the next value written with it.
    writer.name("apiKey")
    StringAdapter.toJson(writer, customScalarAdapters, value.apiKey)
  }
}

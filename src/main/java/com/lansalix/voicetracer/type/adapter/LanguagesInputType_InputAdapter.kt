/*
 * Converts a LanguagesInputType into JSON for use as a GraphQL input. Only writing is supported:
 * reading throws, because the type never appears in a response. Enum fields are written as their
 * raw strings.
 */
package com.lansalix.voicetracer.type.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.lansalix.voicetracer.type.LanguagesInputType

object LanguagesInputType_InputAdapter : Adapter<LanguagesInputType> {
        override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
                LanguagesInputType {
                // Any call fails, so this type cannot be parsed from a response.
                throw IllegalStateException("Input type used in output position")
        }

        /**
         * Writes the languages as their raw values. An Absent additionalLanguage is left out,
         * Present(null) writes an explicit null.
         */
        override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters,
                value: LanguagesInputType) {
                writer.name("primaryLanguage")
                // primaryLanguage is always written, as a non-null string.
                StringAdapter.toJson(writer, customScalarAdapters, value.primaryLanguage.rawValue)
                if (value.additionalLanguage is Optional.Present) {
                        writer.name("additionalLanguage")
                        // The safe call turns Present(null) into a JSON null instead of failing.
                        NullableStringAdapter.toJson(writer, customScalarAdapters,
                                value.additionalLanguage.value?.rawValue)
                }
        }
}

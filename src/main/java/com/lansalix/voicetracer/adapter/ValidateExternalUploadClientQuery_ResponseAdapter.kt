/*
 * Converts the JSON response of the validate-external-upload-client query into
 * ValidateExternalUploadClientQuery.Data and back. Data holds one nullable result object, which
 * carries a required exists flag and an optional clientName. Each fromJson matches keys against
 * its RESPONSE_NAMES by index, and each toJson writes the same keys in the same order, writing
 * nulls explicitly.
 */
package com.lansalix.voicetracer.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.checkFieldNotMissing
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.lansalix.voicetracer.ValidateExternalUploadClientQuery

object ValidateExternalUploadClientQuery_ResponseAdapter {
  // Data

  object Data : Adapter<ValidateExternalUploadClientQuery.Data> {
    /**
     * An absent or null validateExternalUploadClient key gives Data a null result rather than
     * raising an error.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ValidateExternalUploadClientQuery.Data {
      var validateExternalUploadClient: ValidateExternalUploadClientQuery.ValidateExternalUploadClient? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj() handles the braces of the nested object, and nullable() maps a JSON null to null
          // before ValidateExternalUploadClient.fromJson runs.
          0 -> validateExternalUploadClient = ValidateExternalUploadClient.obj().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      return ValidateExternalUploadClientQuery.Data(
        validateExternalUploadClient = validateExternalUploadClient
      )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ValidateExternalUploadClientQuery.Data) {
      writer.name("validateExternalUploadClient")
      ValidateExternalUploadClient.obj().nullable().toJson(writer, customScalarAdapters, value.validateExternalUploadClient)
    }

    val RESPONSE_NAMES: List<String> = listOf("validateExternalUploadClient")
  }

  // ValidateExternalUploadClient

  object ValidateExternalUploadClient : Adapter<ValidateExternalUploadClientQuery.ValidateExternalUploadClient> {
    /**
     * For example, {"exists": true, "clientName": "Client A"} gives exists true with that name,
     * {"exists": false} gives exists false with a null clientName, and {"clientName": "x"} throws
     * at the check below.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ValidateExternalUploadClientQuery.ValidateExternalUploadClient {
      var exists: Boolean? = null
      var clientName: String? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> exists = BooleanAdapter.fromJson(reader, customScalarAdapters)
          1 -> clientName = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }

      // checkFieldNotMissing throws, so callers never see a null exists.
      checkFieldNotMissing(exists, "exists")

      return ValidateExternalUploadClientQuery.ValidateExternalUploadClient(
        exists = exists!!,
        clientName = clientName
      )
    }

    /**
     * Both keys are always written, with clientName as an explicit JSON null when it is unset.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ValidateExternalUploadClientQuery.ValidateExternalUploadClient) {
      writer.name("exists")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.exists)

      writer.name("clientName")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.clientName)
    }

    /**
     * fromJson maps index 0 to exists and index 1 to clientName, so the order here must match the
     * when branches.
     */
    val RESPONSE_NAMES: List<String> = listOf("exists", "clientName")
  }
}

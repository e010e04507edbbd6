/*
 * Describes one GraphQL query that sends a single apiKey variable and reads back whether an upload
 * client exists and, optionally, its name. The Apollo runtime takes the operation's id, text and
 * name from the companion constants. It calls serializeVariables to write apiKey into the request
 * JSON and uses adapter() to turn the response into Data. rootField exposes the same selection set
 * as a compiled field tree rooted at the schema's Query type.
 */
package com.lansalix.voicetracer

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Query
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.lansalix.voicetracer.adapter.ValidateExternalUploadClientQuery_ResponseAdapter
import com.lansalix.voicetracer.adapter.ValidateExternalUploadClientQuery_VariablesAdapter
import com.lansalix.voicetracer.selections.ValidateExternalUploadClientQuerySelections

public data class ValidateExternalUploadClientQuery(
  public val apiKey: String,
) : Query<ValidateExternalUploadClientQuery.Data> {
  public override fun id(): String = OPERATION_ID

  public override fun document(): String = OPERATION_DOCUMENT

  public override fun name(): String = OPERATION_NAME

  public override fun serializeVariables(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
  ) {
    ValidateExternalUploadClientQuery_VariablesAdapter.serializeVariables(writer, this,
        customScalarAdapters)
  }

  public override fun adapter(): Adapter<Data> = ValidateExternalUploadClientQuery_ResponseAdapter.Data.obj()

  public override fun rootField(): CompiledField = CompiledField.Builder(
    name = "data",
    type = com.lansalix.voicetracer.type.Query.type
  ).selections(ValidateExternalUploadClientQuerySelections.__root).build()

  public companion object {
    // Returned by id() and kept next to OPERATION_DOCUMENT, so editing the query text without
    // updating this value leaves the two out of step.
    public const val OPERATION_ID: String =
        "fbb762cfb5131507e2935756e02bcb9dcd71e731ef9c8f061f9e6709abfa09cc"

    public val OPERATION_DOCUMENT: String
      get() =
          """query ValidateExternalUploadClientQuery(${'$'}apiKey: String!) { validateExternalUploadClient(apiKey: ${'$'}apiKey) { exists clientName } }"""

    public const val OPERATION_NAME: String = "ValidateExternalUploadClientQuery"
  }

  /**
   * validateExternalUploadClient is nullable, so callers must handle a response that carries no
   * client object.
   */
  public data class Data(
    public val validateExternalUploadClient: ValidateExternalUploadClient?,
  ) : Query.Data

  /**
   * exists is always present, but clientName can still be null.
   */
  public data class ValidateExternalUploadClient(
    public val exists: Boolean,
    public val clientName: String?,
  )
}

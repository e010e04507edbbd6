/*
 * Converts the JSON response of the storage-upload mutation into its model objects and back, with
 * one adapter object per response type. Data reads the single top-level field and hands it to
 * InitiateExternalClientStorageUpload, which in turn delegates to StorageUpload and, for each list
 * element, to Error. Error reads only __typename first, then rewinds the buffered reader so
 * OnValidationErrorType or OnExecutionErrorType can read the same JSON object again, depending on
 * that type name. Every fromJson fills nullable locals in a selectName loop and checks required
 * fields only after the loop, so keys may arrive in any order.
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
import com.lansalix.voicetracer.InitiateExternalClientStorageUploadMutation

/**
 * Adapters that transform objects into Json and vice versa
 */
public object InitiateExternalClientStorageUploadMutation_ResponseAdapter {
  /**
   * @see InitiateExternalClientStorageUploadMutation.Data
   */
  public object Data : Adapter<InitiateExternalClientStorageUploadMutation.Data> {
    /**
     * The position of each name here is the index selectName returns, so the when branches below
     * must stay in the same order as this list.
     */
    public val RESPONSE_NAMES: List<String> = listOf("initiateExternalClientStorageUpload")

    /**
     * A missing or JSON null key leaves the result field null, because nothing in this type is
     * required.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        InitiateExternalClientStorageUploadMutation.Data {
      var initiateExternalClientStorageUpload:
          InitiateExternalClientStorageUploadMutation.InitiateExternalClientStorageUpload? = null
      // Loops until selectName yields an index with no branch, which ends reading this object.
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // obj(false) reads the nested object without buffering, since this type is never
          // rewound.
          0 -> initiateExternalClientStorageUpload =
              InitiateExternalClientStorageUpload.obj(false).nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return InitiateExternalClientStorageUploadMutation.Data(
        initiateExternalClientStorageUpload =
        initiateExternalClientStorageUpload
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: InitiateExternalClientStorageUploadMutation.Data
    ) {
      writer.name("initiateExternalClientStorageUpload")
      // nullable() writes a JSON null when the upload field is null instead of calling the object
      // adapter.
      InitiateExternalClientStorageUpload.obj(false).nullable().toJson(writer,
          customScalarAdapters, value.initiateExternalClientStorageUpload)
    }
  }

  /**
   * @see InitiateExternalClientStorageUploadMutation.InitiateExternalClientStorageUpload
   */
  public object InitiateExternalClientStorageUpload :
      Adapter<InitiateExternalClientStorageUploadMutation.InitiateExternalClientStorageUpload> {
    /**
     * Index 0 is storageUpload, 1 is success and 2 is errors, matching the branches below.
     */
    public val RESPONSE_NAMES: List<String> = listOf("storageUpload", "success", "errors")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        InitiateExternalClientStorageUploadMutation.InitiateExternalClientStorageUpload {
      var storageUpload: InitiateExternalClientStorageUploadMutation.StorageUpload? = null
      var success: Boolean? = null
      var errors: List<InitiateExternalClientStorageUploadMutation.Error?>? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> storageUpload =
              StorageUpload.obj(false).nullable().fromJson(reader,
              customScalarAdapters)
          1 -> success = BooleanAdapter.fromJson(reader, customScalarAdapters)
          // Error uses obj(true) so each element is buffered, which Error.fromJson needs for its
          // rewind; the inner nullable keeps null elements, so [null, {...}] yields a two-item
          // list with a null first.
          2 -> errors =
              Error.obj(true).nullable().list().nullable().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Only success is required, and its absence throws through checkFieldNotMissing. Absent
      // storageUpload or errors stay null.
      checkFieldNotMissing(success, "success")
      return InitiateExternalClientStorageUploadMutation.InitiateExternalClientStorageUpload(
        storageUpload = storageUpload,
        success = success!!,
        errors = errors
      )
    }

    /**
     * All three names are always written, with null values emitted as JSON null, so the output
     * keys are fixed regardless of which fields were set.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: InitiateExternalClientStorageUploadMutation.InitiateExternalClientStorageUpload
    ) {
      writer.name("storageUpload")
      StorageUpload.obj(false).nullable().toJson(writer, customScalarAdapters,
          value.storageUpload)
      writer.name("success")
      BooleanAdapter.toJson(writer, customScalarAdapters, value.success)
      writer.name("errors")
      Error.obj(true).nullable().list().nullable().toJson(writer, customScalarAdapters,
          value.errors)
    }
  }

  /**
   * @see InitiateExternalClientStorageUploadMutation.Error
   */
  public object Error : Adapter<InitiateExternalClientStorageUploadMutation.Error> {
    /**
     * Only __typename is read on the first pass; the fragment fields are read by the fragment
     * adapters after a rewind.
     */
    public val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        InitiateExternalClientStorageUploadMutation.Error {
      var __typename: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The type name is needed to pick fragments, so its absence throws instead of yielding an
      // Error without a type.
      val __typenameValue = if (__typename == null) throw IllegalStateException("__typename was not found")
          else __typename
      var onValidationErrorType:
          InitiateExternalClientStorageUploadMutation.OnValidationErrorType? = null
      // Example: __typename "ValidationErrorType" matches here and fills onValidationErrorType,
      // while the next check fails and leaves onExecutionErrorType null; an unrecognized name
      // leaves both null.
      if(possibleTypes("ValidationErrorType").evaluate(
          customScalarAdapters.adapterContext.variables(), __typenameValue,
          customScalarAdapters.adapterContext, null)) {
        // Moves back to the start of this buffered object so the fragment adapter sees its field
        // names, which the first pass has already consumed.
        reader.rewind()
        onValidationErrorType = OnValidationErrorType.fromJson(reader, customScalarAdapters)
      }
      var onExecutionErrorType:
          InitiateExternalClientStorageUploadMutation.OnExecutionErrorType? = null
      if(possibleTypes("ExecutionErrorType").evaluate(
          customScalarAdapters.adapterContext.variables(), __typenameValue,
          customScalarAdapters.adapterContext, null)) {
        // Rewinds again because the previous fragment read, if any, has consumed the object.
        reader.rewind()
        onExecutionErrorType = OnExecutionErrorType.fromJson(reader, customScalarAdapters)
      }
      return InitiateExternalClientStorageUploadMutation.Error(
        __typename = __typenameValue,
        onValidationErrorType = onValidationErrorType,
        onExecutionErrorType = onExecutionErrorType
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: InitiateExternalClientStorageUploadMutation.Error
    ) {
      writer.name("__typename")
      StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
      // Fragment fields are written into the same JSON object right after __typename, not under a
      // nested key; a null fragment writes nothing.
      if(value.onValidationErrorType != null) {
        OnValidationErrorType.toJson(writer, customScalarAdapters, value.onValidationErrorType)
      }
      if(value.onExecutionErrorType != null) {
        OnExecutionErrorType.toJson(writer, customScalarAdapters, value.onExecutionErrorType)
      }
    }
  }

  /**
   * @see InitiateExternalClientStorageUploadMutation.OnExecutionErrorType
   */
  public object OnExecutionErrorType :
      Adapter<InitiateExternalClientStorageUploadMutation.OnExecutionErrorType> {
    public val RESPONSE_NAMES: List<String> = listOf("messages")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        InitiateExternalClientStorageUploadMutation.OnExecutionErrorType {
      // messages is a nullable list of non-null strings; if it is absent or JSON null it stays
      // null, and this type has no required field.
      var messages: List<String>? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> messages =
              StringAdapter.list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      return InitiateExternalClientStorageUploadMutation.OnExecutionErrorType(
        messages = messages
      )
    }

    /**
     * Writes messages as JSON null when the list is null.
     */
    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: InitiateExternalClientStorageUploadMutation.OnExecutionErrorType
    ) {
      writer.name("messages")
      StringAdapter.list().nullable().toJson(writer, customScalarAdapters,
          value.messages)
    }
  }

  /**
   * @see InitiateExternalClientStorageUploadMutation.OnValidationErrorType
   */
  public object OnValidationErrorType :
      Adapter<InitiateExternalClientStorageUploadMutation.OnValidationErrorType> {
    /**
     * field is index 0 and messages is index 1, in line with the branches below.
     */
    public val RESPONSE_NAMES: List<String> = listOf("field", "messages")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        InitiateExternalClientStorageUploadMutation.OnValidationErrorType {
      var field: String? = null
      var messages: List<String>? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> field = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> messages =
              StringAdapter.list().nullable().fromJson(reader,
              customScalarAdapters)
          else -> break
        }
      }
      // field is required and throws through checkFieldNotMissing when absent. messages may be
      // missing or null.
      checkFieldNotMissing(field, "field")
      return InitiateExternalClientStorageUploadMutation.OnValidationErrorType(
        field = field!!,
        messages = messages
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: InitiateExternalClientStorageUploadMutation.OnValidationErrorType
    ) {
      writer.name("field")
      StringAdapter.toJson(writer, customScalarAdapters, value.field)
      writer.name("messages")
      StringAdapter.list().nullable().toJson(writer, customScalarAdapters,
          value.messages)
    }
  }

  /**
   * @see InitiateExternalClientStorageUploadMutation.StorageUpload
   */
  public object StorageUpload : Adapter<InitiateExternalClientStorageUploadMutation.StorageUpload> {
    /**
     * id is required, while url goes through NullableStringAdapter and may be absent or null.
     */
    public val RESPONSE_NAMES: List<String> = listOf("id", "url")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        InitiateExternalClientStorageUploadMutation.StorageUpload {
      var id: String? = null
      var url: String? = null
      while(true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
          1 -> url = NullableStringAdapter.fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // Throws when id never appeared, so StorageUpload.id is never built as null.
      checkFieldNotMissing(id, "id")
      return InitiateExternalClientStorageUploadMutation.StorageUpload(
        id = id!!,
        url = url
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      `value`: InitiateExternalClientStorageUploadMutation.StorageUpload
    ) {
      writer.name("id")
      StringAdapter.toJson(writer, customScalarAdapters, value.id)
      // url is written even when null, as JSON null.
      writer.name("url")
      NullableStringAdapter.toJson(writer, customScalarAdapters, value.url)
    }
  }
}

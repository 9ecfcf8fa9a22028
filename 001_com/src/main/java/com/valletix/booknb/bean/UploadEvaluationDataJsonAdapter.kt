/*
 * Converts UploadEvaluationData to and from JSON with Moshi. None of the three properties has a
 * default, so fromJson needs no bit mask or reflective constructor. Every key must be present and
 * non-null. Keys may arrive in any order, and unknown keys are skipped.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UploadEvaluationDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UploadEvaluationData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("book_id", "study_type", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "book_id")

  private val listOfEvaluationResultDataAdapter: JsonAdapter<List<EvaluationResultData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EvaluationResultData::class.java),
      emptySet(), "data")

  /**
   * The capacity 42 is the exact result length: 21 for the prefix, 20 for UploadEvaluationData and
   * 1 for the parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("UploadEvaluationData").append(')') }

  override fun fromJson(reader: JsonReader): UploadEvaluationData {
    var book_id: String? = null
    var study_type: String? = null
    var data: List<EvaluationResultData>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> book_id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("book_id",
            "book_id", reader)
        1 -> study_type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("study_type",
            "study_type", reader)
        // Errors for this field give data_ as the property name alongside the JSON key data.
        2 -> data = listOfEvaluationResultDataAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required keys are checked only after the whole object is consumed, so a missing key surfaces
    // here and not during the loop.
    reader.endObject()
    return UploadEvaluationData(
        book_id = book_id ?: throw Util.missingProperty("book_id", "book_id", reader),
        study_type = study_type ?: throw Util.missingProperty("study_type", "study_type", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  /**
   * A null value throws rather than writing JSON null, and the three keys are always written in
   * this order.
   */
  override fun toJson(writer: JsonWriter, value_: UploadEvaluationData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("book_id")
    stringAdapter.toJson(writer, value_.book_id)
    writer.name("study_type")
    stringAdapter.toJson(writer, value_.study_type)
    writer.name("data")
    listOfEvaluationResultDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}

/*
 * Converts BackControlInfoTip to and from a JSON object with four optional string keys: title,
 * text, cancel and confirm. fromJson matches each key through the shared options table and keeps
 * the last value seen for that key. toJson always writes all four keys in a fixed order, including
 * nulls. cancel and confirm go through the adapter qualified by JsonString, while title and text
 * use the plain nullable string adapter.
 */
package com.valletix.webview.data

import com.valletix.json.JsonString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * ```
 * data class BackControlInfoTip(
 *     val title: String?,
 *     val text: String?,
 *     val cancel: String?,
 *     val confirm: String?,
 *
 * )
 * ```
 */
internal class BackControlInfoTipJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BackControlInfoTip>() {

  /**
   * The key order fixes the indices that selectName returns, so reordering these names breaks the
   * when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "title", "text", "cancel", "confirm")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  /**
   * This adapter is looked up with the JsonString qualifier, so Moshi returns whatever adapter is
   * registered for that annotation instead of the plain string one.
   */
  private val nullableStringAtJsonStringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java,
      setOf(JsonString()), "cancel")

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("BackControlInfoTip").append(')')
  }

  /**
   * A missing key leaves its field null, and a repeated key overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): BackControlInfoTip {
    var title: String? = null
    var text: String? = null
    var cancel: String? = null
    var confirm: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> text = nullableStringAdapter.fromJson(reader)
        // 取消
        2 -> cancel = nullableStringAtJsonStringAdapter.fromJson(reader)
        // 确认
        3 -> confirm = nullableStringAtJsonStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping only the name would leave the reader on the value and break the next
          // selectName call.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BackControlInfoTip(
        title = title,
        text = text,
        cancel = cancel,
        confirm = confirm
    )
  }

  override fun toJson(
    writer: JsonWriter,
    value: BackControlInfoTip?
  ) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.name("cancel")
    nullableStringAtJsonStringAdapter.toJson(writer, value.cancel)
    writer.name("confirm")
    nullableStringAtJsonStringAdapter.toJson(writer, value.confirm)
    writer.endObject()
  }
}

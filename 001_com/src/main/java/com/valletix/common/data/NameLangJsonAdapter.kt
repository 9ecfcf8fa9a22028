/*
 * Converts NameLang to and from a JSON object with the keys "zh_hk" and "en". Both keys go through
 * one nullable String adapter taken from the given Moshi. fromJson accepts the keys in any order,
 * leaves a missing key as null, and lets a repeated key overwrite the earlier value.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class NameLangJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NameLang>() {
  private val options: JsonReader.Options = JsonReader.Options.of("zh_hk", "en")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "zh_hk")

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("NameLang").append(')') }

  public override fun fromJson(reader: JsonReader): NameLang? {
    var zhHk: String? = null
    var en: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options: 0 for zh_hk, 1 for en, and -1 for any other
      // key, which is skipped together with its value.
      when (reader.selectName(options)) {
        0 -> zhHk = nullableStringAdapter.fromJson(reader)
        1 -> en = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return NameLang(
        zh_hk = zhHk,
        en = en
    )
  }

  /**
   * A null NameLang throws instead of writing JSON null, so callers that need nulls must wrap the
   * adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: NameLang?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("zh_hk")
    nullableStringAdapter.toJson(writer, value_.zh_hk)
    writer.name("en")
    nullableStringAdapter.toJson(writer, value_.en)
    writer.endObject()
  }
}

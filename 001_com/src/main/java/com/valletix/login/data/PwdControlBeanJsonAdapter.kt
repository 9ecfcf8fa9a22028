/*
 * Converts between JSON objects and PwdControlBean, which needs a non-null length. fromJson
 * collects length and message into locals while scanning keys and skips unknown keys. It then
 * constructs the bean, throwing if length was null or never seen. toJson writes length and then
 * message.
 */
package com.valletix.login.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * This class is meant to be a literal translation of what Moshi generates via its annotation
 * processor, so ignore lint warnings and Kotlin conventions.
 */
@Suppress("ClassName", "RedundantVisibilityModifier", "LocalVariableName",
  "RedundantSetter", "PublicApiImplicitType")
public class PwdControlBeanJsonAdapter(moshi: Moshi) : JsonAdapter<PwdControlBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("length", "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "length")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * Capacity 36 matches the output: a 21-character prefix, a 14-character class name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PwdControlBean").append(")") }

  public override fun fromJson(reader: JsonReader): PwdControlBean {
    var length: Int? = null
    var message: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // If the int adapter yields null, this throws at once, so {"length":null} fails even
          // when message is valid.
          length = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("length", "length", reader)
        }
        1 -> message = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PwdControlBean(
        length = length ?: throw Util.missingProperty("length", "length", reader),
        message = message
    )
  }

  public override fun toJson(writer: JsonWriter, value_: PwdControlBean?) {
    // Only non-null beans are written; wrapping this adapter with nullSafe() handles null by
    // writing a JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("length")
    intAdapter.toJson(writer, value_.length)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}

/*
 * Converts between JSON objects and SmsVerifyCodeBean, using one shared nullable String adapter
 * for all four keys. fromJson reads img_code, message, msg and retcode into locals and skips
 * unrecognized keys. It constructs the bean from img_code alone, then assigns the other three only
 * when their keys were present. toJson emits all four names in a fixed order.
 */
package com.valletix.login.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * This class is meant to be a literal translation of what Moshi generates via its annotation
 * processor, so ignore lint warnings and Kotlin conventions.
 */
@Suppress("ClassName", "RedundantVisibilityModifier", "LocalVariableName",
  "RedundantSetter", "PublicApiImplicitType")
public class SmsVerifyCodeBeanJsonAdapter(moshi: Moshi) : JsonAdapter<SmsVerifyCodeBean>() {
  /**
   * Position in this table is the index selectName returns: img_code 0, message 1, msg 2 and
   * retcode 3, with -1 for unknown names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("img_code", "message", "msg",
      "retcode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "img_code")

  /**
   * Capacity 39 equals 21 prefix characters, plus 17 for the class name, plus 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SmsVerifyCodeBean").append(")") }

  public override fun fromJson(reader: JsonReader): SmsVerifyCodeBean {
    var message_set: Boolean = false
    var msg_set: Boolean = false
    var retcode_set: Boolean = false

    var img_code: String? = null
    var message: String? = null
    var msg: String? = null
    var retcode: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> img_code = nullableStringAdapter.fromJson(reader)
        1 -> {
          message = nullableStringAdapter.fromJson(reader)
          message_set = true
        }
        2 -> {
          msg = nullableStringAdapter.fromJson(reader)
          msg_set = true
        }
        3 -> {
          retcode = nullableStringAdapter.fromJson(reader)
          retcode_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = SmsVerifyCodeBean(
        img_code = img_code
    )
    // An absent key keeps the object's own value for that property, while a present key overwrites
    // it even when its value is null. A repeated key keeps the last value read.
    if (message_set) {
      result.message = message
    }
    if (msg_set) {
      result.msg = msg
    }
    if (retcode_set) {
      result.retcode = retcode
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value_: SmsVerifyCodeBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("img_code")
    nullableStringAdapter.toJson(writer, value_.img_code)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("msg")
    nullableStringAdapter.toJson(writer, value_.msg)
    writer.name("retcode")
    nullableStringAdapter.toJson(writer, value_.retcode)
    writer.endObject()
  }
}

/*
 * Moshi adapter for CheckUserAjaxBean that maps uk plus the inherited message, msg and retcode
 * fields. Reading gathers all four values into locals. It builds the bean with uk through the
 * constructor, then assigns each inherited field only when its key was present. Writing emits all
 * four names through one nullable string adapter.
 */
package com.valletix.login.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CheckUserAjaxBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CheckUserAjaxBean>() {
  /**
   * Positions 0 to 3 match the when branches below. uk is the only constructor field, and the
   * other three are inherited response fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uk", "message", "msg", "retcode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "uk")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CheckUserAjaxBean").append(')') }

  override fun fromJson(reader: JsonReader): CheckUserAjaxBean? {
    var uk: String? = null
    var message: String? = null
    var msg: String? = null
    var retcode: String? = null
    // The _set flags tell an absent key apart from one sent as null. {"msg":null} assigns null to
    // msg, while a reply without msg leaves the value the bean already holds.
    var message_set = false
    var msg_set = false
    var retcode_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> uk = nullableStringAdapter.fromJson(reader)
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
    // Only uk is a constructor parameter. message, msg and retcode must be assigned after
    // construction, which is why they are buffered in locals until here.
    val result = CheckUserAjaxBean(
        uk = uk
    )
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

  /**
   * Writes the keys in a fixed order: uk first, then the three response fields.
   */
  override fun toJson(writer: JsonWriter, value_: CheckUserAjaxBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uk")
    nullableStringAdapter.toJson(writer, value_.uk)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("msg")
    nullableStringAdapter.toJson(writer, value_.msg)
    writer.name("retcode")
    nullableStringAdapter.toJson(writer, value_.retcode)
    writer.endObject()
  }
}

/*
 * Converts between JSON objects and PasswordInfoBean using Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed name table. It passes pwd_control to a nested
 * PwdControlBean adapter and the other keys to one shared nullable String adapter. It builds the
 * bean from pwd_control alone, then assigns message, msg and retcode only for keys that appeared.
 * toJson always emits the same four names in the same order.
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
public class PasswordInfoBeanJsonAdapter(moshi: Moshi) : JsonAdapter<PasswordInfoBean>() {
  /**
   * The order of names here sets the indexes matched in fromJson, with pwd_control at 0 and
   * retcode at 3, so reordering the names means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pwd_control", "message", "msg",
      "retcode")

  private val nullablePwdControlBeanAdapter: JsonAdapter<PwdControlBean?> =
      moshi.adapter(PwdControlBean::class.java, emptySet(), "pwd_control")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * Capacity 38 is the exact output length: 21 characters for the prefix, 16 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PasswordInfoBean").append(")") }

  public override fun fromJson(reader: JsonReader): PasswordInfoBean {
    var message_set: Boolean = false
    var msg_set: Boolean = false
    var retcode_set: Boolean = false

    var pwd_control: PwdControlBean? = null
    var message: String? = null
    var msg: String? = null
    var retcode: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> pwd_control = nullablePwdControlBeanAdapter.fromJson(reader)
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
    val result = PasswordInfoBean(
        pwd_control = pwd_control
    )
    // The flags separate an absent key from an explicit null: {"msg":null} sets msg to null, while
    // leaving msg out keeps whatever value the new object already holds.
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

  public override fun toJson(writer: JsonWriter, value_: PasswordInfoBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pwd_control")
    nullablePwdControlBeanAdapter.toJson(writer, value_.pwd_control)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("msg")
    nullableStringAdapter.toJson(writer, value_.msg)
    writer.name("retcode")
    nullableStringAdapter.toJson(writer, value_.retcode)
    writer.endObject()
  }
}

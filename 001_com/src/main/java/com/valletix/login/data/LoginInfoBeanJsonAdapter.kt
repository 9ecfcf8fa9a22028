/*
 * Moshi adapter for LoginInfoBean. It decodes login_info as a nested object through the adapter
 * that Moshi supplies for UserInfoBean, and the message, msg and retcode strings share one
 * nullable string adapter. fromJson builds the bean from login_info first, then copies each
 * inherited field only when its key appeared. toJson writes login_info followed by the three
 * response fields.
 */
package com.valletix.login.data

import com.valletix.data.UserInfoBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LoginInfoBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginInfoBean>() {
  /**
   * Each name's index is its branch number in fromJson. Inserting a name in the middle would shift
   * every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("login_info", "message", "msg",
      "retcode")

  /**
   * Asks the Moshi instance for its UserInfoBean adapter, so the rules for fields inside
   * login_info are set by that adapter, not here.
   */
  private val nullableUserInfoBeanAdapter: JsonAdapter<UserInfoBean?> =
      moshi.adapter(UserInfoBean::class.java, emptySet(), "login_info")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LoginInfoBean").append(')') }

  override fun fromJson(reader: JsonReader): LoginInfoBean? {
    var login_info: UserInfoBean? = null
    var message: String? = null
    var msg: String? = null
    var retcode: String? = null
    // Tracks which keys were present. For example, {"retcode":"0"} yields login_info null, sets
    // retcode, and leaves message and msg untouched.
    var message_set = false
    var msg_set = false
    var retcode_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> login_info = nullableUserInfoBeanAdapter.fromJson(reader)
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
    // Constructs the bean first because the inherited fields can only be set on an existing
    // instance.
    val result = LoginInfoBean(
        login_info = login_info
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
   * A null LoginInfoBean throws. A null login_info inside it is passed to the nested adapter like
   * any other nullable value.
   */
  override fun toJson(writer: JsonWriter, value_: LoginInfoBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login_info")
    nullableUserInfoBeanAdapter.toJson(writer, value_.login_info)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("msg")
    nullableStringAdapter.toJson(writer, value_.msg)
    writer.name("retcode")
    nullableStringAdapter.toJson(writer, value_.retcode)
    writer.endObject()
  }
}

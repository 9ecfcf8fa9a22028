/*
 * Converts BaseNetResult to and from JSON with Moshi across nine keys: two are read as non-null
 * Int and seven as nullable String. fromJson tracks the keys it sees in a bitmask and uses the
 * plain constructor only when all nine appeared. Otherwise it calls the default-argument
 * constructor, found by reflection once and cached, so absent keys take BaseNetResult's own
 * defaults. toJson always writes all nine keys in declaration order.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseNetResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BaseNetResult>() {
  /**
   * selectName returns each key's position here, from 0 for errcode up to 8 for wx_share, and -1
   * for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("errcode", "errmsg", "status",
      "error_code", "error_desc", "retcode", "description", "result_url", "wx_share")

  /**
   * Shared by errcode and error_code; it can yield null for a JSON null, which fromJson rejects.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "errcode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errmsg")

  @Volatile
  private var constructorRef: Constructor<BaseNetResult>? = null

  /**
   * 35 is the length of "GeneratedJsonAdapter(BaseNetResult)": 21 + 13 + 1.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("BaseNetResult").append(')') }

  override fun fromJson(reader: JsonReader): BaseNetResult {
    // These zeros are only placeholders; when a key is absent its mask bit stays set and the
    // constructor's default replaces the value.
    var errcode: Int = 0
    var errmsg: String? = null
    var status: String? = null
    var error_code: Int = 0
    var error_desc: String? = null
    var retcode: String? = null
    var description: String? = null
    var result_url: String? = null
    var wx_share: String? = null
    reader.beginObject()
    // Starts with all bits set; reading key i clears bit i, so a key read twice keeps its last
    // value and a set bit marks an absent key.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for an Int key throws a JsonDataException naming the key and reader path,
          // instead of falling back to a default.
          errcode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("errcode", "errcode",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          errmsg = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          error_code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error_code",
              "error_code", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          error_desc = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          retcode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          result_url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          wx_share = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 has the low nine bits cleared, meaning all nine keys were seen.
    if (mask0 == 0xfffffe00.toInt()) {
      return BaseNetResult(
          errcode = errcode,
          errmsg = errmsg,
          status = status,
          error_code = error_code,
          error_desc = error_desc,
          retcode = retcode,
          description = description,
          result_url = result_url,
          wx_share = wx_share
      )
    } else {
      // The synthetic constructor takes the nine values, then the Int mask and a marker. For
      // example, JSON holding only errcode and errmsg gives mask 0xfffffffc, so those two values
      // are used and the other seven take their defaults.
      val localConstructor: Constructor<BaseNetResult> = this.constructorRef ?:
          BaseNetResult::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          errcode,
          errmsg,
          status,
          error_code,
          error_desc,
          retcode,
          description,
          result_url,
          wx_share,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BaseNetResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("errcode")
    intAdapter.toJson(writer, value_.errcode)
    writer.name("errmsg")
    nullableStringAdapter.toJson(writer, value_.errmsg)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("error_code")
    intAdapter.toJson(writer, value_.error_code)
    writer.name("error_desc")
    nullableStringAdapter.toJson(writer, value_.error_desc)
    writer.name("retcode")
    nullableStringAdapter.toJson(writer, value_.retcode)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("result_url")
    nullableStringAdapter.toJson(writer, value_.result_url)
    writer.name("wx_share")
    nullableStringAdapter.toJson(writer, value_.wx_share)
    writer.endObject()
  }
}

/*
 * Converts JSON objects to QiweiBean and back with Moshi. Sub-adapters are resolved once in the
 * constructor. fromJson reads keys in any order and records in a bitmask which of the seven
 * properties appeared. When all seven appeared it calls the primary constructor; otherwise it
 * calls the reflected default-argument constructor, cached in constructorRef. toJson writes all
 * seven keys in a fixed order.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

/**
 * ```
 * class QiweiBeanJsonAdapter : com.squareup.moshi.JsonAdapter<QiweiBean>{
 * constructor(moshi: com.squareup.moshi.Moshi)
 * override fun fromJson(reader: com.squareup.moshi.JsonReader): QiweiBean?
 * override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: QiweiBean?): Unit
 * }
 * ```
 */
class QiweiBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QiweiBean>() {
  /**
   * The index of each name is both the branch number selectName returns in fromJson and the bit
   * position in mask0, so reordering the names means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "trigger", "sub_source",
      "rightbtn", "show_close", "interval", "list")

  /**
   * Shared by message, sub_source and rightbtn.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  /**
   * Looked up with the JsonJSONObject qualifier, so JSONObject values go through whatever adapter
   * the Moshi instance registers for that qualifier.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "trigger")

  /**
   * show_close is the only property here that rejects a JSON null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "show_close")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "interval")

  /**
   * Parameterized as List<QiweiDetail> so that each element is decoded as a QiweiDetail.
   */
  private val nullableListOfQiweiDetailAdapter: JsonAdapter<List<QiweiDetail>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, QiweiDetail::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<QiweiBean>? = null

  /**
   * Capacity 31 is the exact length of "GeneratedJsonAdapter(QiweiBean)": 21 + 9 + 1.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("QiweiBean").append(')')
  }

  override fun fromJson(reader: JsonReader): QiweiBean? {
    var message: String? = null
    var trigger: JSONObject? = null
    var sub_source: String? = null
    var rightbtn: String? = null
    var show_close: Boolean = false
    var interval: Int? = null
    var list: List<QiweiDetail>? = null
    // All bits start set and each key read clears its own bit, so a bit still set means the
    // property takes its constructor default; a repeated key overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> {
        message = nullableStringAdapter.fromJson(reader)
        mask0 = mask0 and 0x01.inv()
      }
      1 -> {
        trigger = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
        mask0 = mask0 and 0x02.inv()
      }
      2 -> {
        sub_source = nullableStringAdapter.fromJson(reader)
        mask0 = mask0 and 0x04.inv()
      }
      3 -> {
        rightbtn = nullableStringAdapter.fromJson(reader)
        mask0 = mask0 and 0x08.inv()
      }
      4 -> {
        // A null result is reported as an unexpected-null error naming the key, rather than
        // falling back to false.
        show_close = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("show_close", "show_close", reader)
        mask0 = mask0 and 0x10.inv()
      }
      5 -> {
        interval = nullableIntAdapter.fromJson(reader)
        mask0 = mask0 and 0x20.inv()
      }
      6 -> {
        list = nullableListOfQiweiDetailAdapter.fromJson(reader)
        mask0 = mask0 and 0x40.inv()
      }
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // Every property was present, so no constructor defaults are needed.
    if (mask0 == 0x7f.inv()) {
      return QiweiBean(
        message = message,
        trigger = trigger,
        sub_source = sub_source,
        rightbtn = rightbtn,
        show_close = show_close,
        interval = interval,
        list = list
      )
    } else {
      // The parameter list is the primary constructor's plus an Int mask and Kotlin's
      // default-argument marker. For example, a document with only message and list leaves bits
      // 0x3E set, so trigger, sub_source, rightbtn, show_close and interval take their declared
      // defaults.
      val localConstructor: Constructor<QiweiBean> = this.constructorRef ?:
          QiweiBean::class.java.getDeclaredConstructor(String::class.java, JSONObject::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaObjectType,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
      }
      // The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          message,
          trigger,
          sub_source,
          rightbtn,
          show_close,
          interval,
          list,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: QiweiBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property goes to the writer in options order, nulls included.
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("trigger")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.trigger)
    writer.name("sub_source")
    nullableStringAdapter.toJson(writer, value_.sub_source)
    writer.name("rightbtn")
    nullableStringAdapter.toJson(writer, value_.rightbtn)
    writer.name("show_close")
    booleanAdapter.toJson(writer, value_.show_close)
    writer.name("interval")
    nullableIntAdapter.toJson(writer, value_.interval)
    writer.name("list")
    nullableListOfQiweiDetailAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}

/*
 * Converts JSON objects to QiweiDetail and back with Moshi. fromJson reads keys in any order and
 * clears a bit in a mask for each of the five properties it finds. When all five are present it
 * calls the primary constructor; otherwise it calls the reflected default-argument constructor,
 * cached after first use. toJson writes all five keys in declaration order.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

/**
 * ```
 * class QiweiDetailJsonAdapter : com.squareup.moshi.JsonAdapter<QiweiDetail>{
 * constructor(moshi: com.squareup.moshi.Moshi)
 * override fun fromJson(reader: com.squareup.moshi.JsonReader): QiweiDetail?
 * override fun toJson(writer: com.squareup.moshi.JsonWriter, value_: QiweiDetail?): Unit
 * }
 * ```
 */
class QiweiDetailJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QiweiDetail>() {
  /**
   * The position of each name is the selectName result handled in fromJson and the mask bit it
   * clears: message 0x01 up to tga_event 0x10.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "content_id",
      "trigger", "rightbtn", "tga_event")

  /**
   * Reused for message, content_id and rightbtn.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  /**
   * Reused for trigger and tga_event, both of which carry the JsonJSONObject qualifier.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "trigger")

  /**
   * Stays null until some input omits a key, and is kept for later calls once found.
   */
  @Volatile
  private var constructorRef: Constructor<QiweiDetail>? = null

  /**
   * Capacity 33 is the length of "GeneratedJsonAdapter(QiweiDetail)": 21 + 11 + 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("QiweiDetail").append(')')
  }

  override fun fromJson(reader: JsonReader): QiweiDetail? {
    var message: String? = null
    var content_id: String? = null
    var trigger: JSONObject? = null
    var rightbtn: String? = null
    var tga_event: JSONObject? = null
    // Starts with all bits set; a bit left set after reading makes the constructor use that
    // property's default. A key seen twice keeps its last value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      0 -> {
        message = nullableStringAdapter.fromJson(reader)
        mask0 = mask0 and 0x01.inv()
      }
      1 -> {
        content_id = nullableStringAdapter.fromJson(reader)
        mask0 = mask0 and 0x02.inv()
      }
      2 -> {
        trigger = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
        mask0 = mask0 and 0x04.inv()
      }
      3 -> {
        rightbtn = nullableStringAdapter.fromJson(reader)
        mask0 = mask0 and 0x08.inv()
      }
      4 -> {
        tga_event = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
        mask0 = mask0 and 0x10.inv()
      }
      -1 -> {
        // Unknown name, skip it.
        reader.skipName()
        // skipValue consumes the whole value, including any nested object or array.
        reader.skipValue()
      }
      }
    }
    reader.endObject()
    // Every property was present, so no constructor defaults are needed.
    if (mask0 == 0x1f.inv()) {
      return QiweiDetail(
        message = message,
        content_id = content_id,
        trigger = trigger,
        rightbtn = rightbtn,
        tga_event = tga_event
      )
    } else {
      // Matches the five property types plus an Int mask and the default-argument marker. For
      // example, if only content_id and trigger arrive, bits 0x19 stay set, so message, rightbtn
      // and tga_event get their defaults.
      val localConstructor: Constructor<QiweiDetail> = this.constructorRef ?:
          QiweiDetail::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          JSONObject::class.java, String::class.java, JSONObject::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
      }
      // Passes mask0 unchanged, together with null for the marker.
      return localConstructor.newInstance(
          message,
          content_id,
          trigger,
          rightbtn,
          tga_event,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: QiweiDetail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes every key even when its value is null.
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("content_id")
    nullableStringAdapter.toJson(writer, value_.content_id)
    writer.name("trigger")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.trigger)
    writer.name("rightbtn")
    nullableStringAdapter.toJson(writer, value_.rightbtn)
    writer.name("tga_event")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.tga_event)
    writer.endObject()
  }
}

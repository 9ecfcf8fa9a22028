/*
 * Converts QiweiDetail to and from a JSON object with five keys. fromJson clears one bit of mask0
 * for each key it meets and skips unknown keys. With every key present it calls the primary
 * constructor; otherwise it uses a cached reflective default-argument constructor, so absent keys
 * get QiweiDetail's own defaults. toJson writes all five names in a fixed order.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

class QiweiDetailJsonAdapter(moshi: Moshi) : JsonAdapter<QiweiDetail>() {
  /**
   * Positions here are the when-branch numbers in fromJson and the bit each one clears, so the
   * names cannot be reordered alone.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("message", "content_id",
      "trigger", "rightbtn", "tga_event")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java,
      setOf(JsonJSONObject()), "trigger")

  @Volatile
  private var constructorRef: Constructor<QiweiDetail>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("QiweiDetail").append(')')
  }

  override fun fromJson(reader: JsonReader): QiweiDetail {
    reader.beginObject()
    // Each key clears bit n for case n, so message clears 0x1 and tga_event clears 0x10; a
    // repeated key just overwrites its local.
    var mask0 = -1
    var message: String? = null
    var content_id: String? = null
    var trigger: JSONObject? = null
    var rightbtn: String? = null
    var tga_event: JSONObject? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          content_id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          trigger = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          rightbtn = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // tga_event shares the qualified JSONObject adapter with trigger, so both are parsed the
          // same way.
          tga_event = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All five keys present leaves the low five bits clear, giving 0xffffffe0. If content_id is
    // missing, bit 1 stays set and mask0 is 0xffffffe2.
    if (mask0 == 0xffffffe0.toInt()) {
      return QiweiDetail(
        message = message,
        content_id = content_id,
        trigger = trigger,
        rightbtn = rightbtn,
        tga_event = tga_event
      )
    } else {
      // The parameter list is the five properties, then the int mask, then a
      // DefaultConstructorMarker, matching Kotlin's default-argument constructor for QiweiDetail.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          QiweiDetail::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              JSONObject::class.java, String::class.java, JSONObject::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
        /* message */ message,
        /* content_id */ content_id,
        /* trigger */ trigger,
        /* rightbtn */ rightbtn,
        /* tga_event */ tga_event,
        /* mask0 */ mask0,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: QiweiDetail?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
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

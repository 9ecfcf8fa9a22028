/*
 * Converts PrintNote to and from a JSON object with Moshi. Five keys use a nullable String
 * adapter, and action uses the JSONObject adapter found under the JsonJSONObject qualifier.
 * fromJson records in a bitmask which keys it saw. With all six keys present it calls the
 * constructor directly; otherwise it passes the mask to the defaults-taking constructor, which is
 * looked up once and cached in constructorRef.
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

@Suppress("unused")
class PrintNoteJsonAdapter(moshi: Moshi) : JsonAdapter<PrintNote>() {
  /**
   * Order matters: selectName returns the index of the matched key in this list, and the when
   * branches 0 to 5 in fromJson depend on exactly this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "name", "tips", "icon",
      "highlighticon", "action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

  @Volatile
  private var constructorRef: Constructor<PrintNote>? = null

  override fun toString(): String {
    return "GeneratedJsonAdapter(PrintNote)"
  }

  override fun fromJson(reader: JsonReader): PrintNote? {
    reader.beginObject()
    var title: String? = null
    var name: String? = null
    var tips: String? = null
    var icon: String? = null
    var highlighticon: String? = null
    var action: JSONObject? = null
    // Each cleared bit marks a field that was present in the JSON
    var mask: Int = -1
    // Unknown keys give -1 and are skipped along with their values; a key that repeats overwrites
    // the earlier value but clears the same bit.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> { reader.skipName(); reader.skipValue()
            continue }
        0 -> { title = nullableStringAdapter.fromJson(reader)
      mask = mask and 0b000001.inv()
        continue }
        1 -> { name = nullableStringAdapter.fromJson(reader)
      mask = mask and 0b000010.inv()
        continue }
        2 -> { tips = nullableStringAdapter.fromJson(reader)
      mask = mask and 0b000100.inv()
        continue }
        3 -> { icon = nullableStringAdapter.fromJson(reader)
      mask = mask and 0b001000.inv()
        continue }
        4 -> { highlighticon = nullableStringAdapter.fromJson(reader)
      mask = mask and 0b010000.inv()
        continue }
        5 -> { action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
      mask = mask and 0b100000.inv()
        continue }
      }
    }
    reader.endObject()
    // Only the low six bits can change, so this holds only when every key was seen. For example,
    // JSON with just title and name leaves bits 0b111100 set, so the reflective branch runs.
    if (mask == (0b111111.inv() and 0xffffffff.toInt())) {
      return PrintNote(
          title = title,
          name = name,
          tips = tips,
          icon = icon,
          highlighticon = highlighticon,
          action = action
      )
    } else {
      // Missing fields fall back to their defaults through the synthetic constructor
      val localConstructor: Constructor<PrintNote> = this.constructorRef ?:
          PrintNote::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, JSONObject::class.java,
          Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Kotlin's default-arguments constructor treats each set bit in the Int argument as a
      // parameter to replace with its default; the trailing null fills the
      // DefaultConstructorMarker slot.
      return localConstructor.newInstance(
          title,
          name,
          tips,
          icon,
          highlighticon,
          action,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PrintNote?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All six names go to the writer in this fixed order, each with its value even when that value
    // is null.
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("tips")
    nullableStringAdapter.toJson(writer, value_.tips)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("highlighticon")
    nullableStringAdapter.toJson(writer, value_.highlighticon)
    writer.name("action")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.action)
    writer.endObject()
  }
}

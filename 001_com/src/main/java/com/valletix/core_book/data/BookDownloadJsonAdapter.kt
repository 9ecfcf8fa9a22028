/*
 * Moshi adapter that reads and writes BookDownload as a JSON object of seven optional keys.
 * fromJson matches keys by their index in options. It decodes the six strings with one shared
 * nullable string adapter and action with the JsonJSONObject-qualified adapter, and records each
 * key seen by clearing its bit in mask0. When every key was present, the primary constructor is
 * called. Otherwise the reflected defaults constructor, cached in constructorRef, receives the
 * mask and fills in the rest. toJson writes all seven keys in the same order.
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

class BookDownloadJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BookDownload>() {
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "icon_grey",
      "icon_downloading", "title", "disable_title", "downloading_title", "action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "icon")

  /**
   * The JsonJSONObject qualifier selects the adapter registered for that annotation, matching the
   * annotation on BookDownload.action; without it Moshi would look up a plain JSONObject adapter.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

  @Volatile
  private var constructorRef: Constructor<BookDownload>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("BookDownload").append(')') }

  override fun fromJson(reader: JsonReader): BookDownload {
    var icon: String? = null
    var icon_grey: String? = null
    var icon_downloading: String? = null
    var title: String? = null
    var disable_title: String? = null
    var downloading_title: String? = null
    var action: JSONObject? = null
    // No field is required and none is null-checked, so an empty object or explicit nulls are
    // accepted; the seven keys clear bits 0 to 6 in turn, giving 0xFFFFFF80 once all are present.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          icon_grey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          icon_downloading = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          disable_title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          downloading_title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped together with their whole value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"title":"x"} clears only bit 0x8, leaving 0xFFFFFFF7, so the reflective path runs
    // and the six other fields take their declared null defaults.
    if (mask0 == 0xFFFFFF80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BookDownload(
          icon = icon,
          icon_grey = icon_grey,
          icon_downloading = icon_downloading,
          title = title,
          disable_title = disable_title,
          downloading_title = downloading_title,
          action = action
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: BookDownload::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, JSONObject::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Stored so the reflective lookup happens once across calls; the Int mask and
        // DefaultConstructorMarker follow the seven property types.
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          icon,
          icon_grey,
          icon_downloading,
          title,
          disable_title,
          downloading_title,
          action,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Throws on a null bean instead of writing null; wrap with nullSafe for nullable output.
   */
  override fun toJson(writer: JsonWriter, value_: BookDownload?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("icon_grey")
    nullableStringAdapter.toJson(writer, value_.icon_grey)
    writer.name("icon_downloading")
    nullableStringAdapter.toJson(writer, value_.icon_downloading)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("disable_title")
    nullableStringAdapter.toJson(writer, value_.disable_title)
    writer.name("downloading_title")
    nullableStringAdapter.toJson(writer, value_.downloading_title)
    writer.name("action")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.action)
    writer.endObject()
  }
}

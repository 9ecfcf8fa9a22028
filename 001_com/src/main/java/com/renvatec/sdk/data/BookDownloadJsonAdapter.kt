/*
 * Converts BookDownload to and from JSON with Moshi. fromJson matches keys through a prebuilt
 * options table, stores each value in a local and clears one mask bit per key seen. With all keys
 * present it calls the primary constructor; otherwise it uses a defaults constructor found once by
 * reflection and cached, passing the mask so absent properties keep their declared defaults.
 * toJson names all seven keys in declaration order.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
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
  /**
   * Name order fixes the index selectName returns, which must match the when branches and the mask
   * bits they clear.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "icon_grey",
      "icon_downloading", "title", "disable_title", "downloading_title", "action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "icon")

  /**
   * The JsonJSONObject qualifier makes Moshi use the adapter registered for that annotation, so
   * the given Moshi must provide one.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

  /**
   * Volatile lets other threads see a cached constructor; a race only repeats the lookup.
   */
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
    // All bits are set at first; each recognized key clears bit 1 shl index, even for a null
    // value. Reading only icon and title leaves 0xfffffff6.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          icon_grey = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          icon_downloading = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          disable_title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          downloading_title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is the mask with the low seven bits cleared, so every key appeared and no default is
    // needed.
    if (mask0 == 0xffffff80.toInt()) {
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
      // The seven property types, then the Int mask and the marker, match the synthetic
      // constructor Kotlin makes for default arguments.
      val localConstructor: Constructor<BookDownload> = this.constructorRef
          ?: BookDownload::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, JSONObject::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set bits tell it which properties to default; the trailing null fills the marker slot.
      return localConstructor.newInstance(
        icon,
        icon_grey,
        icon_downloading,
        title,
        disable_title,
        downloading_title,
        action,
        mask0,
        null
      )
    }
  }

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

/*
 * Converts a ComputerUser to and from a JSON object with the keys action, icon, title and
 * highlighticon, using Moshi. Reading walks the object once and hands each known key to the
 * adapter for its type. It also records in a bit mask which keys were seen. The mask then picks
 * between the plain constructor and Kotlin's synthetic defaults constructor, which is looked up by
 * reflection once and cached. Writing emits all four keys in a fixed order.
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

class ComputerUserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ComputerUser>() {
  /**
   * The index order here sets the mask bit each key clears in fromJson: action is bit 0, icon bit
   * 1, title bit 2 and highlighticon bit 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "icon", "title",
      "highlighticon")

  /**
   * The JsonJSONObject qualifier makes Moshi choose the adapter registered for that annotation, so
   * the action value is decoded as a JSONObject.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?>
      = moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "icon")

  @Volatile
  private var constructorRef: Constructor<ComputerUser>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ComputerUser").append(')') }

  override fun fromJson(reader: JsonReader): ComputerUser {
    var action: JSONObject? = null
    var icon: String? = null
    var title: String? = null
    var highlighticon: String? = null
    // All bits start set, and each key found clears its bit, so a bit still set marks a parameter
    // the constructor must default. A key present with an explicit null still clears its bit and
    // keeps the null.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          highlighticon = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // The plain constructor is used only when all four keys were read, which leaves 0xfffffff0.
    // For input with just icon and title, the mask is 0xfffffff9, so bits 0 and 3 stay set and the
    // defaults path supplies action and highlighticon.
    if (mask == 0xfffffff0.toInt()) {
      // All parameters match the constructor's signature, use it.
      return ComputerUser(
        action = action,
        icon = icon,
        title = title,
        highlighticon = highlighticon
      )
    } else {
      // The lookup result is stored in the volatile field so later calls skip the reflection. The
      // two trailing arguments passed below are the mask and a null marker.
      val localConstructor = this.constructorRef ?: ComputerUser::class.java.getDeclaredConstructor(
          JSONObject::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return localConstructor.newInstance(
          action,
          icon,
          title,
          highlighticon,
          mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: ComputerUser?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.action)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("highlighticon")
    nullableStringAdapter.toJson(writer, value_.highlighticon)
    writer.endObject()
  }
}

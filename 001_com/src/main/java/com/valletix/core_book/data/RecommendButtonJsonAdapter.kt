/*
 * Converts RecommendButton to and from a JSON object with seven keys, passing each value to a
 * Moshi adapter obtained once in the constructor. fromJson records in a bitmask which keys
 * appeared. When all seven did, it calls the plain constructor. Otherwise it calls the Kotlin
 * default-argument constructor, found by reflection and cached, so absent keys take the class
 * defaults. toJson writes every key in a fixed order.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

class RecommendButtonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RecommendButton>() {
  /**
   * The index order here fixes the selectName results 0–6 in fromJson and the mask bit each key
   * clears, so reordering requires changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "oriAction",
      "menu_popup", "title", "icon", "icon_bg", "show_tips")

  /**
   * Requested with the JsonJSONObject qualifier, so the Moshi instance needs an adapter registered
   * for it or building this adapter fails.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf<Annotation>(JsonJSONObject()), "action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "oriAction")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "menu_popup")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "show_tips")

  /**
   * Volatile so a constructor looked up on one thread is seen by others; concurrent first calls
   * simply repeat the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<RecommendButton>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RecommendButton").append(')') }

  override fun fromJson(reader: JsonReader): RecommendButton {
    var action: JSONObject? = null
    var oriAction: String? = null
    var menu_popup: Int? = null
    var title: String? = null
    var icon: String? = null
    var icon_bg: String? = null
    // The false here is a placeholder: if show_tips is absent its mask bit stays set and
    // RecommendButton's own default is used instead.
    var show_tips: Boolean? = false
    // Starts with all bits set; each key read clears its bit (bit 0 for action up to bit 6 for
    // show_tips), so a set bit marks a parameter still missing.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and its last value wins.
      when (reader.selectName(options)) {
        0 -> {
          action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          oriAction = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          menu_popup = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          icon_bg = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // A JSON null here throws a JsonDataException naming show_tips instead of being stored.
          show_tips = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "show_tips", "show_tips", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 is -1 with bits 0–6 cleared, meaning all seven keys appeared. Example: a body
    // with only title gives mask0 0xfffffff7, so the reflective path runs and the other six
    // parameters take defaults.
    return if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      RecommendButton(
          action,
          oriAction,
          menu_popup,
          title,
          icon,
          icon_bg,
          show_tips!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<RecommendButton> = this.constructorRef ?:
          RecommendButton::class.java.getDeclaredConstructor(JSONObject::class.java, String::class.java,
          Integer::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also  { this.constructorRef = it }
      // The mask tells the constructor which arguments to replace with defaults, and the final
      // null fills the marker parameter.
      localConstructor.newInstance(
          action,
          oriAction,
          menu_popup,
          title,
          icon,
          icon_bg,
          show_tips,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RecommendButton?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null; whether null entries reach the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("action")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.action)
    writer.name("oriAction")
    nullableStringAdapter.toJson(writer, value_.oriAction)
    writer.name("menu_popup")
    nullableIntAdapter.toJson(writer, value_.menu_popup)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("icon_bg")
    nullableStringAdapter.toJson(writer, value_.icon_bg)
    writer.name("show_tips")
    booleanAdapter.toJson(writer, value_.show_tips)
    writer.endObject()
  }
}

/*
 * Maps PdpBottomMenuItem to and from a JSON object with seven snake_case keys, matched by index
 * through the options table. Five string keys share one nullable string adapter, pages uses a
 * list-of-JSONObject adapter, and action uses a JSONObject adapter qualified by JsonJSONObject,
 * all from the Moshi passed in. fromJson clears one mask bit per key read and uses the mask to
 * choose between the primary constructor and a cached defaults constructor. toJson writes all
 * seven keys in the same order.
 */
package com.renvatec.sdk.componentui.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

class PdpBottomMenuItemJsonAdapter(moshi: Moshi) : JsonAdapter<PdpBottomMenuItem>() {
  /**
   * The order here fixes the indices selectName returns, from 0 for icon to 6 for action, and each
   * branch below clears the bit with that index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "name", "icon_disable",
      "title_color", "disable_title_color", "pages", "action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "icon")

  private val nullableListOfJSONObjectAdapter: JsonAdapter<List<JSONObject>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, JSONObject::class.java),
      emptySet(), "pages")

  /**
   * The JsonJSONObject qualifier makes Moshi look up an adapter registered for that annotation
   * rather than an unqualified JSONObject adapter.
   */
  private val nullableJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

  /**
   * Caches the reflected defaults constructor. It is volatile so other threads see the stored
   * reference, and concurrent first calls just repeat the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PdpBottomMenuItem>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("PdpBottomMenuItem").append(')') }

  override fun fromJson(reader: JsonReader): PdpBottomMenuItem {
    var icon: String? = null
    var name: String? = null
    var iconDisable: String? = null
    var titleColor: String? = null
    var disableTitleColor: String? = null
    var pages: List<JSONObject>? = null
    var action: JSONObject? = null
    // Bit n cleared means the key at index n was seen. For example, reading only name and pages
    // clears 0x2 and 0x20, leaving 0xffffffdd.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and overwrites the earlier value. Index -1 means the name is
      // not in options.
      when (reader.selectName(options)) {
        0 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          iconDisable = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          titleColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          disableTitleColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          pages = nullableListOfJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          action = nullableJSONObjectAdapter.fromJson(reader)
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
    // 0xffffff80 has the low seven bits clear, so the check holds only when all seven keys
    // appeared and no default is needed.
    return if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      PdpBottomMenuItem(
          icon = icon,
          name = name,
          icon_disable = iconDisable,
          title_color = titleColor,
          disable_title_color = disableTitleColor,
          pages = pages,
          action = action
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
       val localConstructor: Constructor<PdpBottomMenuItem> = this.constructorRef ?:
          PdpBottomMenuItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, List::class.java,
          JSONObject::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Alongside the values, mask0's still-set bits make those parameters fall back to their null
      // defaults, and the trailing null fills the marker slot.
      localConstructor.newInstance(
          icon,
          name,
          iconDisable,
          titleColor,
          disableTitleColor,
          pages,
          action,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PdpBottomMenuItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each name is written every time, and a null field value is passed to that field's adapter as
    // is.
    writer.beginObject()
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("icon_disable")
    nullableStringAdapter.toJson(writer, value_.icon_disable)
    writer.name("title_color")
    nullableStringAdapter.toJson(writer, value_.title_color)
    writer.name("disable_title_color")
    nullableStringAdapter.toJson(writer, value_.disable_title_color)
    writer.name("pages")
    nullableListOfJSONObjectAdapter.toJson(writer, value_.pages)
    writer.name("action")
    nullableJSONObjectAdapter.toJson(writer, value_.action)
    writer.endObject()
  }
}

/*
 * Reads and writes MenuListBean as a JSON object of nine keys, passing values to JSONObject,
 * String and Int adapters obtained from Moshi once. fromJson records which keys appeared in a bit
 * mask. If all nine appeared, it calls the primary constructor directly. Otherwise it calls the
 * synthetic defaults constructor through reflection, so that absent properties take MenuListBean's
 * declared defaults. The reflected constructor is cached in a field shared across calls.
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

class MenuListBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MenuListBean>() {
  /**
   * Cache for the defaults constructor; it is volatile so a reference stored by one thread is
   * visible to others, though concurrent first calls may each look it up before one is stored.
   */
  @Volatile
  private var constructorRef: Constructor<MenuListBean>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("action", "title", "name",
      "highlighticon", "icon", "pop_text", "coin_number", "press_icon", "normal_icon")

  /**
   * The JsonJSONObject qualifier selects whichever JSONObject adapter is registered under that
   * annotation, not a plain one.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * This one adapter serves both press_icon and normal_icon, just as the title adapter serves all
   * six String properties.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "press_icon")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MenuListBean").append(')') }

  public override fun fromJson(reader: JsonReader): MenuListBean {
    // Starts with all bits set; bit n is cleared when options index n is read, so a bit that is
    // still set means that key was absent.
    var mask0 = -1
    var action: JSONObject? = null
    var title: String? = null
    var name: String? = null
    var highlighticon: String? = null
    var icon: String? = null
    var pop_text: String? = null
    var coin_number: String? = null
    var press_icon: Int = 0
    var normal_icon: Int = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          action = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          highlighticon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x10.inv())
        }
        5 -> {
          pop_text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x20.inv())
        }
        6 -> {
          coin_number = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x40.inv())
        }
        7 -> {
          // JSON null is rejected for this non-null Int property instead of falling back to 0.
          press_icon = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("press_icon",
              "press_icon", reader)
          mask0 = mask0 and (0x80.inv())
        }
        8 -> {
          normal_icon = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("normal_icon",
              "normal_icon", reader)
          mask0 = mask0 and (0x100.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 is -1 with the low nine bits cleared, which means all nine keys were present and
    // no defaults are needed.
    return if (mask0 == 0xfffffe00.toInt()) {
      @Suppress("UNCHECKED_CAST")
      MenuListBean(
          action = action,
          title = title,
          name = name,
          highlighticon = highlighticon,
          icon = icon,
          pop_text = pop_text,
          coin_number = coin_number,
          press_icon = press_icon,
          normal_icon = normal_icon
      )
    } else {
      // Example: input with only title and icon leaves mask0 = ~0x12, so bits 0, 2, 3 and 5
      // through 8 stay set and the constructor uses defaults for those seven properties. The
      // parameter list is the nine property types, then the Int mask, then the marker type.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MenuListBean> = this.constructorRef ?:
          MenuListBean::class.java.getDeclaredConstructor(JSONObject::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The trailing null fills the marker parameter.
      localConstructor.newInstance(
          action,
          title,
          name,
          highlighticon,
          icon,
          pop_text,
          coin_number,
          press_icon,
          normal_icon,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: MenuListBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written in options order, including null values, whichever keys fromJson saw.
    writer.beginObject()
    writer.name("action")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.action)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("highlighticon")
    nullableStringAdapter.toJson(writer, value_.highlighticon)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("pop_text")
    nullableStringAdapter.toJson(writer, value_.pop_text)
    writer.name("coin_number")
    nullableStringAdapter.toJson(writer, value_.coin_number)
    writer.name("press_icon")
    intAdapter.toJson(writer, value_.press_icon)
    writer.name("normal_icon")
    intAdapter.toJson(writer, value_.normal_icon)
    writer.endObject()
  }
}

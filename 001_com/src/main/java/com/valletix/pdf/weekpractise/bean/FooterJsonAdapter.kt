/*
 * Converts Footer values to and from JSON objects with Moshi, reading nine known keys and skipping
 * any others. While reading, fromJson records in a bit mask which keys appeared. If all nine
 * appeared, it calls the Footer constructor directly. Otherwise it calls Kotlin's default-argument
 * constructor, passing the mask so absent parameters take their declared defaults. That
 * constructor is looked up by reflection once and cached in a volatile field. toJson writes the
 * keys in the same order as the options list.
 */
package com.valletix.pdf.weekpractise.bean

import com.valletix.core_book.data.MenuSizeMode
import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

class FooterJsonAdapter(moshi: Moshi) : JsonAdapter<Footer>() {
  /**
   * selectName returns a key's position in this list, so the when branches and the mask bits in
   * fromJson must follow this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text", "icon_hl",
      "icon_grey", "icon", "tips", "tipIcon", "action", "disabled", "sizeMode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "tips")

  /**
   * action is read and written by the adapter registered for the JsonJSONObject qualifier, so the
   * Moshi instance must provide one.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java,
      setOf(JsonJSONObject()), "action")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "disabled")

  private val menuSizeModeAdapter: JsonAdapter<MenuSizeMode> = moshi.adapter(MenuSizeMode::class.java,
      emptySet(), "sizeMode")

  /**
   * This field is volatile so a constructor found by one thread is visible to the others. A race
   * only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<Footer>? = null

  override fun toString(): String = buildString(28) {
      append("GeneratedJsonAdapter(").append("Footer").append(')') }

  override fun fromJson(reader: JsonReader): Footer {
    reader.beginObject()
    var text: String? = null
    var icon_hl: String? = null
    var icon_grey: String? = null
    var icon: String? = null
    var tips: Boolean? = null
    var tipIcon: String? = null
    var action: JSONObject? = null
    var disabled: Int? = null
    var sizeMode: MenuSizeMode? = null
    // All bits start set, and each key read clears its own bit (text 1, icon_hl 2, through
    // sizeMode 256). For example, JSON with only text and sizeMode leaves 0xfffffefe.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          text= nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          icon_hl= nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          icon_grey= nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          icon= nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          tips= nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          tipIcon= nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (32.inv())
        }
        6 -> {
          action= nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and (64.inv())
        }
        7 -> {
          disabled= nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (128.inv())
        }
        8 -> {
          // An explicit JSON null for sizeMode throws. If the key is missing, the variable stays
          // null and bit 256 stays set.
          sizeMode= menuSizeModeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "sizeMode", "sizeMode", reader)
          mask0 = mask0 and (256.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Here 0xfffffe00 means the low nine bits are all cleared, so every key was present. Because
    // an explicit null throws above, sizeMode is non-null here and the cast holds.
    if (mask0 == 0xfffffe00.toInt()) {
      return Footer(
          text = text,
          icon_hl = icon_hl,
          icon_grey = icon_grey,
          icon = icon,
          tips = tips,
          tipIcon = tipIcon,
          action = action,
          disabled = disabled,
          sizeMode = sizeMode as MenuSizeMode
      )
    } else {
      @Suppress("UNCHECKED_CAST") var localConstructor = constructorRef
      if (localConstructor == null) {
        // The parameters are the nine field types in declaration order, then the int mask, then
        // the marker. Nullable Boolean and Int use boxed types. This list must match Footer's
        // constructor or the lookup fails.
        localConstructor = Footer::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
            String::class.java, JSONObject::class.java, Int::class.javaObjectType, MenuSizeMode::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Fields that were absent are passed as null with their mask bit still set, so the
      // constructor substitutes their defaults. The trailing null fills the marker parameter.
      return localConstructor!!.newInstance(
          text,
          icon_hl,
          icon_grey,
          icon,
          tips,
          tipIcon,
          action,
          disabled,
          sizeMode,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Footer?) {
    // Null input is rejected. Callers wanting nulls wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("icon_hl")
    nullableStringAdapter.toJson(writer, value_.icon_hl)
    writer.name("icon_grey")
    nullableStringAdapter.toJson(writer, value_.icon_grey)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("tips")
    nullableBooleanAdapter.toJson(writer, value_.tips)
    writer.name("tipIcon")
    nullableStringAdapter.toJson(writer, value_.tipIcon)
    writer.name("action")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.action)
    writer.name("disabled")
    nullableIntAdapter.toJson(writer, value_.disabled)
    writer.name("sizeMode")
    menuSizeModeAdapter.toJson(writer, value_.sizeMode)
    writer.endObject()
  }
}

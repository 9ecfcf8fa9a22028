/*
 * Converts BottomButton to and from JSON with Moshi. fromJson matches each key to an index through
 * options, reads the value with the adapter for its type, and clears that index's bit in mask0. If
 * every key was seen, it calls the primary constructor. Otherwise it calls Kotlin's defaults
 * constructor, found once by reflection and cached, with the mask so absent fields get their
 * declared defaults. toJson writes the eleven fields in a fixed order.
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

class BottomButtonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BottomButton>() {
  /**
   * The position of each name here is the index selectName returns. Index n is handled by case n
   * and by bit 1 shl n in mask0, so this order must match the cases and the mask values.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "book_id", "icon",
      "command", "url", "icon_hl", "icon_grey", "title", "update_time", "vip_icon", "show_tips")

  /**
   * Passing the JsonJSONObject qualifier makes Moshi look up the adapter registered for that
   * annotation. The last argument only labels the field in error messages.
   */
  private val actionAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

  /**
   * One adapter is shared by all ten string fields, so the "book_id" label is used for all of
   * them.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "book_id")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "show_tips")

  /**
   * The constructor is looked up lazily. If two threads race, both do the lookup and store an
   * equivalent constructor, which is harmless.
   */
  @Volatile
  private var constructorRef: Constructor<BottomButton>? = null

  override fun toString(): String = "GeneratedJsonAdapter(BottomButton)"

  override fun fromJson(reader: JsonReader): BottomButton {
    var action: JSONObject? = null
    var book_id: String? = null
    var icon: String? = null
    var command: String? = null
    var url: String? = null
    var icon_hl: String? = null
    var icon_grey: String? = null
    var title: String? = null
    var update_time: String? = null
    var vip_icon: String? = null
    var show_tips: Boolean = false
    // Bits start at 1 and are cleared as fields arrive, so a set bit means absent. For example,
    // JSON holding only title and show_tips clears 128 and 1024, leaving mask0 as -1153.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys return -1 and their values are skipped, so extra server fields are ignored.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          action = actionAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          book_id = stringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          icon = stringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          command = stringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          url = stringAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          icon_hl = stringAdapter.fromJson(reader)
          mask0 = mask0 and (32.inv())
        }
        6 -> {
          icon_grey = stringAdapter.fromJson(reader)
          mask0 = mask0 and (64.inv())
        }
        7 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and (128.inv())
        }
        8 -> {
          update_time = stringAdapter.fromJson(reader)
          mask0 = mask0 and (256.inv())
        }
        9 -> {
          vip_icon = stringAdapter.fromJson(reader)
          mask0 = mask0 and (512.inv())
        }
        10 -> {
          // Unlike the string fields, a JSON null for show_tips fails with a JsonDataException
          // that names the field and path.
          show_tips = booleanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("show_tips", "show_tips", reader)
          mask0 = mask0 and (1024.inv())
        }
      }
    }
    reader.endObject()
    // This value is -1 with its low 11 bits cleared, meaning all eleven fields were read and no
    // defaults are needed.
    if (mask0 == 0xfffff800.toInt()) {
      // All parameters present, use the fast path.
      return BottomButton(
          action = action,
          book_id = book_id,
          icon = icon,
          command = command,
          url = url,
          icon_hl = icon_hl,
          icon_grey = icon_grey,
          title = title,
          update_time = update_time,
          vip_icon = vip_icon,
          show_tips = show_tips
      )
    } else {
      // At least one parameter is absent, call the constructor with a mask and defaults.
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // The signature is the eleven field types, an int mask and a DefaultConstructorMarker.
        // This is the synthetic constructor Kotlin emits for default parameters.
        localConstructor = BottomButton::class.java.getDeclaredConstructor(
            JSONObject::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Boolean::class.javaPrimitiveType,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
      }
      // Any field whose mask bit is still set is replaced by its default, whatever value is passed
      // for it. The trailing null fills the marker slot.
      return localConstructor!!.newInstance(
          action,
          book_id,
          icon,
          command,
          url,
          icon_hl,
          icon_grey,
          title,
          update_time,
          vip_icon,
          show_tips,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BottomButton?) {
    // Null instances are refused here. Nullable values must go through nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every name is written, even for null values. Whether null entries appear in the output
    // depends on the writer's serializeNulls setting.
    writer.name("action")
    actionAdapter.toJson(writer, value_.action)
    writer.name("book_id")
    stringAdapter.toJson(writer, value_.book_id)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("command")
    stringAdapter.toJson(writer, value_.command)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("icon_hl")
    stringAdapter.toJson(writer, value_.icon_hl)
    writer.name("icon_grey")
    stringAdapter.toJson(writer, value_.icon_grey)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("update_time")
    stringAdapter.toJson(writer, value_.update_time)
    writer.name("vip_icon")
    stringAdapter.toJson(writer, value_.vip_icon)
    writer.name("show_tips")
    booleanAdapter.toJson(writer, value_.show_tips)
    writer.endObject()
  }
}

/*
 * Converts UpdateProButton to and from JSON using a String adapter and a JsonJSONObject-qualified
 * JSONObject adapter. fromJson reads known keys into locals and skips unknown ones. It then fills
 * a bean made by the no-argument constructor, assigning only the fields whose keys appeared.
 * toJson writes all six keys back in the same order.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.json.JSONObject

class BookMagicInfo_OrderInfoBean_UpdateProButtonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BookMagicInfo.OrderInfoBean.UpdateProButton>() {
  /**
   * A key's position here is its branch number in fromJson; "tips" at 5 is read as an object, not
   * a string.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "animation_json",
      "icon", "title", "image", "tips")

  /**
   * Shared by action and tips; the qualifier selects the adapter registered for JsonJSONObject.
   */
  private val jsonObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter<JSONObject?>(JSONObject::class.java,
      setOf(JsonJSONObject()), "action")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "animation_json")

  override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("BookMagicInfo.OrderInfoBean.UpdateProButton")
      .append(')')
  }

  override fun fromJson(reader: JsonReader): BookMagicInfo.OrderInfoBean.UpdateProButton {
    reader.beginObject()
    var action: JSONObject? = null
    var animation_json: String? = null
    var icon: String? = null
    var title: String? = null
    var image: String? = null
    var tips: JSONObject? = null
    // Flags mark keys present in the input, so an explicit null overwrites the bean's initial
    // value while a missing key keeps it; for example {"icon":null} sets icon to null, and {}
    // leaves it as constructed.
    var actionSet: Boolean = false
    var animationJsonSet: Boolean = false
    var iconSet: Boolean = false
    var titleSet: Boolean = false
    var imageSet: Boolean = false
    var tipsSet: Boolean = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          action = jsonObjectAdapter.fromJson(reader)
          actionSet = true
        }
        1 -> {
          animation_json = stringAdapter.fromJson(reader)
          animationJsonSet = true
        }
        2 -> {
          icon = stringAdapter.fromJson(reader)
          iconSet = true
        }
        3 -> {
          title = stringAdapter.fromJson(reader)
          titleSet = true
        }
        4 -> {
          image = stringAdapter.fromJson(reader)
          imageSet = true
        }
        5 -> {
          // tips goes through the same object adapter as action, so its value must be a JSON
          // object or null.
          tips = jsonObjectAdapter.fromJson(reader)
          tipsSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BookMagicInfo.OrderInfoBean.UpdateProButton().apply {
      if (actionSet) {
        this.action = action
      }
      if (animationJsonSet) {
        this.animation_json = animation_json
      }
      if (iconSet) {
        this.icon = icon
      }
      if (titleSet) {
        this.title = title
      }
      if (imageSet) {
        this.image = image
      }
      if (tipsSet) {
        this.tips = tips
      }
    }
  }

  /**
   * A null bean is rejected; wrap with nullSafe() to allow it. Null fields are handed to the
   * writer, whose serializeNulls setting decides whether they appear.
   */
  override fun toJson(writer: JsonWriter, value_: BookMagicInfo.OrderInfoBean.UpdateProButton?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    jsonObjectAdapter.toJson(writer, value_.action)
    writer.name("animation_json")
    stringAdapter.toJson(writer, value_.animation_json)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("image")
    stringAdapter.toJson(writer, value_.image)
    writer.name("tips")
    jsonObjectAdapter.toJson(writer, value_.tips)
    writer.endObject()
  }
}

/*
 * Reads and writes a BookMagicInfo.BuyArea, which holds four JSONObject properties, a boolean
 * hide, a string hide_image and a nested BuyAreaButton parsed by its own Moshi-provided adapter.
 * fromJson gathers values into locals by their positions in options, then applies the ones that
 * were present onto a fresh instance. toJson emits all seven keys in the same order.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject

class BookMagicInfo_BuyAreaJsonAdapter(moshi: Moshi) : JsonAdapter<BookMagicInfo.BuyArea>() {
  /**
   * Indexes 0 to 6 in this list must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "tag",
      "hide", "extra", "hide_image", "button")

  /**
   * Shared by title, subtitle, tag and extra, which are all JSONObject values under the
   * JsonJSONObject qualifier.
   */
  private val jsonObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java,
      setOf(JsonJSONObject()), "title")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "hide")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "hide_image")

  /**
   * Resolved once, when this adapter is constructed, so the nested button follows whatever adapter
   * the Moshi instance provides for that type.
   */
  private val buyAreaButtonAdapter: JsonAdapter<BookMagicInfo.BuyAreaButton?> =
      moshi.adapter(BookMagicInfo.BuyAreaButton::class.java, emptySet(), "button")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("BookMagicInfo.BuyArea").append(')') }

  override fun fromJson(reader: JsonReader): BookMagicInfo.BuyArea {
    var title: JSONObject? = null
    var subtitle: JSONObject? = null
    var tag: JSONObject? = null
    var hide: Boolean? = null
    var extra: JSONObject? = null
    var hide_image: String? = null
    var button: BookMagicInfo.BuyAreaButton? = null
    // hide has no flag; its local stays null until a non-null value is read.
    var title_set = false
    var subtitle_set = false
    var tag_set = false
    var extra_set = false
    var hide_image_set = false
    var button_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // title
          title = jsonObjectAdapter.fromJson(reader)
          title_set = true
        }
        1 -> {
          // subtitle
          subtitle = jsonObjectAdapter.fromJson(reader)
          subtitle_set = true
        }
        2 -> {
          // tag
          tag = jsonObjectAdapter.fromJson(reader)
          tag_set = true
        }
        // A JSON null for hide stops parsing with an exception rather than clearing the property.
        3 -> {
          // hide
          hide = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hide", "hide",
              reader)
        }
        4 -> {
          // extra
          extra = jsonObjectAdapter.fromJson(reader)
          extra_set = true
        }
        5 -> {
          // hide_image
          hide_image = stringAdapter.fromJson(reader)
          hide_image_set = true
        }
        6 -> {
          // button
          button = buyAreaButtonAdapter.fromJson(reader)
          button_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped together with their entire value, so the reader is left at
          // the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BookMagicInfo.BuyArea().apply {
      this.title = if (title_set) title else this.title
      this.subtitle = if (subtitle_set) subtitle else this.subtitle
      this.tag = if (tag_set) tag else this.tag
      // An absent hide keeps the constructor default: {"hide":true} sets it, while {} leaves it
      // unchanged.
      this.hide = hide ?: this.hide
      this.extra = if (extra_set) extra else this.extra
      // hide_image becomes null only when the input explicitly holds null for that key.
      this.hide_image = if (hide_image_set) hide_image else this.hide_image
      this.button = if (button_set) button else this.button
    }
  }

  override fun toJson(writer: JsonWriter, value: BookMagicInfo.BuyArea?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Output always follows the order title, subtitle, tag, hide, extra, hide_image, button, the
    // same as options.
    writer.beginObject()
    writer.name("title")
    jsonObjectAdapter.toJson(writer, value.title)
    writer.name("subtitle")
    jsonObjectAdapter.toJson(writer, value.subtitle)
    writer.name("tag")
    jsonObjectAdapter.toJson(writer, value.tag)
    writer.name("hide")
    booleanAdapter.toJson(writer, value.hide)
    writer.name("extra")
    jsonObjectAdapter.toJson(writer, value.extra)
    writer.name("hide_image")
    stringAdapter.toJson(writer, value.hide_image)
    writer.name("button")
    buyAreaButtonAdapter.toJson(writer, value.button)
    writer.endObject()
  }
}

/*
 * Reads and writes a BookMagicInfo.BuyAreaButton, whose three properties (title, subtitle and
 * action) are all JSONObject values handled by one shared adapter. fromJson gathers values by key,
 * then copies onto a new instance only the keys that appeared; toJson writes all three keys in
 * that order.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import org.json.JSONObject

class BookMagicInfo_BuyAreaButtonJsonAdapter(moshi: Moshi) :
    JsonAdapter<BookMagicInfo.BuyAreaButton>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "action")

  /**
   * Created once under the name title but reused for subtitle and action, since all three share
   * the same type and qualifier.
   */
  private val jsonObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java,
      setOf(JsonJSONObject()), "title")

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("BookMagicInfo.BuyAreaButton").append(')') }

  override fun fromJson(reader: JsonReader): BookMagicInfo.BuyAreaButton {
    var title: JSONObject? = null
    var subtitle: JSONObject? = null
    var action: JSONObject? = null
    // A flag turns true once its key has been read, so a JSON null still overrides the default
    // while a missing key keeps it. For example, {"action":null} leaves title and subtitle at
    // their defaults and sets action to null.
    var title_set = false
    var subtitle_set = false
    var action_set = false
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
          // action
          action = jsonObjectAdapter.fromJson(reader)
          action_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BookMagicInfo.BuyAreaButton().apply {
      this.title = if (title_set) title else this.title
      this.subtitle = if (subtitle_set) subtitle else this.subtitle
      this.action = if (action_set) action else this.action
    }
  }

  override fun toJson(writer: JsonWriter, value: BookMagicInfo.BuyAreaButton?) {
    // A null button is refused rather than written; wrap the adapter with nullSafe() to allow
    // null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    jsonObjectAdapter.toJson(writer, value.title)
    writer.name("subtitle")
    jsonObjectAdapter.toJson(writer, value.subtitle)
    writer.name("action")
    jsonObjectAdapter.toJson(writer, value.action)
    writer.endObject()
  }
}

/*
 * Converts TopAddShelfBean to and from JSON with Moshi. fromJson first reads every known key into
 * locals and skips unknown ones. It then creates the bean with its no-argument constructor and
 * assigns only what the input supplied, so absent keys keep the bean's own initial values. toJson
 * writes all nine keys back in a fixed order.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject

class BookMagicInfo_OrderInfoBean_TopAddShelfBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BookMagicInfo.OrderInfoBean.TopAddShelfBean>() {
  /**
   * A key's position here is its branch number in fromJson, so the two must stay aligned.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("index", "name", "title", "tips",
      "icon", "highlighticon", "icon_grey", "disable_title", "action")

  /**
   * Primitive Int adapter: a JSON null for "index" is rejected rather than stored, since index is
   * not nullable.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "index")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "name")

  /**
   * Uses the adapter registered for the JsonJSONObject qualifier, not a plain JSONObject adapter.
   */
  private val jsonObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter<JSONObject?>(JSONObject::class.java,
      setOf(JsonJSONObject()), "action")

  override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("BookMagicInfo.OrderInfoBean.TopAddShelfBean")
      .append(')')
  }

  override fun fromJson(reader: JsonReader): BookMagicInfo.OrderInfoBean.TopAddShelfBean {
    reader.beginObject()
    var index: Int? = null
    var name: String? = null
    var title: String? = null
    var tips: String? = null
    var icon: String? = null
    var highlighticon: String? = null
    var icon_grey: String? = null
    var disable_title: String? = null
    var action: JSONObject? = null
    // The Set flags tell an absent key from an explicit null: {"name":null} sets nameSet and
    // clears name on the bean, while a missing "name" leaves its initial value untouched.
    var nameSet: Boolean = false
    var titleSet: Boolean = false
    var tipsSet: Boolean = false
    var iconSet: Boolean = false
    var highlighticonSet: Boolean = false
    var iconGreySet: Boolean = false
    var disableTitleSet: Boolean = false
    var actionSet: Boolean = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Util.unexpectedNull builds a JsonDataException naming the property and the reader's
          // path, so "index": null aborts the whole parse.
          index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index",
              reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          nameSet = true
        }
        2 -> {
          title = stringAdapter.fromJson(reader)
          titleSet = true
        }
        3 -> {
          tips = stringAdapter.fromJson(reader)
          tipsSet = true
        }
        4 -> {
          icon = stringAdapter.fromJson(reader)
          iconSet = true
        }
        5 -> {
          highlighticon = stringAdapter.fromJson(reader)
          highlighticonSet = true
        }
        6 -> {
          icon_grey = stringAdapter.fromJson(reader)
          iconGreySet = true
        }
        7 -> {
          disable_title = stringAdapter.fromJson(reader)
          disableTitleSet = true
        }
        8 -> {
          action = jsonObjectAdapter.fromJson(reader)
          actionSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BookMagicInfo.OrderInfoBean.TopAddShelfBean().apply {
      // index needs no flag: it can only be null here when the key was absent, because a null
      // value already threw above.
      this.index = index ?: this.index
      if (nameSet) {
        this.name = name
      }
      if (titleSet) {
        this.title = title
      }
      if (tipsSet) {
        this.tips = tips
      }
      if (iconSet) {
        this.icon = icon
      }
      if (highlighticonSet) {
        this.highlighticon = highlighticon
      }
      if (iconGreySet) {
        this.icon_grey = icon_grey
      }
      if (disableTitleSet) {
        this.disable_title = disable_title
      }
      if (actionSet) {
        this.action = action
      }
    }
  }

  /**
   * A null bean is rejected; wrap with nullSafe() to allow it. index is always written as a
   * number, while the String and JSONObject fields may be null and then follow the writer's null
   * handling.
   */
  override fun toJson(writer: JsonWriter, value_: BookMagicInfo.OrderInfoBean.TopAddShelfBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("tips")
    stringAdapter.toJson(writer, value_.tips)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("highlighticon")
    stringAdapter.toJson(writer, value_.highlighticon)
    writer.name("icon_grey")
    stringAdapter.toJson(writer, value_.icon_grey)
    writer.name("disable_title")
    stringAdapter.toJson(writer, value_.disable_title)
    writer.name("action")
    jsonObjectAdapter.toJson(writer, value_.action)
    writer.endObject()
  }
}

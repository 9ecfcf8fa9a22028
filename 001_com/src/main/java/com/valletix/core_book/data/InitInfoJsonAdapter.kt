/*
 * Converts InitInfo to and from a JSON object with the keys menu_list, shumei_info and
 * sync_submit, handing each value to a Moshi adapter for its type. fromJson accepts the keys in
 * any order and builds InitInfo once the object ends, while toJson writes the three keys in a
 * fixed order.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class InitInfoJsonAdapter(moshi: Moshi) : JsonAdapter<InitInfo>() {
  /**
   * Order matters: selectName returns the position in this list, and the when branches 0, 1 and 2
   * in fromJson depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("menu_list", "shumei_info",
      "sync_submit")

  private val menuListAdapter: JsonAdapter<List<MenuListBean>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MenuListBean::class.java), emptySet(), "menu_list")

  private val digitalBeanAdapter: JsonAdapter<DigitalBean?> = moshi.adapter(DigitalBean::class.java, emptySet(), "shumei_info")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "sync_submit")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("InitInfo").append(')') }

  override fun fromJson(reader: JsonReader): InitInfo {
    // Keys absent from the JSON leave these null for InitInfo, and a repeated key keeps the last
    // value read.
    var menu_list: List<MenuListBean>? = null
    var shumei_info: DigitalBean? = null
    var sync_submit: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> menu_list = menuListAdapter.fromJson(reader)
        1 -> shumei_info = digitalBeanAdapter.fromJson(reader)
        2 -> sync_submit = booleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return InitInfo(
        menu_list = menu_list,
        shumei_info = shumei_info,
        sync_submit = sync_submit
    )
  }

  override fun toJson(writer: JsonWriter, value_: InitInfo?) {
    // Null is rejected rather than written, so callers needing JSON null wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("menu_list")
    // Null fields are passed unchanged to the delegate adapters rather than skipped here.
    menuListAdapter.toJson(writer, value_.menu_list)
    writer.name("shumei_info")
    digitalBeanAdapter.toJson(writer, value_.shumei_info)
    writer.name("sync_submit")
    booleanAdapter.toJson(writer, value_.sync_submit)
    writer.endObject()
  }
}

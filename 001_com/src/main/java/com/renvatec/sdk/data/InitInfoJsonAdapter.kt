/*
 * Converts InitInfo to and from a JSON object with the keys menu_list, shumei_info and
 * sync_submit. Each value goes to an adapter obtained once from the Moshi instance at
 * construction. fromJson walks the object's keys in any order, and toJson writes the three keys in
 * a fixed order using the same property-to-key mapping.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class InitInfoJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<InitInfo>() {
  /**
   * Order matters here: selectName returns 0, 1 or 2 by position in this list, and the when
   * branches in fromJson depend on those indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("menu_list", "shumei_info",
      "sync_submit")

  private val nullableMutableListOfMenuListBeanAdapter: JsonAdapter<List<MenuListBean>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, MenuListBean::class.java),
      emptySet(), "menu_list")

  private val nullableDigitalBeanAdapter: JsonAdapter<DigitalBean?> =
      moshi.adapter(DigitalBean::class.java, emptySet(), "shumei_info")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "sync_submit")

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("InitInfo").append(')') }

  /**
   * A key missing from the input leaves its property null, and a repeated key keeps the last value
   * read.
   */
  public override fun fromJson(reader: JsonReader): InitInfo {
    var menu_list: List<MenuListBean>? = null
    var shumei_info: DigitalBean? = null
    var sync_submit: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> menu_list = nullableMutableListOfMenuListBeanAdapter.fromJson(reader)
        1 -> shumei_info = nullableDigitalBeanAdapter.fromJson(reader)
        2 -> sync_submit = nullableBooleanAdapter.fromJson(reader)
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

  public override fun toJson(writer: JsonWriter, value_: InitInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its property is null, and that null is passed to the nullable
    // adapter for the key.
    writer.beginObject()
    writer.name("menu_list")
    nullableMutableListOfMenuListBeanAdapter.toJson(writer, value_.menu_list)
    writer.name("shumei_info")
    nullableDigitalBeanAdapter.toJson(writer, value_.shumei_info)
    writer.name("sync_submit")
    nullableBooleanAdapter.toJson(writer, value_.sync_submit)
    writer.endObject()
  }
}

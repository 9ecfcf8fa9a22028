/*
 * Converts TitleMenuData to and from a JSON object with one menu_action key. The array itself goes
 * to a Moshi list adapter, which uses whatever adapter Moshi resolves for MenuAction for each
 * element. Unknown keys are skipped.
 */
package com.valletix.webview.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TitleMenuDataJsonAdapter(moshi: Moshi) : JsonAdapter<TitleMenuData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("menu_action")

  /**
   * Requested as List<MenuAction> but typed as MutableList, so the field's type rests on the list
   * the Moshi adapter builds.
   */
  private val nullableMutableListOfMenuActionAdapter: JsonAdapter<MutableList<MenuAction>?> =
      moshi.adapter<MutableList<MenuAction>?>(Types.newParameterizedType(List::class.java, MenuAction::class.java),
      emptySet(), "menu_action")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("TitleMenuData").append(')') }

  override fun fromJson(reader: JsonReader): TitleMenuData {
    // A missing key and an explicit JSON null both leave menu_action null. With no primitive
    // fields, there is no mask and the constructor is called directly.
    var menu_action: MutableList<MenuAction>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> menu_action = nullableMutableListOfMenuActionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TitleMenuData(
        menu_action = menu_action
    )
  }

  override fun toJson(writer: JsonWriter, value_: TitleMenuData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("menu_action")
    nullableMutableListOfMenuActionAdapter.toJson(writer, value_.menu_action)
    writer.endObject()
  }
}

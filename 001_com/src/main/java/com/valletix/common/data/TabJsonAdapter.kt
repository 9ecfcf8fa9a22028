/*
 * Converts Tab to and from JSON with Moshi. fromJson reads fields in any order by matching names
 * against options, and records in a bit mask which defaulted properties arrived. It then builds
 * the Tab through a plain constructor call when all of them arrived, or otherwise through Kotlin's
 * synthetic defaults constructor, found by reflection and cached. toJson writes the JSON
 * properties in a fixed order, and iconRes is never read or written.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TabJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Tab>() {
  /**
   * Option indices follow this order and must match the when branches in fromJson, so reordering
   * names would assign values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "loadmode",
      "view_name", "webtype", "tips", "type", "icon", "sel_icon", "url", "long_press_url",
      "tab_name", "tab_name_lang")

  private val nullableTabTitleAdapter: JsonAdapter<TabTitle?> =
      moshi.adapter(TabTitle::class.java, emptySet(), "title")

  /**
   * Shared by loadmode and webtype. Being non-null, it makes fromJson reject a JSON null for
   * either.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loadmode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "view_name")

  private val nullableTabTipsAdapter: JsonAdapter<TabTips?> = moshi.adapter(TabTips::class.java,
      emptySet(), "tips")

  private val nullableNameLangAdapter: JsonAdapter<NameLang?> = moshi.adapter(NameLang::class.java,
      emptySet(), "tab_name_lang")

  /**
   * Holds the reflective defaults constructor after its first lookup, so later objects with
   * missing keys skip getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<Tab>? = null

  /**
   * A capacity of 25 is exactly the length of the resulting text.
   */
  override fun toString(): String = buildString(25) {
      append("GeneratedJsonAdapter(").append("Tab").append(')')
    }

  override fun fromJson(reader: JsonReader): Tab {
    var title: TabTitle? = null
    var loadmode: String? = null
    var view_name: String? = null
    var webtype: String? = null
    var tips: TabTips? = null
    var type: String? = null
    var icon: String? = null
    var sel_icon: String? = null
    var url: String? = null
    var long_press_url: String? = null
    var tab_name: String? = null
    var tab_name_lang: NameLang? = null
    // Bit i stands for the i-th Tab constructor parameter, and a set bit tells the synthetic
    // constructor to use that parameter's default. Starting at -1 marks everything as defaulted,
    // and each branch clears its own bit once read. Bit 2 (view_name, no default) and bit 8
    // (iconRes, never in JSON) therefore always stay set.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown names are skipped together with their values, so extra fields in the input are
          // tolerated.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = nullableTabTitleAdapter.fromJson(reader)
          mask = mask and 0x00000001.inv()
        }
        1 -> {
          // An explicit JSON null is an error here, unlike an absent key, which leaves the default
          // empty string.
          loadmode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loadmode",
              "loadmode", reader)
          mask = mask and 0x00000002.inv()
        }
        2 -> {
          // There is no bit to clear, because view_name has no default and simply stays null when
          // absent.
          view_name = nullableStringAdapter.fromJson(reader)
        }
        3 -> {
          webtype = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("webtype",
              "webtype", reader)
          mask = mask and 0x00000008.inv()
        }
        4 -> {
          tips = nullableTabTipsAdapter.fromJson(reader)
          mask = mask and 0x00000010.inv()
        }
        5 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000020.inv()
        }
        6 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000040.inv()
        }
        7 -> {
          sel_icon = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000080.inv()
        }
        8 -> {
          url = nullableStringAdapter.fromJson(reader)
          // Bit 9 is used rather than 8 because iconRes occupies parameter position 8 even though
          // JSON never supplies it.
          mask = mask and 0x00000200.inv()
        }
        9 -> {
          long_press_url = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000400.inv()
        }
        10 -> {
          tab_name = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000800.inv()
        }
        11 -> {
          tab_name_lang = nullableNameLangAdapter.fromJson(reader)
          mask = mask and 0x00001000.inv()
        }
      }
    }
    reader.endObject()
    // Every defaulted property except iconRes was present: use the default-argument constructor directly
    if (mask == 0xffffe104.toInt()) {
      // The casts hold because cleared bits 1 and 3 mean loadmode and webtype were assigned
      // non-null values. iconRes takes its default.
      return Tab(title = title, loadmode = loadmode as String, view_name = view_name,
          webtype = webtype as String, tips = tips, type = type, icon = icon, sel_icon = sel_icon,
          url = url, long_press_url = long_press_url, tab_name = tab_name,
          tab_name_lang = tab_name_lang)
    }
    var constructorRef = this.constructorRef
    if (constructorRef == null) {
      // The parameters are the 13 properties in declaration order, with iconRes as a boxed Int,
      // then the Int mask and the marker that select the synthetic defaults constructor.
      constructorRef = Tab::class.java.getDeclaredConstructor(TabTitle::class.java, String::class.java,
          String::class.java, String::class.java, TabTips::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, NameLang::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructorRef
    }
    // iconRes is passed as null with its bit set, so its default applies. An absent loadmode or
    // webtype also arrives as null and is replaced by its default for the same reason.
    return constructorRef!!.newInstance(title, loadmode, view_name, webtype, tips, type, icon,
        sel_icon, null, url, long_press_url, tab_name, tab_name_lang, mask, null)
  }

  override fun toJson(writer: JsonWriter, value_: Tab?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each JSON property is written in a fixed order whatever its value, and iconRes is left out.
    writer.beginObject()
    writer.name("title")
    nullableTabTitleAdapter.toJson(writer, value_.title)
    writer.name("loadmode")
    stringAdapter.toJson(writer, value_.loadmode)
    writer.name("view_name")
    nullableStringAdapter.toJson(writer, value_.view_name)
    writer.name("webtype")
    stringAdapter.toJson(writer, value_.webtype)
    writer.name("tips")
    nullableTabTipsAdapter.toJson(writer, value_.tips)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("sel_icon")
    nullableStringAdapter.toJson(writer, value_.sel_icon)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("long_press_url")
    nullableStringAdapter.toJson(writer, value_.long_press_url)
    writer.name("tab_name")
    nullableStringAdapter.toJson(writer, value_.tab_name)
    writer.name("tab_name_lang")
    nullableNameLangAdapter.toJson(writer, value_.tab_name_lang)
    writer.endObject()
  }
}

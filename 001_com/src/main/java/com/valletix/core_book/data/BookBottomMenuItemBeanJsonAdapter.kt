/*
 * Moshi adapter that reads and writes BookBottomMenuItemBean as a JSON object with seventeen keys.
 * fromJson walks the object once. It matches each key by its index in options, decodes the value
 * with the delegate adapter for its type, and clears that parameter's bit in mask0 so that
 * supplied values can be told apart from defaulted ones. After the object closes, the primary
 * constructor is called if every defaulted key was present. Otherwise the Kotlin defaults
 * constructor is found by reflection once, cached in constructorRef, and invoked with the mask.
 * toJson writes the same keys back in a fixed order.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

class BookBottomMenuItemBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BookBottomMenuItemBean>() {
  /**
   * The position of each name here is the index selectName returns, so it must match the when
   * branches in fromJson; reordering or inserting a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("menuType", "bookId", "menuName",
      "defaultBgResId", "disableBgResId", "pressBgResId", "defaultBgUrl", "disableBgUrl",
      "pressBgUrl", "action", "vipIconUrl", "srcData", "show_tips", "revertPressBg", "selectedBg",
      "needRevert", "sizeMode")

  /**
   * Delegate adapters are resolved from moshi once per adapter instance, and one adapter serves
   * every property of its type, such as nullableStringAdapter for bookId and all the URL fields.
   */
  private val menuTypeAdapter: JsonAdapter<MenuType> = moshi.adapter(MenuType::class.java,
      emptySet(), "menuType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "bookId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "menuName")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "defaultBgResId")

  private val nullableJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, emptySet(), "action")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "show_tips")

  private val menuSizeModeAdapter: JsonAdapter<MenuSizeMode> =
      moshi.adapter(MenuSizeMode::class.java, emptySet(), "sizeMode")

  @Volatile
  private var constructorRef: Constructor<BookBottomMenuItemBean>? = null

  /**
   * Capacity 44 is exactly the length of the resulting text,
   * GeneratedJsonAdapter(BookBottomMenuItemBean).
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("BookBottomMenuItemBean").append(')') }

  override fun fromJson(reader: JsonReader): BookBottomMenuItemBean {
    var menuType: MenuType? = null
    var bookId: String? = null
    var menuName: String? = null
    var defaultBgResId: Int? = null
    var disableBgResId: Int? = null
    var pressBgResId: Int? = null
    var defaultBgUrl: String? = null
    var disableBgUrl: String? = null
    var pressBgUrl: String? = null
    var action: JSONObject? = null
    var vipIconUrl: String? = null
    var srcData: JSONObject? = null
    var show_tips: Boolean? = false
    var revertPressBg: Int? = null
    var selectedBg: Int? = null
    var needRevert: Boolean? = false
    var sizeMode: MenuSizeMode? = null
    // mask0 starts with every bit set; bit i stands for constructor parameter i and is cleared
    // when that key is read. menuType, parameter 0, has no default and never clears its bit, so an
    // object carrying every other key leaves 0xFFFE0001, which is bit 0 plus bits 17 to 31 that
    // map to no parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is decoded again and the later value replaces the earlier one, with its
      // mask bit simply cleared again.
      when (reader.selectName(options)) {
        0 -> {
          menuType = menuTypeAdapter.fromJson(reader)
          // menuType, menuName, show_tips, needRevert and sizeMode are non-null in the bean, so an
          // explicit JSON null for them fails with unexpectedNull, while a null in any other field
          // is kept and overrides the bean's default.
          if (menuType == null) {
            throw Util.unexpectedNull("menuType", "menuType", reader)
          }
        }
        1 -> {
          bookId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          menuName = stringAdapter.fromJson(reader)
          if (menuName == null) {
            throw Util.unexpectedNull("menuName", "menuName", reader)
          }
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          defaultBgResId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          disableBgResId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          pressBgResId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          defaultBgUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          disableBgUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          pressBgUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          action = nullableJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          vipIconUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          srcData = nullableJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000800.inv()
        }
        12 -> {
          show_tips = booleanAdapter.fromJson(reader)
          if (show_tips == null) {
            throw Util.unexpectedNull("show_tips", "show_tips", reader)
          }
          mask0 = mask0 and 0x00001000.inv()
        }
        13 -> {
          revertPressBg = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00002000.inv()
        }
        14 -> {
          selectedBg = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00004000.inv()
        }
        15 -> {
          needRevert = booleanAdapter.fromJson(reader)
          if (needRevert == null) {
            throw Util.unexpectedNull("needRevert", "needRevert", reader)
          }
          // 0xFFFF7FFF equals 0x00008000.inv(), clearing bit 15 for needRevert; 0xFFFEFFFF below
          // clears bit 16 for sizeMode.
          mask0 = mask0 and 0xFFFF7FFF.toInt()
        }
        16 -> {
          sizeMode = menuSizeModeAdapter.fromJson(reader)
          if (sizeMode == null) {
            throw Util.unexpectedNull("sizeMode", "sizeMode", reader)
          }
          mask0 = mask0 and 0xFFFEFFFF.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are dropped together with their whole value, including nested objects and
          // arrays, so extra fields do not fail the read.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The direct call is taken only when all sixteen defaulted keys were present. Example: an
    // object with just menuType and menuName clears only bit 0x4, giving 0xFFFFFFFB, so the
    // reflective path runs and every omitted parameter takes the bean's default. A missing
    // menuType throws missingProperty on either path.
    if (mask0 == 0xFFFE0001.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return BookBottomMenuItemBean(
          menuType = menuType ?: throw Util.missingProperty("menuType", "menuType", reader),
          bookId = bookId,
          menuName = menuName!!,
          defaultBgResId = defaultBgResId,
          disableBgResId = disableBgResId,
          pressBgResId = pressBgResId,
          defaultBgUrl = defaultBgUrl,
          disableBgUrl = disableBgUrl,
          pressBgUrl = pressBgUrl,
          action = action,
          vipIconUrl = vipIconUrl,
          srcData = srcData,
          show_tips = show_tips!!,
          revertPressBg = revertPressBg,
          selectedBg = selectedBg,
          needRevert = needRevert!!,
          sizeMode = sizeMode!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: BookBottomMenuItemBean::class.java.getDeclaredConstructor(MenuType::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, JSONObject::class.java, String::class.java, JSONObject::class.java, Boolean::class.javaPrimitiveType, Int::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaPrimitiveType, MenuSizeMode::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Stored after the first lookup so later calls skip reflection; the parameter type list,
        // ending with the Int mask and DefaultConstructorMarker, must match the bean's constructor
        // exactly or getDeclaredConstructor throws NoSuchMethodException.
        this.constructorRef = it
      }
      // Arguments follow parameter order, and mask0 tells the defaults constructor which of them
      // to replace with declared defaults.
      return localConstructor.newInstance(
          menuType ?: throw Util.missingProperty("menuType", "menuType", reader),
          bookId,
          menuName,
          defaultBgResId,
          disableBgResId,
          pressBgResId,
          defaultBgUrl,
          disableBgUrl,
          pressBgUrl,
          action,
          vipIconUrl,
          srcData,
          show_tips,
          revertPressBg,
          selectedBg,
          needRevert,
          sizeMode,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * A null bean throws NullPointerException, so callers that need null output wrap this adapter
   * with nullSafe; every property is written under its key in options order.
   */
  override fun toJson(writer: JsonWriter, value_: BookBottomMenuItemBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("menuType")
    menuTypeAdapter.toJson(writer, value_.menuType)
    writer.name("bookId")
    nullableStringAdapter.toJson(writer, value_.bookId)
    writer.name("menuName")
    stringAdapter.toJson(writer, value_.menuName)
    writer.name("defaultBgResId")
    nullableIntAdapter.toJson(writer, value_.defaultBgResId)
    writer.name("disableBgResId")
    nullableIntAdapter.toJson(writer, value_.disableBgResId)
    writer.name("pressBgResId")
    nullableIntAdapter.toJson(writer, value_.pressBgResId)
    writer.name("defaultBgUrl")
    nullableStringAdapter.toJson(writer, value_.defaultBgUrl)
    writer.name("disableBgUrl")
    nullableStringAdapter.toJson(writer, value_.disableBgUrl)
    writer.name("pressBgUrl")
    nullableStringAdapter.toJson(writer, value_.pressBgUrl)
    writer.name("action")
    nullableJSONObjectAdapter.toJson(writer, value_.action)
    writer.name("vipIconUrl")
    nullableStringAdapter.toJson(writer, value_.vipIconUrl)
    writer.name("srcData")
    nullableJSONObjectAdapter.toJson(writer, value_.srcData)
    writer.name("show_tips")
    booleanAdapter.toJson(writer, value_.show_tips)
    writer.name("revertPressBg")
    nullableIntAdapter.toJson(writer, value_.revertPressBg)
    writer.name("selectedBg")
    nullableIntAdapter.toJson(writer, value_.selectedBg)
    writer.name("needRevert")
    booleanAdapter.toJson(writer, value_.needRevert)
    writer.name("sizeMode")
    menuSizeModeAdapter.toJson(writer, value_.sizeMode)
    writer.endObject()
  }
}

/*
 * Converts MenuAction objects to and from JSON objects with Moshi, matching each JSON key to the
 * parameter or property of the same spelling. fromJson reads keys in any order into locals. It
 * then builds the object with the plain constructor when all six numeric and boolean keys were
 * present, or otherwise through a cached reflective defaults constructor driven by a bitmask.
 * Last, it assigns image and selectimage as properties. toJson writes all thirteen keys in a fixed
 * order.
 */
package com.valletix.webview.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuActionJsonAdapter(moshi: Moshi) : JsonAdapter<MenuAction>() {
  /**
   * selectName returns the index of the matched key, and fromJson branches on that index, so a new
   * key must be appended here and given a branch with the same index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "id", "name",
      "layer_corner_radius", "frame_size_height", "frame_size_width", "foregroundcolor",
      "backgroundcolor", "strokeStyle", "msgcount", "msgtype", "image", "selectimage")

  /**
   * This one String adapter serves all seven string keys, and the Int adapter below serves all
   * five integer keys.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "action")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "layer_corner_radius")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "strokeStyle")

  @Volatile
  private var constructorRef: Constructor<MenuAction>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("MenuAction").append(')') }

  override fun fromJson(reader: JsonReader): MenuAction {
    var action: String? = null
    var id: String? = null
    var name: String? = null
    // These zero and false starting values only reach the object when the key was present. A
    // missing key leaves its mask bit set, so the defaults constructor substitutes the class's own
    // default.
    var layer_corner_radius: Int = 0
    var frame_size_height: Int = 0
    var frame_size_width: Int = 0
    var foregroundcolor: String? = null
    var backgroundcolor: String? = null
    var strokeStyle: Boolean = false
    var msgcount: Int = 0
    var msgtype: Int = 0
    // One bit per constructor parameter; a cleared bit means the value was read from JSON
    var mask0 = -1
    reader.beginObject()
    var image: String? = null
    var selectimage: String? = null
    // These flags tell a missing key from an explicit JSON null, so an absent image keeps whatever
    // value the constructor gave it.
    var image_isSet = false
    var selectimage_isSet = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> action = nullableStringAdapter.fromJson(reader)
        1 -> id = nullableStringAdapter.fromJson(reader)
        2 -> name = nullableStringAdapter.fromJson(reader)
        3 -> {
          // A JSON null for a primitive field throws a JsonDataException naming the field and the
          // reader's path instead of falling back to the default; a repeated key simply
          // overwrites.
          layer_corner_radius = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("layer_corner_radius", "layer_corner_radius", reader)
          // Bit 3 (0x8) matches this parameter's index 3, and clearing it tells the defaults
          // constructor to keep the value read.
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          frame_size_height = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frame_size_height", "frame_size_height", reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          frame_size_width = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frame_size_width", "frame_size_width", reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> foregroundcolor = nullableStringAdapter.fromJson(reader)
        7 -> backgroundcolor = nullableStringAdapter.fromJson(reader)
        8 -> {
          strokeStyle = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strokeStyle", "strokeStyle", reader)
          mask0 = mask0 and 0x100.inv()
        }
        9 -> {
          msgcount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msgcount", "msgcount", reader)
          mask0 = mask0 and 0x200.inv()
        }
        10 -> {
          msgtype = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msgtype", "msgtype", reader)
          mask0 = mask0 and 0x400.inv()
        }
        11 -> {
          image = nullableStringAdapter.fromJson(reader)
          image_isSet = true
        }
        12 -> {
          selectimage = nullableStringAdapter.fromJson(reader)
          selectimage_isSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: MenuAction
    // -1849 is -1 with bits 3, 4, 5, 8, 9 and 10 cleared (8+16+32+256+512+1024 = 1848), so this
    // branch runs only when all six numeric and boolean keys were read.
    if (mask0 == -1849) {
      // All parameters with defaults are set, invoke the constructor directly
      result = MenuAction(
          action = action,
          id = id,
          name = name,
          layer_corner_radius = layer_corner_radius,
          frame_size_height = frame_size_height,
          frame_size_width = frame_size_width,
          foregroundcolor = foregroundcolor,
          backgroundcolor = backgroundcolor,
          strokeStyle = strokeStyle,
          msgcount = msgcount,
          msgtype = msgtype
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<MenuAction> = this.constructorRef
          ?: MenuAction::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, String::class.java, String::class.java,
              Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The argument after msgtype is the mask, and the trailing null fills the marker parameter.
      // For example, JSON lacking only msgcount leaves mask0 = -1849 + 0x200 = -1337, so only
      // msgcount gets its default.
      result = localConstructor.newInstance(
          action,
          id,
          name,
          layer_corner_radius,
          frame_size_height,
          frame_size_width,
          foregroundcolor,
          backgroundcolor,
          strokeStyle,
          msgcount,
          msgtype,
          mask0,
          null
      )
    }
    // image and selectimage are not constructor parameters, so they are assigned afterwards and
    // must be mutable properties.
    return result.apply {
      if (image_isSet) { this.image = image }
      if (selectimage_isSet) { this.selectimage = selectimage }
    }
  }

  /**
   * Every key is written even when its value is null; whether null entries appear depends on the
   * writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: MenuAction?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    nullableStringAdapter.toJson(writer, value_.action)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("layer_corner_radius")
    intAdapter.toJson(writer, value_.layer_corner_radius)
    writer.name("frame_size_height")
    intAdapter.toJson(writer, value_.frame_size_height)
    writer.name("frame_size_width")
    intAdapter.toJson(writer, value_.frame_size_width)
    writer.name("foregroundcolor")
    nullableStringAdapter.toJson(writer, value_.foregroundcolor)
    writer.name("backgroundcolor")
    nullableStringAdapter.toJson(writer, value_.backgroundcolor)
    writer.name("strokeStyle")
    booleanAdapter.toJson(writer, value_.strokeStyle)
    writer.name("msgcount")
    intAdapter.toJson(writer, value_.msgcount)
    writer.name("msgtype")
    intAdapter.toJson(writer, value_.msgtype)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.name("selectimage")
    nullableStringAdapter.toJson(writer, value_.selectimage)
    writer.endObject()
  }
}

/*
 * Converts AiToolsData to and from JSON with Moshi. fromJson reads keys by index and clears one
 * mask bit per field found. If all seven fields were present, it calls the primary constructor.
 * Otherwise it calls the Kotlin default-arguments constructor, looked up by reflection once and
 * then cached, which fills in the missing fields. toJson writes all seven keys unconditionally and
 * rejects a null value.
 */
package com.valletix.app.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

class AiToolsDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AiToolsData>() {
  /**
   * Index order here drives both the when branches and the mask bit each branch clears: index i
   * clears bit i.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("command", "top_image",
      "middle_image", "bottom_image", "close_image", "tools", "tga_event")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "command")

  private val nullableListOfAiToolsItemAdapter: JsonAdapter<List<AiToolsItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AiToolsItem::class.java),
      emptySet(), "tools")

  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()),
      "tga_event")

  /**
   * Holds the reflected default-arguments constructor after its first use; volatile so a value
   * stored by one thread is seen by others, and threads racing on the first lookup store
   * equivalent constructors.
   */
  @Volatile
  private var constructorRef: Constructor<AiToolsData>? = null

  /**
   * 33 is the exact length: 21 for the prefix, 11 for AiToolsData and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AiToolsData").append(')') }

  override fun fromJson(reader: JsonReader): AiToolsData {
    // Each bit still set marks a field that was absent and takes its default value.
    var mask0 = -1
    var command: String? = null
    var top_image: String? = null
    var middle_image: String? = null
    var bottom_image: String? = null
    var close_image: String? = null
    var tools: List<AiToolsItem>? = null
    var tga_event: JSONObject? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          command = nullableStringAdapter.fromJson(reader)
          // 0xfffffffe clears bit 0; the following branches clear bits 1 through 6 with
          // 0xfffffffd, 0xfffffffb and so on.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          top_image = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          middle_image = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          bottom_image = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          close_image = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          tools = nullableListOfAiToolsItemAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          tga_event = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has only bits 0 to 6 clear, so it matches only when all seven keys were read;
    // bits 7 and up start set and are never cleared. For example, input with only command and
    // tools gives 0xffffffde, so the reflective path runs.
    return if (mask0 == 0xffffff80.toInt()) {
      AiToolsData(
          command = command,
          top_image = top_image,
          middle_image = middle_image,
          bottom_image = bottom_image,
          close_image = close_image,
          tools = tools,
          tga_event = tga_event,
      )
    } else {
      // The looked-up signature is the seven field types followed by the int mask and the
      // DEFAULT_CONSTRUCTOR_MARKER type, so it must change whenever the class's properties change.
      val localConstructor = this.constructorRef ?:
          AiToolsData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, List::class.java,
          JSONObject::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // Each bit still set in mask0 makes the matching parameter take its default, so the null
      // values passed for absent fields are ignored; the final null fills the marker slot.
      localConstructor.newInstance(
          command,
          top_image,
          middle_image,
          bottom_image,
          close_image,
          tools,
          tga_event,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AiToolsData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("command")
    nullableStringAdapter.toJson(writer, value_.command)
    writer.name("top_image")
    nullableStringAdapter.toJson(writer, value_.top_image)
    writer.name("middle_image")
    nullableStringAdapter.toJson(writer, value_.middle_image)
    writer.name("bottom_image")
    nullableStringAdapter.toJson(writer, value_.bottom_image)
    writer.name("close_image")
    nullableStringAdapter.toJson(writer, value_.close_image)
    writer.name("tools")
    nullableListOfAiToolsItemAdapter.toJson(writer, value_.tools)
    writer.name("tga_event")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.tga_event)
    writer.endObject()
  }
}

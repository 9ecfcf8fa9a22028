/*
 * Converts AreaUrl to and from a JSON object with the fields action, area_name and is_setted. A
 * single reading pass stores the values by matched name and clears bit 2 of a mask only when
 * is_setted appears. After the loop the mask decides the path: a direct constructor call when
 * is_setted was read, or a cached reflective constructor that applies its default false. Unknown
 * names are skipped, and writing emits all three names in order.
 */
package com.valletix.common.data

import com.valletix.json.JsonString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [AreaUrl].
 */
internal class AreaUrlJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AreaUrl>() {
  /**
   * The index of each name here is the branch number that selectName returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "area_name", "is_setted")

  private val nullableStringAtJsonStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, setOf(JsonString()), "action")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "area_name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "is_setted")

  @Volatile
  private var constructorRef: Constructor<AreaUrl>? = null

  /**
   * 29 is the exact built length: 21 for the prefix, 7 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(29) { append("GeneratedJsonAdapter(").append("AreaUrl").append(')') }

  override fun fromJson(reader: JsonReader): AreaUrl? {
    var result0: String? = null
    var result1: String? = null
    // This false is only a placeholder; it is used when is_setted is absent, but the mask still
    // tells the constructor to apply the real default.
    var result2: Boolean? = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // action
          result0 = nullableStringAtJsonStringAdapter.fromJson(reader)
        }
        1 -> {
          // area_name
          result1 = nullableStringAdapter.fromJson(reader)
        }
        2 -> {
          // is_setted
          result2 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_setted",
              "is_setted", reader)
          // The bit is cleared only after a non-null boolean is read; a JSON null for is_setted
          // throws from the line above.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"area_name":"x","is_setted":true} gives 0xfffffffb and a direct call;
    // {"area_name":"x"} leaves mask0 at -1, so the reflective path runs.
    if (mask0 == 0xfffffffb.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AreaUrl(
          action = result0,
          area_name = result1,
          is_setted = result2!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<AreaUrl> = this.constructorRef ?:
          AreaUrl::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The mask argument marks which parameters take their defaults, and the final null fills the
      // marker parameter of the synthetic constructor.
      return localConstructor.newInstance(
          /* action */ result0,
          /* area_name */ result1,
          /* is_setted */ result2,
          /* localMask */ mask0,
          /* localDefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AreaUrl?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each name is written even when its value is null; whether that pair appears in the output
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("action")
    nullableStringAtJsonStringAdapter.toJson(writer, value_.action)

    writer.name("area_name")
    nullableStringAdapter.toJson(writer, value_.area_name)

    writer.name("is_setted")
    booleanAdapter.toJson(writer, value_.is_setted)

    writer.endObject()
  }
}

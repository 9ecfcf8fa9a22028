/*
 * Converts ControlInfo to and from JSON objects keyed by nine snake_case names. fromJson reads
 * keys in any order and records each supplied parameter by clearing a bit in a mask. It then
 * builds the object through the plain constructor when every JSON field was present, or otherwise
 * through the synthetic defaults constructor, which is found by reflection and cached. toJson
 * writes all nine keys, and neither direction touches isLike, likeNum or digitalScore.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ControlInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ControlInfo>() {
  /**
   * The position of each name here is the index selectName returns, so reordering names requires
   * the when branches to change with it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("control_left", "control_right",
      "control_top", "control_bottom", "control_id", "rel_object_id", "rel_object_type",
      "control_type", "control_detail")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "control_left")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "control_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "rel_object_id")

  private val nullableMutableMapOfStringStringAdapter: JsonAdapter<MutableMap<String, String>?> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      String::class.java), emptySet(), "control_detail")

  /**
   * Volatile so a constructor looked up on one thread is visible to others; a race only repeats
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ControlInfo>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ControlInfo").append(')') }

  override fun fromJson(reader: JsonReader): ControlInfo {
    // These starting values reach the constructor, but on the reflective path any parameter whose
    // mask bit is still set is replaced by its class default.
    var control_left: Float? = 0f
    var control_right: Float? = 0f
    var control_top: Float? = 0f
    var control_bottom: Float? = 0f
    var control_id: Int? = 0
    var rel_object_id: String? = null
    var rel_object_type: String? = null
    var control_type: String? = null
    var control_detail: MutableMap<String, String>? = null

    // Each constructor parameter owns the bit at its position; -1 starts with every bit set,
    // meaning nothing supplied, and each key read clears its bit.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys return -1; a duplicate key simply overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a non-null number throws instead of falling back to the
          // default.
          control_left = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("control_left",
              "control_left", reader)
          mask = mask and 0x00000001.inv()
        }
        1 -> {
          control_right = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("control_right",
              "control_right", reader)
          mask = mask and 0x00000002.inv()
        }
        2 -> {
          control_top = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("control_top",
              "control_top", reader)
          mask = mask and 0x00000004.inv()
        }
        3 -> {
          control_bottom = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("control_bottom",
              "control_bottom", reader)
          mask = mask and 0x00000008.inv()
        }
        4 -> {
          control_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("control_id",
              "control_id", reader)
          mask = mask and 0x00000010.inv()
        }
        5 -> {
          rel_object_id = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000020.inv()
        }
        6 -> {
          rel_object_type = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000040.inv()
        }
        7 -> {
          control_type = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x00000080.inv()
        }
        8 -> {
          control_detail = nullableMutableMapOfStringStringAdapter.fromJson(reader)
          // Bit 11 rather than 8, because isLike, likeNum and digitalScore hold constructor
          // positions 8 to 10.
          mask = mask and 0x00000800.inv()
        }
      }
    }
    reader.endObject()
    // Clearing bits 0–7 and bit 11 from -1 gives 0xfffff700, so this matches only when all nine
    // keys appeared; for example, a missing control_type leaves bit 7 set (0xfffff780) and takes
    // the reflective path.
    if (mask == 0xfffff700.toInt()) {
      // All parameters with defaults are provided, invoke the constructor directly.
      return ControlInfo(
          control_left = control_left!!,
          control_right = control_right!!,
          control_top = control_top!!,
          control_bottom = control_bottom!!,
          control_id = control_id!!,
          rel_object_id = rel_object_id,
          rel_object_type = rel_object_type,
          control_type = control_type,
          control_detail = control_detail
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ControlInfo> = this.constructorRef ?:
          ControlInfo::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          MutableMap::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Cached so later decodes with missing keys skip the reflective lookup.
        this.constructorRef = it
      }
      // The false, 0, 0 are placeholders whose bits 8–10 are always set, so the constructor
      // substitutes the defaults; the mask and a null marker fill the trailing synthetic
      // parameters.
      return localConstructor.newInstance(
          control_left,
          control_right,
          control_top,
          control_bottom,
          control_id,
          rel_object_id,
          rel_object_type,
          control_type,
          false,
          0,
          0,
          control_detail,
          mask,
          null
      )
    }
  }

  /**
   * A null value throws here; callers that need to write null must wrap the adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: ControlInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its value is null, so the output always carries all nine
    // names.
    writer.beginObject()
    writer.name("control_left")
    floatAdapter.toJson(writer, value_.control_left)
    writer.name("control_right")
    floatAdapter.toJson(writer, value_.control_right)
    writer.name("control_top")
    floatAdapter.toJson(writer, value_.control_top)
    writer.name("control_bottom")
    floatAdapter.toJson(writer, value_.control_bottom)
    writer.name("control_id")
    intAdapter.toJson(writer, value_.control_id)
    writer.name("rel_object_id")
    nullableStringAdapter.toJson(writer, value_.rel_object_id)
    writer.name("rel_object_type")
    nullableStringAdapter.toJson(writer, value_.rel_object_type)
    writer.name("control_type")
    nullableStringAdapter.toJson(writer, value_.control_type)
    writer.name("control_detail")
    nullableMutableMapOfStringStringAdapter.toJson(writer, value_.control_detail)
    writer.endObject()
  }
}

/*
 * Converts AttachExtend to and from a JSON object with the fields duration, wh_ratio, thumb_url
 * and size, each of which may be null. Every one of the four constructor parameters has a default,
 * so reading clears one mask bit per field it finds (bits 0 to 3 in name order). The plain
 * constructor is used only when all four were present. Otherwise a reflective defaults constructor
 * is used, looked up once and then cached. Writing always emits the four names in the same order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [AttachExtend].
 */
internal class AttachExtendJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AttachExtend>() {
  /**
   * The position of each name is both its selectName index and its bit in mask0.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("duration", "wh_ratio",
      "thumb_url", "size")

  /**
   * This adapter uses the boxed Integer type so that JSON null becomes a Kotlin null, and it is
   * shared by duration and size.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "duration")

  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "wh_ratio")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "thumb_url")

  @Volatile
  private var constructorRef: Constructor<AttachExtend>? = null

  /**
   * 34 is the exact length: 21 for the prefix, 12 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(34) { append("GeneratedJsonAdapter(").append("AttachExtend").append(')') }

  override fun fromJson(reader: JsonReader): AttachExtend? {
    var result0: Int? = null
    var result1: Float? = null
    var result2: String? = null
    var result3: Int? = null
    // A bit still set after the loop means that field did not appear in the JSON, so its default
    // applies.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // duration
          result0 = nullableIntAdapter.fromJson(reader)
          // An explicit JSON null still counts as present: it clears the bit and passes null
          // instead of the default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // wh_ratio
          result1 = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          // thumb_url
          result2 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // size
          result3 = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means bits 0 to 3 are all clear. For example, {"duration":5,"size":9} gives -1
    // and ~1 and ~8 = 0xfffffff6, so the reflective path supplies defaults for wh_ratio and
    // thumb_url.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AttachExtend(
          duration = result0,
          wh_ratio = result1,
          thumb_url = result2,
          size = result3
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<AttachExtend> = this.constructorRef ?:
          AttachExtend::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Float::class.javaObjectType, String::class.java, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // The boxed parameter types in the lookup match the nullable constructor signature; the mask
      // selects the defaults, and the null fills the marker parameter.
      return localConstructor.newInstance(
          /* duration */ result0,
          /* wh_ratio */ result1,
          /* thumb_url */ result2,
          /* size */ result3,
          /* localMask */ mask0,
          /* localDefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AttachExtend?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // A missing field is read back as null and written out as a null value, so a round trip keeps
    // every field's value.
    writer.beginObject()
    writer.name("duration")
    nullableIntAdapter.toJson(writer, value_.duration)

    writer.name("wh_ratio")
    nullableFloatAdapter.toJson(writer, value_.wh_ratio)

    writer.name("thumb_url")
    nullableStringAdapter.toJson(writer, value_.thumb_url)

    writer.name("size")
    nullableIntAdapter.toJson(writer, value_.size)

    writer.endObject()
  }
}

/*
 * Converts MicphoneIconPoint to and from JSON objects with Moshi. fromJson matches each key
 * against a fixed name table. It reads the six floats through one shared Float adapter and the
 * nested object through a nullable Percent adapter, and records in a bitmask which keys appeared.
 * The mask then picks between the plain constructor and a cached reflective one that fills absent
 * fields with their declared defaults. toJson writes all seven keys in a fixed order.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MicphoneIconPointJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MicphoneIconPoint>() {
  /**
   * Key order fixes the indices selectName returns, so it must match the when branches 0 to 6 and
   * the mask bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("x", "y", "width", "height", "dpi",
      "contentScale", "percent")

  /**
   * One Float adapter is shared by all six float fields.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "x")

  private val nullablePercentAdapter: JsonAdapter<Percent?> = moshi.adapter(Percent::class.java,
      emptySet(), "percent")

  @Volatile
  private var constructorRef: Constructor<MicphoneIconPoint>? = null

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("MicphoneIconPoint").append(')') }

  override fun fromJson(reader: JsonReader): MicphoneIconPoint {
    var x: Float? = 0f
    var y: Float? = 0f
    var width: Float? = 0f
    var height: Float? = 0f
    var dpi: Float? = 0f
    var contentScale: Float? = 0f
    var percent: Percent? = null
    // Every bit starts set, and a field's bit is cleared when its key is read, so any bit still
    // set marks a field that should take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A result of -1 means the key is not in the table; the key and its value are skipped, so
      // extra keys never fail parsing, and a repeated key simply overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a float field throws rather than falling back to zero; only
          // a missing key gets the default.
          x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width",
              reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          dpi = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dpi", "dpi", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          contentScale = floatAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("contentScale", "contentScale", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          // Percent accepts null, so an explicit null is stored and still clears bit 6 like any
          // present key.
          percent = nullablePercentAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // Equal to 0xffffff80 only when bits 0 to 6 are all cleared, meaning all seven keys appeared.
    // Example: with only x and percent present the mask is 0xffffffbe, so the reflective path runs
    // and y, width, height, dpi and contentScale take zero.
    if (mask0 == 0xffffff80.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MicphoneIconPoint(
        x = x!!,
        y = y!!,
        width = width!!,
        height = height!!,
        dpi = dpi!!,
        contentScale = contentScale!!,
        percent = percent
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef
          ?: (MicphoneIconPoint::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Percent::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it })
      // The mask is passed unchanged, and for every set bit the constructor uses the declared
      // default instead of the placeholder value held in that local.
      return localConstructor.newInstance(
          x,
          y,
          width,
          height,
          dpi,
          contentScale,
          percent,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: MicphoneIconPoint?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options table, and percent goes through the
    // nullable adapter, so a null Percent does not throw.
    writer.beginObject()
    writer.name("x")
    floatAdapter.toJson(writer, value.x)
    writer.name("y")
    floatAdapter.toJson(writer, value.y)
    writer.name("width")
    floatAdapter.toJson(writer, value.width)
    writer.name("height")
    floatAdapter.toJson(writer, value.height)
    writer.name("dpi")
    floatAdapter.toJson(writer, value.dpi)
    writer.name("contentScale")
    floatAdapter.toJson(writer, value.contentScale)
    writer.name("percent")
    nullablePercentAdapter.toJson(writer, value.percent)
    writer.endObject()
  }
}

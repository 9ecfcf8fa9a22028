/*
 * Converts ResourceInfo to and from a JSON object with track, video, unit and show keys, and one
 * nullable Resource adapter from Moshi handles all four. Decoding walks the object once. It stores
 * each known value and clears that key's bit in mask0, and it skips unknown keys along with their
 * values. When all four keys appeared, the constructor is called directly. Otherwise the defaults
 * constructor, found by reflection when first needed and kept in constructorRef, receives the mask
 * so that absent fields take their null defaults. Encoding writes all four keys in a fixed order.
 */
package com.valletix.core_book.download.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResourceInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResourceInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("track", "video", "unit", "show")

  private val nullableResourceAdapter: JsonAdapter<Resource?> =
      moshi.adapter(Resource::class.java, emptySet(), "track")

  /**
   * Volatile, so a constructor cached by one thread is seen by other threads; two lookups that
   * race only repeat the reflection.
   */
  @Volatile
  private var constructorRef: Constructor<ResourceInfo>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ResourceInfo").append(')') }

  override fun fromJson(reader: JsonReader): ResourceInfo? {
    var track: Resource? = null
    var video: Resource? = null
    var unit: Resource? = null
    var show: Resource? = null
    // Bits 0 to 3 map to track, video, unit and show in that order; starting at -1 marks every
    // field as absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          track = nullableResourceAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          video = nullableResourceAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          unit = nullableResourceAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          show = nullableResourceAdapter.fromJson(reader)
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
    // Example: if only track and unit are present, bits 0 and 2 are cleared from -1, giving
    // 0xfffffffa, so the defaults constructor fills in video and show.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return ResourceInfo(
        track = track,
        video = video,
        unit = unit,
        show = show
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<ResourceInfo> = this.constructorRef ?:
          ResourceInfo::class.java.getDeclaredConstructor(Resource::class.java,
          Resource::class.java, Resource::class.java, Resource::class.java, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          track,
          video,
          unit,
          show,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ResourceInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("track")
    nullableResourceAdapter.toJson(writer, value_.track)
    writer.name("video")
    nullableResourceAdapter.toJson(writer, value_.video)
    writer.name("unit")
    nullableResourceAdapter.toJson(writer, value_.unit)
    writer.name("show")
    nullableResourceAdapter.toJson(writer, value_.show)
    writer.endObject()
  }
}

/*
 * Reads and writes FullscreenPlay as a six-key JSON object through Moshi. fromJson records each
 * key it reads by clearing a bit in a mask. If all six keys were present, it calls the constructor
 * directly. Otherwise it calls the defaults constructor found by reflection and cached in
 * constructorRef, so missing keys take FullscreenPlay's declared defaults. toJson writes all six
 * properties in the options order.
 */
package com.valletix.playlist.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FullscreenPlayJsonAdapter(moshi: Moshi) : JsonAdapter<FullscreenPlay>() {
  @Volatile
  private var constructorRef: Constructor<FullscreenPlay>? = null

  /**
   * A key's position in this list is both its when branch and its mask bit. For example,
   * actual_progress is 0 with bit 0x1, and video_placeholder is 5 with bit 0x20.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("actual_progress", "auto_play",
      "playback_rates", "portraitcanback", "seektime", "video_placeholder")

  /**
   * Built as List<List<Integer>> with boxed Int elements, since generic type arguments cannot be
   * primitive.
   */
  private val listOfListOfIntAdapter: JsonAdapter<List<List<Int>>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(List::class.java, Int::class.javaObjectType)), emptySet(),
      "actual_progress")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "auto_play")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "playback_rates")

  private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
      emptySet(), "seektime")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "video_placeholder")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FullscreenPlay").append(')') }

  override fun fromJson(reader: JsonReader): FullscreenPlay {
    var mask0 = -1
    var actual_progress: List<List<Int>>? = null
    // These starting values are not used when their key is missing. The bit stays set, so the
    // constructor uses the declared default instead, for example true for auto_play and 1f for
    // playback_rates.
    var auto_play: Boolean = false
    var playback_rates: Float = 0f
    var portraitcanback: Boolean = false
    var seektime: Double = 0.0
    var video_placeholder: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // Every field except video_placeholder is non-null, so a JSON null here throws instead
            // of falling back to the default.
            actual_progress = listOfListOfIntAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("actual_progress", "actual_progress", reader)
            mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
            auto_play = booleanAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("auto_play", "auto_play", reader)
            mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
            playback_rates = floatAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("playback_rates", "playback_rates", reader)
            mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
            portraitcanback = booleanAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("portraitcanback", "portraitcanback", reader)
            mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
            seektime = doubleAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("seektime", "seektime", reader)
            mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
            // An explicit null is kept and its bit cleared, so it replaces the default empty
            // string.
            video_placeholder = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000020.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 has exactly the low six bits clear, meaning all six keys were read. That is why
    // the cast of actual_progress to a non-null list cannot fail here.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return FullscreenPlay(
        actual_progress = actual_progress as List<List<Int>>,
        auto_play = auto_play,
        playback_rates = playback_rates,
        portraitcanback = portraitcanback,
        seektime = seektime,
        video_placeholder = video_placeholder
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<FullscreenPlay> = this.constructorRef ?:
          FullscreenPlay::class.java.getDeclaredConstructor(List::class.java,
          Boolean::class.javaPrimitiveType, Float::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Double::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Example: {"seektime": 3.5} leaves the mask as -1 and not 0x10, which is 0xffffffef. The
      // result has seektime 3.5, an empty actual_progress, auto_play true, playback_rates 1f,
      // portraitcanback false and video_placeholder "".
      return localConstructor.newInstance(
        /* 0 */ actual_progress,
        /* 1 */ auto_play,
        /* 2 */ playback_rates,
        /* 3 */ portraitcanback,
        /* 4 */ seektime,
        /* 5 */ video_placeholder,
        /* 6 */ mask0,
        /* 7 */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FullscreenPlay?) {
    // Null is rejected here. Wrapping the adapter with nullSafe() makes it write JSON null
    // instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("actual_progress")
    listOfListOfIntAdapter.toJson(writer, value_.actual_progress)
    writer.name("auto_play")
    booleanAdapter.toJson(writer, value_.auto_play)
    writer.name("playback_rates")
    floatAdapter.toJson(writer, value_.playback_rates)
    writer.name("portraitcanback")
    booleanAdapter.toJson(writer, value_.portraitcanback)
    writer.name("seektime")
    doubleAdapter.toJson(writer, value_.seektime)
    writer.name("video_placeholder")
    nullableStringAdapter.toJson(writer, value_.video_placeholder)
    writer.endObject()
  }
}

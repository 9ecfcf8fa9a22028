/*
 * Converts AIClassVideo to and from JSON with Moshi, reading all five keys as nullable strings.
 * fromJson marks the keys it sees in a bitmask. It then uses the plain constructor if every key
 * appeared; otherwise it uses the default-argument constructor, found by reflection and cached, so
 * absent keys keep the class defaults. toJson writes all five keys in a fixed order.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AIClassVideoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AIClassVideo>() {
  /**
   * The index here is what selectName returns: 0 for video_start_at up to 4 for lesson_name, and
   * -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("video_start_at", "url",
      "video_name", "thumb_url", "lesson_name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "video_start_at")

  /**
   * Filled lazily; concurrent callers may each look it up, and whichever result is stored works.
   */
  @Volatile
  private var constructorRef: Constructor<AIClassVideo>? = null

  /**
   * 34 is the exact length of "GeneratedJsonAdapter(AIClassVideo)": 21 + 12 + 1.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("AIClassVideo").append(')') }

  override fun fromJson(reader: JsonReader): AIClassVideo {
    var video_start_at: String? = null
    var url: String? = null
    var video_name: String? = null
    var thumb_url: String? = null
    var lesson_name: String? = null
    reader.beginObject()
    // All bits start set; reading key i clears bit i, so set bits mark absent keys, and a repeated
    // key keeps its last value.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          video_start_at = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          video_name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          thumb_url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          lesson_name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means the low five bits are cleared, so every key was seen. An explicit JSON null
    // still clears its bit, giving null rather than the "" default.
    if (mask0 == 0xffffffe0.toInt()) {
      return AIClassVideo(
          video_start_at = video_start_at,
          url = url,
          video_name = video_name,
          thumb_url = thumb_url,
          lesson_name = lesson_name
      )
    } else {
      // For example, JSON with only url gives mask 0xfffffffd: url is taken from the JSON,
      // video_start_at, video_name and thumb_url become "", and lesson_name becomes null.
      val localConstructor: Constructor<AIClassVideo> = this.constructorRef ?:
          AIClassVideo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          video_start_at,
          url,
          video_name,
          thumb_url,
          lesson_name,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AIClassVideo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("video_start_at")
    nullableStringAdapter.toJson(writer, value_.video_start_at)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("video_name")
    nullableStringAdapter.toJson(writer, value_.video_name)
    writer.name("thumb_url")
    nullableStringAdapter.toJson(writer, value_.thumb_url)
    writer.name("lesson_name")
    nullableStringAdapter.toJson(writer, value_.lesson_name)
    writer.endObject()
  }
}

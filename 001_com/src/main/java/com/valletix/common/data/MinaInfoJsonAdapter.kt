/*
 * Converts MinaInfo to and from a JSON object with the keys text, audio and autoplay. fromJson
 * clears one mask bit per key it reads. If all three were read, it calls the constructor directly;
 * otherwise it calls the synthetic defaults constructor, looked up once and cached in
 * constructorRef. toJson writes the three keys in declaration order, and a null value makes it
 * throw.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MinaInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MinaInfo>() {
  /**
   * selectName indices: 0 for text, 1 for audio, 2 for autoplay, and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text", "audio", "autoplay")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "autoplay")

  @Volatile
  private var constructorRef: Constructor<MinaInfo>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("MinaInfo").append(')') }

  override fun fromJson(reader: JsonReader): MinaInfo = reader.run {
    beginObject()
    var text: String? = null
    var audio: String? = null
    var autoplay: Boolean? = null
    var mask0 = -1
    while (hasNext()) {
      when (selectName(options)) {
        0 -> {
          text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          audio = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          autoplay = nullableBooleanAdapter.fromJson(reader)
          // Bits 0, 1 and 2 stand for text, audio and autoplay, in constructor parameter order.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    // 0xfffffff8 means the low three bits are clear. Example: with only text and autoplay present
    // the mask is 0xfffffffa, and bit 1 makes audio take its default.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constuctor directly
      return MinaInfo(
        text,
        audio,
        autoplay
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<MinaInfo> = this@MinaInfoJsonAdapter.constructorRef ?:
          MinaInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this@MinaInfoJsonAdapter.constructorRef = it }
      // Every MinaInfo default is null, so this gives the same object as passing null for each
      // missing key.
      return localConstructor.newInstance(
        text,
        audio,
        autoplay,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MinaInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("audio")
    nullableStringAdapter.toJson(writer, value_.audio)
    writer.name("autoplay")
    // autoplay is written as JSON true or false, or as null when it has no value.
    nullableBooleanAdapter.toJson(writer, value_.autoplay)
    writer.endObject()
  }
}

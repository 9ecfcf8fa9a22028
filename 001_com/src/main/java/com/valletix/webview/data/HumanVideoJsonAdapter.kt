/*
 * Reads and writes HumanVideo as a JSON object with one string, two booleans and four floats.
 * fromJson records in a bitmask which keys arrived. When all seven keys are present, it calls the
 * primary constructor directly. Otherwise it calls the Kotlin default-arguments constructor
 * through reflection, so absent properties take the defaults declared on HumanVideo. That
 * reflected constructor is looked up once and cached in a volatile field shared across calls.
 * toJson always writes every property, so its own output read back takes the direct path.
 */
package com.valletix.webview.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 数字人视频
 */
internal class HumanVideoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HumanVideo>() {

  /**
   * The index order must match both the when branches and the bit positions cleared in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "video_url", "loop", "muted", "top", "left", "width", "height")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "video_url")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "loop")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "top")

  /**
   * Volatile so that a constructor stored by one thread is visible to the others. Two threads
   * racing on the first call may both look it up, and the later write replaces the earlier one.
   */
  @Volatile
  private var constructorRef: Constructor<HumanVideo>? = null

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("HumanVideo").append(')')
  }

  override fun fromJson(reader: JsonReader): HumanVideo {
    var video_url: String? = null
    var loop: Boolean? = false
    var muted: Boolean? = false
    var top: Float? = 0f
    var left: Float? = 0f
    var width: Float? = 0f
    var height: Float? = 0f
    // All bits start set, and branch n clears bit n when key n is read. For example, reading only
    // video_url and loop clears bits 0 and 1, giving 0xfffffffc.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here rather than falling back to the default, because the
          // property type is non-null.
          video_url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video_url",
              "video_url", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          loop = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loop", "loop", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          muted = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("muted", "muted", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          top = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          left = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("left", "left", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height",
              reader)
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
    // All seven properties present: no defaults needed.
    if (mask0 == 0xffffff80.toInt()) {
      return HumanVideo(
          video_url = video_url!!,
          loop = loop!!,
          muted = muted!!,
          top = top!!,
          left = left!!,
          width = width!!,
          height = height!!
      )
    } else {
      // After the seven property types, the signature adds an Int for the mask and the marker
      // type. These types must match HumanVideo's declared properties exactly, or
      // getDeclaredConstructor throws NoSuchMethodException.
      val localConstructor: Constructor<HumanVideo> = this.constructorRef ?: HumanVideo::class.java.getDeclaredConstructor(
          String::class.java,
          Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType,
          Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      // Properties that were not read pass the placeholder values set at the top of fromJson. The
      // constructor ignores any argument whose mask bit is still set and uses the declared default
      // instead. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          video_url,
          loop,
          muted,
          top,
          left,
          width,
          height,
          mask0,
          null
      )
    }
  }

  override fun toJson(
    writer: JsonWriter,
    value: HumanVideo?
  ) {
    // A null value fails here, so callers that need to write null must wrap this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("video_url")
    stringAdapter.toJson(writer, value.video_url)
    writer.name("loop")
    booleanAdapter.toJson(writer, value.loop)
    writer.name("muted")
    booleanAdapter.toJson(writer, value.muted)
    writer.name("top")
    floatAdapter.toJson(writer, value.top)
    writer.name("left")
    floatAdapter.toJson(writer, value.left)
    writer.name("width")
    floatAdapter.toJson(writer, value.width)
    writer.name("height")
    floatAdapter.toJson(writer, value.height)
    writer.endObject()
  }
}

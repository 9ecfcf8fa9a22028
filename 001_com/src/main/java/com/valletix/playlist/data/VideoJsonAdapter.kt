/*
 * Converts between JSON objects and Video values for Moshi, covering twelve keys about an album
 * and a video. fromJson reads each known key through a string, int or nullable-int delegate and
 * clears that key's bit in a mask. It then calls the plain constructor if all twelve keys arrived,
 * or else the cached reflective defaults constructor. toJson writes the same keys in the same
 * order. The key order, branch numbers, mask bits and constructor parameters must stay aligned.
 */
package com.valletix.playlist.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Video>() {
  /**
   * Key positions double as selectName results and mask bit numbers, from album_id at 0 to
   * video_hls_url at 11.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("album_id", "album_name",
      "album_thumb", "duration", "size", "video_coverImage", "video_description", "video_id",
      "video_name", "video_title", "video_url", "video_hls_url")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "album_id")

  /**
   * Primitive int delegate for duration and size. These keys throw on JSON null instead of taking
   * a default.
   */
  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "duration")

  /**
   * video_id is the only nullable Int, so it uses the boxed type and accepts JSON null. The
   * constructor lookup below also lists the boxed Int for it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "video_id")

  @Volatile
  private var constructorRef: Constructor<Video>? = null

  /**
   * 27 is the exact length: 21 prefix characters, 5 for the type name and the closing parenthesis.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Video").append(')')
    }

  override fun fromJson(reader: JsonReader): Video {
    var album_id: String? = null
    var album_name: String? = null
    var album_thumb: String? = null
    // duration and size start at 0 only so they can be unboxed into the primitive constructor
    // slots. When their key is absent, the mask makes the constructor use the declared defaults
    // instead.
    var duration: Int? = 0
    var size: Int? = 0
    var video_coverImage: String? = null
    var video_description: String? = null
    var video_id: Int? = null
    var video_name: String? = null
    var video_title: String? = null
    var video_url: String? = null
    var video_hls_url: String? = null
    // Starts with all bits set. Each key read clears bit i, and a duplicate key simply replaces
    // the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          album_id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          album_name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          album_thumb = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          // A null duration fails with Moshi's unexpected-null error naming the field and the
          // reader's path.
          duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration",
              reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          video_coverImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          video_description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          video_id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          video_name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          video_title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          video_url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          video_hls_url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skips the whole value, nested structures included, so unknown keys never disturb the
          // loop.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff000 means exactly the low 12 bits were cleared, so every key was seen. Example: JSON
    // with only video_url clears bit 10, leaving 0xfffffbff, so the reflective constructor fills
    // the other eleven from defaults.
    if (mask0 == 0xfffff000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly

      @Suppress("UNCHECKED_CAST")
      return Video(
          album_id = album_id,
          album_name = album_name,
          album_thumb = album_thumb,
          duration = duration!!,
          size = size!!,
          video_coverImage = video_coverImage,
          video_description = video_description,
          video_id = video_id,
          video_name = video_name,
          video_title = video_title,
          video_url = video_url,
          video_hls_url = video_hls_url
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?:
          Video::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Passes the twelve values in declaration order, then the mask telling the defaults
      // constructor which parameters to replace, then null for the marker slot.
      return localConstructor.newInstance(
          album_id, // 0
          album_name, // 1
          album_thumb, // 2
          duration, // 3
          size, // 4
          video_coverImage, // 5
          video_description, // 6
          video_id, // 7
          video_name, // 8
          video_title, // 9
          video_url, // 10
          video_hls_url, // 11
          mask0,
          null
      )
    }
  }

  /**
   * Rejects a null Video. Every key is then written in options order, with nulls handled according
   * to the writer's setting.
   */
  override fun toJson(writer: JsonWriter, value_: Video?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("album_id")
    nullableStringAdapter.toJson(writer, value_.album_id)
    writer.name("album_name")
    nullableStringAdapter.toJson(writer, value_.album_name)
    writer.name("album_thumb")
    nullableStringAdapter.toJson(writer, value_.album_thumb)
    writer.name("duration")
    intAdapter.toJson(writer, value_.duration)
    writer.name("size")
    intAdapter.toJson(writer, value_.size)
    writer.name("video_coverImage")
    nullableStringAdapter.toJson(writer, value_.video_coverImage)
    writer.name("video_description")
    nullableStringAdapter.toJson(writer, value_.video_description)
    writer.name("video_id")
    // Uses the boxed Int delegate so a null video_id is written as null rather than failing.
    nullableIntAdapter.toJson(writer, value_.video_id)
    writer.name("video_name")
    nullableStringAdapter.toJson(writer, value_.video_name)
    writer.name("video_title")
    nullableStringAdapter.toJson(writer, value_.video_title)
    writer.name("video_url")
    nullableStringAdapter.toJson(writer, value_.video_url)
    writer.name("video_hls_url")
    nullableStringAdapter.toJson(writer, value_.video_hls_url)
    writer.endObject()
  }
}

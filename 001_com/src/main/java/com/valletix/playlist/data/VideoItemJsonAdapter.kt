/*
 * Converts between JSON objects and VideoItem values for Moshi, reading and writing twenty keys.
 * fromJson sends each known key through one of five delegate adapters fetched from the Moshi
 * instance at construction, and records in a bitmask which keys arrived. It then builds the item
 * through the plain constructor when every key was seen. Otherwise it uses the reflective defaults
 * constructor, which is looked up once and cached. toJson writes all twenty keys in a fixed order
 * through the same delegates. The key list, the when branches, the mask bits and the constructor
 * parameter order line up by index, so they must change together.
 */
package com.valletix.playlist.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoItem>() {
  /**
   * Each key's position here is the index that selectName returns and also its bit in the mask, so
   * content_id is 0 and favorite_count is 19. Inserting or reordering a key shifts every branch
   * and bit after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content_id", "content_type",
      "ctype", "downloadEnable", "favorite", "index", "play_count", "qr_res_url",
      "source_description", "source_groupName", "source_image", "source_type", "thumb",
      "thumb_count", "video", "wx_share", "isPlaying", "share_count", "state", "favorite_count")

  /**
   * One nullable String delegate serves all twelve string keys, and each of them accepts JSON null
   * without error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "content_id")

  /**
   * Primitive boolean delegate shared by downloadEnable, favorite, thumb and isPlaying. These keys
   * reject JSON null in fromJson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "downloadEnable")

  /**
   * Primitive int delegate shared by index and state, which also reject JSON null.
   */
  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "index")

  /**
   * Nested video objects and the wx_share value go through adapters obtained from Moshi, and both
   * may be null.
   */
  private val nullableVideoAdapter: JsonAdapter<Video?> =
      moshi.adapter(Video::class.java, emptySet(), "video")

  private val nullableWxShareAdapter: JsonAdapter<WxShare?> =
      moshi.adapter(WxShare::class.java, emptySet(), "wx_share")

  @Volatile
  private var constructorRef: Constructor<VideoItem>? = null

  /**
   * Capacity 31 is the exact result length: 21 characters of prefix, 9 of the type name and the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("VideoItem").append(')')
    }

  override fun fromJson(reader: JsonReader): VideoItem {
    var content_id: String? = null
    var content_type: String? = null
    var ctype: String? = null
    // Non-null fields start at false or 0 so they can be passed as primitives to the reflective
    // constructor when their key never appears. In that case the mask makes the constructor use
    // the declared default instead of this placeholder.
    var downloadEnable: Boolean? = false
    var favorite: Boolean? = false
    var index: Int? = 0
    var play_count: String? = null
    var qr_res_url: String? = null
    var source_description: String? = null
    var source_groupName: String? = null
    var source_image: String? = null
    var source_type: String? = null
    var thumb: Boolean? = false
    var thumb_count: String? = null
    var video: Video? = null
    var wx_share: WxShare? = null
    var isPlaying: Boolean? = false
    var share_count: String? = null
    var state: Int? = 0
    var favorite_count: String? = null
    // All 32 bits start set, and each key read clears its own bit, so any bit still set among the
    // low 20 marks a missing key. A repeated key overwrites the earlier value and clears the same
    // bit again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Names not in options yield -1. Every other result is an index from 0 to 19 matching the
      // branches below.
      when (reader.selectName(options)) {
        0 -> {
          content_id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          content_type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          ctype = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          // A JSON null for a non-null Boolean fails here with Moshi's unexpected-null error
          // rather than falling back to the default.
          downloadEnable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloadEnable",
              "downloadEnable", reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          favorite = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("favorite", "favorite",
              reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index", reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          play_count = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          qr_res_url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          source_description = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          source_groupName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          source_image = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          source_type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          thumb = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumb", "thumb", reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> {
          thumb_count = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
        14 -> {
          video = nullableVideoAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 14).inv()
        }
        15 -> {
          wx_share = nullableWxShareAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 15).inv()
        }
        16 -> {
          isPlaying = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isPlaying",
              "isPlaying", reader)
          mask0 = mask0 and (1 shl 16).inv()
        }
        17 -> {
          share_count = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 17).inv()
        }
        18 -> {
          // Same rule as index: a null state throws, while a missing state leaves bit 18 set so
          // the default applies.
          state = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state", reader)
          mask0 = mask0 and (1 shl 18).inv()
        }
        19 -> {
          favorite_count = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 19).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested object or array, so the next
          // hasNext sees the following key.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, so the reader has left this object entirely before any
    // constructor runs.
    reader.endObject()
    // 0xfff00000 is the mask with exactly the low 20 bits cleared, meaning every key was present,
    // so each !! below has a value that was read. Example: JSON with only content_id and index
    // clears bits 0 and 5, leaving 0xffffffde. That differs, so the reflective path runs.
    if (mask0 == 0xfff00000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly

      @Suppress("UNCHECKED_CAST")
      return VideoItem(
          content_id = content_id,
          content_type = content_type,
          ctype = ctype,
          downloadEnable = downloadEnable!!,
          favorite = favorite!!,
          index = index!!,
          play_count = play_count,
          qr_res_url = qr_res_url,
          source_description = source_description,
          source_groupName = source_groupName,
          source_image = source_image,
          source_type = source_type,
          thumb = thumb!!,
          thumb_count = thumb_count,
          video = video,
          wx_share = wx_share,
          isPlaying = isPlaying!!,
          share_count = share_count,
          state = state!!,
          favorite_count = favorite_count
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?:
          VideoItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, Video::class.java,
          WxShare::class.java, Boolean::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow declaration order, then the int mask and a null for the marker slot.
      // Kotlin's defaults constructor substitutes the declared default for every parameter whose
      // mask bit is still set. Boxed values are unboxed into the primitive parameters, which is
      // why the placeholders above are never null.
      return localConstructor.newInstance(
          content_id, // 0
          content_type, // 1
          ctype, // 2
          downloadEnable, // 3
          favorite, // 4
          index, // 5
          play_count, // 6
          qr_res_url, // 7
          source_description, // 8
          source_groupName, // 9
          source_image, // 10
          source_type, // 11
          thumb, // 12
          thumb_count, // 13
          video, // 14
          wx_share, // 15
          isPlaying, // 16
          share_count, // 17
          state, // 18
          favorite_count, // 19
          mask0,
          null
      )
    }
  }

  /**
   * Writes every property in the same key order as options. Whether a null entry actually appears
   * depends on the writer's null-serialization setting.
   */
  override fun toJson(writer: JsonWriter, value_: VideoItem?) {
    if (value_ == null) {
      // This adapter never accepts null itself, so a nullable VideoItem needs the wrapped form.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content_id")
    nullableStringAdapter.toJson(writer, value_.content_id)
    writer.name("content_type")
    nullableStringAdapter.toJson(writer, value_.content_type)
    writer.name("ctype")
    nullableStringAdapter.toJson(writer, value_.ctype)
    writer.name("downloadEnable")
    booleanAdapter.toJson(writer, value_.downloadEnable)
    writer.name("favorite")
    booleanAdapter.toJson(writer, value_.favorite)
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.name("play_count")
    nullableStringAdapter.toJson(writer, value_.play_count)
    writer.name("qr_res_url")
    nullableStringAdapter.toJson(writer, value_.qr_res_url)
    writer.name("source_description")
    nullableStringAdapter.toJson(writer, value_.source_description)
    writer.name("source_groupName")
    nullableStringAdapter.toJson(writer, value_.source_groupName)
    writer.name("source_image")
    nullableStringAdapter.toJson(writer, value_.source_image)
    writer.name("source_type")
    nullableStringAdapter.toJson(writer, value_.source_type)
    writer.name("thumb")
    booleanAdapter.toJson(writer, value_.thumb)
    writer.name("thumb_count")
    nullableStringAdapter.toJson(writer, value_.thumb_count)
    writer.name("video")
    // The nested values are written by the delegates obtained from Moshi, which decide their
    // shape.
    nullableVideoAdapter.toJson(writer, value_.video)
    writer.name("wx_share")
    nullableWxShareAdapter.toJson(writer, value_.wx_share)
    writer.name("isPlaying")
    booleanAdapter.toJson(writer, value_.isPlaying)
    writer.name("share_count")
    nullableStringAdapter.toJson(writer, value_.share_count)
    writer.name("state")
    intAdapter.toJson(writer, value_.state)
    writer.name("favorite_count")
    nullableStringAdapter.toJson(writer, value_.favorite_count)
    writer.endObject()
  }
}

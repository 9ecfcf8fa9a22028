/*
 * Converts AlbumInfo values to and from JSON objects with Moshi, using the ten keys from albumId
 * to support_download. fromJson walks the object once, storing each recognised value and clearing
 * that key's bit in a mask. If all ten keys were seen, it builds the result directly. Otherwise it
 * calls a defaults constructor found by reflection, passing the mask, and caches that constructor
 * in constructorRef. toJson writes every property in the order of the read options, using the same
 * per-type adapters.
 */
package com.valletix.playlist.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

class AlbumInfoJsonAdapter(moshi: Moshi) : JsonAdapter<AlbumInfo>() {
  @Volatile
  private var constructorRef: Constructor<AlbumInfo>? = null

  /**
   * The order of these keys fixes the index selectName returns, and so the mask bit each key
   * clears. For example, albumId is 0 and clears 0x1, and support_download is 9 and clears 0x200.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("albumId", "url", "title",
      "subtitle", "cover", "tag", "count", "is_multi", "wx_share", "support_download")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "albumId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "count")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "is_multi")

  /**
   * The JsonJSONObject qualifier makes Moshi use the adapter registered for that annotation when
   * it handles wx_share.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "wx_share")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("AlbumInfo").append(')') }

  override fun fromJson(reader: JsonReader): AlbumInfo {
    // All bits start set, and bit i is cleared once key i is read. A bit still set tells the
    // defaults constructor to use its own default for parameter i.
    var mask0 = -1
    var albumId: String? = null
    var url: String? = null
    var title: String? = null
    var subtitle: String? = null
    var cover: String? = null
    var tag: String? = null
    var count: Int = 0
    var is_multi: Boolean = false
    var wx_share: JSONObject? = null
    var support_download: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null is stored and still clears the bit, so it overrides any
            // default. If a key appears twice, the last value wins.
            albumId = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
            url = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
            title = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
            subtitle = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
            cover = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
            tag = nullableStringAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
            // count is a non-null Int, so a JSON null throws a JsonDataException naming the field
            // instead of falling back to a default.
            count = intAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("count", "count", reader)
            mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
            is_multi = booleanAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("is_multi", "is_multi", reader)
            mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
            wx_share = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
            mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
            support_download = booleanAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("support_download", "support_download", reader)
            mask0 = mask0 and 0x00000200.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped without failing the parse and leave the mask unchanged.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc00 has exactly the low ten bits clear, which means all ten keys appeared. For
    // example, an object with just albumId and count gives -1 and not 0x41, which is 0xffffffbe,
    // so the else branch runs.
    if (mask0 == 0xfffffc00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AlbumInfo(
        albumId = albumId as String?,
        url = url as String?,
        title = title as String?,
        subtitle = subtitle as String?,
        cover = cover as String?,
        tag = tag as String?,
        count = count,
        is_multi = is_multi,
        wx_share = wx_share as JSONObject?,
        support_download = support_download
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AlbumInfo> = this.constructorRef ?:
          AlbumInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, JSONObject::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask follows the ten values, and the marker slot gets null. With the example mask
      // 0xffffffbe, albumId and count keep the values read, and the other parameters take
      // AlbumInfo's declared defaults.
      return localConstructor.newInstance(
        /* 0 */ albumId,
        /* 1 */ url,
        /* 2 */ title,
        /* 3 */ subtitle,
        /* 4 */ cover,
        /* 5 */ tag,
        /* 6 */ count,
        /* 7 */ is_multi,
        /* 8 */ wx_share,
        /* 9 */ support_download,
        /* 10 */ mask0,
        /* 11 */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AlbumInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("albumId")
    nullableStringAdapter.toJson(writer, value_.albumId)
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)
    writer.name("cover")
    nullableStringAdapter.toJson(writer, value_.cover)
    writer.name("tag")
    nullableStringAdapter.toJson(writer, value_.tag)
    writer.name("count")
    intAdapter.toJson(writer, value_.count)
    writer.name("is_multi")
    booleanAdapter.toJson(writer, value_.is_multi)
    writer.name("wx_share")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.wx_share)
    writer.name("support_download")
    booleanAdapter.toJson(writer, value_.support_download)
    writer.endObject()
  }
}

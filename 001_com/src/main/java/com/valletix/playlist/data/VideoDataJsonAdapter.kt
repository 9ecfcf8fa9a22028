/*
 * VideoDataJsonAdapter converts VideoData to and from a JSON object with Moshi. fromJson reads
 * keys in any order, skips unknown ones and records in a bitmask which keys appeared. It then
 * calls the plain constructor when all five keys were read, or otherwise calls a cached reflective
 * defaults constructor. toJson writes the five fields in a fixed order.
 */
package com.valletix.playlist.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoDataJsonAdapter(moshi: Moshi) : JsonAdapter<VideoData>() {

  /**
   * Capacity 31 is the exact length of "GeneratedJsonAdapter(VideoData)", which is 21 + 9 + 1
   * characters.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("VideoData").append(')')
    }

  /**
   * The index order here (0 category through 4 title) must match the when branches and mask bits
   * below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("category", "cur_index", "id",
      "list", "title")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "category")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "cur_index")

  /**
   * This adapter is built from a parameterized List<VideoItem> type, so each element is parsed by
   * VideoItem's adapter.
   */
  private val nullableListOfVideoItemAdapter: JsonAdapter<List<VideoItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VideoItem::class.java), emptySet(),
      "list")

  @Volatile
  private var constructorRef: Constructor<VideoData>? = null

  override fun fromJson(reader: JsonReader): VideoData {
    var category: String? = null
    var cur_index: Int = 0
    var id: String? = null
    var list: List<VideoItem>? = null
    var title: String? = null
    // All bits start set, and each key read clears its bit (0 category, 1 cur_index, 2 id, 3 list,
    // 4 title), so the bits still set mark parameters that should take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          category = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A cur_index key holding JSON null is an error because Int is non-null, while an absent
          // key keeps the default 0.
          cur_index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cur_index",
              "cur_index", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          list = nullableListOfVideoItemAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          title = nullableStringAdapter.fromJson(reader)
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
    // With all five keys read, bits 0 to 4 are cleared, leaving exactly 0xffffffe0.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return VideoData(
          category = category,
          cur_index = cur_index,
          id = id,
          list = list,
          title = title
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<VideoData> = this.constructorRef ?:
          VideoData::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
          String::class.java, List::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Concurrent first calls may each look the constructor up, and whichever store lands is
        // reused afterwards.
        this.constructorRef = it
      }
      // The mask makes the constructor use defaults where bits remain set; for example, reading
      // only list and title gives 0xffffffe7, so category, cur_index and id take their defaults.
      return localConstructor.newInstance(
          category,
          cur_index,
          id,
          list,
          title,
          mask0,
          null
      )
    }
  }

  /**
   * Emits the names in options order and hands each value to the same adapter that reads it.
   */
  override fun toJson(writer: JsonWriter, value_: VideoData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("category")
    nullableStringAdapter.toJson(writer, value_.category)
    writer.name("cur_index")
    intAdapter.toJson(writer, value_.cur_index)
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)
    writer.name("list")
    nullableListOfVideoItemAdapter.toJson(writer, value_.list)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}

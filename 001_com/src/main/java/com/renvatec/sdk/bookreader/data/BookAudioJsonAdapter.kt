/*
 * Converts between JSON objects and BookAudio values for Moshi, reading and writing eighteen named
 * fields. fromJson matches each key against a fixed option table and decodes its value with a
 * per-type delegate adapter, which Moshi supplies when this adapter is built. It also records in a
 * bitmask which keys appeared. If all eighteen keys appeared, the data class constructor is called
 * directly. Otherwise a reflective defaults constructor, looked up once and cached, receives the
 * mask so that the class's own default values fill the gaps, while toJson writes every field back
 * out in a fixed order.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookAudioJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BookAudio>() {
  @Volatile
  private var constructorRef: Constructor<BookAudio>? = null

  /**
   * The index of each name here is both the selectName result handled in fromJson and the mask bit
   * it clears; for example, "title" is index 4 and clears 1 shl 4 = 16.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("audio_id", "mp3name", "mp3url_source", "mp3url", "title", "duration",
      "page", "unit", "page_no", "page_no_v2", "page_id", "chapter_id_3rd", "children", "bookPage",
      "containsPageIds", "unitContainsPageIds", "isExpPage", "isPublished")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "audio_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "mp3name")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "duration")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "page")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "page_id")

  /**
   * Children are themselves BookAudio objects, so nested lists are parsed through the adapter
   * Moshi resolves for BookAudio, which uses this same key table.
   */
  private val nullableMutableListOfBookAudioAdapter:
      JsonAdapter<MutableList<BookAudio>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      BookAudio::class.java), emptySet(), "children")

  private val nullableBookPageAdapter: JsonAdapter<BookPage?> = moshi.adapter(BookPage::class.java,
      emptySet(), "bookPage")

  /**
   * Shared by containsPageIds and unitContainsPageIds; a JSON null for either list reaches the
   * elvis in fromJson and raises unexpectedNull.
   */
  private val mutableListOfLongAdapter: JsonAdapter<MutableList<Long>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, Long::class.javaObjectType),
      emptySet(), "containsPageIds")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isExpPage")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("BookAudio").append(')') }

  /**
   * Unknown keys are skipped, and a repeated key keeps its last value while clearing the same bit
   * again. A missing key leaves its local at the start value below until the constructor supplies
   * the class default.
   */
  override fun fromJson(reader: JsonReader): BookAudio {
    // Non-null starts for audio_id, isExpPage and isPublished matter because these go to primitive
    // constructor parameters in the reflective call, where null could not be unboxed; their values
    // are ignored when the mask marks the key missing.
    var audio_id: Int? = 0
    var mp3name: String? = null
    var mp3url_source: String? = null
    var mp3url: String? = null
    var title: String? = null
    var duration: Double? = null
    var page: Int? = null
    var unit: String? = null
    var pageNo: Int? = null
    var page_no_v2: String? = null
    var pageId: Long? = null
    var chapter_id_3rd: String? = null
    var children: MutableList<BookAudio>? = null
    var bookPage: BookPage? = null
    var containsPageIds: MutableList<Long>? = null
    var unitContainsPageIds: MutableList<Long>? = null
    var isExpPage: Boolean? = false
    var isPublished: Boolean? = false
    // All 32 bits start set, and each key seen clears its bit, so after eighteen distinct keys the
    // low 18 bits are zero, giving -262144 (-1 shl 18). Example: seeing only audio_id and title
    // gives -1 and ~1 and ~16 = -18, which takes the defaults path.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are consumed together with their value so the reader stays
          // positioned on the next name.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for this key ends parsing with a JsonDataException, so audio_id is never
          // left null.
          audio_id = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("audio_id", "audio_id", reader)
          mask = mask and (1.inv())
        }
        1 -> {
          mp3name = nullableStringAdapter.fromJson(reader)
          mask = mask and (2.inv())
        }
        2 -> {
          mp3url_source = nullableStringAdapter.fromJson(reader)
          mask = mask and (4.inv())
        }
        3 -> {
          mp3url = nullableStringAdapter.fromJson(reader)
          mask = mask and (8.inv())
        }
        4 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask = mask and (16.inv())
        }
        5 -> {
          duration = nullableDoubleAdapter.fromJson(reader)
          mask = mask and (32.inv())
        }
        6 -> {
          page = nullableIntAdapter.fromJson(reader)
          mask = mask and (64.inv())
        }
        7 -> {
          unit = nullableStringAdapter.fromJson(reader)
          mask = mask and (128.inv())
        }
        8 -> {
          pageNo = nullableIntAdapter.fromJson(reader)
          mask = mask and (256.inv())
        }
        9 -> {
          page_no_v2 = nullableStringAdapter.fromJson(reader)
          mask = mask and (512.inv())
        }
        10 -> {
          pageId = nullableLongAdapter.fromJson(reader)
          mask = mask and (1024.inv())
        }
        11 -> {
          chapter_id_3rd = nullableStringAdapter.fromJson(reader)
          mask = mask and (2048.inv())
        }
        12 -> {
          children = nullableMutableListOfBookAudioAdapter.fromJson(reader)
          mask = mask and (4096.inv())
        }
        13 -> {
          bookPage = nullableBookPageAdapter.fromJson(reader)
          mask = mask and (8192.inv())
        }
        14 -> {
          containsPageIds = mutableListOfLongAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("containsPageIds", "containsPageIds", reader)
          mask = mask and (16384.inv())
        }
        15 -> {
          unitContainsPageIds = mutableListOfLongAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("unitContainsPageIds", "unitContainsPageIds", reader)
          mask = mask and (32768.inv())
        }
        16 -> {
          isExpPage = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isExpPage", "isExpPage", reader)
          mask = mask and (65536.inv())
        }
        17 -> {
          isPublished = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isPublished", "isPublished", reader)
          mask = mask and (131072.inv())
        }
        else -> Unit
      }
    }
    reader.endObject()
    // Every field was present: call the constructor directly; otherwise let the
    // synthetic defaults constructor fill in the missing ones from the mask.
    if (mask == -262144) {
      // The non-null assertions and casts only narrow the locals; reaching this branch means every
      // key was present, and the three required ones reject null when read.
      @Suppress("UNCHECKED_CAST")
      return BookAudio(
        audio_id = audio_id!!,
        mp3name = mp3name,
        mp3url_source = mp3url_source,
        mp3url = mp3url,
        title = title,
        duration = duration,
        page = page,
        unit = unit,
        page_no = pageNo,
        page_no_v2 = page_no_v2,
        page_id = pageId,
        chapter_id_3rd = chapter_id_3rd,
        children = children,
        bookPage = bookPage,
        containsPageIds = containsPageIds as MutableList<Long>,
        unitContainsPageIds = unitContainsPageIds as MutableList<Long>,
        isExpPage = isExpPage!!,
        isPublished = isPublished!!
      )
    } else {
      // The signature is the eighteen fields, then three further parameters passed as null, the
      // int mask and the marker type that selects the synthetic defaults constructor; this order
      // must match the newInstance arguments below.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:  BookAudio::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Double::class.javaObjectType, Int::class.javaObjectType, String::class.java,
          Int::class.javaObjectType, String::class.java, Long::class.javaObjectType,
          String::class.java, MutableList::class.java, BookPage::class.java,
          MutableList::class.java, MutableList::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaObjectType,
          Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Each parameter whose mask bit is still set gets the class default instead of the value
      // passed here.
      return localConstructor.newInstance(
          audio_id,
          mp3name,
          mp3url_source,
          mp3url,
          title,
          duration,
          page,
          unit,
          pageNo,
          page_no_v2,
          pageId,
          chapter_id_3rd,
          children,
          bookPage,
          containsPageIds,
          unitContainsPageIds,
          isExpPage,
          isPublished,
          null,
          null,
          null,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BookAudio?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written in the option-table order, nulls included; whether null pairs
    // reach the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("audio_id")
    intAdapter.toJson(writer, value_.audio_id)
    writer.name("mp3name")
    nullableStringAdapter.toJson(writer, value_.mp3name)
    writer.name("mp3url_source")
    nullableStringAdapter.toJson(writer, value_.mp3url_source)
    writer.name("mp3url")
    nullableStringAdapter.toJson(writer, value_.mp3url)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("duration")
    nullableDoubleAdapter.toJson(writer, value_.duration)
    writer.name("page")
    nullableIntAdapter.toJson(writer, value_.page)
    writer.name("unit")
    nullableStringAdapter.toJson(writer, value_.unit)
    writer.name("page_no")
    nullableIntAdapter.toJson(writer, value_.page_no)
    writer.name("page_no_v2")
    nullableStringAdapter.toJson(writer, value_.page_no_v2)
    writer.name("page_id")
    nullableLongAdapter.toJson(writer, value_.page_id)
    writer.name("chapter_id_3rd")
    nullableStringAdapter.toJson(writer, value_.chapter_id_3rd)
    writer.name("children")
    nullableMutableListOfBookAudioAdapter.toJson(writer, value_.children)
    writer.name("bookPage")
    nullableBookPageAdapter.toJson(writer, value_.bookPage)
    writer.name("containsPageIds")
    mutableListOfLongAdapter.toJson(writer, value_.containsPageIds)
    writer.name("unitContainsPageIds")
    mutableListOfLongAdapter.toJson(writer, value_.unitContainsPageIds)
    writer.name("isExpPage")
    booleanAdapter.toJson(writer, value_.isExpPage)
    writer.name("isPublished")
    booleanAdapter.toJson(writer, value_.isPublished)
    writer.endObject()
  }
}

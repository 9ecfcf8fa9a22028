/*
 * Converts DetailData to and from JSON objects keyed read, recite, exercise, answer_mask,
 * read_time and video. Each map value goes through a Map<String, DetailBean> adapter, and
 * read_time goes through a DetailBean adapter obtained from the same Moshi instance. fromJson
 * gathers keys into locals and records in a bit mask which defaulted properties appeared. It then
 * calls the primary constructor or a cached reflective default-argument constructor. toJson writes
 * all six keys in a fixed order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DetailDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DetailData>() {

  /**
   * The index order here is what selectName returns below; index 4 is read_time.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("read", "recite", "exercise",
      "answer_mask", "read_time", "video")

  /**
   * One adapter serves all five map properties, and its bean values go through whatever DetailBean
   * adapter this Moshi supplies.
   */
  private val nullableMutableMapOfStringDetailBeanAdapter: JsonAdapter<Map<String, DetailBean>?> =
      moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
      DetailBean::class.java), emptySet(), "read")

  private val nullableDetailBeanAdapter: JsonAdapter<DetailBean?> =
      moshi.adapter(DetailBean::class.java, emptySet(), "read_time")

  /**
   * Looked up on first need; concurrent first calls may each store an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<DetailData>? = null

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("DetailData").append(')')
  }

  override fun fromJson(reader: JsonReader): DetailData? {
    var read: Map<String, DetailBean>? = null
    var recite: Map<String, DetailBean>? = null
    var exercise: Map<String, DetailBean>? = null
    var answerMask: Map<String, DetailBean>? = null
    var readTime: DetailBean? = null
    var video: Map<String, DetailBean>? = null
    // Bit i is cleared when the key at index i is read; an explicit JSON null still clears it, so
    // that map ends up null rather than an empty HashMap.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          read = nullableMutableMapOfStringDetailBeanAdapter.fromJson(reader)
          mask = mask and -2
        }
        1 -> {
          recite = nullableMutableMapOfStringDetailBeanAdapter.fromJson(reader)
          mask = mask and -3
        }
        2 -> {
          exercise = nullableMutableMapOfStringDetailBeanAdapter.fromJson(reader)
          mask = mask and -5
        }
        3 -> {
          answerMask = nullableMutableMapOfStringDetailBeanAdapter.fromJson(reader)
          mask = mask and -9
        }
        // No bit is cleared here because read_time has no default; if the key is missing, null is
        // passed.
        4 -> readTime = nullableDetailBeanAdapter.fromJson(reader)
        5 -> {
          video = nullableMutableMapOfStringDetailBeanAdapter.fromJson(reader)
          mask = mask and -33
        }
      }
    }
    reader.endObject()
    // -48 is -1 with bits 0, 1, 2, 3 and 5 cleared, meaning every defaulted map key was present;
    // bit 4 is never touched.
    return if (mask == -48) {
      DetailData(
          read,
          recite,
          exercise,
          answerMask,
          readTime,
          video
      )
    } else {
      // Used when any map key was absent; set bits make the synthetic constructor substitute the
      // empty HashMap default. For example, input with only read gives mask -2, so recite,
      // exercise, answer_mask and video become empty maps and read_time is null.
      val localConstructor = constructorRef ?:
      DetailData::class.java.getDeclaredConstructor(
          MutableMap::class.java,
          MutableMap::class.java,
          MutableMap::class.java,
          MutableMap::class.java,
          DetailBean::class.java,
          MutableMap::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { constructorRef = it }
      localConstructor.newInstance(
          read,
          recite,
          exercise,
          answerMask,
          readTime,
          video,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: DetailData?) {
    // Null is rejected; wrap with nullSafe() to write a JSON null instead.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("read")
    nullableMutableMapOfStringDetailBeanAdapter.toJson(writer, value.read)
    writer.name("recite")
    nullableMutableMapOfStringDetailBeanAdapter.toJson(writer, value.recite)
    writer.name("exercise")
    nullableMutableMapOfStringDetailBeanAdapter.toJson(writer, value.exercise)
    writer.name("answer_mask")
    nullableMutableMapOfStringDetailBeanAdapter.toJson(writer, value.answer_mask)
    writer.name("read_time")
    nullableDetailBeanAdapter.toJson(writer, value.read_time)
    writer.name("video")
    nullableMutableMapOfStringDetailBeanAdapter.toJson(writer, value.video)
    writer.endObject()
  }
}

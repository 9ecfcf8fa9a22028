/*
 * Maps a DetailBean to and from a JSON object with five keys named like its properties. While
 * reading, each recognised key is decoded by the shared Int or String adapter and clears its bit
 * in a mask. Unrecognised keys are skipped. After the object closes, the mask decides whether the
 * plain constructor suffices or whether the reflected defaults constructor, cached in
 * constructorRef, must fill the missing fields.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DetailBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DetailBean>() {
  /**
   * Positions 0 to 4 map to mask bits 0 to 4 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "score", "watch_time",
      "object_type", "object_id")

  /**
   * One Int adapter serves status, score and watch_time, and one String adapter serves both string
   * fields.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "object_type")

  @Volatile
  private var constructorRef: Constructor<DetailBean>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("DetailBean").append(')') }

  override fun fromJson(reader: JsonReader): DetailBean {
    var status: Int? = null
    var score: Int? = null
    var watch_time: Int? = null
    var object_type: String? = null
    var object_id: String? = null
    // Missing keys keep their bit set and get the data class default, which differs from a key
    // sent as null. For example, {"score":5} yields status 0, while {"status":null} yields a null
    // status.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          score = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          watch_time = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          object_type = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          object_id = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means bits 0 to 4 were all cleared. For {"score":5} the mask is 0xfffffffd, so
    // the defaults constructor runs and sets status and watch_time to 0 and both strings to null.
    if (mask == 0xffffffe0.toInt()) {
      // All parameters match the constructor's signature, use it.
      return DetailBean(
        status = status,
        score = score,
        watch_time = watch_time,
        object_type = object_type,
        object_id = object_id
      )
    } else {
      val localConstructor = this.constructorRef ?:
          DetailBean::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return localConstructor.newInstance(
          status,
          score,
          watch_time,
          object_type,
          object_id,
          mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: DetailBean?) {
    // A null value is refused; wrapping the adapter with nullSafe() writes JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableIntAdapter.toJson(writer, value_.status)
    writer.name("score")
    nullableIntAdapter.toJson(writer, value_.score)
    writer.name("watch_time")
    nullableIntAdapter.toJson(writer, value_.watch_time)
    writer.name("object_type")
    nullableStringAdapter.toJson(writer, value_.object_type)
    writer.name("object_id")
    nullableStringAdapter.toJson(writer, value_.object_id)
    writer.endObject()
  }
}

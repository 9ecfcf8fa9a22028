/*
 * Converts DetailBean objects to and from JSON objects keyed status, score, watch_time,
 * object_type and object_id. The first three keys are read and written as nullable integers and
 * the last two as nullable strings. fromJson gathers known keys into locals and tracks in a bit
 * mask which ones appeared. It then calls either the plain constructor or a cached reflective
 * default-argument constructor. toJson writes all five keys in a fixed order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class DetailBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DetailBean>() {

  /**
   * Each name's position is the index selectName returns in fromJson, so reordering this list
   * would route values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "score",
      "watch_time", "object_type", "object_id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "object_type")

  /**
   * Filled on first need; concurrent first calls may each look the constructor up, and whichever
   * stores last is kept.
   */
  @Volatile
  private var constructorRef: Constructor<DetailBean>? = null

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("DetailBean").append(')')
  }

  override fun fromJson(reader: JsonReader): DetailBean? {
    var status: Int? = null
    var score: Int? = null
    var watchTime: Int? = null
    var objectType: String? = null
    var objectId: String? = null
    // All bits start set; bit i is cleared when the key at index i of options is read, even if its
    // value is JSON null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped along with their values, so extra input fields are ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask = mask and -2
        }
        1 -> {
          score = nullableIntAdapter.fromJson(reader)
          mask = mask and -3
        }
        2 -> {
          watchTime = nullableIntAdapter.fromJson(reader)
          mask = mask and -5
        }
        3 -> {
          objectType = nullableStringAdapter.fromJson(reader)
          mask = mask and -9
        }
        4 -> {
          objectId = nullableStringAdapter.fromJson(reader)
          mask = mask and -17
        }
      }
    }
    reader.endObject()
    // -32 is -1 with bits 0 to 4 cleared, so all five keys were present and the plain constructor
    // can take every value.
    return if (mask == -32) {
      DetailBean(
          status,
          score,
          watchTime,
          objectType,
          objectId
      )
    } else {
      // Otherwise the synthetic constructor is used, which takes an extra int mask and a marker;
      // each bit still set makes it apply that parameter's declared default. For example, input
      // holding only status leaves mask at -2, so the other four take their defaults.
      val localConstructor = constructorRef ?:
      DetailBean::class.java.getDeclaredConstructor(
          java.lang.Integer::class.java,
          java.lang.Integer::class.java,
          java.lang.Integer::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { constructorRef = it }
      localConstructor.newInstance(
          status,
          score,
          watchTime,
          objectType,
          objectId,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: DetailBean?) {
    // Null is rejected; callers needing null output must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    nullableIntAdapter.toJson(writer, value.status)
    writer.name("score")
    nullableIntAdapter.toJson(writer, value.score)
    writer.name("watch_time")
    nullableIntAdapter.toJson(writer, value.watch_time)
    writer.name("object_type")
    nullableStringAdapter.toJson(writer, value.object_type)
    writer.name("object_id")
    nullableStringAdapter.toJson(writer, value.object_id)
    writer.endObject()
  }
}

/*
 * Converts DakaListBean to and from a JSON object keyed by snake_case names. fromJson reads keys
 * in any order through the options table and records which of the eight tracked fields arrived in
 * a bitmask. It then builds the bean with the plain constructor, or with a defaults constructor
 * that is found by reflection and cached in constructorRef. toJson writes all nine fields back in
 * a fixed order through the same per-type adapters.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DakaListBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DakaListBean>() {
  /**
   * The position of each name is the index selectName returns, so this order must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("page_id", "status", "desc_title",
      "desc_subtitle", "countdown", "page_type", "finish_count", "total_count", "detail_data")

  /**
   * This one Int adapter serves every integer field, not just page_id.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "page_id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "desc_title")

  private val nullableDetailDataAdapter: JsonAdapter<DetailData?> =
      moshi.adapter(DetailData::class.java, emptySet(), "detail_data")

  /**
   * Caches the defaults constructor after the first reflective lookup, and later calls reuse the
   * stored one.
   */
  @Volatile
  private var constructorRef: Constructor<DakaListBean>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("DakaListBean").append(')') }

  override fun fromJson(reader: JsonReader): DakaListBean {
    // Integer locals start at 0, and a JSON null for them throws, so the non-null assertions in
    // the plain-constructor branch cannot fail.
    var page_id: Int? = 0
    var status: Int? = 0
    var desc_title: String? = null
    var desc_subtitle: String? = null
    var countdown: Int? = 0
    var page_type: Int? = 0
    var finish_count: Int? = 0
    var total_count: Int? = 0
    var detail_data: DetailData? = null
    // All bits start set; each key read clears one bit, from bit 0 for page_id to bit 7 for
    // total_count.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null for a non-nullable Int aborts parsing with an error naming the field. A
          // repeated key overwrites the earlier value.
          page_id = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("page_id", "page_id", reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          desc_title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          desc_subtitle = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          countdown = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countdown",
              "countdown", reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        5 -> {
          page_type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page_type",
              "page_type", reader)
          mask0 = mask0 and 0xFFFFFFDF.toInt()
        }
        6 -> {
          finish_count = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("finish_count", "finish_count", reader)
          mask0 = mask0 and 0xFFFFFFBF.toInt()
        }
        7 -> {
          total_count = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("total_count", "total_count", reader)
          mask0 = mask0 and 0xFFFFFF7F.toInt()
        }
        8 -> {
          // detail_data clears no bit, so its presence does not affect which constructor is
          // chosen.
          detail_data = nullableDetailDataAdapter.fromJson(reader)
        }
        -1 -> {
          // Keys not in options are skipped together with their whole value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Bits 0 to 7 are all cleared only when all eight tracked keys appeared. For example, a body
    // with only page_id and status leaves mask0 at 0xFFFFFFFC, so the other branch runs.
    if (mask0 == 0xFFFFFF00.toInt()) {
      return DakaListBean(
          page_id = page_id!!,
          status = status!!,
          desc_title = desc_title,
          desc_subtitle = desc_subtitle,
          countdown = countdown!!,
          page_type = page_type!!,
          finish_count = finish_count!!,
          total_count = total_count!!,
          detail_data = detail_data
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DakaListBean> = this.constructorRef ?:
          DakaListBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, DetailData::class.java, DakaListBean::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                  this.constructorRef = it
          }
      // The still-set bits in mask0 make the constructor use declared defaults in place of the
      // placeholder locals.
      return localConstructor.newInstance(
          page_id,
          status,
          desc_title,
          desc_subtitle,
          countdown,
          page_type,
          finish_count,
          total_count,
          detail_data,
          null,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DakaListBean?) {
    // A null bean is rejected; wrap the adapter with nullSafe to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("page_id")
    intAdapter.toJson(writer, value_.page_id)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("desc_title")
    nullableStringAdapter.toJson(writer, value_.desc_title)
    writer.name("desc_subtitle")
    nullableStringAdapter.toJson(writer, value_.desc_subtitle)
    writer.name("countdown")
    intAdapter.toJson(writer, value_.countdown)
    writer.name("page_type")
    intAdapter.toJson(writer, value_.page_type)
    writer.name("finish_count")
    intAdapter.toJson(writer, value_.finish_count)
    writer.name("total_count")
    intAdapter.toJson(writer, value_.total_count)
    writer.name("detail_data")
    nullableDetailDataAdapter.toJson(writer, value_.detail_data)
    writer.endObject()
  }
}

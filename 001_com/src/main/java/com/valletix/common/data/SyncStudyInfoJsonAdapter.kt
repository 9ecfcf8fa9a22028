/*
 * Converts SyncStudyInfo to and from a JSON object with six optional keys, using adapters looked
 * up once from the Moshi instance when this adapter is built. fromJson collects values in any
 * order, skips unknown keys and leaves absent ones null. It then calls the constructor directly,
 * because every property is a nullable parameter without a default, so no bit mask is needed.
 * toJson writes all six names in a fixed order.
 */
package com.valletix.common.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.json.JSONObject

/**
 * A `JsonAdapter` for [SyncStudyInfo] with Moshi.
 */
class SyncStudyInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SyncStudyInfo>() {
  /**
   * The index in this list is what selectName returns, and it must match the when branches in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("unit_id_list", "exp_page_id_list",
      "finish_page_id_list", "status", "trans_param", "title")

  /**
   * Shared by unit_id_list and exp_page_id_list, which are both lists of Int.
   */
  private val nullableMutableListOfIntAdapter: JsonAdapter<MutableList<Int>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      kotlin.Int::class.javaObjectType), emptySet(), "unit_id_list")

  private val nullableMutableListOfStringAdapter: JsonAdapter<MutableList<String>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
      emptySet(), "finish_page_id_list")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
      kotlin.Int::class.javaObjectType, emptySet(), "status")

  /**
   * Requested with the JsonJSONObject qualifier, so the Moshi instance must supply an adapter for
   * JSONObject under that annotation; the lookup happens here, when this adapter is built.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(
      JSONObject::class.java, setOf(JsonJSONObject()), "trans_param")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java, emptySet(), "title")

  /**
   * Capacity 35 equals the length of GeneratedJsonAdapter(SyncStudyInfo): 21 + 13 + 1 characters.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SyncStudyInfo").append(')')
    }

  override fun fromJson(reader: JsonReader): SyncStudyInfo {
    var unit_id_list: MutableList<Int>? = null
    var exp_page_id_list: MutableList<Int>? = null
    var finish_page_id_list: MutableList<String>? = null
    var status: Int? = null
    var trans_param: JSONObject? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice keeps its last value, and a JSON null and a missing key both give null.
      when (reader.selectName(options)) {
        0 -> unit_id_list = nullableMutableListOfIntAdapter.fromJson(reader)
        1 -> exp_page_id_list = nullableMutableListOfIntAdapter.fromJson(reader)
        2 -> finish_page_id_list = nullableMutableListOfStringAdapter.fromJson(reader)
        3 -> status = nullableIntAdapter.fromJson(reader)
        4 -> trans_param = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
        5 -> title = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SyncStudyInfo(
        unit_id_list = unit_id_list,
        exp_page_id_list = exp_page_id_list,
        finish_page_id_list = finish_page_id_list,
        status = status,
        trans_param = trans_param,
        title = title
    )
  }

  /**
   * Accepts only a non-null value; null properties are still handed to their adapters, one name
   * for each property.
   */
  override fun toJson(writer: JsonWriter, value: SyncStudyInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("unit_id_list")
    nullableMutableListOfIntAdapter.toJson(writer, value.unit_id_list)
    writer.name("exp_page_id_list")
    nullableMutableListOfIntAdapter.toJson(writer, value.exp_page_id_list)
    writer.name("finish_page_id_list")
    nullableMutableListOfStringAdapter.toJson(writer, value.finish_page_id_list)
    writer.name("status")
    nullableIntAdapter.toJson(writer, value.status)
    writer.name("trans_param")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value.trans_param)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.endObject()
  }
}

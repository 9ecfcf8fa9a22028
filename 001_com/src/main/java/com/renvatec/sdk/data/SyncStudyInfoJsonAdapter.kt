/*
 * Converts SyncStudyInfo to and from a JSON object using Moshi's streaming reader and writer. The
 * constructor asks the given Moshi instance for one delegate adapter per value type. fromJson and
 * toJson then pass each field through its delegate. Any field absent from the input stays null.
 */
package com.renvatec.sdk.data

import com.renvatec.sdk.nb_tools.moshi.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.json.JSONObject

class SyncStudyInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SyncStudyInfo>() {
  /**
   * Each name's position is the index that selectName returns, so branches 0 to 5 in fromJson
   * depend on this exact order. Reordering the names without reordering the branches would put
   * values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("unit_id_list",
      "exp_page_id_list", "finish_page_id_list", "status", "trans_param", "title")

  private val nullableMutableListOfIntAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "unit_id_list")

  /**
   * This adapter serves both exp_page_id_list and finish_page_id_list, because both are lists of
   * Long.
   */
  private val nullableMutableListOfLongAdapter: JsonAdapter<List<Long>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "exp_page_id_list")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  /**
   * The lookup uses the JsonJSONObject qualifier, so the Moshi instance must hold a JSONObject
   * adapter with that qualifier. Without one, Moshi throws here and this adapter cannot be built.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "trans_param")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "title")

  /**
   * The capacity of 35 is the exact length of the result: 21 characters of prefix, 13 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("SyncStudyInfo").append(')') }

  override fun fromJson(reader: JsonReader): SyncStudyInfo {
    reader.beginObject()
    var unit_id_list: List<Int>? = null
    var exp_page_id_list: List<Long>? = null
    var finish_page_id_list: List<Long>? = null
    var status: Int? = null
    var trans_param: JSONObject? = null
    var title: String? = null
    // If a key appears twice, the later value overwrites the earlier one. Keys that never appear
    // leave their variable null.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> unit_id_list = nullableMutableListOfIntAdapter.fromJson(reader)
        1 -> exp_page_id_list = nullableMutableListOfLongAdapter.fromJson(reader)
        2 -> finish_page_id_list = nullableMutableListOfLongAdapter.fromJson(reader)
        3 -> status = nullableIntAdapter.fromJson(reader)
        4 -> trans_param = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
        5 -> title = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown value must be skipped along with its name, so that the next selectName
          // starts at a name.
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
   * A null value throws instead of writing JSON null; wrap the adapter with nullSafe() to accept
   * null. All six names are always written in the same order. Whether a null field appears in the
   * output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: SyncStudyInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("unit_id_list")
    nullableMutableListOfIntAdapter.toJson(writer, value_.unit_id_list)
    writer.name("exp_page_id_list")
    nullableMutableListOfLongAdapter.toJson(writer, value_.exp_page_id_list)
    writer.name("finish_page_id_list")
    nullableMutableListOfLongAdapter.toJson(writer, value_.finish_page_id_list)
    writer.name("status")
    nullableIntAdapter.toJson(writer, value_.status)
    writer.name("trans_param")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.trans_param)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}

/*
 * Converts PageFollowEvaluationResult to and from a JSON object with five keys. Each value is
 * handed to a Moshi adapter kept in a field. fromJson accepts the keys in any order and records in
 * a bit mask which ones appeared. If all five appeared, it calls the primary constructor.
 * Otherwise it uses a cached reflective constructor that fills the absent keys with the class's
 * defaults. toJson writes the same five keys in a fixed order, and the cached constructor is the
 * only state kept between calls.
 */
package com.valletix.booknb.bean

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

class PageFollowEvaluationResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PageFollowEvaluationResult>() {
  /**
   * selectName returns a key's position in this list, so the numbered branches in fromJson depend
   * on this exact order. A key not in the list yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("score", "share_button",
      "wxshare", "result_share_button", "track_info")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "score")

  /**
   * This one adapter, qualified by JsonJSONObject, reads and writes share_button, wxshare and
   * result_share_button alike. The name passed here is only the one Moshi reports in error
   * messages.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java,
      setOf(JsonJSONObject()), "share_button")

  private val listOfTrackEvaluationFollowResultAdapter:
      JsonAdapter<List<TrackEvaluationFollowResult>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TrackEvaluationFollowResult::class.java),
      emptySet(), "track_info")

  /**
   * Looked up on the first parse that lacks a key and reused after that. If two threads race, the
   * lookup simply runs twice.
   */
  @Volatile
  private var constructorRef: Constructor<PageFollowEvaluationResult>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("PageFollowEvaluationResult").append(')') }

  override fun fromJson(reader: JsonReader): PageFollowEvaluationResult? {
    var score: Int? = null
    var share_button: JSONObject? = null
    var wxshare: JSONObject? = null
    var result_share_button: JSONObject? = null
    var track_info: List<TrackEvaluationFollowResult>? = null
    // Bit i starts set and is cleared once the key at options index i is read. A bit still set at
    // the end marks a parameter that must take its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          score = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          share_button = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          wxshare = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          result_share_button = nullableJSONObjectAtJsonJSONObjectAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          // An explicit null for track_info fails with a JsonDataException naming the JSON path,
          // while the other four keys accept null.
          track_info = listOfTrackEvaluationFollowResultAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("track_info", "track_info", reader)
          mask0 = mask0 and 16.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 has its low five bits clear, meaning every key appeared. For input with only
    // score and track_info, mask0 ends as 0xffffffee, bits 1 to 3 stay set, and the reflective
    // path below runs instead.
    if (mask0 == 0xffffffe0.toInt()) {
      return PageFollowEvaluationResult(
        score,
        share_button,
        wxshare,
        result_share_button,
        track_info as List<TrackEvaluationFollowResult>
      )
    }
    // Reflectively invoke the synthetic defaults constructor.
    val localConstructor = this.constructorRef ?:
        PageFollowEvaluationResult::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            JSONObject::class.java, JSONObject::class.java, JSONObject::class.java,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The mask tells the constructor which arguments to replace with defaults, and the trailing
    // null fills its marker parameter. An absent track_info arrives here as null, but its bit is
    // set, so the default replaces it.
    return localConstructor.newInstance(
        score,
        share_button,
        wxshare,
        result_share_button,
        track_info,
        mask0,
        null)
  }

  /**
   * Writes all five names unconditionally in options order. Whether null values reach the output
   * is decided by the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: PageFollowEvaluationResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("score")
    nullableIntAdapter.toJson(writer, value_.score)
    writer.name("share_button")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.share_button)
    writer.name("wxshare")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.wxshare)
    writer.name("result_share_button")
    nullableJSONObjectAtJsonJSONObjectAdapter.toJson(writer, value_.result_share_button)
    writer.name("track_info")
    listOfTrackEvaluationFollowResultAdapter.toJson(writer, value_.track_info)
    writer.endObject()
  }
}

/*
 * Converts PageReciteEvaluationResult to and from a JSON object keyed score, share_button,
 * wxshare, result_share_button and track_info. Reading tracks which keys were present in an int
 * mask. The mask then chooses between the plain constructor and a reflective constructor that
 * applies the data class defaults, such as score 0 and an empty track_info. The reflective
 * constructor is looked up once and cached in a field. Writing emits the keys in the same order
 * through the same per-type adapters.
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

class PageReciteEvaluationResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PageReciteEvaluationResult>() {
  /**
   * The when in fromJson matches on indexes into this list, so its order must stay aligned with
   * the branch numbers.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("score", "share_button",
      "wxshare", "result_share_button", "track_info")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "score")

  /**
   * Shared by all three JSONObject fields, whose declarations all carry the JsonJSONObject
   * qualifier that this lookup requests.
   */
  private val nullableJSONObjectAtJsonJSONObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java,
      setOf(JsonJSONObject()), "share_button")

  private val listOfTrackEvaluationReciteResultAdapter:
      JsonAdapter<List<TrackEvaluationReciteResult>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TrackEvaluationReciteResult::class.java),
      emptySet(), "track_info")

  /**
   * Volatile so that a constructor stored by one thread is visible to others. A duplicate lookup
   * under contention is harmless.
   */
  @Volatile
  private var constructorRef: Constructor<PageReciteEvaluationResult>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("PageReciteEvaluationResult").append(')') }

  override fun fromJson(reader: JsonReader): PageReciteEvaluationResult? {
    var score: Int? = null
    var share_button: JSONObject? = null
    var wxshare: JSONObject? = null
    var result_share_button: JSONObject? = null
    var track_info: List<TrackEvaluationReciteResult>? = null
    // Starts with every bit set. Each key read clears its own bit (1, 2, 4, 8, 16 in options
    // order), and a repeated key just clears the same bit again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit "score": null clears the bit and stores null, which overrides the default
          // of 0. Only an absent key yields 0.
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
          // Null is refused here because track_info is non-nullable. Omitting the key is allowed
          // and yields an empty list through the default.
          track_info = listOfTrackEvaluationReciteResultAdapter.fromJson(reader) ?:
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
    // True only when all five keys were read. For example, JSON with only share_button leaves
    // mask0 as 0xfffffffd, so score becomes 0 and track_info becomes empty through the reflective
    // call.
    if (mask0 == 0xffffffe0.toInt()) {
      return PageReciteEvaluationResult(
        score,
        share_button,
        wxshare,
        result_share_button,
        track_info as List<TrackEvaluationReciteResult>
      )
    }
    // Reflectively invoke the synthetic defaults constructor.
    val localConstructor = this.constructorRef ?:
        PageReciteEvaluationResult::class.java.getDeclaredConstructor(Int::class.javaObjectType,
            JSONObject::class.java, JSONObject::class.java, JSONObject::class.java,
            List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // Passes the leftover mask so the constructor defaults each parameter whose bit is still set.
    // The final null stands in for the marker parameter.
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
   * A null value is refused outright. The nullSafe() wrapper named in the message handles null
   * instead.
   */
  override fun toJson(writer: JsonWriter, value_: PageReciteEvaluationResult?) {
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
    listOfTrackEvaluationReciteResultAdapter.toJson(writer, value_.track_info)
    writer.endObject()
  }
}

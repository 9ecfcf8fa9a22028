/*
 * Converts RoomTrackFollowEvaluation to and from a JSON object with Moshi. fromJson matches each
 * name against a fixed options list, hands the value to a typed child adapter, and records which
 * optional names appeared. After the object closes it checks the required properties and builds
 * the instance. It uses the plain constructor, or, when userId is absent, a defaults constructor
 * found by reflection and cached in constructorRef. It then assigns the properties outside the
 * constructor. toJson writes all fifteen names in one fixed order with the same child adapters.
 */
package com.renvatec.sdk.nb_tools.persistence.db

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RoomTrackFollowEvaluationJsonAdapter(moshi: Moshi) :
    JsonAdapter<RoomTrackFollowEvaluation>() {

  /**
   * Names are matched by position: selectName returns the index into this list and each when
   * branch in fromJson is keyed to that index, so reordering the list without renumbering the
   * branches would route values into the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("userId", "bookId", "pageId",
      "track_id", "sub_track_id", "audio_url", "batchId", "detail", "fluency", "integrity",
      "local_path", "pron", "score", "timestamp", "track_text")

  /**
   * Shared by userId and bookId; a JSON null read through it yields null, which fromJson turns
   * into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  /**
   * Shared by the non-null Long properties pageId, batchId and timestamp.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "pageId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "track_id")

  /**
   * Shared by audio_url, local_path and track_text, whose JSON null is kept as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "audio_url")

  private val nullableListOfEvaluationDetailAdapter:
      JsonAdapter<List<EvaluationDetail>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      EvaluationDetail::class.java), emptySet(), "detail")

  /**
   * Uses the boxed Int type so fluency, integrity, pron and score can hold JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "fluency")

  @Volatile
  private var constructorRef: Constructor<RoomTrackFollowEvaluation>? = null

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("RoomTrackFollowEvaluation").append(')') }

  override fun fromJson(reader: JsonReader): RoomTrackFollowEvaluation {
    var userId: String? = null
    var bookId: String? = null
    var pageId: Long? = null
    var track_id: Int? = null
    var sub_track_id: Int? = null
    var audio_url: String? = null
    // Each Set flag records that a nullable name appeared, even with a null value, so an explicit
    // null overwrites the object's value while an absent name leaves it untouched.
    var audio_urlSet: Boolean = false
    var batchId: Long? = null
    var detail: List<EvaluationDetail>? = null
    var detailSet: Boolean = false
    var fluency: Int? = null
    var fluencySet: Boolean = false
    var integrity: Int? = null
    var integritySet: Boolean = false
    var local_path: String? = null
    var local_pathSet: Boolean = false
    var pron: Int? = null
    var pronSet: Boolean = false
    var score: Int? = null
    var scoreSet: Boolean = false
    var timestamp: Long? = null
    var track_text: String? = null
    var track_textSet: Boolean = false
    // Bit 0 stands for userId, the only constructor parameter with a default; it starts set (-1)
    // and is cleared when userId is read, so a payload with userId ends with mask0 = -2
    // (0xfffffffe).
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          userId = stringAdapter.fromJson(reader)
          // A JSON null for a required property fails at once with the property name and reader
          // path, before the rest of the object is read.
          if (userId == null) {
            throw Util.unexpectedNull("userId", "userId", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> bookId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bookId",
            "bookId", reader)
        2 -> pageId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageId", "pageId",
            reader)
        3 -> track_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("track_id",
            "track_id", reader)
        4 -> sub_track_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sub_track_id",
            "sub_track_id", reader)
        5 -> {
          audio_url = nullableStringAdapter.fromJson(reader)
          audio_urlSet = true
        }
        6 -> batchId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("batchId",
            "batchId", reader)
        7 -> {
          detail = nullableListOfEvaluationDetailAdapter.fromJson(reader)
          detailSet = true
        }
        8 -> {
          fluency = nullableIntAdapter.fromJson(reader)
          fluencySet = true
        }
        9 -> {
          integrity = nullableIntAdapter.fromJson(reader)
          integritySet = true
        }
        10 -> {
          local_path = nullableStringAdapter.fromJson(reader)
          local_pathSet = true
        }
        11 -> {
          pron = nullableIntAdapter.fromJson(reader)
          pronSet = true
        }
        12 -> {
          score = nullableIntAdapter.fromJson(reader)
          scoreSet = true
        }
        13 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", reader)
        14 -> {
          track_text = nullableStringAdapter.fromJson(reader)
          track_textSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Missing required properties are detected only here, after the object closes, and are
    // reported through missingProperty; explicit nulls were already rejected while reading.
    reader.endObject()
    val localresult: RoomTrackFollowEvaluation
    // Equality with -2 means userId was present, so the plain constructor is called; otherwise
    // mask0 stays -1 and the defaults constructor substitutes userId's declared default for the
    // null passed in.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      localresult = RoomTrackFollowEvaluation(
          userId = userId ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String"),
          bookId = bookId ?: throw Util.missingProperty("bookId", "bookId", reader),
          pageId = pageId ?: throw Util.missingProperty("pageId", "pageId", reader),
          track_id = track_id ?: throw Util.missingProperty("track_id", "track_id", reader),
          sub_track_id = sub_track_id ?: throw Util.missingProperty("sub_track_id", "sub_track_id",
              reader)
      )
    } else {
      // The lookup takes the five constructor parameter types, then the int mask and Kotlin's
      // default-constructor marker; if these do not match RoomTrackFollowEvaluation's constructor,
      // getDeclaredConstructor throws NoSuchMethodException.
      @Suppress("UNCHECKED_CAST")
      val localresultConstructor = constructorRef ?:
          RoomTrackFollowEvaluation::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      localresult = localresultConstructor.newInstance(
          userId,
          bookId ?: throw Util.missingProperty("bookId", "bookId", reader),
          pageId ?: throw Util.missingProperty("pageId", "pageId", reader),
          track_id ?: throw Util.missingProperty("track_id", "track_id", reader),
          sub_track_id ?: throw Util.missingProperty("sub_track_id", "sub_track_id", reader),
          mask0,
          null
      )
    }
    // Assigned only when the name was seen, so values the class sets itself survive for names
    // absent from the JSON.
    if (audio_urlSet) {
      localresult.audio_url = audio_url
    }
    // batchId and timestamp have no Set flag: a missing name keeps the value the object was built
    // with, and an explicit null was already rejected when it was read.
    localresult.batchId = batchId ?: localresult.batchId
    if (detailSet) {
      localresult.detail = detail
    }
    if (fluencySet) {
      localresult.fluency = fluency
    }
    if (integritySet) {
      localresult.integrity = integrity
    }
    if (local_pathSet) {
      localresult.local_path = local_path
    }
    if (pronSet) {
      localresult.pron = pron
    }
    if (scoreSet) {
      localresult.score = score
    }
    localresult.timestamp = timestamp ?: localresult.timestamp
    if (track_textSet) {
      localresult.track_text = track_text
    }
    return localresult
  }

  /**
   * Writes every property on each call, with nullable ones emitted as JSON null, using the same
   * names that fromJson reads.
   */
  override fun toJson(writer: JsonWriter, value_: RoomTrackFollowEvaluation?) {
    if (value_ == null) {
      // A null root value is rejected here; wrapping the adapter with nullSafe() writes it as JSON
      // null instead.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("bookId")
    stringAdapter.toJson(writer, value_.bookId)
    writer.name("pageId")
    longAdapter.toJson(writer, value_.pageId)
    writer.name("track_id")
    intAdapter.toJson(writer, value_.track_id)
    writer.name("sub_track_id")
    intAdapter.toJson(writer, value_.sub_track_id)
    writer.name("audio_url")
    nullableStringAdapter.toJson(writer, value_.audio_url)
    writer.name("batchId")
    longAdapter.toJson(writer, value_.batchId)
    writer.name("detail")
    nullableListOfEvaluationDetailAdapter.toJson(writer, value_.detail)
    writer.name("fluency")
    nullableIntAdapter.toJson(writer, value_.fluency)
    writer.name("integrity")
    nullableIntAdapter.toJson(writer, value_.integrity)
    writer.name("local_path")
    nullableStringAdapter.toJson(writer, value_.local_path)
    writer.name("pron")
    nullableIntAdapter.toJson(writer, value_.pron)
    writer.name("score")
    nullableIntAdapter.toJson(writer, value_.score)
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)
    writer.name("track_text")
    nullableStringAdapter.toJson(writer, value_.track_text)
    writer.endObject()
  }
}

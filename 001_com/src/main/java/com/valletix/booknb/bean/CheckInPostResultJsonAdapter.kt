/*
 * Converts CheckInPostResult to and from JSON with Moshi, sharing one adapter per value type
 * across properties. fromJson clears bit i of mask0 when it reads the key at options index i,
 * whatever the value. It calls the plain constructor only if all eleven keys appeared. Otherwise
 * it passes the mask to the reflective default-argument constructor so that absent properties take
 * their defaults. toJson writes every property in options order.
 */
package com.valletix.booknb.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckInPostResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CheckInPostResult>() {
  /**
   * This order fixes both the when indices and the mask bits: score is bit 0 and video_length is
   * bit 10.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("score", "status", "track_info",
      "object_value", "answer_result", "object_type", "object_id", "exercise_control_id",
      "exercise_control_status", "video_duration", "video_length")

  /**
   * Shared by score, status and exercise_control_status. The boxed type lets a JSON null decode to
   * null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "score")

  private val nullableListOfPostTrackInfoAdapter: JsonAdapter<List<PostTrackInfo>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PostTrackInfo::class.java),
      emptySet(), "track_info")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "object_value")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "video_duration")

  /**
   * Filled on the first decode that misses a key and reused afterwards; volatile so other threads
   * see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<CheckInPostResult>? = null

  /**
   * The capacity is 39, matching the built length: 21 for "GeneratedJsonAdapter(", 17 for the
   * class name and 1 for ")".
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CheckInPostResult").append(')') }

  override fun fromJson(reader: JsonReader): CheckInPostResult {
    // All eleven properties have defaults, so unlike a required field no bit is left permanently
    // set.
    var mask0 = -1
    var score: Int? = null
    var status: Int? = null
    var track_info: List<PostTrackInfo>? = null
    var object_value: String? = null
    var answer_result: String? = null
    var object_type: String? = null
    var object_id: String? = null
    var exercise_control_id: String? = null
    var exercise_control_status: Int? = null
    var video_duration: Long? = null
    var video_length: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          score = nullableIntAdapter.fromJson(reader)
          // Cleared even when the value is JSON null, since presence rather than value decides
          // whether the default applies; a repeated key overwrites the value and clears the same
          // bit again.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          track_info = nullableListOfPostTrackInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          object_value = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          answer_result = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          object_type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          object_id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          exercise_control_id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          exercise_control_status = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          video_duration = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          video_length = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff800 has exactly bits 0–10 clear. Example: {"score":5} clears only bit 0, leaving
    // 0xfffffffe, so the reflective path runs and the other ten properties take their null
    // defaults.
    if (mask0 == 0xfffff800.toInt()) {
      return CheckInPostResult(
        score = score,
        status = status,
        track_info = track_info,
        object_value = object_value,
        answer_result = answer_result,
        object_type = object_type,
        object_id = object_id,
        exercise_control_id = exercise_control_id,
        exercise_control_status = exercise_control_status,
        video_duration = video_duration,
        video_length = video_length
      )
    } else {
      // The argument types mirror the synthetic constructor: boxed Int and Long for the nullable
      // properties, then the primitive int mask and the marker. This list must be updated if
      // CheckInPostResult's parameters change.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          CheckInPostResult::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, List::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
          Long::class.javaObjectType, Long::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Values whose mask bit is still set are ignored in favour of defaults; the trailing null
      // fills the marker parameter.
      return localConstructor.newInstance(
          score,
          status,
          track_info,
          object_value,
          answer_result,
          object_type,
          object_id,
          exercise_control_id,
          exercise_control_status,
          video_duration,
          video_length,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws, so callers wrap with nullSafe() to write null. Each property is written
   * even when null, and whether null entries keep their names depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: CheckInPostResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("score")
    nullableIntAdapter.toJson(writer, value_.score)
    writer.name("status")
    nullableIntAdapter.toJson(writer, value_.status)
    writer.name("track_info")
    nullableListOfPostTrackInfoAdapter.toJson(writer, value_.track_info)
    writer.name("object_value")
    nullableStringAdapter.toJson(writer, value_.object_value)
    writer.name("answer_result")
    nullableStringAdapter.toJson(writer, value_.answer_result)
    writer.name("object_type")
    nullableStringAdapter.toJson(writer, value_.object_type)
    writer.name("object_id")
    nullableStringAdapter.toJson(writer, value_.object_id)
    writer.name("exercise_control_id")
    nullableStringAdapter.toJson(writer, value_.exercise_control_id)
    writer.name("exercise_control_status")
    nullableIntAdapter.toJson(writer, value_.exercise_control_status)
    writer.name("video_duration")
    nullableLongAdapter.toJson(writer, value_.video_duration)
    writer.name("video_length")
    nullableLongAdapter.toJson(writer, value_.video_length)
    writer.endObject()
  }
}

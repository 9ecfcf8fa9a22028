/*
 * Moshi adapter that converts VideoExerciseAnswerData to and from a JSON object with four named
 * fields. fromJson reads the fields in any order and records in a bit mask which defaulted fields
 * were present. When all of them were present it calls the normal constructor. Otherwise it calls
 * the Kotlin defaults constructor through reflection, caching that constructor for later calls.
 * toJson writes all four names, passing nulls to the nullable adapters.
 */
package com.jalrorix.exoplayer.video.callback

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

@Suppress("unused")
class VideoExerciseAnswerDataJsonAdapter(moshi: Moshi) : JsonAdapter<VideoExerciseAnswerData>() {

  /**
   * selectName returns the index into this list, so the when branches in fromJson depend on this
   * exact order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("user_answer",
      "is_correct",
      "exercise_id",
      "stage_index")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "user_answer")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "is_correct")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "exercise_id")

  @Volatile
  private var constructorRef: Constructor<VideoExerciseAnswerData>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("VideoExerciseAnswerData").append(')')
    }

  override fun fromJson(reader: JsonReader): VideoExerciseAnswerData {
    var userAnswer: String? = null
    // This starting value is only a placeholder: the is_correct bit stays set when the field is
    // absent, so the defaults constructor supplies the real default.
    var isCorrect: Int? = 0
    var exerciseId: Int? = null
    var stageIndex: Int? = null
    // All bits start set, and each defaulted field that is read clears its own bit: bit 1 for
    // is_correct, bit 2 for exercise_id and bit 3 for stage_index.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> userAnswer = nullableStringAdapter.fromJson(reader)

        1 -> {
          // is_correct is non-nullable, so an explicit JSON null fails here instead of falling
          // back to the default.
          isCorrect = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_correct",
              "is_correct", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          exerciseId = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          stageIndex = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With all three bits cleared, -1 becomes 0xfffffff1. A missing exercise_id leaves bit 2 set,
    // so the mask differs and the defaults path runs.
    if (mask == 0xfffffff1.toInt()) {
      // All parameters with defaults were read, call the constructor directly
      return VideoExerciseAnswerData(userAnswer, isCorrect!!, exerciseId, stageIndex)
    } else {
      // Reflectively invoke the synthetic defaults constructor otherwise
      val localConstructor: Constructor<VideoExerciseAnswerData> = this.constructorRef ?:
          VideoExerciseAnswerData::class.java.getDeclaredConstructor(String::class.java,
          Int::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.java,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask tells the defaults constructor which arguments to replace with their declared
      // defaults. The trailing null fills the marker parameter.
      return localConstructor.newInstance(userAnswer, isCorrect, exerciseId, stageIndex, mask, null)
    }
  }

  /**
   * A null value throws, so callers that may pass null need the adapter wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: VideoExerciseAnswerData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user_answer")
    nullableStringAdapter.toJson(writer, value_.user_answer)
    writer.name("is_correct")
    intAdapter.toJson(writer, value_.is_correct)
    writer.name("exercise_id")
    nullableIntAdapter.toJson(writer, value_.exercise_id)
    writer.name("stage_index")
    nullableIntAdapter.toJson(writer, value_.stage_index)
    writer.endObject()
  }
}

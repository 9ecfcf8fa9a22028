/*
 * Converts Stage to and from a JSON object with nine optional keys, handing each value to an
 * adapter taken from the given Moshi instance. fromJson reads keys in any order into locals and
 * records in a bit mask which keys appeared. When all nine keys appeared, it calls Stage's
 * constructor directly. Otherwise it calls Kotlin's synthetic defaults constructor, found by
 * reflection once and cached, so absent keys get Stage's declared defaults. toJson writes all nine
 * names in a fixed order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A `JsonAdapter` for [Stage] with Moshi.
 */
class StageJsonAdapter(moshi: Moshi) : JsonAdapter<Stage>() {
  /**
   * The position of each name is the index selectName returns, and the when branches and mask bits
   * in fromJson depend on it, so this list must stay aligned with them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("index", "join_pk",
      "join_pk_index", "name", "version", "exercises", "max_duration", "video_start_at",
      "video_end_at")

  /**
   * One adapter serves both index and join_pk_index; likewise the String adapter serves name and
   * version, and the Long adapter serves the three Long fields.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
      kotlin.Int::class.javaObjectType, emptySet(), "index")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
      kotlin.Boolean::class.javaObjectType, emptySet(), "join_pk")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
      String::class.java, emptySet(), "name")

  private val nullableMutableListOfExerciseAdapter: JsonAdapter<List<Exercise>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, Exercise::class.java),
      emptySet(), "exercises")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(kotlin.Long::class.javaObjectType, emptySet(), "max_duration")

  @Volatile
  private var constructorRef: Constructor<Stage>? = null

  /**
   * Capacity 27 is exactly the length of GeneratedJsonAdapter(Stage): 21 + 5 + 1 characters.
   */
  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Stage").append(')')
    }

  override fun fromJson(reader: JsonReader): Stage {
    var index: Int? = null
    var join_pk: Boolean? = null
    var join_pk_index: Int? = null
    var name: String? = null
    var version: String? = null
    var exercises: List<Exercise>? = null
    var max_duration: Long? = null
    var video_start_at: Long? = null
    var video_end_at: Long? = null
    // All bits start set and key number i clears bit i, so after the loop any set bit among the
    // low nine marks an absent key. A key given as JSON null still clears its bit, so null is
    // passed instead of the default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the value read earlier.
      when (reader.selectName(options)) {
        0 -> {
          index = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          join_pk = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          join_pk_index = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          version = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          exercises = nullableMutableListOfExerciseAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          max_duration = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          video_start_at = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          video_end_at = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This holds only when all nine low bits are cleared, meaning every key appeared, so no
    // defaults are needed and reflection is skipped.
    if (mask0 == 0xfffffe00.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return Stage(
        index = index,
        join_pk = join_pk,
        join_pk_index = join_pk_index,
        name = name,
        version = version,
        exercises = exercises,
        max_duration = max_duration,
        video_start_at = video_start_at,
        video_end_at = video_end_at
      )
    }

    // The parameters are the nine fields, then an Int mask, then the marker type, which is the
    // shape of Kotlin's synthetic defaults constructor.
    val constructorRef =
        this.constructorRef ?:
        Stage::class.java.getDeclaredConstructor(kotlin.Int::class.javaObjectType,
        kotlin.Boolean::class.javaObjectType, kotlin.Int::class.javaObjectType, String::class.java,
            String::class.java, MutableList::class.java, kotlin.Long::class.javaObjectType,
        kotlin.Long::class.javaObjectType, kotlin.Long::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // For example, JSON with every key except name leaves bit 3 set, giving mask0 = 0xfffffe08, so
    // name takes its default; the trailing null fills the marker parameter.
    return constructorRef.newInstance(
        index,
        join_pk,
        join_pk_index,
        name,
        version,
        exercises,
        max_duration,
        video_start_at,
        video_end_at,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: Stage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("index")
    nullableIntAdapter.toJson(writer, value.index)
    writer.name("join_pk")
    nullableBooleanAdapter.toJson(writer, value.join_pk)
    writer.name("join_pk_index")
    nullableIntAdapter.toJson(writer, value.join_pk_index)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("version")
    nullableStringAdapter.toJson(writer, value.version)
    writer.name("exercises")
    nullableMutableListOfExerciseAdapter.toJson(writer, value.exercises)
    writer.name("max_duration")
    nullableLongAdapter.toJson(writer, value.max_duration)
    writer.name("video_start_at")
    nullableLongAdapter.toJson(writer, value.video_start_at)
    writer.name("video_end_at")
    nullableLongAdapter.toJson(writer, value.video_end_at)
    writer.endObject()
  }
}

/*
 * Converts ColumnInfo to and from a JSON object with six nullable string keys using Moshi.
 * fromJson reads the known keys and clears one mask bit for each key it sees. It then calls the
 * plain constructor when all six appeared, or a cached reflectively found constructor that applies
 * defaults for the absent ones. toJson always emits all six names, and its writer decides whether
 * null values are kept.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused","DEPRECATION")
class ColumnInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ColumnInfo>() {
  /**
   * Positions 0 to 5 in this list are the case labels that fromJson branches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("read_duration_coin",
      "click_coin",
      "repeat_coin",
      "recite_coin",
      "video_coin",
      "exercise_coin")

  /**
   * This adapter is nullable, so a JSON null is stored as null instead of throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "read_duration_coin")

  @Volatile
  private var constructorRef: Constructor<ColumnInfo>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ColumnInfo").append(')') }

  override fun fromJson(reader: JsonReader): ColumnInfo {
    var read_duration_coin: String? = null
    var click_coin: String? = null
    var repeat_coin: String? = null
    var recite_coin: String? = null
    var video_coin: String? = null
    var exercise_coin: String? = null
    // Bit i is cleared when key i is read, even if its value is null, so an explicit null counts
    // as present. For example, {"click_coin":"5"} gives -1 and -3, which is 0xFFFFFFFD.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          read_duration_coin = nullableStringAdapter.fromJson(reader)
          mask = mask and -2
        }
        1 -> {
          click_coin = nullableStringAdapter.fromJson(reader)
          mask = mask and -3
        }
        2 -> {
          repeat_coin = nullableStringAdapter.fromJson(reader)
          mask = mask and -5
        }
        3 -> {
          recite_coin = nullableStringAdapter.fromJson(reader)
          mask = mask and -9
        }
        4 -> {
          video_coin = nullableStringAdapter.fromJson(reader)
          mask = mask and -17
        }
        5 -> {
          exercise_coin = nullableStringAdapter.fromJson(reader)
          mask = mask and -33
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFC0 has only bits 0 to 5 cleared, so this is true only when all six keys appeared.
    if (mask == 0xFFFFFFC0.toInt()) {
      // All parameters with defaults are non-null, we can call the constructor
      return ColumnInfo(read_duration_coin, click_coin, repeat_coin, recite_coin, video_coin, exercise_coin)
    }

    @Suppress("UNCHECKED_CAST")
    var constructor = this.constructorRef
    // The parameter list is six Strings, then the Int mask, then DefaultConstructorMarker. It must
    // match ColumnInfo's constructor, or getDeclaredConstructor throws NoSuchMethodException.
    if (constructor == null) {
      // Lazily fetch the constructor from the class, it's more expensive, but only called once
      constructor = ColumnInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
    }

    // Set mask bits make the constructor use each absent field's default instead of the local null
    // passed here.
    return constructor!!.newInstance(
        /* for the read_duration_coin param  */read_duration_coin,
        /* for the click_coin param  */click_coin,
        /* for the repeat_coin param  */repeat_coin,
        /* for the recite_coin param  */recite_coin,
        /* for the video_coin param  */video_coin,
        /* for the exercise_coin param  */exercise_coin,
        /* mask  */mask,
        /* DefaultConstructorMarker  */null
    )
  }

  override fun toJson(writer: JsonWriter, value: ColumnInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Whether a null field appears as a JSON null or is dropped depends on the writer's
    // serializeNulls setting.
    writer.beginObject()
    writer.name("read_duration_coin")
    nullableStringAdapter.toJson(writer, value.read_duration_coin)
    writer.name("click_coin")
    nullableStringAdapter.toJson(writer, value.click_coin)
    writer.name("repeat_coin")
    nullableStringAdapter.toJson(writer, value.repeat_coin)
    writer.name("recite_coin")
    nullableStringAdapter.toJson(writer, value.recite_coin)
    writer.name("video_coin")
    nullableStringAdapter.toJson(writer, value.video_coin)
    writer.name("exercise_coin")
    nullableStringAdapter.toJson(writer, value.exercise_coin)
    writer.endObject()
  }
}

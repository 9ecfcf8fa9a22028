/*
 * Converts CoinRule to and from a JSON object with seven integer keys using Moshi. fromJson reads
 * each known key and clears that key's bit in a mask. If every key appeared, it calls the plain
 * constructor. Otherwise it uses a constructor looked up by reflection that takes the mask, so
 * absent keys get the class's defaults. That constructor is cached in a field shared across calls,
 * and toJson writes all seven keys in a fixed order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused","DEPRECATION")
class CoinRuleJsonAdapter(moshi: Moshi) : JsonAdapter<CoinRule>() {
  /**
   * The position of each name here is the case label used in fromJson: selectName returns 0 for
   * click through 6 for pk. Reordering this list means reordering those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("click",
      "read_duration",
      "recite",
      "repeat",
      "video",
      "exercise",
      "pk")

  /**
   * A single Int adapter serves all seven fields; it can return null for a JSON null, which
   * fromJson then rejects.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, kotlin.collections.emptySet(), "click")

  @Volatile
  private var constructorRef: Constructor<CoinRule>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("CoinRule").append(')') }

  override fun fromJson(reader: JsonReader): CoinRule {
    var click: Int? = 0
    var read_duration: Int? = 0
    var recite: Int? = 0
    var repeat: Int? = 0
    var video: Int? = 0
    var exercise: Int? = 0
    var pk: Int? = 0
    // Starts with all bits set, and bit i is cleared when key i is read. For {"click":3,"pk":1}
    // the mask becomes -1 and -2 and -65, which is 0xFFFFFFBE, leaving bits 1 to 5 set.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          click = intAdapter.fromJson(reader)
          // A JSON null for any of these non-null Int fields throws a JsonDataException that names
          // the field and the reader path.
          if (click == null) {
            throw Util.unexpectedNull("click", "click", reader)
          }
          mask = mask and -2
        }
        1 -> {
          read_duration = intAdapter.fromJson(reader)
          if (read_duration == null) {
            throw Util.unexpectedNull("read_duration", "read_duration", reader)
          }
          mask = mask and -3
        }
        2 -> {
          recite = intAdapter.fromJson(reader)
          if (recite == null) {
            throw Util.unexpectedNull("recite", "recite", reader)
          }
          mask = mask and -5
        }
        3 -> {
          repeat = intAdapter.fromJson(reader)
          if (repeat == null) {
            throw Util.unexpectedNull("repeat", "repeat", reader)
          }
          mask = mask and -9
        }
        4 -> {
          video = intAdapter.fromJson(reader)
          if (video == null) {
            throw Util.unexpectedNull("video", "video", reader)
          }
          mask = mask and -17
        }
        5 -> {
          exercise = intAdapter.fromJson(reader)
          if (exercise == null) {
            throw Util.unexpectedNull("exercise", "exercise", reader)
          }
          mask = mask and -33
        }
        6 -> {
          pk = intAdapter.fromJson(reader)
          if (pk == null) {
            throw Util.unexpectedNull("pk", "pk", reader)
          }
          mask = mask and -65
        }
      }
    }
    reader.endObject()
    // 0xFFFFFF80 has only bits 0 to 6 cleared, so this holds exactly when all seven keys were
    // read.
    if (mask == 0xFFFFFF80.toInt()) {
      // All parameters with defaults are non-null, we can call the constructor
      return CoinRule(click!!, read_duration!!, recite!!, repeat!!, video!!, exercise!!, pk!!)
    }

    @Suppress("UNCHECKED_CAST")
    var constructor = this.constructorRef
    // The looked-up signature is seven Int fields, then the Int mask, then
    // DefaultConstructorMarker; a mismatch with CoinRule's constructor makes
    // getDeclaredConstructor throw NoSuchMethodException.
    if (constructor == null) {
      // Lazily fetch the constructor from the class, it's more expensive, but only called once
      constructor = CoinRule::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
    }

    // Under Kotlin's default-argument convention, each set mask bit makes the constructor ignore
    // the value passed here (the initial 0) and use that parameter's default. The trailing null
    // fills the marker slot.
    return constructor!!.newInstance(
        /* for the click param  */click,
        /* for the read_duration param  */read_duration,
        /* for the recite param  */recite,
        /* for the repeat param  */repeat,
        /* for the video param  */video,
        /* for the exercise param  */exercise,
        /* for the pk param  */pk,
        /* mask  */mask,
        /* DefaultConstructorMarker  */null
    )
  }

  override fun toJson(writer: JsonWriter, value: CoinRule?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All seven keys are always written, in the same order as options.
    writer.beginObject()
    writer.name("click")
    intAdapter.toJson(writer, value.click)
    writer.name("read_duration")
    intAdapter.toJson(writer, value.read_duration)
    writer.name("recite")
    intAdapter.toJson(writer, value.recite)
    writer.name("repeat")
    intAdapter.toJson(writer, value.repeat)
    writer.name("video")
    intAdapter.toJson(writer, value.video)
    writer.name("exercise")
    intAdapter.toJson(writer, value.exercise)
    writer.name("pk")
    intAdapter.toJson(writer, value.pk)
    writer.endObject()
  }
}

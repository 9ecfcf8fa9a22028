/*
 * Converts JSON objects to ResultBeanWord and back with Moshi, delegating each value to a
 * type-specific adapter built once in the constructor. fromJson matches each key against the
 * options table and dispatches on its index. Only fluency goes through a constructor, and every
 * other property is assigned on the built instance afterward. When fluency is absent, a bit in a
 * mask makes a cached reflective constructor use its own default. toJson writes all fifteen
 * properties in a fixed order.
 */
package com.valletix.evaluatekit.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ResultBeanWordJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResultBeanWord>() {
  /**
   * selectName returns the index of the matched name in this list, so the order must match
   * branches 0 to 14 in fromJson; any name not listed yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fluency", "accuracy", "duration",
      "integrity", "kernel_version", "numeric_duration", "overall", "pause_count", "pronunciation",
      "rear_tone", "resource_version", "rhythm", "speed", "tone", "words")

  /**
   * Reused for every non-null Int property, not only fluency.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "fluency")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "duration")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "numeric_duration")

  /**
   * Uses the boxed type so a JSON null for rhythm reads as null instead of throwing, unlike
   * intAdapter.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "rhythm")

  private val nullableMutableListOfWordsBeanAdapter: JsonAdapter<MutableList<WordsBean>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, WordsBean::class.java),
      emptySet(), "words")

  /**
   * Looked up on the first fromJson call that lacks fluency, then reused; if two threads race,
   * both store the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ResultBeanWord>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ResultBeanWord)"

  override fun fromJson(reader: JsonReader): ResultBeanWord {
    // The 0 is only a placeholder passed when the key is absent, and bit 0 of mask0 then tells the
    // constructor to ignore it.
    var fluency: Int? = 0
    // All bits start set, meaning use the default; only bit 0, for fluency, is ever cleared.
    var mask0 = -1
    var accuracy: Int? = null
    var duration: String? = null
    // The Set flags tell a key present with null apart from an absent key, so an explicit JSON
    // null overwrites a nullable property while an absent key keeps its default.
    var durationSet: Boolean = false
    var integrity: Int? = null
    var kernel_version: String? = null
    var kernel_versionSet: Boolean = false
    var numeric_duration: Float? = null
    var overall: Int? = null
    var pause_count: Int? = null
    var pronunciation: Int? = null
    var rear_tone: String? = null
    var rear_toneSet: Boolean = false
    var resource_version: String? = null
    var resource_versionSet: Boolean = false
    var rhythm: Int? = null
    var rhythmSet: Boolean = false
    var speed: Int? = null
    var tone: Int? = null
    var words: MutableList<WordsBean>? = null
    var wordsSet: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for a non-null Int property aborts parsing with the exception built by
          // unexpectedNull.
          fluency = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fluency", "fluency",
              reader)
          // Clears bit 0: -1 becomes -2, marking fluency as supplied.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> accuracy = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accuracy",
            "accuracy", reader)
        2 -> {
          duration = nullableStringAdapter.fromJson(reader)
          durationSet = true
        }
        3 -> integrity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("integrity",
            "integrity", reader)
        4 -> {
          kernel_version = nullableStringAdapter.fromJson(reader)
          kernel_versionSet = true
        }
        5 -> numeric_duration = floatAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("numeric_duration", "numeric_duration", reader)
        6 -> overall = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overall", "overall",
            reader)
        7 -> pause_count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pause_count",
            "pause_count", reader)
        8 -> pronunciation = intAdapter.fromJson(reader) ?: 
            throw Util.unexpectedNull("pronunciation", "pronunciation", reader)
        9 -> {
          rear_tone = nullableStringAdapter.fromJson(reader)
          rear_toneSet = true
        }
        10 -> {
          resource_version = nullableStringAdapter.fromJson(reader)
          resource_versionSet = true
        }
        11 -> {
          rhythm = nullableIntAdapter.fromJson(reader)
          rhythmSet = true
        }
        12 -> speed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speed", "speed",
            reader)
        13 -> tone = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tone", "tone", reader)
        14 -> {
          words = nullableMutableListOfWordsBeanAdapter.fromJson(reader)
          wordsSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 means fluency was read, so the plain constructor can be called; for example, a body with
    // only "accuracy" leaves mask0 at -1 and falls through to the reflective path.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are non-null, actual values non-null
      return ResultBeanWord(
          fluency!!
      ).apply {
        // For non-null properties an absent key leaves the local null, so the elvis keeps whatever
        // value the instance already holds.
        this.accuracy = accuracy ?: this.accuracy
        // Assigns even when the parsed value is null, because the key was present.
        if (durationSet) this.duration = duration
        this.integrity = integrity ?: this.integrity
        if (kernel_versionSet) this.kernel_version = kernel_version
        this.numeric_duration = numeric_duration ?: this.numeric_duration
        this.overall = overall ?: this.overall
        this.pause_count = pause_count ?: this.pause_count
        this.pronunciation = pronunciation ?: this.pronunciation
        if (rear_toneSet) this.rear_tone = rear_tone
        if (resource_versionSet) this.resource_version = resource_version
        if (rhythmSet) this.rhythm = rhythm
        this.speed = speed ?: this.speed
        this.tone = tone ?: this.tone
        if (wordsSet) this.words = words
      }
    }
    // Reflectively invoke the synthetic defaults constructor. Use this when some parameters with
    // defaults are absent or null
    val localConstructor: Constructor<ResultBeanWord> = this.constructorRef
        ?: ResultBeanWord::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The arguments are fluency (0 if absent), the mask whose set bit 0 makes the constructor use
    // its own default, and null for the marker parameter.
    val resultInstance = localConstructor.newInstance(
        fluency,
        mask0,
        null
    ).apply {
      // Same assignments as the direct path above; a property added there must be added here too.
      this.accuracy = accuracy ?: this.accuracy
      if (durationSet) this.duration = duration
      this.integrity = integrity ?: this.integrity
      if (kernel_versionSet) this.kernel_version = kernel_version
      this.numeric_duration = numeric_duration ?: this.numeric_duration
      this.overall = overall ?: this.overall
      this.pause_count = pause_count ?: this.pause_count
      this.pronunciation = pronunciation ?: this.pronunciation
      if (rear_toneSet) this.rear_tone = rear_tone
      if (resource_versionSet) this.resource_version = resource_version
      if (rhythmSet) this.rhythm = rhythm
      this.speed = speed ?: this.speed
      this.tone = tone ?: this.tone
      if (wordsSet) this.words = words
    }

    return resultInstance
  }

  /**
   * A null value throws, so callers needing nullable output must wrap this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: ResultBeanWord?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fluency")
    // Properties are written in a fixed order, independent of the order they were read in.
    intAdapter.toJson(writer, value_.fluency)
    writer.name("accuracy")
    intAdapter.toJson(writer, value_.accuracy)
    writer.name("duration")
    nullableStringAdapter.toJson(writer, value_.duration)
    writer.name("integrity")
    intAdapter.toJson(writer, value_.integrity)
    writer.name("kernel_version")
    nullableStringAdapter.toJson(writer, value_.kernel_version)
    writer.name("numeric_duration")
    floatAdapter.toJson(writer, value_.numeric_duration)
    writer.name("overall")
    intAdapter.toJson(writer, value_.overall)
    writer.name("pause_count")
    intAdapter.toJson(writer, value_.pause_count)
    writer.name("pronunciation")
    intAdapter.toJson(writer, value_.pronunciation)
    writer.name("rear_tone")
    nullableStringAdapter.toJson(writer, value_.rear_tone)
    writer.name("resource_version")
    nullableStringAdapter.toJson(writer, value_.resource_version)
    writer.name("rhythm")
    nullableIntAdapter.toJson(writer, value_.rhythm)
    writer.name("speed")
    intAdapter.toJson(writer, value_.speed)
    writer.name("tone")
    intAdapter.toJson(writer, value_.tone)
    writer.name("words")
    // Converted with toMutableList to match the adapter's MutableList type; a null list stays
    // null.
    nullableMutableListOfWordsBeanAdapter.toJson(writer, value_.words?.toMutableList())
    writer.endObject()
  }
}

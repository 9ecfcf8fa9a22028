/*
 * Converts TrackInfoResult to and from JSON with Moshi. fromJson reads fields in any order and
 * skips unknown keys. It rejects a JSON null in any known field, and it rejects a missing required
 * key once the object is closed. audio_url alone may be absent; a bit mask then tells a cached
 * synthetic constructor to use the Kotlin default. toJson always writes all six keys in one fixed
 * order.
 */
package com.valletix.booknb.bean

import com.renvatec.sdk.nb_tools.persistence.db.EvaluationDetail
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TrackInfoResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TrackInfoResult>() {
  /**
   * selectName returns the index of a matched key in this list, so these positions must line up
   * with the when branches 0 to 5 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("score", "pron", "fluency",
      "integrity", "detail", "audio_url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "score")

  private val listOfEvaluationDetailAdapter: JsonAdapter<List<EvaluationDetail>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, EvaluationDetail::class.java),
      emptySet(), "detail")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "audio_url")

  /**
   * The reflective default-argument constructor is looked up lazily on first need and then reused;
   * concurrent first calls may each look it up and store it.
   */
  @Volatile
  private var constructorRef: Constructor<TrackInfoResult>? = null

  /**
   * The capacity 37 is the exact length of the result: 21 characters for the prefix, 15 for
   * TrackInfoResult and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("TrackInfoResult").append(')')
      }

  override fun fromJson(reader: JsonReader): TrackInfoResult {
    var score: Int? = null
    var pron: Int? = null
    var fluency: Int? = null
    var integrity: Int? = null
    var detail: List<EvaluationDetail>? = null
    var audio_url: String? = null
    // Every bit set means no default-capable parameter has been supplied yet; bit 5 (0x20) stands
    // for audio_url, the sixth constructor parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score",
            reader)
        1 -> pron = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pron", "pron", reader)
        2 -> fluency = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fluency", "fluency",
            reader)
        3 -> integrity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("integrity",
            "integrity", reader)
        4 -> detail = listOfEvaluationDetailAdapter.fromJson(reader) ?: throw Util.unexpectedNull("detail", "detail", reader)
        5 -> {
          audio_url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audio_url",
              "audio_url", reader)
          // Clears bit 5, so reading audio_url turns the mask from -1 into 0xffffffdf.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xffffffdf only when audio_url was present, so the primary constructor can
    // take every value directly. Otherwise the mask stays -1 and the reflective path runs.
    if (mask0 == 0xffffffdf.toInt()) {
      return TrackInfoResult(
        score = score ?: throw Util.missingProperty("score", "score", reader),
        pron = pron ?: throw Util.missingProperty("pron", "pron", reader),
        fluency = fluency ?: throw Util.missingProperty("fluency", "fluency", reader),
        integrity = integrity ?: throw Util.missingProperty("integrity", "integrity", reader),
        detail = detail ?: throw Util.missingProperty("detail", "detail", reader),
        audio_url = audio_url as String
      )
    } else {
      // The synthetic constructor takes the six values, then the mask, then a marker passed as
      // null. A set bit 5 makes it ignore the null audio_url and use the default empty string.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TrackInfoResult> = this.constructorRef ?:
          TrackInfoResult::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          List::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          score ?: throw Util.missingProperty("score", "score", reader),
          pron ?: throw Util.missingProperty("pron", "pron", reader),
          fluency ?: throw Util.missingProperty("fluency", "fluency", reader),
          integrity ?: throw Util.missingProperty("integrity", "integrity", reader),
          detail ?: throw Util.missingProperty("detail", "detail", reader),
          audio_url,
          mask0,
          null
          )
    }
  }

  /**
   * A null value throws instead of writing JSON null, so nullable use needs the nullSafe wrapper
   * that the message names.
   */
  override fun toJson(writer: JsonWriter, value_: TrackInfoResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("score")
    intAdapter.toJson(writer, value_.score)
    writer.name("pron")
    intAdapter.toJson(writer, value_.pron)
    writer.name("fluency")
    intAdapter.toJson(writer, value_.fluency)
    writer.name("integrity")
    intAdapter.toJson(writer, value_.integrity)
    writer.name("detail")
    listOfEvaluationDetailAdapter.toJson(writer, value_.detail)
    writer.name("audio_url")
    stringAdapter.toJson(writer, value_.audio_url)
    writer.endObject()
  }
}

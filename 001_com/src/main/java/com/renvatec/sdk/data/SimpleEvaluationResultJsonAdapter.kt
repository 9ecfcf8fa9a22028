/*
 * Converts SimpleEvaluationResult to and from a JSON object with fourteen named keys, using Moshi.
 * fromJson matches each key against a prebuilt options table and decodes its value with a delegate
 * adapter for that type. It clears one bit in a mask for each key it sees. Once the object ends,
 * it calls the constructor directly or, when some keys were absent, a cached reflective
 * constructor that takes the mask so that Kotlin defaults fill the gaps. toJson writes the same
 * keys in the same order through the same delegates, and the page info parameter is never read or
 * written.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
public class SimpleEvaluationResultJsonAdapter(moshi: Moshi) :
    JsonAdapter<SimpleEvaluationResult>() {
  /**
   * A name's position in this list is the index selectName returns, so the list must stay aligned
   * with the when branches in fromJson; reordering the names sends values to the wrong variables.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("trackMode", "trackId",
      "evaluationId", "content", "score", "pron", "fluency", "integrity", "detail", "localPath",
      "audioUrl", "isNewResult", "error", "originalEvalResult")

  private val trackModeAdapter: JsonAdapter<TrackMode> = moshi.adapter(TrackMode::class.java,
      emptySet(), "trackMode")

  /**
   * One string adapter serves all six nullable String properties.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "trackId")

  /**
   * Primitive float type, so score, pron, fluency and integrity are never null once decoded.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "score")

  private val nullableMutableListOfSimpleDetailAdapter: JsonAdapter<MutableList<SimpleDetail>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, SimpleDetail::class.java),
      emptySet(), "detail")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isNewResult")

  private val nullableCustomExceptionAdapter: JsonAdapter<CustomException?> =
      moshi.adapter(CustomException::class.java, emptySet(), "error")

  @Volatile
  private var constructorRef: Constructor<SimpleEvaluationResult>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SimpleEvaluationResult").append(')') }

  override fun fromJson(reader: JsonReader): SimpleEvaluationResult {
    var trackMode: TrackMode? = null
    var trackId: String? = null
    var evaluationId: String? = null
    var content: String? = null
    // The 0F and false starting values are placeholders: if a key is absent its mask bit stays set
    // and the constructor's own default replaces the value.
    var score: Float? = 0F
    var pron: Float? = 0F
    var fluency: Float? = 0F
    var integrity: Float? = 0F
    var detail: MutableList<SimpleDetail>? = null
    var localPath: String? = null
    var audioUrl: String? = null
    var isNewResult: Boolean? = false
    var error: CustomException? = null
    var originalEvalResult: String? = null
    // A cleared bit marks a property read from JSON; set bits fall back to constructor defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // trackMode has no mask bit: a JSON null throws here, and an absent key throws
        // missingProperty once the object ends.
        0 -> trackMode = trackModeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("trackMode", "trackMode", reader)
        1 -> {
          trackId = nullableStringAdapter.fromJson(reader)
          // Bits follow the synthetic constructor's parameter order, where trackMode is bit 0 and
          // page info is bit 1, so trackId starts at bit 2 and each later property takes the next
          // bit, up to originalEvalResult at bit 14.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        2 -> {
          evaluationId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        3 -> {
          content = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        4 -> {
          score = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score",
              reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        5 -> {
          pron = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pron", "pron", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        6 -> {
          fluency = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fluency", "fluency",
              reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        7 -> {
          integrity = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("integrity",
              "integrity", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        8 -> {
          detail = nullableMutableListOfSimpleDetailAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        9 -> {
          localPath = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        10 -> {
          audioUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        11 -> {
          isNewResult = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("isNewResult", "isNewResult", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        12 -> {
          error = nullableCustomExceptionAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        13 -> {
          originalEvalResult = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every optional property except the page was present.
    if (mask0 == -32765) {
      @Suppress("UNCHECKED_CAST")
      return SimpleEvaluationResult(
        trackMode = trackMode ?: throw Util.missingProperty("trackMode", "trackMode", reader),
        trackId = trackId,
        evaluationId = evaluationId,
        content = content,
        score = score!!,
        pron = pron!!,
        fluency = fluency!!,
        integrity = integrity!!,
        detail = detail,
        localPath = localPath,
        audioUrl = audioUrl,
        isNewResult = isNewResult!!,
        error = error,
        originalEvalResult = originalEvalResult
      )
    } else {
      // getDeclaredConstructor finds Kotlin's synthetic constructor: the fifteen properties, then
      // the Int mask, then the marker type that keeps it apart from ordinary overloads.
      @Suppress("DEPRECATION")
      val localConstructor = this.constructorRef ?:
          SimpleEvaluationResult::class.java.getDeclaredConstructor(TrackMode::class.java,
          PdpPageInfo::class.java, String::class.java, String::class.java, String::class.java,
          Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
              Float::class.javaPrimitiveType, List::class.java, String::class.java,
          String::class.java, Boolean::class.javaPrimitiveType, CustomException::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Arguments follow that parameter order; page info is passed as null with its bit still set
      // so its default is used, and the trailing null fills the marker slot.
      return localConstructor.newInstance(
          trackMode ?: throw Util.missingProperty("trackMode", "trackMode", reader),
          null,
          trackId,
          evaluationId,
          content,
          score,
          pron,
          fluency,
          integrity,
          detail,
          localPath,
          audioUrl,
          isNewResult,
          error,
          originalEvalResult,
          mask0,
          null)
    }
  }

  /**
   * Output always lists every key in options order. Null properties go through the nullable
   * adapters, so whether they appear depends on the writer's null setting. Page info is not
   * written, so a round trip gives it the constructor default.
   */
  override fun toJson(writer: JsonWriter, value_: SimpleEvaluationResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("trackMode")
    trackModeAdapter.toJson(writer, value_.trackMode)
    writer.name("trackId")
    nullableStringAdapter.toJson(writer, value_.trackId)
    writer.name("evaluationId")
    nullableStringAdapter.toJson(writer, value_.evaluationId)
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("score")
    floatAdapter.toJson(writer, value_.score)
    writer.name("pron")
    floatAdapter.toJson(writer, value_.pron)
    writer.name("fluency")
    floatAdapter.toJson(writer, value_.fluency)
    writer.name("integrity")
    floatAdapter.toJson(writer, value_.integrity)
    writer.name("detail")
    nullableMutableListOfSimpleDetailAdapter.toJson(writer, value_.detail)
    writer.name("localPath")
    nullableStringAdapter.toJson(writer, value_.localPath)
    writer.name("audioUrl")
    nullableStringAdapter.toJson(writer, value_.audioUrl)
    writer.name("isNewResult")
    booleanAdapter.toJson(writer, value_.isNewResult)
    writer.name("error")
    nullableCustomExceptionAdapter.toJson(writer, value_.error)
    writer.name("originalEvalResult")
    nullableStringAdapter.toJson(writer, value_.originalEvalResult)
    writer.endObject()
  }
}

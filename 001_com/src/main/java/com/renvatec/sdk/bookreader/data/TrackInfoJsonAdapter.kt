/*
 * Converts TrackInfo objects to and from JSON objects with Moshi, using the keys listed in the
 * options table. fromJson reads keys in any order into local variables and records in a bit mask
 * which keys it has seen. If every expected key was present, it calls the TrackInfo constructor
 * directly. Otherwise it calls a reflected defaults constructor, which is cached on the adapter
 * and fills the gaps. Nested values such as the Evaluation list, VideoInfo, EvalResult and a
 * nested TrackInfo go to adapters fetched from the same Moshi instance when the adapter is built,
 * and toJson writes every property back under the same names.
 */
package com.renvatec.sdk.bookreader.data

import com.valletix.evaluatekit.data.EvalResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi passed in is used only here, to look up the delegate adapters. Apart from the cached
 * constructor, the adapter keeps no state between calls.
 */
class TrackInfoJsonAdapter(moshi: Moshi) : JsonAdapter<TrackInfo>() {

  /**
   * selectName returns a key's position in this list, so this order fixes the case numbers in
   * fromJson and the mask bit each case clears: position n maps to bit n, so track_top at position
   * 11 clears 0x800. Reordering entries means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("track_continue_play_id",
      "is_recite", "track_url_source", "track_id", "track_name", "track_url", "is_ai_dub",
      "track_index", "track_text", "track_right", "track_bottom", "track_top", "track_left",
      "track_duration", "track_genre", "is_evaluation", "track_evaluation", "sentence_evaluating",
      "relatedVideoInfo", "sameContinueIdTrackInfo", "followScore", "reciteScore",
      "followEvaluation", "reciteEvaluation")

  /**
   * Each delegate below is shared by every key of its type, and the last argument names only one
   * of those keys, for Moshi's error messages. This one uses the boxed Int type, so a JSON null
   * reads as null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "track_continue_play_id")

  /**
   * Serves all eight string keys, from is_recite through track_evaluation.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "is_recite")

  /**
   * Uses the primitive type and serves track_id and track_index. fromJson still guards its result
   * with an unexpectedNull throw because those properties are non-null.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "track_id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "is_ai_dub")

  /**
   * Reads the four edge values track_right, track_bottom, track_top and track_left, which are
   * likewise non-null.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "track_right")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(),
      "track_duration")

  /**
   * Built from a parameterized List<Evaluation> type, so Moshi applies the Evaluation adapter to
   * each element.
   */
  private val nullableListOfEvaluationAdapter: JsonAdapter<List<Evaluation>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Evaluation::class.java),
      emptySet(), "sentence_evaluating")

  private val nullableVideoInfoAdapter: JsonAdapter<VideoInfo?> = moshi.adapter(VideoInfo::class.java,
      emptySet(), "relatedVideoInfo")

  /**
   * Refers back to TrackInfo itself, so a sameContinueIdTrackInfo value is a whole nested
   * TrackInfo object, read recursively.
   */
  private val nullableTrackInfoAdapter: JsonAdapter<TrackInfo?> = moshi.adapter(TrackInfo::class.java,
      emptySet(), "sameContinueIdTrackInfo")

  /**
   * Uses the boxed float so that followScore and reciteScore can be null; both keys share it.
   */
  private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
      emptySet(), "followScore")

  /**
   * Shared by followEvaluation and reciteEvaluation.
   */
  private val nullableEvalResultAdapter: JsonAdapter<EvalResult?> =
      moshi.adapter(EvalResult::class.java, emptySet(), "followEvaluation")

  /**
   * Caches the reflected defaults constructor after its first lookup. There is no lock, so
   * concurrent first reads may each perform the lookup and each store the constructor they found.
   */
  @Volatile
  private var constructorRef: Constructor<TrackInfo>? = null

  /**
   * A capacity of 31 exactly fits the fixed text "GeneratedJsonAdapter(TrackInfo)".
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("TrackInfo").append(')')
  }

  /**
   * If a key repeats, the later value overwrites the earlier one. Unknown keys are skipped.
   */
  override fun fromJson(reader: JsonReader): TrackInfo {
    var track_continue_play_id: Int? = null
    var is_recite: String? = null
    var track_url_source: String? = null
    // For the non-null properties, these 0, false and 0.0f starting values only fill the primitive
    // slots of the defaults constructor. When a key is absent its bit stays set and the declared
    // default applies instead.
    var track_id: Int? = 0
    var track_name: String? = null
    var track_url: String? = null
    var is_ai_dub: Boolean? = false
    var track_index: Int? = 0
    var track_text: String? = null
    var track_right: Float? = 0.0f
    var track_bottom: Float? = 0.0f
    var track_top: Float? = 0.0f
    var track_left: Float? = 0.0f
    var track_duration: Double? = null
    var track_genre: String? = null
    var is_evaluation: String? = null
    var track_evaluation: String? = null
    var sentence_evaluating: List<Evaluation>? = null
    var relatedVideoInfo: VideoInfo? = null
    var sameContinueIdTrackInfo: TrackInfo? = null
    var followScore: Float? = null
    var reciteScore: Float? = null
    var followEvaluation: EvalResult? = null
    var reciteEvaluation: EvalResult? = null
    // All 32 bits start set, and case n clears bit n. A clear bit therefore means that key was
    // present, even if its value was null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          track_continue_play_id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          is_recite = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          track_url_source = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // A JSON null for a non-null property fails here with a JsonDataException naming the key
          // and the reader path, rather than being stored.
          track_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("track_id",
              "track_id", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          track_name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          track_url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          is_ai_dub = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_ai_dub",
              "is_ai_dub", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          track_index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("track_index",
              "track_index", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          track_text = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          track_right = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("track_right",
              "track_right", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          track_bottom = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("track_bottom",
              "track_bottom", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          track_top = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("track_top",
              "track_top", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          track_left = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("track_left",
              "track_left", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          track_duration = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          track_genre = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          is_evaluation = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          track_evaluation = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          sentence_evaluating = nullableListOfEvaluationAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          relatedVideoInfo = nullableVideoInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          // Unlike every other case, this one leaves mask0 unchanged, so bit 19 stays set whatever
          // the input.
          sameContinueIdTrackInfo = nullableTrackInfoAdapter.fromJson(reader)
        }
        20 -> {
          followScore = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          reciteScore = nullableFloatAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          followEvaluation = nullableEvalResultAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          reciteEvaluation = nullableEvalResultAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        -1 -> {
          // Unknown name, skip
          reader.skipName()
          // skipValue consumes the whole value, including nested objects and arrays, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xff080000 keeps bits 24 to 31 set, which no case touches, plus bit 19, which case 19 never
    // clears. It therefore matches only when keys 0–18 and 20–23 were all read, which means every
    // non-null local holds a parsed value and the !! below cannot fail. If only track_id is
    // missing, bit 3 stays set, mask0 is 0xff080008, and the else branch runs.
    return if (mask0 == 0xff080000.toInt()) {
      @Suppress("UNCHECKED_CAST")
      TrackInfo(
        track_continue_play_id = track_continue_play_id,
        is_recite = is_recite,
        track_url_source = track_url_source,
        track_id = track_id!!,
        track_name = track_name,
        track_url = track_url,
        is_ai_dub = is_ai_dub!!,
        track_index = track_index!!,
        track_text = track_text,
        track_right = track_right!!,
        track_bottom = track_bottom!!,
        track_top = track_top!!,
        track_left = track_left!!,
        track_duration = track_duration,
        track_genre = track_genre,
        is_evaluation = is_evaluation,
        track_evaluation = track_evaluation,
        sentence_evaluating = sentence_evaluating,
        relatedVideoInfo = relatedVideoInfo,
        sameContinueIdTrackInfo = sameContinueIdTrackInfo,
        followScore = followScore,
        reciteScore = reciteScore,
        followEvaluation = followEvaluation,
        reciteEvaluation = reciteEvaluation
      )
    } else {
      // The parameter types follow the TrackInfo constructor in order, then an Int for the mask
      // and the marker type, which is the shape of Kotlin's synthetic defaults constructor. Any
      // change to TrackInfo's parameters must be repeated here, or getDeclaredConstructor throws
      // NoSuchMethodException.
      val localConstructor: Constructor<TrackInfo> = this.constructorRef ?:
          TrackInfo::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Float::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, Double::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, List::class.java, VideoInfo::class.java,
          TrackInfo::class.java, Float::class.javaObjectType, Float::class.javaObjectType,
          EvalResult::class.java, EvalResult::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Caching the constructor means later calls on this adapter normally skip the reflective
        // lookup.
        this.constructorRef = it
      }
      // Arguments follow the constructor order. For each set bit in mask0, the constructor uses
      // the declared default for that parameter instead of the passed value. The trailing null
      // fills the marker slot.
      localConstructor.newInstance(
        track_continue_play_id,
        is_recite,
        track_url_source,
        track_id,
        track_name,
        track_url,
        is_ai_dub,
        track_index,
        track_text,
        track_right,
        track_bottom,
        track_top,
        track_left,
        track_duration,
        track_genre,
        is_evaluation,
        track_evaluation,
        sentence_evaluating,
        relatedVideoInfo,
        sameContinueIdTrackInfo,
        followScore,
        reciteScore,
        followEvaluation,
        reciteEvaluation,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: TrackInfo?) {
    // Accepts only non-null values; callers who need nulls must wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Writes every property in the same order as options. Null values go through the nullable
    // adapters, so whether they appear in the output depends on the writer's serializeNulls
    // setting.
    writer.beginObject()
    writer.name("track_continue_play_id")
    nullableIntAdapter.toJson(writer, value_.track_continue_play_id)
    writer.name("is_recite")
    nullableStringAdapter.toJson(writer, value_.is_recite)
    writer.name("track_url_source")
    nullableStringAdapter.toJson(writer, value_.track_url_source)
    writer.name("track_id")
    intAdapter.toJson(writer, value_.track_id)
    writer.name("track_name")
    nullableStringAdapter.toJson(writer, value_.track_name)
    writer.name("track_url")
    nullableStringAdapter.toJson(writer, value_.track_url)
    writer.name("is_ai_dub")
    booleanAdapter.toJson(writer, value_.is_ai_dub)
    writer.name("track_index")
    intAdapter.toJson(writer, value_.track_index)
    writer.name("track_text")
    nullableStringAdapter.toJson(writer, value_.track_text)
    writer.name("track_right")
    floatAdapter.toJson(writer, value_.track_right)
    writer.name("track_bottom")
    floatAdapter.toJson(writer, value_.track_bottom)
    writer.name("track_top")
    floatAdapter.toJson(writer, value_.track_top)
    writer.name("track_left")
    floatAdapter.toJson(writer, value_.track_left)
    writer.name("track_duration")
    nullableDoubleAdapter.toJson(writer, value_.track_duration)
    writer.name("track_genre")
    nullableStringAdapter.toJson(writer, value_.track_genre)
    writer.name("is_evaluation")
    nullableStringAdapter.toJson(writer, value_.is_evaluation)
    writer.name("track_evaluation")
    nullableStringAdapter.toJson(writer, value_.track_evaluation)
    writer.name("sentence_evaluating")
    nullableListOfEvaluationAdapter.toJson(writer, value_.sentence_evaluating)
    writer.name("relatedVideoInfo")
    nullableVideoInfoAdapter.toJson(writer, value_.relatedVideoInfo)
    writer.name("sameContinueIdTrackInfo")
    // The nested TrackInfo is written by the recursive adapter, so a chain of
    // sameContinueIdTrackInfo values is written to its full depth.
    nullableTrackInfoAdapter.toJson(writer, value_.sameContinueIdTrackInfo)
    writer.name("followScore")
    nullableFloatAdapter.toJson(writer, value_.followScore)
    writer.name("reciteScore")
    nullableFloatAdapter.toJson(writer, value_.reciteScore)
    writer.name("followEvaluation")
    nullableEvalResultAdapter.toJson(writer, value_.followEvaluation)
    writer.name("reciteEvaluation")
    nullableEvalResultAdapter.toJson(writer, value_.reciteEvaluation)
    writer.endObject()
  }
}

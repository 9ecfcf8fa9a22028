/*
 * Reads and writes ResultBean as a JSON object through Moshi, matching eight known keys by their
 * position in the options list. fromJson gathers each key into a local nullable, rejects an
 * explicit JSON null for the float and long fields, skips unknown keys, then builds a default
 * ResultBean and overwrites only the fields that appeared. toJson always writes all eight keys in
 * one fixed order. Each key is handled by a type-specific adapter taken from the Moshi instance at
 * construction.
 */
package com.valletix.booknb.data

import com.valletix.evaluatekit.data.Detail
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ResultBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ResultBean>() {
  /**
   * selectName returns the index of the matched name here, so this order must match the when
   * branches in fromJson: "pron" is 0 and "detail" is 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pron", "fluency", "score",
      "audio_dur", "audio_url", "integrity", "wavetime", "detail")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "pron")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "audio_dur")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "audio_url")

  private val nullableListOfDetailAdapter: JsonAdapter<List<Detail>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Detail::class.java), emptySet(),
      "detail")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ResultBean").append(')') }

  override fun fromJson(reader: JsonReader): ResultBean {
    var pron: Float? = null
    var fluency: Float? = null
    var score: Float? = null
    var audioDur: Long? = null
    var audioUrl: String? = null
    var audioUrlSet = false
    var integrity: Float? = null
    var wavetime: Long? = null
    var detail: List<Detail>? = null
    var detailSet = false

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a non-null field fails the whole parse, while a missing key does not
        // fail and leaves the default.
        0 -> pron = floatAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("pron", "pron", reader)
        1 -> fluency = floatAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("fluency", "fluency", reader)
        2 -> score = floatAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("score", "score", reader)
        3 -> audioDur = longAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("audio_dur", "audio_dur", reader)
        // audio_url and detail are nullable, so a flag records whether the key appeared at all; an
        // explicit null then clears the field, while an absent key keeps the constructor default.
        4 -> {
          audioUrl = nullableStringAdapter.fromJson(reader)
          audioUrlSet = true
        }
        5 -> integrity = floatAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("integrity", "integrity", reader)
        6 -> wavetime = longAdapter.fromJson(reader) ?: throw com.squareup.moshi.internal.Util.unexpectedNull("wavetime", "wavetime", reader)
        7 -> {
          detail = nullableListOfDetailAdapter.fromJson(reader)
          detailSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing non-null fields fall back to whatever ResultBean's no-arg constructor set; for
    // example, JSON with only "score": 3.5 gives default pron and fluency and a score of 3.5.
    return ResultBean().apply {
      this.pron = pron ?: this.pron
      this.fluency = fluency ?: this.fluency
      this.score = score ?: this.score
      this.audio_dur = audioDur ?: this.audio_dur
      if (audioUrlSet) {
        this.audio_url = audioUrl
      }
      this.integrity = integrity ?: this.integrity
      this.wavetime = wavetime ?: this.wavetime
      if (detailSet) {
        this.detail = detail
      }
    }
  }

  override fun toJson(writer: JsonWriter, value: ResultBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pron")
    floatAdapter.toJson(writer, value.pron)
    writer.name("fluency")
    floatAdapter.toJson(writer, value.fluency)
    writer.name("score")
    floatAdapter.toJson(writer, value.score)
    writer.name("audio_dur")
    longAdapter.toJson(writer, value.audio_dur)
    writer.name("audio_url")
    nullableStringAdapter.toJson(writer, value.audio_url)
    writer.name("integrity")
    floatAdapter.toJson(writer, value.integrity)
    writer.name("wavetime")
    longAdapter.toJson(writer, value.wavetime)
    writer.name("detail")
    nullableListOfDetailAdapter.toJson(writer, value.detail)
    writer.endObject()
  }
}

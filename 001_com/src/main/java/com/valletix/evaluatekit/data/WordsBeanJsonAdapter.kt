/*
 * Reads and writes WordsBean as a JSON object with the keys word, scores, charType and word_parts,
 * and passes each value to a nested Moshi adapter for its type. fromJson stores each known key's
 * value in a local and clears that key's bit in a mask; unknown keys are skipped. When all four
 * keys appeared it builds the bean directly. Otherwise it uses the cached default-argument
 * constructor, so missing fields take their declared null defaults. toJson writes all four keys in
 * a fixed order.
 */
package com.valletix.evaluatekit.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WordsBeanJsonAdapter(moshi: Moshi) : JsonAdapter<WordsBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("word", "scores", "charType",
      "word_parts")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "word")

  private val nullableScoreBeanAdapter: JsonAdapter<ScoreBean?> =
      moshi.adapter(ScoreBean::class.java, emptySet(), "scores")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "charType")

  /**
   * Built from a parameterized List type so that each element is read and written by the adapter
   * for WordPartsBean.
   */
  private val nullableMutableListOfWordPartsBeanAdapter: JsonAdapter<MutableList<WordPartsBean>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, WordPartsBean::class.java),
      emptySet(), "word_parts")

  @Volatile
  private var constructorRef: Constructor<WordsBean>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("WordsBean").append(')')
  }

  override fun fromJson(reader: JsonReader): WordsBean {
    var word: String? = null
    var scores: ScoreBean? = null
    var charType: Int? = null
    var word_parts: MutableList<WordPartsBean>? = null
    // Bits 0 to 3 track word, scores, charType and word_parts, in that order.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for a key not in it.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null is accepted here and clears the bit like any other value, so an explicit
          // null and a missing key both end up as null.
          word = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          scores = nullableScoreBeanAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          charType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          word_parts = nullableMutableListOfWordPartsBeanAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
      }
    }
    reader.endObject()
    // -16 means all four low bits were cleared. Example: an object holding only word gives mask0 =
    // -2, so the reflective constructor runs and the other three fields get their null defaults.
    return if (mask0 == -16) {
      WordsBean(
        word = word,
        scores = scores,
        charType = charType,
        word_parts = word_parts
      )
    } else {
      // The lookup signature lists the four property types, then the Int mask, then the marker
      // type; the result is cached after the first lookup.
      val localConstructor: Constructor<WordsBean>? = this.constructorRef
          ?: WordsBean::class.java.getDeclaredConstructor(String::class.java,
              ScoreBean::class.java, Int::class.javaObjectType,
              MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      localConstructor!!.newInstance(
          word,
          scores,
          charType,
          word_parts,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: WordsBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("word")
    nullableStringAdapter.toJson(writer, value_.word)
    writer.name("scores")
    nullableScoreBeanAdapter.toJson(writer, value_.scores)
    writer.name("charType")
    nullableIntAdapter.toJson(writer, value_.charType)
    writer.name("word_parts")
    nullableMutableListOfWordPartsBeanAdapter.toJson(writer, value_.word_parts)
    writer.endObject()
  }
}

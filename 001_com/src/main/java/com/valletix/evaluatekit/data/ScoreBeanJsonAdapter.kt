/*
 * Converts ScoreBean to and from JSON with Moshi, sharing one Int adapter across all five scores.
 * fromJson records in a bit mask which keys appeared. It calls the plain constructor only when all
 * five did. Otherwise it calls the reflective Kotlin defaults constructor, cached in
 * constructorRef, so absent scores become 0.
 */
package com.valletix.evaluatekit.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScoreBeanJsonAdapter(moshi: Moshi) : JsonAdapter<ScoreBean>() {
  /**
   * Index n here pairs with bit 1 shl n of mask0. toJson writes the same names, including
   * overall_pron for the overallPron local.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("prominence", "overall",
      "pronunciation", "tone", "overall_pron")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "prominence")

  @Volatile
  private var constructorRef: Constructor<ScoreBean>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ScoreBean").append(')') }

  override fun fromJson(reader: JsonReader): ScoreBean {
    // For absent keys, these 0 placeholders reach the defaults constructor, where the set mask bit
    // makes it use the declared default instead.
    var prominence: Int? = 0
    var overall: Int? = 0
    var pronunciation: Int? = 0
    var tone: Int? = 0
    var overallPron: Int? = 0
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any score throws via Util.unexpectedNull, since every ScoreBean field
          // is a non-null Int.
          prominence = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prominence",
              "prominence", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          overall = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overall", "overall",
              reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          pronunciation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pronunciation",
              "pronunciation", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          tone = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tone", "tone", reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          overallPron = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overall_pron",
              "overall_pron", reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 has its low five bits clear, meaning all five keys were read. Example: input with
    // only overall and tone clears 0x02 and 0x08 and leaves mask0 at 0xfffffff5. The reflective
    // path then runs, so prominence, pronunciation and overall_pron come out 0.
    if (mask0 == 0xffffffe0.toInt()) {
      return ScoreBean(
        prominence = prominence!!,
        overall = overall!!,
        pronunciation = pronunciation!!,
        tone = tone!!,
        overall_pron = overallPron!!
      )
    } else {
      // The parameters are five score ints, then the mask int, then the marker type; this must
      // match the defaults constructor Kotlin generates for ScoreBean.
      val localConstructor: Constructor<ScoreBean> = this.constructorRef ?:
          ScoreBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
        prominence,
        overall,
        pronunciation,
        tone,
        overallPron,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ScoreBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("prominence")
    intAdapter.toJson(writer, value_.prominence)
    writer.name("overall")
    intAdapter.toJson(writer, value_.overall)
    writer.name("pronunciation")
    intAdapter.toJson(writer, value_.pronunciation)
    writer.name("tone")
    intAdapter.toJson(writer, value_.tone)
    writer.name("overall_pron")
    intAdapter.toJson(writer, value_.overall_pron)
    writer.endObject()
  }
}

/*
 * Converts STResult to and from JSON with Moshi. fromJson stores each known key's value in a local
 * and clears that key's bit in a mask. It then builds STResult with the normal constructor when
 * all eight keys appeared. Otherwise it uses the Kotlin defaults constructor, found by reflection
 * and cached, so missing keys take the class defaults.
 */
package com.valletix.evaluatekit.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class STResultJsonAdapter(moshi: Moshi) : JsonAdapter<STResult>() {
  /**
   * selectName returns a name's position in this list, and bit n of mask0 belongs to index n;
   * reordering names without the bits would mix up fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("recordId", "tokenId",
      "applicationId", "audioUrl", "dtLastResponse", "eof", "refText", "result")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "recordId")

  /**
   * eof is the only non-null field: an explicit JSON null for it throws through
   * Util.unexpectedNull instead of being stored.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "eof")

  private val nullableResultBeanWordAdapter: JsonAdapter<ResultBeanWord?> =
      moshi.adapter(ResultBeanWord::class.java, emptySet(), "result")

  @Volatile
  private var constructorRef: Constructor<STResult>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("STResult").append(')') }

  override fun fromJson(reader: JsonReader): STResult {
    var recordId: String? = null
    var tokenId: String? = null
    var applicationId: String? = null
    var audioUrl: String? = null
    var dtLastResponse: String? = null
    var eof: Int? = 0
    var refText: String? = null
    var result: ResultBeanWord? = null
    // All bits start set and each key read clears its own, so a bit still set marks a parameter
    // that must take its default. A repeated key just overwrites the earlier value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          recordId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          tokenId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          applicationId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          audioUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          dtLastResponse = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          eof = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eof", "eof", reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          refText = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          result = nullableResultBeanWordAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the low eight bits get cleared, so 0xffffff00 means every key appeared. Example: with
    // eof and result missing, bits 0x20 and 0x80 stay set, mask0 is 0xffffffa0, and the else
    // branch runs.
    if (mask0 == 0xffffff00.toInt()) {
      return STResult(
        recordId = recordId,
        tokenId = tokenId,
        applicationId = applicationId,
        audioUrl = audioUrl,
        dtLastResponse = dtLastResponse,
        eof = eof!!,
        refText = refText,
        result = result
      )
    } else {
      // The parameters are the eight fields, then the int mask, then the marker type that the
      // Kotlin defaults constructor takes last.
      val localConstructor: Constructor<STResult> = this.constructorRef ?:
          STResult::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          String::class.java, ResultBeanWord::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Where a slot's mask bit is set, the constructor ignores the passed value, such as the
      // placeholder 0 for eof, and uses the declared default.
      return localConstructor.newInstance(
        recordId,
        tokenId,
        applicationId,
        audioUrl,
        dtLastResponse,
        eof,
        refText,
        result,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: STResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("recordId")
    nullableStringAdapter.toJson(writer, value_.recordId)
    writer.name("tokenId")
    nullableStringAdapter.toJson(writer, value_.tokenId)
    writer.name("applicationId")
    nullableStringAdapter.toJson(writer, value_.applicationId)
    writer.name("audioUrl")
    nullableStringAdapter.toJson(writer, value_.audioUrl)
    writer.name("dtLastResponse")
    nullableStringAdapter.toJson(writer, value_.dtLastResponse)
    writer.name("eof")
    intAdapter.toJson(writer, value_.eof)
    writer.name("refText")
    nullableStringAdapter.toJson(writer, value_.refText)
    writer.name("result")
    nullableResultBeanWordAdapter.toJson(writer, value_.result)
    writer.endObject()
  }
}

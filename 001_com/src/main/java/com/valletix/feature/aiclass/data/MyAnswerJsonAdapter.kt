/*
 * Converts MyAnswer to and from JSON with Moshi. fromJson reads score as an int and details as a
 * nullable list of Detail, skips other keys, and clears a mask bit for each key it finds. With
 * both keys present it calls the constructor directly; otherwise a cached reflective constructor
 * supplies the defaults. toJson writes both keys back.
 */
package com.valletix.feature.aiclass.data

import com.valletix.evaluatekit.data.Detail
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MyAnswerJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MyAnswer>() {
  private val options: JsonReader.Options = JsonReader.Options.of("score", "details")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "score")

  /**
   * Built as a parameterized List of Detail, so each element is handled by Moshi's adapter for
   * Detail.
   */
  private val nullableListOfDetailAdapter: JsonAdapter<List<Detail>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Detail::class.java), emptySet(),
      "details")

  @Volatile
  private var constructorRef: Constructor<MyAnswer>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("MyAnswer").append(')') }

  override fun fromJson(reader: JsonReader): MyAnswer {
    var score: Int? = 0
    var details: List<Detail>? = null
    // Bit 0 tracks score and bit 1 tracks details; a cleared bit marks a key that appeared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null score throws; only an absent key yields the default 0.
          score = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          details = nullableListOfDetailAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both low bits are cleared. Example: an object with only score 5 leaves the
    // mask at 0xfffffffe, so the reflective constructor runs and details defaults to null.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MyAnswer(
        score = score!!,
        details = details
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef
          ?: (MyAnswer::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it })
      return localConstructor.newInstance(
          score,
          details,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: MyAnswer?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("score")
    intAdapter.toJson(writer, value.score)
    writer.name("details")
    nullableListOfDetailAdapter.toJson(writer, value.details)
    writer.endObject()
  }
}

/*
 * Converts WordPartsBean to and from a JSON object with the keys beginIndex, endIndex and part.
 * fromJson finds each key by its position in a fixed options table, keeps the values in locals and
 * records in a bit mask which keys appeared. When every key appeared it calls the primary
 * constructor; otherwise it calls the Kotlin default-argument constructor, found by reflection and
 * cached. toJson always writes all three keys in the same order.
 */
package com.valletix.evaluatekit.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WordPartsBeanJsonAdapter(moshi: Moshi) : JsonAdapter<WordPartsBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("beginIndex", "endIndex", "part")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "beginIndex")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "part")

  @Volatile
  private var constructorRef: Constructor<WordPartsBean>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("WordPartsBean").append(')')
  }

  override fun fromJson(reader: JsonReader): WordPartsBean {
    // These zeros are placeholders only: when a key is absent its mask bit stays set, so the
    // constructor's default replaces the 0.
    var beginIndex: Int? = 0
    var endIndex: Int? = 0
    var part: String? = null
    // Bits 0, 1 and 2 stand for beginIndex, endIndex and part, and each bit is cleared once its
    // key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here throws a JsonDataException that names the key, because the field is a
          // non-null Int.
          beginIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("beginIndex",
              "beginIndex", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          endIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endIndex",
              "endIndex", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          part = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
      }
    }
    reader.endObject()
    // -8 means the three low bits are all cleared. Example: an object with beginIndex and part but
    // no endIndex leaves mask0 = -1 and ~1 and ~4 = -6, so the reflective path runs.
    return if (mask0 == -8) {
      WordPartsBean(
        beginIndex = beginIndex!!,
        endIndex = endIndex!!,
        part = part
      )
    } else {
      // The reflective lookup is cached in constructorRef; two threads racing here may both look
      // it up, which only repeats the work.
      val localConstructor: Constructor<WordPartsBean>? = this.constructorRef
          ?: WordPartsBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                  Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                  Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // mask0 makes the constructor use the default for each parameter whose bit is still set; the
      // trailing null fills the marker parameter.
      localConstructor!!.newInstance(
          beginIndex,
          endIndex,
          part,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: WordPartsBean?) {
    // Null is refused here; callers that need null output wrap this adapter with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("beginIndex")
    intAdapter.toJson(writer, value_.beginIndex)
    writer.name("endIndex")
    intAdapter.toJson(writer, value_.endIndex)
    writer.name("part")
    nullableStringAdapter.toJson(writer, value_.part)
    writer.endObject()
  }
}

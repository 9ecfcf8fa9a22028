/*
 * Reads and writes PrintBookInfo as a JSON object with page_id and page_no keys, and one nullable
 * Int adapter handles both. While decoding, each key found clears its bit in mask0, and unknown
 * keys are skipped along with their values. If both keys appeared, the constructor is called
 * directly. Otherwise a reflective defaults constructor, cached after its first use, supplies null
 * for the missing keys.
 */
package com.valletix.core_book.download.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PrintBookInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PrintBookInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("page_id", "page_no")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "page_id")

  @Volatile
  private var constructorRef: Constructor<PrintBookInfo>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PrintBookInfo").append(')') }

  override fun fromJson(reader: JsonReader): PrintBookInfo? {
    var page_id: Int? = null
    var page_no: Int? = null
    // Bit 0 tracks page_id and bit 1 tracks page_no; a set bit means that key was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is accepted and still counts as present, so the bit is cleared.
          page_id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          page_no = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: JSON with only page_no gives -1 and 0xfffffffd, which is 0xfffffffd rather than
    // 0xfffffffc, so the reflective branch runs and page_id takes its default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return PrintBookInfo(
        page_id = page_id,
        page_no = page_no
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<PrintBookInfo> = this.constructorRef ?:
          PrintBookInfo::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Int::class.javaObjectType, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          page_id,
          page_no,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PrintBookInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("page_id")
    nullableIntAdapter.toJson(writer, value_.page_id)
    writer.name("page_no")
    nullableIntAdapter.toJson(writer, value_.page_no)
    writer.endObject()
  }
}

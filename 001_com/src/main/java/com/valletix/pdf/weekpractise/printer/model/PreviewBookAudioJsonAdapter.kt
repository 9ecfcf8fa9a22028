/*
 * Converts PreviewBookAudio to and from a JSON object with the keys page_id, unit, title and
 * page_no through Moshi. fromJson accepts keys in any order, skips unknown ones, and clears one
 * bit of a mask for each known key it sees. When all four keys were present it calls the primary
 * constructor. Otherwise it calls the synthetic defaults constructor reflectively, so absent
 * properties get their declared defaults. toJson writes the four keys in a fixed order and rejects
 * a null value.
 */
package com.valletix.pdf.weekpractise.printer.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PreviewBookAudioJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PreviewBookAudio>() {
  private val options: JsonReader.Options = JsonReader.Options.of("page_id", "unit", "title",
      "page_no")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "page_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "unit")

  @Volatile
  private var constructorRef: Constructor<PreviewBookAudio>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("PreviewBookAudio").append(')') }

  override fun fromJson(reader: JsonReader): PreviewBookAudio {
    var page_id: Int? = null
    var unit: String? = null
    var title: String? = null
    var page_no: Int? = null
    // Starts with all bits set; bits 0 to 3 stay set while page_id, unit, title or page_no is
    // absent.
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
          page_id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          unit = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          page_no = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
      }
    }
    reader.endObject()
    // -16 is -1 with its low four bits cleared, so every key was read. If only title is missing,
    // mask0 ends as -12 and the defaults path runs.
    if (mask0 == -16) {
      return PreviewBookAudio(
        page_id = page_id,
        unit = unit,
        title = title,
        page_no = page_no
      )
    } else {
      val localConstructor = this.constructorRef
      val constructor: Constructor<PreviewBookAudio>
      if (localConstructor == null) {
        // The parameters are the four properties in declaration order, then the int mask, then the
        // marker type.
        constructor = PreviewBookAudio::class.java.getDeclaredConstructor(java.lang.Integer::class.java,
            String::class.java, String::class.java, java.lang.Integer::class.java, Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructor
      } else {
        constructor = localConstructor
      }
      // The trailing null fills the marker parameter; set mask bits tell the constructor which
      // arguments to replace with defaults.
      return constructor.newInstance(page_id, unit, title, page_no, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: PreviewBookAudio?) {
    if (value == null) {
      // Null is rejected here, so callers that need to write null must wrap the adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("page_id")
    nullableIntAdapter.toJson(writer, value.page_id)
    writer.name("unit")
    nullableStringAdapter.toJson(writer, value.unit)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value.title)
    writer.name("page_no")
    nullableIntAdapter.toJson(writer, value.page_no)
    writer.endObject()
  }
}

/*
 * Converts PreviewBook to and from a JSON object holding the lists bookpage and bookaudio_v2. Each
 * list is read and written by a Moshi list adapter, which hands its elements to whatever adapters
 * Moshi resolves for BookPage and PreviewBookAudio. fromJson tracks the keys it sees in a bit
 * mask. With both keys present it calls the constructor directly; otherwise it calls the defaults
 * constructor reflectively so missing lists take their declared defaults.
 */
package com.valletix.pdf.weekpractise.printer.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PreviewBookJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PreviewBook>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bookpage", "bookaudio_v2")

  /**
   * Built once per adapter from a parameterized List type, so element conversion is delegated
   * instead of being done here.
   */
  private val nullableListOfBookPageAdapter: JsonAdapter<List<BookPage>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BookPage::class.java), emptySet(),
      "bookpage")

  private val nullableListOfPreviewBookAudioAdapter: JsonAdapter<List<PreviewBookAudio>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PreviewBookAudio::class.java),
      emptySet(), "bookaudio_v2")

  @Volatile
  private var constructorRef: Constructor<PreviewBook>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PreviewBook").append(')') }

  override fun fromJson(reader: JsonReader): PreviewBook {
    var bookpage: List<BookPage>? = null
    var bookaudio_v2: List<PreviewBookAudio>? = null
    // Bit 0 stands for bookpage and bit 1 for bookaudio_v2; each bit is cleared when its key is
    // read.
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
          bookpage = nullableListOfBookPageAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          bookaudio_v2 = nullableListOfPreviewBookAudioAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
      }
    }
    reader.endObject()
    // -4 means both low bits are cleared. If bookaudio_v2 is missing, mask0 stays -2 and the
    // reflective branch supplies its default.
    if (mask0 == -4) {
      return PreviewBook(
        bookpage = bookpage,
        bookaudio_v2 = bookaudio_v2
      )
    } else {
      val localConstructor = this.constructorRef
      val constructor: Constructor<PreviewBook>
      if (localConstructor == null) {
        // The parameters are two Lists, the int mask and the marker type, matching the call below.
        constructor = PreviewBook::class.java.getDeclaredConstructor(List::class.java, List::class.java, Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = constructor
      } else {
        constructor = localConstructor
      }
      return constructor.newInstance(bookpage, bookaudio_v2, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: PreviewBook?) {
    if (value == null) {
      // Null is rejected here, so writing a nullable value needs nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bookpage")
    nullableListOfBookPageAdapter.toJson(writer, value.bookpage)
    writer.name("bookaudio_v2")
    nullableListOfPreviewBookAudioAdapter.toJson(writer, value.bookaudio_v2)
    writer.endObject()
  }
}

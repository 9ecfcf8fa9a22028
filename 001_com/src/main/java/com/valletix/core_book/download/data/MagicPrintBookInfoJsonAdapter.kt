/*
 * Converts MagicPrintBookInfo to and from a JSON object with a single bookpage key, and hands the
 * list to a PrintBookInfo list adapter obtained from Moshi. Decoding records in a bit mask whether
 * bookpage appeared. If it did, the data class constructor is called directly. Otherwise a
 * defaults constructor, looked up by reflection and kept in constructorRef, supplies the empty
 * list.
 */
package com.valletix.core_book.download.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MagicPrintBookInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MagicPrintBookInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bookpage")

  private val listOfPrintBookInfoAdapter: JsonAdapter<List<PrintBookInfo>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PrintBookInfo::class.java),
      emptySet(), "bookpage")

  @Volatile
  private var constructorRef: Constructor<MagicPrintBookInfo>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("MagicPrintBookInfo").append(')') }

  override fun fromJson(reader: JsonReader): MagicPrintBookInfo? {
    var bookpage: List<PrintBookInfo>? = null
    // Bit 0 set means bookpage has not been seen yet; clearing it leaves 0xfffffffe, which marks
    // the value as read from JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for bookpage throws instead of falling back to the default, because the
          // field is non-null.
          bookpage = listOfPrintBookInfoAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("bookpage", "bookpage", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return MagicPrintBookInfo(
        bookpage = bookpage as List<PrintBookInfo>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST") val localConstructor:
          Constructor<MagicPrintBookInfo> = this.constructorRef ?:
          MagicPrintBookInfo::class.java.getDeclaredConstructor(List::class.java, Int::class.java,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask is still -1 here, so the constructor substitutes the empty default list for
      // bookpage, and the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          bookpage,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MagicPrintBookInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bookpage")
    listOfPrintBookInfoAdapter.toJson(writer, value_.bookpage)
    writer.endObject()
  }
}

/*
 * Reads and writes DigitalBean as a JSON object with the single key "finish_page_list" through
 * Moshi. fromJson records in a bit mask whether that key appeared. It then builds the bean either
 * with the plain constructor or, when the key was absent, with a reflectively found constructor
 * that fills in the default. toJson always writes the key.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DigitalBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DigitalBean>() {
  /**
   * selectName returns 0 for this key and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("finish_page_list")

  private val nullableMutableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
      emptySet(), "finish_page_list")

  /**
   * Filled on the first reflective lookup and reused by later reads that lack the key.
   */
  @Volatile
  private var constructorRef: Constructor<DigitalBean>? = null

  /**
   * Capacity 33 is the exact length: 21 characters of prefix plus 12 of "DigitalBean)".
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("DigitalBean)") }

  override fun fromJson(reader: JsonReader): DigitalBean {
    var finish_page_list: List<String>? = null
    var _mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          finish_page_list = nullableMutableListOfStringAdapter.fromJson(reader)
          // A JSON null also clears bit 0, so null is passed on instead of the default.
          _mask = _mask and 0x00000001.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (_mask == 0xfffffffe.toInt()) {
      // All parameters with defaults are set
      DigitalBean(
          finish_page_list = finish_page_list
      )
    } else {
      // Reflective variant
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DigitalBean> = this.constructorRef ?:
          DigitalBean::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Each set bit in the mask makes the constructor use that parameter's default, and the
      // trailing null fills the marker parameter.
      localConstructor.newInstance(
          finish_page_list,
          _mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DigitalBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("finish_page_list")
    nullableMutableListOfStringAdapter.toJson(writer, value_.finish_page_list)
    writer.endObject()
  }
}

/*
 * Reads and writes AIPhotoSubTab as a JSON object with Moshi, passing each field to a nullable
 * String or Int adapter. fromJson matches names against a prebuilt options table and clears one
 * bit in mask0 for each field it reads. It calls the plain constructor only when all four fields
 * were seen. Otherwise it calls the Kotlin defaults constructor by reflection, so absent fields
 * take their declared defaults. toJson always writes all four names, null values included.
 */
package com.valletix.aicamera.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class AIPhotoSubTabJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AIPhotoSubTab>() {
  private val options: JsonReader.Options = JsonReader.Options.of("book_id", "title",
      "ai_product_id", "ai_product_url")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "book_id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "ai_product_id")

  @Volatile
  private var constructorRef: Constructor<AIPhotoSubTab>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AIPhotoSubTab").append(')')
    }

  override fun fromJson(reader: JsonReader): AIPhotoSubTab {
    var book_id: String? = null
    var title: String? = null
    var ai_product_id: Int? = null
    var ai_product_url: String? = null
    reader.beginObject()
    // All bits start set; bits 0 to 3 stand for the four fields, in options order, that have not
    // yet been read.
    var mask0 = -1
    while (reader.hasNext()) {
      // selectName returns the field's index in options, or -1 for a name not in it.
      when (reader.selectName(options)) {
        0 -> {
          book_id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000001.inv())
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000002.inv())
        }
        2 -> {
          ai_product_id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000004.inv())
        }
        3 -> {
          ai_product_url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000008.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reading only title clears bit 1, giving 0xfffffffd rather than 0xfffffff0, so the defaults
    // path runs.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters present, we can use the constructor
      return AIPhotoSubTab(
          book_id = book_id,
          title = title,
          ai_product_id = ai_product_id,
          ai_product_url = ai_product_url
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        // The lookup happens once and is cached in the volatile field; concurrent first calls at
        // worst repeat it.
        localConstructor = AIPhotoSubTab::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            Int::class.javaObjectType,
            String::class.java,
            Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        )
        constructorRef = localConstructor
      }
      // Bits still set in mask0 tell the synthetic constructor which parameters to default; the
      // trailing null fills the marker parameter.
      return localConstructor!!.newInstance(
        book_id,
        title,
        ai_product_id,
        ai_product_url,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AIPhotoSubTab?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("book_id")
    nullableStringAdapter.toJson(writer, value_.book_id)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("ai_product_id")
    nullableIntAdapter.toJson(writer, value_.ai_product_id)
    writer.name("ai_product_url")
    nullableStringAdapter.toJson(writer, value_.ai_product_url)
    writer.endObject()
  }
}

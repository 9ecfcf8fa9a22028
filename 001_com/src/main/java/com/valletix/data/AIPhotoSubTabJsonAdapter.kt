/*
 * Converts AIPhotoSubTab to and from a JSON object with the keys book_id, title, ai_product_id and
 * ai_product_url. fromJson reads the object in one pass. It matches each key against a prebuilt
 * options table and clears one bit in a mask for each key it sees. When all four keys appear, it
 * calls the constructor directly. Otherwise it calls the synthetic defaults constructor by
 * reflection, so the declared defaults fill the missing parameters. toJson always writes all four
 * keys, nulls included.
 */
package com.valletix.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AIPhotoSubTabJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AIPhotoSubTab>() {
  /**
   * The key order here fixes the indexes that selectName returns, 0 to 3, which the when branches
   * below rely on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("book_id", "title",
      "ai_product_id", "ai_product_url")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "book_id")

  /**
   * Uses the boxed Integer type so that a JSON null reads as a null Int instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "ai_product_id")

  @Volatile
  private var constructorRef: Constructor<AIPhotoSubTab>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AIPhotoSubTab").append(')') }

  public override fun fromJson(reader: JsonReader): AIPhotoSubTab {
    var book_id: String? = null
    var title: String? = null
    var ai_product_id: Int? = null
    var ai_product_url: String? = null
    // Starts with all bits set, and each key seen clears its own bit: bit 0 for book_id up to bit
    // 3 for ai_product_url. For example, if only book_id and title appear, the mask ends as
    // 0xfffffffc.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          book_id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          ai_product_id = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          ai_product_url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals 0xfffffff0 only when bits 0 to 3 are all cleared, meaning every key appeared, even if
    // its value was an explicit null.
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AIPhotoSubTab(
          book_id = book_id,
          title = title,
          ai_product_id = ai_product_id,
          ai_product_url = ai_product_url
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes DefaultConstructorMarker)
      val localConstructor: Constructor<AIPhotoSubTab> = this.constructorRef ?:
          AIPhotoSubTab::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaObjectType, String::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask is passed on as the defaults bitmask, where each set bit tells the constructor to
      // use that parameter's default; the trailing null fills the marker slot.
      return localConstructor.newInstance(book_id, title, ai_product_id, ai_product_url, mask0,
          null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: AIPhotoSubTab?) {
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

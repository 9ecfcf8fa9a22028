/*
 * Converts WebExtraParam to and from a JSON object with the names aiPhotoUrls and subject.
 * fromJson clears a mask bit for each name it meets and uses the primary constructor only when
 * both appeared. Otherwise it uses the cached defaults constructor, so a missing name takes its
 * default.
 */
package com.valletix.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WebExtraParamJsonAdapter(moshi: Moshi) : JsonAdapter<WebExtraParam>() {
  private val options: JsonReader.Options = JsonReader.Options.of("aiPhotoUrls", "subject")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "aiPhotoUrls")

  @Volatile
  private var constructorRef: Constructor<WebExtraParam>? = null

  /**
   * The capacity of 35 is 21 characters for "GeneratedJsonAdapter(", 13 for "WebExtraParam" and 1
   * for the parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("WebExtraParam").append(')') }

  override fun fromJson(reader: JsonReader): WebExtraParam {
    reader.beginObject()
    var aiPhotoUrls: String? = null
    var subject: String? = null
    // Bit 0 tracks aiPhotoUrls and bit 1 tracks subject; a bit still set at construction means
    // that parameter takes its default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          aiPhotoUrls = nullableStringAdapter.fromJson(reader)

          // $mask is the inverse bit-set of the parameters we've seen.
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          subject = nullableStringAdapter.fromJson(reader)

          // $mask is the inverse bit-set of the parameters we've seen.
          mask0 = mask0 and (1 shl 1).inv()
        }
      }
    }
    reader.endObject()

    // -4 is -1 with bits 0 and 1 cleared, so this branch runs only when both names appeared, even
    // if their values were JSON null.
    if (mask0 == -4) {
      return WebExtraParam(
        aiPhotoUrls = aiPhotoUrls,
        subject = subject
      )
    }

    // Caches the defaults constructor (two Strings, the Int mask, the marker); for JSON with only
    // subject, mask0 is -3, bit 0 stays set, and aiPhotoUrls takes its default of null.
    val localConstructor: Constructor<WebExtraParam> = this.constructorRef ?: WebExtraParam::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
      this.constructorRef = it }
    return localConstructor.newInstance(aiPhotoUrls,
        subject,
        mask0,
        null)
  }

  override fun toJson(writer: JsonWriter, value_: WebExtraParam?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("aiPhotoUrls")
    nullableStringAdapter.toJson(writer, value_.aiPhotoUrls)

    writer.name("subject")
    nullableStringAdapter.toJson(writer, value_.subject)

    writer.endObject()
  }
}

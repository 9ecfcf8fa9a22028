/*
 * Converts OptionsBean to and from a JSON object with the keys content, is_correct and
 * content_type. While reading, fromJson records in a bit mask which keys were present, so that
 * only absent keys take the data class defaults. When all three keys are present it calls the
 * constructor directly. Otherwise it uses the defaults constructor, found by reflection and cached
 * in constructorRef. A JSON null for is_correct is rejected.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class OptionsBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OptionsBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content", "is_correct",
      "content_type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "content")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "is_correct")

  @Volatile
  private var constructorRef: Constructor<OptionsBean>? = null

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("OptionsBean").append(')') }

  public override fun fromJson(reader: JsonReader): OptionsBean? {
    var content: String? = null
    var is_correct: Boolean? = false
    var content_type: String? = null
    // Every bit starts set. Bit 0 stands for content, bit 1 for is_correct and bit 2 for
    // content_type, and each key that is read clears its bit. A bit still set tells the defaults
    // constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          content = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          is_correct = booleanAdapter.fromJson(reader)
          if (is_correct == null) {
            throw Util.unexpectedNull("is_correct", "is_correct", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          content_type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The check passes only when the low three bits are all cleared. For example, with
    // content_type absent, bit 2 stays set and the mask is 0xfffffffc, so the reflective path
    // gives content_type its default of null.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return OptionsBean(
          content = content,
          is_correct = is_correct!!,
          content_type = content_type
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<OptionsBean> = this.constructorRef ?:
          OptionsBean::class.java.getDeclaredConstructor(String::class.java, Boolean::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The arguments follow the parameter types passed to getDeclaredConstructor; the trailing
      // null fills the marker parameter.
      return localConstructor.newInstance(
          content,
          is_correct,
          content_type,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: OptionsBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)
    writer.name("is_correct")
    booleanAdapter.toJson(writer, value_.is_correct)
    writer.name("content_type")
    nullableStringAdapter.toJson(writer, value_.content_type)
    writer.endObject()
  }
}

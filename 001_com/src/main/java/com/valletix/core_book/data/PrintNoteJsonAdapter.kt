/*
 * Converts PrintNote to and from JSON with Moshi for six keys. Five string keys share one delegate
 * adapter. action uses a JSONObject delegate qualified by JsonJSONObject. fromJson records in a
 * bitmask which keys arrived, then either calls the constructor directly or, if any key was
 * missing, uses Kotlin's default-argument constructor, which is found by reflection once and kept
 * in constructorRef.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

class PrintNoteJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PrintNote>() {
  /**
   * Index order must match the when branches in fromJson, since selectName returns the position in
   * this list.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "name", "tips", "icon",
      "highlighticon", "action")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  private val jsonObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

  @Volatile
  private var constructorRef: Constructor<PrintNote>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PrintNote").append(')') }

  override fun fromJson(reader: JsonReader): PrintNote? {
    reader.beginObject()
    var title: String? = null
    var name: String? = null
    var tips: String? = null
    var icon: String? = null
    var highlighticon: String? = null
    var action: JSONObject? = null
    // Bit n stands for key n of options; a bit still set tells the default-argument constructor to
    // use the declared default for that parameter.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          tips = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          icon = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          highlighticon = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          action = jsonObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        -1 -> {
          // Unknown keys are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 is -1 with the six low bits cleared, so the direct call happens only when every
    // key appeared. Example: a body with only name and action gives 0xffffffdd and takes the
    // reflective path; since every default is null, the result equals a direct call.
    if (mask0 == 0xffffffc0.toInt()) {
      return PrintNote(
        title = title,
        name = name,
        tips = tips,
        icon = icon,
        highlighticon = highlighticon,
        action = action
      )
    } else {
      val localConstructor: Constructor<PrintNote>? = this.constructorRef
      // The signature is the six parameters, then the int mask and DefaultConstructorMarker; the
      // marker argument is passed as null.
      val constructor = localConstructor
          ?: PrintNote::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, JSONObject::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return constructor.newInstance(
          /* 0: title */ title,
          /* 1: name */ name,
          /* 2: tips */ tips,
          /* 3: icon */ icon,
          /* 4: highlighticon */ highlighticon,
          /* 5: action */ action,
          /* 6: mask0 */ mask0,
          /* 7: DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes all six keys in options order; null fields reach the output only if the writer
   * serializes nulls.
   */
  override fun toJson(writer: JsonWriter, value_: PrintNote?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("tips")
    stringAdapter.toJson(writer, value_.tips)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("highlighticon")
    stringAdapter.toJson(writer, value_.highlighticon)
    writer.name("action")
    jsonObjectAdapter.toJson(writer, value_.action)
    writer.endObject()
  }
}

/*
 * Converts between JSON objects and ExtraCoinButton using Moshi, with the keys "action", "text"
 * and "tips". It gets two adapters from the Moshi instance: one for JSONObject, picked by the
 * JsonJSONObject qualifier, and one String adapter shared by text and tips. fromJson reads keys in
 * any order and records in a bit mask which ones appeared. It then builds the object through the
 * plain constructor, or through a reflected defaults constructor cached in constructorRef if a key
 * was absent. toJson writes the three keys back in a fixed order.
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

/**
 * Moshi Json Adapter
 * */
public class ExtraCoinButtonJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExtraCoinButton>() {
  /**
   * Key order here fixes the indices that selectName returns below: 0 is action, 1 is text and 2
   * is tips.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "text", "tips")

  private val nullableJsonObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "text")

  /**
   * Looked up on the first read that misses a key and reused afterwards; marked volatile so other
   * threads see the stored value.
   */
  @Volatile
  private var constructorRef: Constructor<ExtraCoinButton>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ExtraCoinButton").append(')')
  }

  override fun fromJson(reader: JsonReader): ExtraCoinButton {
      var action: JSONObject? = null
      var text: String? = null
      var tips: String? = null
      // Each cleared bit marks a parameter read from the JSON; set bits fall back to defaults
      var mask: Int = 0xffffffff.toInt()
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  action = nullableJsonObjectAdapter.fromJson(reader)
                  mask = mask and 0xfffffffe.toInt()
              }
              1 -> {
                  // An explicit JSON null for text or tips throws through Util.unexpectedNull
                  // instead of being kept, whereas a null action is accepted.
                  text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
                      reader)
                  mask = mask and 0xfffffffd.toInt()
              }
              2 -> {
                  tips = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tips", "tips",
                      reader)
                  mask = mask and 0xfffffffb.toInt()
              }
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // With all three keys present the mask is 0xfffffff8. For input holding only text and tips
      // it stays 0xfffffff9, so bit 0 tells the defaults constructor to supply action.
      return if (mask == 0xfffffff8.toInt()) {
          ExtraCoinButton(action, text as String, tips as String)
      } else {
          val localConstructor: Constructor<ExtraCoinButton>? = this.constructorRef
          if(localConstructor == null){
              this.constructorRef = ExtraCoinButton::class.java.getDeclaredConstructor(
                  JSONObject::class.java, String::class.java, String::class.java,Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
              this.constructorRef!!.newInstance(
                  action, text, tips,mask,null
              )
          }else{
              localConstructor.newInstance(
                  action, text, tips,mask,null
              )
          }
      }
  }

  override fun toJson(writer: JsonWriter, value_: ExtraCoinButton?) {
      if (value_ == null) {
          throw NullPointerException(
              "value_ was null! Wrap in .nullSafe() to write nullable values.")
      }

      writer.beginObject()
      writer.name("action")
      nullableJsonObjectAdapter.toJson(writer, value_.action)
      writer.name("text")
      stringAdapter.toJson(writer, value_.text)
      writer.name("tips")
      stringAdapter.toJson(writer, value_.tips)
      writer.endObject()
  }
}

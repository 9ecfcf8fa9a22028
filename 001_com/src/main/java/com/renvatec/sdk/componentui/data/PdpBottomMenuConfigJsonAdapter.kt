/*
 * Reads and writes PdpBottomMenuConfig as a JSON object whose only known key is "buttons", whose
 * value goes through a PdpBottomMenuItem list adapter taken from the Moshi instance given at
 * construction. fromJson records in a bit mask whether buttons was seen, and that mask picks
 * either a direct constructor call or a reflective call to the defaults constructor. toJson writes
 * the one key back.
 */
package com.renvatec.sdk.componentui.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PdpBottomMenuConfigJsonAdapter(moshi: Moshi) : JsonAdapter<PdpBottomMenuConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("buttons")

  private val listOfPdpBottomMenuItemAdapter: JsonAdapter<List<PdpBottomMenuItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PdpBottomMenuItem::class.java),
      emptySet(), "buttons")

  @Volatile
  private var constructorRef: Constructor<PdpBottomMenuConfig>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("PdpBottomMenuConfig").append(')') }

  override fun fromJson(reader: JsonReader): PdpBottomMenuConfig {
    var buttons: List<PdpBottomMenuItem>? = null
    // All bits start set. Reading buttons clears bit 0, and a repeated key is simply read again,
    // so the last value wins.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          buttons = listOfPdpBottomMenuItemAdapter.fromJson(reader)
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
    // A mask of -2 means buttons arrived, so the plain constructor receives it, even if the
    // adapter returned null. An absent key leaves -1, which routes to the defaults constructor so
    // the class default applies.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      PdpBottomMenuConfig(buttons) } else {
      // The reflected constructor takes buttons, the mask and a marker, and is cached in the
      // volatile field. Racing threads may each look it up, but they only repeat the same lookup.
      val localConstructor: Constructor<PdpBottomMenuConfig> = this.constructorRef ?:
          PdpBottomMenuConfig::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
           localConstructor.newInstance(buttons, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: PdpBottomMenuConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("buttons")
    // The name is written every time, and a null list is still handed to the list adapter.
    listOfPdpBottomMenuItemAdapter.toJson(writer, value_.buttons)
    writer.endObject()
  }
}

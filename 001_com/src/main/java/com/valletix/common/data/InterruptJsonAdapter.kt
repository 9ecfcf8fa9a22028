/*
 * Converts Interrupt to and from a JSON object with the keys web_url and data, where data is a
 * list of InterruptData. Both fields are nullable, so an explicit JSON null is kept rather than
 * rejected. The mask shows which keys were present. If both were present the plain constructor is
 * called; otherwise the reflected defaults constructor, cached in constructorRef, fills in the
 * missing fields.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InterruptJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Interrupt>() {
  private val options: JsonReader.Options = JsonReader.Options.of("web_url", "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "web_url")

  /**
   * The list adapter comes from Moshi for List<InterruptData>, so each element is read with
   * whatever adapter this Moshi instance supplies for InterruptData.
   */
  private val nullableListOfInterruptDataAdapter:
      JsonAdapter<List<InterruptData>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      InterruptData::class.java), emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<Interrupt>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("Interrupt").append(')') }

  override fun fromJson(reader: JsonReader): Interrupt = reader.run {
    beginObject()
    var web_url: String? = null
    var data: List<InterruptData>? = null
    var mask0 = -1
    while (hasNext()) {
      when (selectName(options)) {
        0 -> {
          web_url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A JSON null still counts as present: bit 1 is cleared, and data stays null instead of
          // taking its default.
          data = nullableListOfInterruptDataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    // Example: with only web_url present the mask is 0xfffffffe, so the reflective path runs and
    // data takes its default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constuctor directly
      return Interrupt(
        web_url,
        data
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<Interrupt> = this@InterruptJsonAdapter.constructorRef ?:
          Interrupt::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this@InterruptJsonAdapter.constructorRef = it }
      // The trailing null fills the DefaultConstructorMarker parameter slot of the synthetic
      // constructor.
      return localConstructor.newInstance(
        web_url,
        data,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: Interrupt?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("web_url")
    nullableStringAdapter.toJson(writer, value_.web_url)
    writer.name("data")
    // With a null list, whether the data key is written depends on the writer's serializeNulls
    // setting.
    nullableListOfInterruptDataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}

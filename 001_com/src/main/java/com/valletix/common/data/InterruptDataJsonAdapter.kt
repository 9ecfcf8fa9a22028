/*
 * Converts InterruptData to and from a JSON object with the keys data_id and interrupt_time.
 * fromJson accepts the keys in any order and records in a bit mask which ones appeared. If both
 * appeared it calls the normal constructor; otherwise it calls Kotlin's synthetic defaults
 * constructor, which it finds by reflection and caches in constructorRef. toJson always writes
 * both keys, in a fixed order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class InterruptDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<InterruptData>() {
  /**
   * selectName returns the index of a key in this list: 0 for data_id, 1 for interrupt_time, and
   * -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data_id", "interrupt_time")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "data_id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "interrupt_time")

  @Volatile
  private var constructorRef: Constructor<InterruptData>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("InterruptData").append(')') }

  override fun fromJson(reader: JsonReader): InterruptData = reader.run {
    beginObject()
    var data_id: Int? = null
    // The 0L only gives the variable a value; if the key is absent, mask bit 1 stays set and the
    // defaults constructor ignores it.
    var interrupt_time: Long? = 0L
    var mask0 = -1
    while (hasNext()) {
      when (selectName(options)) {
        0 -> {
          data_id = nullableIntAdapter.fromJson(reader)
          // Clearing a bit marks the key as present; a bit left set tells the defaults constructor
          // to use that parameter's default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // An explicit JSON null here throws instead of being stored, so interrupt_time is never
          // null after this branch.
          interrupt_time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "interrupt_time", "interrupt_time", reader)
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
    // 0xfffffffc means bits 0 and 1 are both clear, so both keys were read. If only data_id
    // appeared, the mask is 0xfffffffe and bit 1 gives interrupt_time its default.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constuctor directly
      return InterruptData(
        data_id,
        interrupt_time!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<InterruptData> = this@InterruptDataJsonAdapter.constructorRef ?:
          InterruptData::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // Concurrent first calls may each look up the constructor and store it; any of the stored
        // values can be used.
        this@InterruptDataJsonAdapter.constructorRef = it }
      return localConstructor.newInstance(
        data_id,
        interrupt_time,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: InterruptData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data_id")
    nullableIntAdapter.toJson(writer, value_.data_id)
    writer.name("interrupt_time")
    longAdapter.toJson(writer, value_.interrupt_time)
    writer.endObject()
  }
}

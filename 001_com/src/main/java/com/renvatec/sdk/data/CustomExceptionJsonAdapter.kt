/*
 * Reads and writes a CustomException as a JSON object with errorCode and errorMsg. fromJson clears
 * one bit of a mask for each of the two keys it finds. It builds through the plain constructor
 * only when both keys were present; otherwise it calls the cached synthetic defaults constructor
 * with the mask. toJson always writes both names.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CustomExceptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CustomException>() {
  private val options: JsonReader.Options = JsonReader.Options.of("errorCode", "errorMsg")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "errorCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorMsg")

  @Volatile
  private var constructorRef: Constructor<CustomException>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CustomException").append(')') }

  override fun fromJson(reader: JsonReader): CustomException {
    var errorCode: Int? = null
    var errorMsg: String? = null
    // Bit 0 stands for errorCode and bit 1 for errorMsg. Reading both keys gives 0xfffffffc, while
    // a body with only errorMsg leaves 0xfffffffd.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          errorCode = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          errorMsg = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    if (mask == 0xfffffffc.toInt()) {
      // All parameters match the constructor's signature, use it.
      return CustomException(
        errorCode = errorCode,
        errorMsg = errorMsg
      )
    } else {
      // This constructor is found by reflection on first use and kept in the volatile field. The
      // mask tells it which parameters to default, and the last argument is a null marker.
      val localConstructor = this.constructorRef ?:
          CustomException::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return localConstructor.newInstance(
          errorCode,
          errorMsg,
          mask,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: CustomException?) {
    // A null value is refused; wrapping the adapter with nullSafe() writes JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errorCode")
    nullableIntAdapter.toJson(writer, value_.errorCode)
    writer.name("errorMsg")
    nullableStringAdapter.toJson(writer, value_.errorMsg)
    writer.endObject()
  }
}

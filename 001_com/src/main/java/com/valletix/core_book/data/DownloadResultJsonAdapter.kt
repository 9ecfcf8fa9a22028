/*
 * Converts DownloadResult to and from a JSON object with the keys id, progress, state,
 * errorMessage and extra. fromJson clears one mask bit for each key it reads and rejects JSON null
 * for every key except errorMessage. When all five keys appeared it calls the normal constructor;
 * otherwise it uses a cached reflective constructor that fills in defaults. toJson writes all five
 * keys in a fixed order.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DownloadResultJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DownloadResult>() {
  /**
   * This order sets the indices 0 to 4 that selectName returns below, and unknown names give -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "progress",
      "state",
      "errorMessage",
      "extra")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "progress")

  private val bookStateAdapter: JsonAdapter<BookState> =
      moshi.adapter(BookState::class.java, emptySet(), "state")

  /**
   * Used only for errorMessage, the one field that may be null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "errorMessage")

  @Volatile
  private var constructorRef: Constructor<DownloadResult>? = null

  /**
   * 36 is 21 characters of prefix plus 15 of "DownloadResult)".
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("DownloadResult)") }

  override fun fromJson(reader: JsonReader): DownloadResult {
    var id: String? = null
    // If progress is absent its mask bit stays set, so the constructor replaces this 0 with the
    // declared default.
    var progress: Int? = 0
    var state: BookState? = null
    var errorMessage: String? = null
    var extra: String? = null
    var _mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
          // Bits 0 to 4 stand for id, progress, state, errorMessage and extra, in that order.
          _mask = _mask and 0xfffffffe.toInt()
        }
        1 -> {
          progress = intAdapter.fromJson(reader)
          if (progress == null) {
            throw Util.unexpectedNull("progress", "progress", reader)
          }
          _mask = _mask and 0xfffffffd.toInt()
        }
        2 -> {
          state = bookStateAdapter.fromJson(reader)
          if (state == null) {
            throw Util.unexpectedNull("state", "state", reader)
          }
          _mask = _mask and 0xfffffffb.toInt()
        }
        3 -> {
          // With no null check, a JSON null clears bit 3 and keeps errorMessage null rather than
          // its default.
          errorMessage = nullableStringAdapter.fromJson(reader)
          _mask = _mask and 0xfffffff7.toInt()
        }
        4 -> {
          extra = stringAdapter.fromJson(reader)
          if (extra == null) {
            throw Util.unexpectedNull("extra", "extra", reader)
          }
          _mask = _mask and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with only id and state present, the mask is -1 with bits 0 and 2 cleared,
    // 0xfffffffa, so it takes the reflective path.
    return if (_mask == 0xffffffe0.toInt()) {
      // All parameters with defaults are set
      DownloadResult(
          id = id!!,
          progress = progress!!,
          state = state!!,
          errorMessage = errorMessage,
          extra = extra!!
      )
    } else {
      // Reflective variant
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DownloadResult> = this.constructorRef ?:
          DownloadResult::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, BookState::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the parameter order, then the mask, whose set bits get defaults, then
      // null for the marker.
      localConstructor.newInstance(
          id,
          progress,
          state,
          errorMessage,
          extra,
          _mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DownloadResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("progress")
    intAdapter.toJson(writer, value_.progress)
    writer.name("state")
    bookStateAdapter.toJson(writer, value_.state)
    writer.name("errorMessage")
    nullableStringAdapter.toJson(writer, value_.errorMessage)
    writer.name("extra")
    stringAdapter.toJson(writer, value_.extra)
    writer.endObject()
  }
}

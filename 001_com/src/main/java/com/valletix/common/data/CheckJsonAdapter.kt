/*
 * Converts Check to and from JSON with Moshi, using one boolean adapter, one long adapter and one
 * nullable String adapter shared by four fields. fromJson clears a bit in mask0 for each of the
 * six known keys it reads. It then uses the primary constructor when all six were present, or the
 * cached reflective defaults constructor otherwise. toJson writes the six keys in declaration
 * order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CheckJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Check>() {
  /**
   * Each name's position here is the index that a branch in fromJson matches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("is_checked", "checkuser_id",
      "checktime", "last_modify_time", "pass", "fail")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "is_checked")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "checkuser_id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "checktime")

  /**
   * Looked up and cached only when a parse misses at least one key.
   */
  @Volatile
  private var constructorRef: Constructor<Check>? = null

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Check").append(')') }

  override fun fromJson(reader: JsonReader): Check {
    var is_checked: Boolean = false
    var checkuser_id: Long = 0L
    reader.beginObject()
    // Bits 0x1 through 0x20 track the six properties in declaration order, and a bit still set
    // means that property takes its default.
    var mask0 = -1
    var checktime: String? = null
    var last_modify_time: String? = null
    var pass: String? = null
    var fail: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for this primitive field throws JsonDataException rather than falling back
          // to false; only an absent key keeps the default.
          is_checked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_checked",
              "is_checked", reader)
          mask0 = mask0 and (0x1.inv())
        }
        1 -> {
          checkuser_id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("checkuser_id",
              "checkuser_id", reader)
          mask0 = mask0 and (0x2.inv())
        }
        2 -> {
          checktime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x4.inv())
        }
        3 -> {
          last_modify_time = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x8.inv())
        }
        4 -> {
          pass = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x10.inv())
        }
        5 -> {
          fail = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x20.inv())
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 is -1 with the low six bits cleared, so every key must appear; for example,
    // omitting fail leaves 0xffffffe0, and the reflective branch sets fail to its default of null.
    return if (mask0 == 0xffffffc0.toInt()) {
        @Suppress("UNCHECKED_CAST") Check(is_checked, checkuser_id, checktime, last_modify_time,
          pass, fail)
    } else {
      val localConstructor: Constructor<Check> = this.constructorRef ?: Check::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The extra arguments are mask0, which tells the constructor which parameters take defaults,
      // and a null for the marker parameter.
      localConstructor.newInstance(is_checked, checkuser_id, checktime, last_modify_time, pass,
          fail, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, `value`: Check?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("is_checked")
    booleanAdapter.toJson(writer, value.is_checked)
    writer.name("checkuser_id")
    longAdapter.toJson(writer, value.checkuser_id)
    writer.name("checktime")
    nullableStringAdapter.toJson(writer, value.checktime)
    writer.name("last_modify_time")
    nullableStringAdapter.toJson(writer, value.last_modify_time)
    writer.name("pass")
    nullableStringAdapter.toJson(writer, value.pass)
    writer.name("fail")
    nullableStringAdapter.toJson(writer, value.fail)
    writer.endObject()
  }
}

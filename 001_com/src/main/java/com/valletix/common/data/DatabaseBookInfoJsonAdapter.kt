/*
 * Reads and writes DatabaseBookInfo as a JSON object that uses the property names as keys.
 * fromJson collects up to six nullable strings and clears one bit of a mask for each key it sees.
 * If all six keys appeared, it uses the plain constructor. Otherwise it uses a defaults
 * constructor that is found by reflection and cached in constructorRef after the first lookup.
 * toJson writes all six keys in a fixed order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DatabaseBookInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DatabaseBookInfo>() {
  /**
   * Each name's index here must line up with the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("bookId", "jsonUrl", "icon",
      "publishName", "publishId", "bookVersion")

  /**
   * A single nullable String adapter handles all six properties, so an explicit JSON null is
   * accepted for any of them.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "bookId")

  @Volatile
  private var constructorRef: Constructor<DatabaseBookInfo>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("DatabaseBookInfo").append(')') }

  override fun fromJson(reader: JsonReader): DatabaseBookInfo {
    var bookId: String? = null
    var jsonUrl: String? = null
    var icon: String? = null
    var publishName: String? = null
    var publishId: String? = null
    var bookVersion: String? = null
    // All bits start set; the keys bookId through bookVersion clear bits 0 through 5.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          bookId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          jsonUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          icon = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          publishName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          publishId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        5 -> {
          bookVersion = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFDF.toInt()
        }
        -1 -> {
          // Unrecognised keys are discarded along with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFC0 means bits 0 to 5 are all cleared. For example, a body with only bookId and icon
    // gives 0xFFFFFFFA, which fails this test, so the defaults constructor fills in the four
    // missing properties.
    if (mask0 == 0xFFFFFFC0.toInt()) {
      return DatabaseBookInfo(
          bookId = bookId,
          jsonUrl = jsonUrl,
          icon = icon,
          publishName = publishName,
          publishId = publishId,
          bookVersion = bookVersion
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DatabaseBookInfo> = this.constructorRef ?:
          DatabaseBookInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                  this.constructorRef = it
          }
      // The trailing null fills the marker parameter that marks this constructor as the defaults
      // constructor.
      return localConstructor.newInstance(
          bookId,
          jsonUrl,
          icon,
          publishName,
          publishId,
          bookVersion,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: DatabaseBookInfo?) {
    // A null bean throws; wrap the adapter with nullSafe to allow it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bookId")
    nullableStringAdapter.toJson(writer, value_.bookId)
    writer.name("jsonUrl")
    nullableStringAdapter.toJson(writer, value_.jsonUrl)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("publishName")
    nullableStringAdapter.toJson(writer, value_.publishName)
    writer.name("publishId")
    nullableStringAdapter.toJson(writer, value_.publishId)
    writer.name("bookVersion")
    nullableStringAdapter.toJson(writer, value_.bookVersion)
    writer.endObject()
  }
}

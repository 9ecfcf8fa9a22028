/*
 * Converts between JSON objects keyed gradename and grade and PepGradeItem, where grade maps to
 * the termList property. fromJson reads each key with a shared nullable adapter and clears one
 * mask0 bit per key it sees. If both keys were seen, it calls the ordinary constructor; otherwise
 * it calls Kotlin's default-arguments constructor through reflection, so missing keys take the
 * declared defaults. toJson writes both keys.
 */
package com.renvatec.pepsdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "ClassName", "REDUNDANT_PROJECTION",
    "RedundantExplicitType", "LocalVariableName", "RedundantVisibilityModifier"
)
public class PepGradeItemJsonAdapter(moshi: Moshi) : JsonAdapter<PepGradeItem>() {
  private val options: JsonReader.Options = JsonReader.Options.of("gradename", "grade")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "gradeName")

  /**
   * Built from a parameterized type, so each element of the grade array is read by the adapter
   * Moshi supplies for PepTermItem.
   */
  private val nullableMutableListOfPepTermItemAdapter:
      JsonAdapter<MutableList<PepTermItem>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, PepTermItem::class.java),
      emptySet(), "termList")

  @Volatile
  private var constructorRef: Constructor<PepGradeItem>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("PepGradeItem").append(')') }

  override fun fromJson(reader: JsonReader): PepGradeItem {
    var gradeName: String? = null
    var termList: MutableList<PepTermItem>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          gradeName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          termList = nullableMutableListOfPepTermItemAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has bits 0 and 1 cleared, meaning both keys appeared; an object with only
    // gradename leaves 0xfffffffe, so the reflective path runs and termList takes its default.
    if (mask0 == 0xfffffffc.toInt()) {
      return PepGradeItem(
        gradeName = gradeName,
        termList = termList
      )
    } else {
      // The parameters are the two properties, the int bitmask and a marker, and the constructor
      // found is cached in constructorRef for later calls.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PepGradeItem> = this.constructorRef ?:
          PepGradeItem::class.java.getDeclaredConstructor(String::class.java,
          MutableList::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          gradeName,
          termList,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PepGradeItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gradename")
    nullableStringAdapter.toJson(writer, value_.gradeName)
    writer.name("grade")
    nullableMutableListOfPepTermItemAdapter.toJson(writer, value_.termList)
    writer.endObject()
  }
}

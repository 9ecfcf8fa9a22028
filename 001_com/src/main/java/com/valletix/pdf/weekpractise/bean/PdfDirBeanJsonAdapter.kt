/*
 * Converts PdfDirBean values to and from JSON with Moshi for the keys text, icon and list.
 * fromJson clears a mask bit for each key it finds. When all three are present it calls the plain
 * constructor. Otherwise it calls the cached default-argument constructor with the mask, so
 * missing fields keep PdfDirBean's null defaults. toJson writes the three keys in option order.
 */
package com.valletix.pdf.weekpractise.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PdfDirBeanJsonAdapter(moshi: Moshi) : JsonAdapter<PdfDirBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text", "icon", "list")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  /**
   * The parameterized type lets Moshi pick the DirItem adapter for each element of the list.
   */
  private val nullableMutableListOfDirItemAdapter: JsonAdapter<MutableList<DirItem>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, DirItem::class.java),
      emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<PdfDirBean>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("PdfDirBean").append(')') }

  override fun fromJson(reader: JsonReader): PdfDirBean {
    reader.beginObject()
    var text: String? = null
    var icon: String? = null
    var list: MutableList<DirItem>? = null
    // Bits 1, 2 and 4 track text, icon and list.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          text= nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          icon= nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          list= nullableMutableListOfDirItemAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Here 0xfffffff8 has the low three bits cleared, so all keys were present. For example, JSON
    // with only list leaves 0xfffffffb and takes the reflective path.
    if (mask0 == 0xfffffff8.toInt()) {
      return PdfDirBean(
          text = text,
          icon = icon,
          list = list
      )
    } else {
      @Suppress("UNCHECKED_CAST") var localConstructor = constructorRef
      if (localConstructor == null) {
        // The raw List class appears here because MutableList erases to java.util.List in the JVM
        // signature.
        localConstructor = PdfDirBean::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, List::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // The null argument fills the marker parameter that follows the mask.
      return localConstructor!!.newInstance(
          text,
          icon,
          list,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PdfDirBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value_.icon)
    writer.name("list")
    nullableMutableListOfDirItemAdapter.toJson(writer, value_.list)
    writer.endObject()
  }
}

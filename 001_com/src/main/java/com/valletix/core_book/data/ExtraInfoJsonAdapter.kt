/*
 * Reads and writes ExtraInfo as a JSON object with the keys "taskExtra" and "detailParams", both
 * handled by one nullable String adapter. fromJson tracks in a bit mask which keys were seen. If
 * both appear it calls the constructor directly; otherwise it passes the mask to a defaults
 * constructor found by reflection and cached in constructorRef. toJson writes the two keys in a
 * fixed order.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ExtraInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ExtraInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("taskExtra", "detailParams")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "taskExtra")

  @Volatile
  private var constructorRef: Constructor<ExtraInfo>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ExtraInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): ExtraInfo {
      var taskExtra: String? = null
      var detailParams: String? = null
      // Each cleared bit marks a parameter read from the JSON; set bits fall back to defaults
      var mask: Int = 0xffffffff.toInt()
      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              0 -> {
                  // A JSON null is accepted here and still clears the bit, so an explicit null
                  // counts as present and overrides any default.
                  taskExtra = nullableStringAdapter.fromJson(reader)
                  mask = mask and 0xfffffffe.toInt()
              }
              1 -> {
                  detailParams = nullableStringAdapter.fromJson(reader)
                  mask = mask and 0xfffffffd.toInt()
              }
              -1 -> { // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      // Reading only "detailParams" clears bit 1 alone, giving 0xfffffffd rather than 0xfffffffc.
      // The reflective path then runs, and bit 0 requests the default for taskExtra.
      return if (mask == 0xfffffffc.toInt()) {
          ExtraInfo(taskExtra, detailParams)
      } else {
          val localConstructor: Constructor<ExtraInfo>? = this.constructorRef
          if(localConstructor == null){
              // The parameter list must match the constructor's own types followed by the int mask
              // and the marker, or the lookup throws NoSuchMethodException.
              this.constructorRef = ExtraInfo::class.java.getDeclaredConstructor(
                  String::class.java, String::class.java,Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
              this.constructorRef!!.newInstance(
                  taskExtra, detailParams,mask,null
              )
          }else{
              localConstructor.newInstance(
                  taskExtra, detailParams,mask,null
              )
          }
      }
  }

  override fun toJson(writer: JsonWriter, value_: ExtraInfo?) {
      if (value_ == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("taskExtra")
      nullableStringAdapter.toJson(writer, value_.taskExtra)
      writer.name("detailParams")
      nullableStringAdapter.toJson(writer, value_.detailParams)
      writer.endObject()
  }
}

/*
 * Reads and writes BookSaleBean as a JSON object with keys order_info and pro_order_info, handing
 * each value to one shared nullable OrderInfoBean adapter taken from the Moshi instance. fromJson
 * notes in a bit mask which keys were present. When both keys are present it calls the constructor
 * directly. Otherwise it calls, by reflection, the constructor that applies defaults, and caches
 * that constructor after the first lookup so absent keys get their declared defaults. toJson
 * writes both keys on every call.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookSaleBeanJsonAdapter(moshi: Moshi) : JsonAdapter<BookSaleBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("order_info", "pro_order_info")

  private val nullableOrderInfoBeanAdapter: JsonAdapter<BookMagicInfo.OrderInfoBean?> =
      moshi.adapter(BookMagicInfo.OrderInfoBean::class.java, emptySet(), "order_info")

  @Volatile
  private var constructorRef: Constructor<BookSaleBean>? = null

  override fun toString(): String = "GeneratedJsonAdapter(BookSaleBean)"

  override fun fromJson(reader: JsonReader): BookSaleBean? {
    var result0: BookMagicInfo.OrderInfoBean? = null
    var result1: BookMagicInfo.OrderInfoBean? = null
    // Every bit starts set. Reading key 0 clears bit 0 and reading key 1 clears bit 1, so a
    // document with only order_info gives -2. A repeated key clears the same bit again, and its
    // later value wins.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          result0 = nullableOrderInfoBeanAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          result1 = nullableOrderInfoBeanAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The mask equals -4 only when both bits are cleared, meaning both keys were present.
    return if (mask0 == 0xfffffffc.toInt()) {
      BookSaleBean(
          order_info = result0,
          pro_order_info = result1
      )
    } else {
      // The mask tells this constructor which parameters take their defaults. The lookup result is
      // stored in the volatile field, so later calls skip the reflective search.
      val localConstructor: Constructor<BookSaleBean> = this.constructorRef ?:
          BookSaleBean::class.java.getDeclaredConstructor(BookMagicInfo.OrderInfoBean::class.java,
          BookMagicInfo.OrderInfoBean::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          result0,
          result1,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: BookSaleBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("order_info")
    nullableOrderInfoBeanAdapter.toJson(writer, value_.order_info)
    writer.name("pro_order_info")
    nullableOrderInfoBeanAdapter.toJson(writer, value_.pro_order_info)
    writer.endObject()
  }
}

/*
 * Converts BuyButtonItem values to and from JSON with Moshi. fromJson walks the object once and
 * matches each key against the options table. It hands each value to a shared String, Int or
 * qualified JSONObject adapter, then builds the item through a constructor; toJson writes the same
 * seventeen keys back in a fixed order. mask0 records whether "title" was seen, and that decides
 * between calling the constructor directly and calling a cached reflective one that applies
 * defaults. The three value adapters are created once per adapter instance from the Moshi passed
 * in.
 */
package com.valletix.core_book.data

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

class BookMagicInfo_OrderInfoBean_BuyButtonItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BookMagicInfo.OrderInfoBean.BuyButtonItem>() {
  /**
   * Key order matters: selectName returns a key's position in this list, so each number in the
   * when of fromJson must match it, and inserting a key shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "background",
      "title", "amount", "button", "desc", "end_time", "group", "icon", "id", "item_id",
      "name", "object_type", "package_name", "rarity", "tips", "weight")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "status")

  /**
   * The JsonJSONObject qualifier makes Moshi look up the adapter registered for that annotation
   * rather than one for plain JSONObject, so such an adapter must be registered before this class
   * is built.
   */
  private val jsonObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter<JSONObject?>(JSONObject::class.java,
      setOf(JsonJSONObject()), "title")

  /**
   * Boxed Int, so a JSON null yields null instead of an error; it serves id, item_id and weight.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "id")

  // Cached synthetic constructor that applies default values for unset parameters.
  @Volatile
  private var constructorRef: Constructor<BookMagicInfo.OrderInfoBean.BuyButtonItem>? = null

  override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("BookMagicInfo.OrderInfoBean.BuyButtonItem")
      .append(')')
  }

  override fun fromJson(reader: JsonReader): BookMagicInfo.OrderInfoBean.BuyButtonItem {
    reader.beginObject()
    // Bit mask of parameters still needing their default: -1 sets every bit, and reading "title"
    // clears bit 2 (0xfffffffb is -1 with only bit 2 off), title being the third constructor
    // parameter.
    var mask0 = -1
    var status: String? = null
    var background: String? = null
    var title: JSONObject? = null
    var amount: String? = null
    var button: String? = null
    var desc: String? = null
    var endTime: String? = null
    var group: String? = null
    var icon: String? = null
    var id: Int? = null
    var itemId: Int? = null
    var name: String? = null
    var objectType: String? = null
    var packageName: String? = null
    var rarity: String? = null
    var tips: String? = null
    var weight: Int? = null
    // A repeated key is read each time and the last value wins; a JSON null is stored as null like
    // any other value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = stringAdapter.fromJson(reader)
        1 -> background = stringAdapter.fromJson(reader)
        2 -> {
          title = jsonObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> amount = stringAdapter.fromJson(reader)
        4 -> button = stringAdapter.fromJson(reader)
        5 -> desc = stringAdapter.fromJson(reader)
        6 -> endTime = stringAdapter.fromJson(reader)
        7 -> group = stringAdapter.fromJson(reader)
        8 -> icon = stringAdapter.fromJson(reader)
        9 -> id = intAdapter.fromJson(reader)
        10 -> itemId = intAdapter.fromJson(reader)
        11 -> name = stringAdapter.fromJson(reader)
        12 -> objectType = stringAdapter.fromJson(reader)
        13 -> packageName = stringAdapter.fromJson(reader)
        14 -> rarity = stringAdapter.fromJson(reader)
        15 -> tips = stringAdapter.fromJson(reader)
        16 -> weight = intAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"title":null,"id":3} clears bit 2, so mask0 equals 0xfffffffb and the direct
    // constructor gets title = null; {"id":3} leaves mask0 at -1 and takes the reflective branch,
    // where title receives its declared default instead of null.
    return if (mask0 == 0xfffffffb.toInt()) {
      BookMagicInfo.OrderInfoBean.BuyButtonItem(
          status = status,
          background = background,
          title = title,
          amount = amount,
          button = button,
          desc = desc,
          end_time = endTime,
          group = group,
          icon = icon,
          id = id,
          item_id = itemId,
          name = name,
          object_type = objectType,
          package_name = packageName,
          rarity = rarity,
          tips = tips,
          weight = weight
      )
    } else {
      // The synthetic constructor takes the 17 values, then the int mask, then a
      // DEFAULT_CONSTRUCTOR_MARKER slot passed as null. The type list must match its declared
      // parameters exactly or getDeclaredConstructor throws NoSuchMethodException. The lookup is
      // cached in constructorRef; two threads racing on the first call just look it up twice.
      @Suppress("UNCHECKED_CAST")
      (this.constructorRef ?: BookMagicInfo.OrderInfoBean.BuyButtonItem::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, JSONObject::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }).newInstance(
          status,
          background,
          title,
          amount,
          button,
          desc,
          endTime,
          group,
          icon,
          id,
          itemId,
          name,
          objectType,
          packageName,
          rarity,
          tips,
          weight,
          mask0,
          null
      )
    }
  }

  /**
   * Only non-null values are accepted; callers that need null must go through nullSafe(). For a
   * null field the writer's serializeNulls setting decides whether its name is kept.
   */
  override fun toJson(writer: JsonWriter, value_: BookMagicInfo.OrderInfoBean.BuyButtonItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("background")
    stringAdapter.toJson(writer, value_.background)
    writer.name("title")
    jsonObjectAdapter.toJson(writer, value_.title)
    writer.name("amount")
    stringAdapter.toJson(writer, value_.amount)
    writer.name("button")
    stringAdapter.toJson(writer, value_.button)
    writer.name("desc")
    stringAdapter.toJson(writer, value_.desc)
    writer.name("end_time")
    stringAdapter.toJson(writer, value_.end_time)
    writer.name("group")
    stringAdapter.toJson(writer, value_.group)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("item_id")
    intAdapter.toJson(writer, value_.item_id)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("object_type")
    stringAdapter.toJson(writer, value_.object_type)
    writer.name("package_name")
    stringAdapter.toJson(writer, value_.package_name)
    writer.name("rarity")
    stringAdapter.toJson(writer, value_.rarity)
    writer.name("tips")
    stringAdapter.toJson(writer, value_.tips)
    writer.name("weight")
    intAdapter.toJson(writer, value_.weight)
    writer.endObject()
  }
}

/*
 * Converts MenuListBean to and from JSON with Moshi for nine keys. fromJson reads the object once
 * and passes each value to a delegate adapter chosen by its type. It clears one bit of mask0 for
 * each key it sees. At the end the mask decides between calling the constructor directly and
 * calling Kotlin's default-argument constructor by reflection, which is looked up once and kept in
 * constructorRef. toJson writes all nine keys in a fixed order.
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

class MenuListBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MenuListBean>() {
  /**
   * selectName returns the index of the matched key in this list, so this order must match the
   * when branches in fromJson; moving a key would route its value into the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("action", "title", "name",
      "highlighticon", "icon", "pop_text", "coin_number", "press_icon", "normal_icon")

  /**
   * Looked up under the JsonJSONObject qualifier, so Moshi must have a JSONObject adapter
   * registered for that annotation or building this adapter fails; the last argument only names
   * the field in error messages.
   */
  private val jsonObjectAdapter: JsonAdapter<JSONObject?> =
      moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "action")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  /**
   * One delegate serves both press_icon and normal_icon.
   */
  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "press_icon")

  @Volatile
  private var constructorRef: Constructor<MenuListBean>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MenuListBean").append(')') }

  override fun fromJson(reader: JsonReader): MenuListBean? {
    reader.beginObject()
    var action: JSONObject? = null
    var title: String? = null
    var name: String? = null
    var highlighticon: String? = null
    var icon: String? = null
    var pop_text: String? = null
    var coin_number: String? = null
    // Starts at 0 rather than null so that, when the key is absent, newInstance can still unbox it
    // into the primitive int parameter; the mask then makes the constructor use its declared
    // default instead.
    var press_icon: Int? = 0
    var normal_icon: Int? = 0
    // All bits set means every parameter takes its default, and each key found clears its own bit;
    // a duplicate key overwrites the earlier value and clears the same bit again.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          action = jsonObjectAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          highlighticon = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          icon = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          pop_text = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          coin_number = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          // An explicit JSON null is rejected for the two int fields, while the string and action
          // fields simply keep null.
          press_icon = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("press_icon", "press_icon", reader)
          mask0 = mask0 and 0x80.inv()
        }
        8 -> {
          normal_icon = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("normal_icon", "normal_icon", reader)
          mask0 = mask0 and 0x100.inv()
        }
        -1 -> {
          // Keys not in options are consumed, name and value, and dropped.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffe00 is -1 with the low nine bits cleared, reached only when all nine keys appeared.
    // Example: a body with just title and icon clears 0x2 and 0x10, leaving 0xffffffed, so the
    // reflective path runs.
    if (mask0 == 0xfffffe00.toInt()) {
      return MenuListBean(
        action = action,
        title = title,
        name = name,
        highlighticon = highlighticon,
        icon = icon,
        pop_text = pop_text,
        coin_number = coin_number,
        press_icon = press_icon!!,
        normal_icon = normal_icon!!
      )
    } else {
      val localConstructor: Constructor<MenuListBean>? = this.constructorRef
      // Kotlin's default-argument constructor takes the nine values, then the int mask and a
      // DefaultConstructorMarker, which is why three primitive ints appear in the signature.
      val constructor = localConstructor
          ?: MenuListBean::class.java.getDeclaredConstructor(JSONObject::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      return constructor.newInstance(
          /* 0: action */ action,
          /* 1: title */ title,
          /* 2: name */ name,
          /* 3: highlighticon */ highlighticon,
          /* 4: icon */ icon,
          /* 5: pop_text */ pop_text,
          /* 6: coin_number */ coin_number,
          /* 7: press_icon */ press_icon,
          /* 8: normal_icon */ normal_icon,
          /* 9: mask0 */ mask0,
          /* 10: DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Every key is written even when its value is null; whether null entries reach the output
   * depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: MenuListBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("action")
    jsonObjectAdapter.toJson(writer, value_.action)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("highlighticon")
    stringAdapter.toJson(writer, value_.highlighticon)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("pop_text")
    stringAdapter.toJson(writer, value_.pop_text)
    writer.name("coin_number")
    stringAdapter.toJson(writer, value_.coin_number)
    writer.name("press_icon")
    intAdapter.toJson(writer, value_.press_icon)
    writer.name("normal_icon")
    intAdapter.toJson(writer, value_.normal_icon)
    writer.endObject()
  }
}

/*
 * Converts RuleInfo to and from a JSON object whose only recognised key is coin_rule, passing the
 * value to a CoinRule adapter obtained from Moshi. fromJson skips other keys and uses a one-bit
 * mask to track whether coin_rule appeared. It then chooses either the direct constructor or a
 * cached reflective default-argument constructor. toJson always writes the single key.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RuleInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RuleInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("coin_rule")

  private val nullableCoinRuleAdapter: JsonAdapter<CoinRule?> = moshi.adapter(CoinRule::class.java,
      emptySet(), "coin_rule")

  @Volatile
  private var constructorRef: Constructor<RuleInfo>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("RuleInfo").append(')') }

  override fun fromJson(reader: JsonReader): RuleInfo {
    var coin_rule: CoinRule? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          coin_rule = nullableCoinRuleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means coin_rule was present, even as JSON null. An empty object {} leaves mask0
    // at -1, so the reflective path runs and RuleInfo's default null applies.
    return if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      RuleInfo(
          coin_rule
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<RuleInfo> = this.constructorRef ?:
          RuleInfo::class.java.getDeclaredConstructor(CoinRule::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also  { this.constructorRef = it }
      // Bit 0 still being set in mask0 makes the constructor apply the coin_rule default, and the
      // trailing null fills the marker parameter.
      localConstructor.newInstance(
          coin_rule,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RuleInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coin_rule")
    nullableCoinRuleAdapter.toJson(writer, value_.coin_rule)
    writer.endObject()
  }
}

/*
 * Turns a JSON object into a RuleInfo and back, with the same mask scheme as the other generated
 * adapters. When coin_rule is present it builds RuleInfo directly. When it is missing it calls the
 * cached default-argument constructor, so coin_rule takes its declared default.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RuleInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RuleInfo>() {

    private val options =
        JsonReader.Options.of("coin_rule")

    private val nullableCoinRuleAdapter: JsonAdapter<CoinRule?> =
        moshi.adapter(CoinRule::class.java, emptySet(), "coin_rule")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("RuleInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): RuleInfo = reader.run {
        var coinRule: CoinRule? = null
        // Each field read clears its bit; bits still set tell the default constructor which defaults to use.
        var mask0 = -1
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    skipValue()
                }
                0 -> {
                    coinRule = nullableCoinRuleAdapter.fromJson(reader)
                    // Clears bit 1 (0xfffffffe is -2 as an Int). An explicit JSON null still
                    // counts as present here.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        endObject()
        // -2 means coin_rule was seen, even if it was null; an object without coin_rule leaves
        // mask0 at -1 and takes the reflective path.
        return@run if (mask0 == 0xfffffffe.toInt()) {
            RuleInfo(coinRule)
        } else {
            @Suppress("UNCHECKED_CAST")
            (this@RuleInfoJsonAdapter.constructorRef ?: (RuleInfo::class.java.getDeclaredConstructor(
                CoinRule::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this@RuleInfoJsonAdapter.constructorRef = it }))
                .newInstance(coinRule, mask0, null)
        }
    }

    /**
     * Cached after the first lookup and volatile so other threads see it; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<RuleInfo>? = null

    /**
     * The coin_rule name is always written, even when the rule is null; whether a null value
     * appears in the output depends on the writer's settings.
     */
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

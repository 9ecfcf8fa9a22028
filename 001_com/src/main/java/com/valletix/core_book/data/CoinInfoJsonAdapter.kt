/*
 * Reads and writes CoinInfo as a JSON object with the keys title, contents and extra_coin_button,
 * handing each value to a nullable adapter from the shared Moshi instance. fromJson tracks which
 * keys it saw in a bit mask. When all three were present it uses the plain constructor; otherwise
 * it uses a cached reflective constructor that fills in defaults. toJson always writes the three
 * keys in the same order.
 */
package com.valletix.core_book.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoinInfoJsonAdapter(moshi: Moshi) : JsonAdapter<CoinInfo>() {
    /**
     * Key order fixes the indexes selectName returns below: 0 is title, 1 is contents and 2 is
     * extra_coin_button.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "contents",
            "extra_coin_button")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    private val nullableMutableListOfStringAdapter: JsonAdapter<MutableList<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "contents")

    @Volatile
    private var constructorRef: Constructor<CoinInfo>? = null

    private val nullableExtraCoinButtonAdapter: JsonAdapter<ExtraCoinButton?> =
            moshi.adapter(ExtraCoinButton::class.java, emptySet(), "extra_coin_button")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("CoinInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): CoinInfo {
        var title: String? = null
        var contents: MutableList<String>? = null
        var extraCoinButton: ExtraCoinButton? = null
        // Starts with all bits set, and reading a key clears its bit even when the value is null,
        // so an explicit null is kept rather than replaced by a default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1, and its name and value are skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    contents = nullableMutableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    extraCoinButton = nullableExtraCoinButtonAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
            }
        }
        reader.endObject()
        // -8 has only bits 0 to 2 cleared, so all three keys were read.
        if (mask0 == -8) {
            return CoinInfo(title, contents, extraCoinButton)
        } else {
            // The Kotlin default-arguments constructor takes the mask as an extra int, and each
            // bit still set selects that parameter's default; for example, JSON with only title
            // gives mask0 = -2, so contents and extra_coin_button get defaults.
            val localConstructor = constructorRef ?: CoinInfo::class.java.getDeclaredConstructor(
                    String::class.java, MutableList::class.java, ExtraCoinButton::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(title, contents, extraCoinButton, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: CoinInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("contents")
        nullableMutableListOfStringAdapter.toJson(writer, value_.contents)
        writer.name("extra_coin_button")
        nullableExtraCoinButtonAdapter.toJson(writer, value_.extra_coin_button)
        writer.endObject()
    }
}

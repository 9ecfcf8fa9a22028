/*
 * Converts between JSON objects and CoinInfo with Moshi, using the keys title and contents.
 * fromJson records in a bit mask which keys appeared. It calls the primary constructor only when
 * both keys are present. Otherwise it uses a cached reflective defaults constructor, so missing
 * properties keep their declared defaults. toJson always writes both keys.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoinInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CoinInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "contents")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "title")

    /**
     * contents is read through a parameterized List of String type, so every element goes through
     * Moshi's String adapter.
     */
    private val nullableMutableListOfStringAdapter: JsonAdapter<MutableList<String>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "contents")

    @Volatile
    private var constructorRef: Constructor<CoinInfo>? = null

    /**
     * Capacity 30 is the exact length of GeneratedJsonAdapter(CoinInfo).
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("CoinInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): CoinInfo {
        var title: String? = null
        var contents: MutableList<String>? = null
        // Bit 0 tracks title and bit 1 tracks contents; an explicit JSON null still clears its
        // bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    contents = nullableMutableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means both bits are cleared. Example: JSON holding only title leaves mask0 at
        // 0xfffffffd, so contents gets its default of null through the reflective constructor.
        return if (mask0 == 0xfffffffc.toInt()) {
            CoinInfo(
                title,
                contents
            )
        } else {
            // Looked up once and cached in constructorRef; the trailing Int and marker parameters
            // are how Kotlin's defaults constructor receives the mask.
            val localConstructor: Constructor<CoinInfo> = this.constructorRef ?:
            CoinInfo::class.java.getDeclaredConstructor(String::class.java,
                MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
            localConstructor.newInstance(
                title,
                contents,
                mask0,
                null
            )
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
        writer.endObject()
    }
}

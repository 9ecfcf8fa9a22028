/*
 * Decodes and encodes DigitalBean with Moshi. fromJson reads finish_page_list, skips any other
 * names, and records in a bit mask whether the field appeared. When it appeared, the normal
 * constructor runs; otherwise the synthetic default constructor is used through reflection and
 * cached. toJson always writes the one field.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DigitalBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DigitalBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("finish_page_list")

    private val nullableMutableListOfStringAdapter: JsonAdapter<MutableList<String>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java),
            emptySet(), "finish_page_list")

    @Volatile
    private var constructorRef: Constructor<DigitalBean>? = null

    /**
     * Capacity 33 is the exact length: 21 prefix characters, 11 for the name and 1 paren.
     */
    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("DigitalBean").append(')') }

    override fun fromJson(reader: JsonReader): DigitalBean {
        var finish_page_list: MutableList<String>? = null
        // Bit 0x1 set means use the default; reading finish_page_list clears it, even when the
        // JSON value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    finish_page_list = nullableMutableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFFE is -1 with bit 0x1 cleared, so it matches only when the field was present.
        return if (mask0 == 0xFFFFFFFE.toInt()) {
            DigitalBean(
                finish_page_list = finish_page_list
            )
        } else {
            // When the field is absent, the mask stays -1 and this constructor applies the default
            // null.
            val localConstructor = constructorRef ?:
                    DigitalBean::class.java.getDeclaredConstructor(MutableList::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { constructorRef = it }
            localConstructor.newInstance(
                finish_page_list,
                mask0,
                null
            )
        }
    }

    /**
     * Throws on a null value instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: DigitalBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("finish_page_list")
        nullableMutableListOfStringAdapter.toJson(writer, value_.finish_page_list)
        writer.endObject()
    }
}

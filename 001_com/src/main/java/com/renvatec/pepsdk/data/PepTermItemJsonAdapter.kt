/*
 * Converts PepTermItem to and from a JSON object with the keys "term" and "textbooks", passing
 * each value to a Moshi adapter for a nullable String or a nullable list of PepBookItem. While
 * reading, fromJson records in a bitmask which of the two keys appeared. If both appeared it calls
 * the two-argument constructor; otherwise it finds, caches and calls a constructor that also takes
 * the mask, so missing properties keep their defaults. toJson always writes both keys, including
 * null values.
 */
package com.renvatec.pepsdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PepTermItemJsonAdapter(moshi: Moshi):JsonAdapter<PepTermItem>() {
    /**
     * The order of these names sets the indexes that selectName returns: 0 for "term" and 1 for
     * "textbooks", which match the branches in fromJson.
     */
    private val options = JsonReader.Options.of("term", "textbooks")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        setOf(), "term"
    )

    /**
     * The third argument is the Kotlin property name, not the JSON key "textbooks" that fromJson
     * and toJson use.
     */
    private val nullableMutableListOfPepBookItemAdapter: JsonAdapter<MutableList<PepBookItem>?> = moshi.adapter(
        Types.newParameterizedType(
            MutableList::class.java,
            PepBookItem::class.java
        ),
        setOf(), "bookList"
    )

    /**
     * Volatile makes a constructor cached by one thread visible to the others. If two threads
     * race, both do the lookup and get the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PepTermItem>? = null

    override fun fromJson(reader: JsonReader): PepTermItem {
        var term: String? = null
        var bookList: MutableList<PepBookItem>? = null
        // All bits start set, and reading a key clears its bit: bit 0 for term, bit 1 for
        // textbooks. For example, if only "term" is present, the mask ends as 0xfffffffe; bit 1 is
        // still set, so bookList keeps its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when(reader.selectName(this.options)) {
                // 获取term的字段值
                0 -> {
                    term = this.nullableStringAdapter.fromJson(reader)
                    // A key that is present with a null value still clears its bit, so an explicit
                    // null replaces the default, but a missing key does not.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                // 获取textbooks的字段值
                1 -> {
                    bookList = this.nullableMutableListOfPepBookItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {

                    // Unknown name, skip.

                    reader.skipName()

                    reader.skipValue()

                }
            }

        }
        reader.endObject()
        // Both keys were read only when exactly the two low bits are cleared, which gives
        // 0xfffffffc.
        return if (mask0 == 0xfffffffc.toInt()) {
            PepTermItem(term, bookList)
        } else {
            // Some fields were absent: use the synthetic constructor so their defaults apply
            val localConstructor: Constructor<PepTermItem> = this.constructorRef
                ?: PepTermItem::class.java.getDeclaredConstructor(
                    String::class.java,
                    MutableList::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The trailing null is passed for the marker parameter.
            localConstructor.newInstance(term, bookList, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: PepTermItem?) {
        if (value == null) {
            // This adapter does not accept a null value itself; callers that need nulls must wrap
            // it with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("term")
        this.nullableStringAdapter.toJson(writer, value.term)
        writer.name("textbooks")
        this.nullableMutableListOfPepBookItemAdapter.toJson(writer, value.bookList)
        writer.endObject()

    }

    override fun toString() = "GeneratedJsonAdapter(PepTermItem)"

}

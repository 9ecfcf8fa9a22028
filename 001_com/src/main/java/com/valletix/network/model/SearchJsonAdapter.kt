/*
 * Moshi adapter for Search that parses keywords as a list of strings and searchurl as a nullable
 * string, tracking present keys in a two-bit mask. If both keys appear the data class constructor
 * is called directly; otherwise a cached synthetic constructor applies defaults for the missing
 * ones. toJson writes both keys under their JSON names.
 */
package com.valletix.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Search>() {
    private val options: JsonReader.Options = JsonReader.Options.of("keywords",
        "searchurl")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "keywords")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "searchUrl")

    @Volatile
    private var constructorRef: Constructor<Search>? = null

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Search").append(')')
    }

    override fun fromJson(reader: JsonReader): Search {
        var keywords: List<String>? = null
        var searchUrl: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for keywords throws, since the property is non-null; an absent
                    // key instead leaves bit 0 set and the default empty list applies.
                    keywords = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("keywords", "keywords", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    searchUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc means bits 0 and 1 are both cleared; the keywords!! below holds because bit 0
        // is cleared only after a non-null assignment.
        return if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly.
            Search(
                keywords = keywords!!,
                searchUrl = searchUrl
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<Search> = this.constructorRef ?:
                    Search::class.java.getDeclaredConstructor(List::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // For example, a body with only searchurl leaves mask0 at 0xfffffffd, so keywords gets
            // its default listOf().
            localConstructor.newInstance(
                keywords,
                searchUrl,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Search?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("keywords")
        listOfStringAdapter.toJson(writer, value.keywords)
        // The key is searchurl, matching the @Json name on searchUrl rather than the property
        // name.
        writer.name("searchurl")
        nullableStringAdapter.toJson(writer, value.searchUrl)
        writer.endObject()
    }
}

/*
 * Converts AIPicBookVideoItem to and from a JSON object with the keys url, cover, id and isEmpty.
 * Reading fills local variables key by key and skips unknown keys. It then builds the item with
 * the ordinary constructor, or with a reflective constructor that lets Kotlin supply the default
 * when isEmpty was absent. Writing emits all four keys, including null strings.
 */
package com.valletix.playlist.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AIPicBookVideoItemJsonAdapter(moshi: Moshi) : JsonAdapter<AIPicBookVideoItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url",
            "cover", "id", "isEmpty")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "url")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(kotlin.Boolean::class.javaPrimitiveType!!, emptySet(), "isEmpty")

    /**
     * Cached default-argument constructor, looked up on the first read that lacks isEmpty and
     * reused afterwards.
     */
    @Volatile
    private var constructorRef: Constructor<AIPicBookVideoItem>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("AIPicBookVideoItem").append(')') }

    override fun fromJson(reader: JsonReader): AIPicBookVideoItem {
        var url: String? = null
        var cover: String? = null
        var id: String? = null
        var isEmpty: Boolean? = false
        // Bit mask of parameters that still need defaults; it starts with every bit set, and bit 3
        // (value 8) stands for isEmpty, the fourth parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url = nullableStringAdapter.fromJson(reader)
                1 -> cover = nullableStringAdapter.fromJson(reader)
                2 -> id = nullableStringAdapter.fromJson(reader)
                3 -> {
                    // A JSON null for isEmpty throws instead of falling back to false, because the
                    // property is a non-null Boolean.
                    isEmpty = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEmpty",
                            "isEmpty", reader)
                    // Clear the default-value bit for isEmpty
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bit 3 of -1 gives 0xfffffff7, so this matches only when isEmpty was read and
        // every argument is known. If isEmpty was absent, mask0 is still -1.
        return if (mask0 == 0xfffffff7.toInt()) {
            AIPicBookVideoItem(
                    url = url,
                    cover = cover,
                    id = id,
                    isEmpty = isEmpty!!
            )
        } else {
            // The extra Int and marker parameters belong to the constructor Kotlin generates for
            // default arguments; it substitutes the declared default for each flagged parameter.
            val localConstructor: Constructor<AIPicBookVideoItem> = this.constructorRef ?:
            AIPicBookVideoItem::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // With mask0 = -1 the passed isEmpty (false) is ignored and the declared default is
            // used; the trailing null fills the marker slot.
            localConstructor.newInstance(
                    url,
                    cover,
                    id,
                    isEmpty,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: AIPicBookVideoItem?) {
        if (value_ == null) {
            // Nullable values must be written through nullSafe(), which handles null before this
            // method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("cover")
        nullableStringAdapter.toJson(writer, value_.cover)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("isEmpty")
        booleanAdapter.toJson(writer, value_.isEmpty)
        writer.endObject()
    }
}

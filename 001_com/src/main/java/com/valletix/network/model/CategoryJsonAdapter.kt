/*
 * Converts Category to and from a JSON object with five string keys, and one shared nullable
 * String adapter handles all of them. fromJson clears a mask bit for each known key it meets. When
 * all five keys appeared it builds the object directly; otherwise it uses a cached reflective
 * constructor that applies Category's null defaults to the rest. toJson writes all five keys in
 * the same order every time.
 */
package com.valletix.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryJsonAdapter(moshi: Moshi) : JsonAdapter<Category>() {
    /**
     * The index of each key here is the branch number that selectName yields in fromJson, from 0
     * to 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("book_type", "icon", "id", "name", "url")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "bookType")

    /**
     * The constructor is filled on the first partial object and reused after that.
     */
    @Volatile
    private var constructorRef: Constructor<Category>? = null

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Category").append(')')
    }

    override fun fromJson(reader: JsonReader): Category {
        var bookType: String? = null
        var icon: String? = null
        var id: String? = null
        var name: String? = null
        var url: String? = null
        // Bits 1, 2, 4, 8 and 16 stand for book_type, icon, id, name and url.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit null is accepted and still clears the bit, so a key present as
                    // null and an absent key both end up null.
                    bookType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    icon = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                -1 -> {
                    // Keys outside options are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with its low five bits cleared. For example, {"name":"x"} clears only bit 8,
        // which leaves mask0 = -9, so the reflective path runs and the other four properties keep
        // their null defaults.
        return if (mask0 == -32) {
            Category(
                    bookType,
                    icon,
                    id,
                    name,
                    url)
        } else {
            // The signature is five String parameters, the Int mask and the marker type; null is
            // passed for the marker argument.
            val localConstructor: Constructor<Category> = this.constructorRef ?:
            Category::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, Int::class.java,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                    bookType,
                    icon,
                    id,
                    name,
                    url,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: Category?) {
        // Null is refused here, so nullSafe() must be used for nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("book_type")
        nullableStringAdapter.toJson(writer, value.bookType)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.icon)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}

/*
 * Converts BookInfo objects to and from JSON objects with ten known keys. Each value is handed to
 * a Moshi adapter that is fetched once in the constructor. fromJson accepts the keys in any order
 * and marks each key it finds by clearing that key's bit in a mask. It then builds BookInfo
 * directly, or, when some keys were absent, through a reflectively found constructor that applies
 * the class's own defaults. toJson writes all ten keys in a fixed order. The key list, the when
 * branches, the bit positions and the constructor arguments must all stay in the same order.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BookInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BookInfo>() {
    /**
     * The position of a key in this list is what selectName returns, and it is both the when
     * branch and the mask bit for that key. Reordering this list without changing the rest would
     * assign values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subtitle", "bookid",
            "bookid_3rd", "title", "bookname", "itemname", "default", "support",
            "experience_page_id", "cover")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "subtitle")

    private val nullableDefaultAdapter: JsonAdapter<Default?> =
            moshi.adapter(Default::class.java, emptySet(), "default")

    private val nullableSupportAdapter: JsonAdapter<Support?> =
            moshi.adapter(Support::class.java, emptySet(), "support")

    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "experience_page_id")

    /**
     * Holds the constructor found the first time an object arrives with keys missing, so later
     * calls skip the reflective lookup. It is volatile so that a stored reference is visible to
     * other threads.
     */
    @Volatile
    private var constructorRef: Constructor<BookInfo>? = null

    override fun toString(): String {
        return buildString(30) {
            append("GeneratedJsonAdapter(").append("BookInfo").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): BookInfo {
        var subtitle: String? = null
        var bookid: String? = null
        var bookid3rd: String? = null
        var title: String? = null
        var bookname: String? = null
        var itemname: String? = null
        var default: Default? = null
        var support: Support? = null
        // This starting value is never used as data. If the key is missing, its mask bit stays set
        // and the constructor puts in BookInfo's declared default instead.
        var experiencePageId: Long? = 0L
        var cover: String? = null
        // All bits set means every key is still missing, and each branch below clears bit n for
        // key n. A repeated key clears the same bit again, and its later value replaces the
        // earlier one.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    subtitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    bookid = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    bookid3rd = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    bookname = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    itemname = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    default = nullableDefaultAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }
                7 -> {
                    support = nullableSupportAdapter.fromJson(reader)
                    mask = mask and (1 shl 7).inv()
                }
                8 -> {
                    experiencePageId = longAdapter.fromJson(reader)
                    // A JSON null for this key is rejected with an error that names the key,
                    // rather than falling back to a default.
                    if (experiencePageId == null) {
                        throw Util.unexpectedNull("experience_page_id",
                                "experience_page_id", reader)
                    }
                    mask = mask and (1 shl 8).inv()
                }
                9 -> {
                    cover = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 9).inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 has only its low ten bits clear, so this holds only when all ten keys
        // appeared. For example, if only cover was missing, bit 9 stays set, mask is 0xfffffe00,
        // and the else branch runs.
        if (mask == 0xfffffc00.toInt()) {
            return BookInfo(
                    subtitle = subtitle,
                    _bookid = bookid,
                    _bookid_3rd = bookid3rd,
                    title = title,
                    bookname = bookname,
                    itemname = itemname,
                    default = default,
                    support = support,
                    experience_page_id = experiencePageId ?: 0L,
                    cover = cover
            )
        } else {
            // Looks up the constructor Kotlin generates for default arguments. It takes the ten
            // fields, then the Int mask, then a marker type, and each set mask bit tells it to
            // replace that parameter with its default.
            @Suppress("RemoveExplicitTypeArguments")
            val localConstructor: Constructor<BookInfo> = constructorRef ?:
            BookInfo::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Default::class.java,
                    Support::class.java, Long::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    subtitle,
                    bookid,
                    bookid3rd,
                    title,
                    bookname,
                    itemname,
                    default,
                    support,
                    experiencePageId,
                    cover,
                    mask,
                    null
            )
        }
    }

    /**
     * Writes every key even when its value is null. How a null appears in the output depends on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: BookInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("subtitle")
        nullableStringAdapter.toJson(writer, value_.subtitle)
        writer.name("bookid")
        // The properties with an underscore prefix are written under the plain keys that fromJson
        // reads, so a round trip keeps the same names.
        nullableStringAdapter.toJson(writer, value_._bookid)
        writer.name("bookid_3rd")
        nullableStringAdapter.toJson(writer, value_._bookid_3rd)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("bookname")
        nullableStringAdapter.toJson(writer, value_.bookname)
        writer.name("itemname")
        nullableStringAdapter.toJson(writer, value_.itemname)
        writer.name("default")
        nullableDefaultAdapter.toJson(writer, value_.default)
        writer.name("support")
        nullableSupportAdapter.toJson(writer, value_.support)
        writer.name("experience_page_id")
        longAdapter.toJson(writer, value_.experience_page_id)
        writer.name("cover")
        nullableStringAdapter.toJson(writer, value_.cover)
        writer.endObject()
    }
}

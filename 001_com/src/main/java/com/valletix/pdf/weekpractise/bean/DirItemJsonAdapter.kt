/*
 * Converts DirItem to and from a JSON object with Moshi, using the ten keys chapter through unit.
 * Reading matches each key against a fixed option list, keeps the value in a local, and records in
 * a bit mask which keys appeared. The mask then picks between the plain constructor and a
 * reflected defaults constructor that is cached across calls. Writing emits every key in a fixed
 * order. String and Int values go through two nullable delegate adapters taken from the Moshi
 * instance at construction.
 */
package com.valletix.pdf.weekpractise.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DirItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DirItem>() {
    /**
     * The position of each name here is the index selectName returns, so it must stay aligned with
     * branches 0–9 in fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("chapter", "status", "pdf_url",
        "used", "title", "url", "pdf_name", "selected", "id", "unit")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "chapter")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "used")

    /**
     * Filled on the first object that lacks a key. Volatile makes a constructor stored by one
     * thread visible to others, and two threads racing here at worst look it up twice.
     */
    @Volatile
    private var constructorRef: Constructor<DirItem>? = null

    /**
     * Capacity 29 is exactly the length of "GeneratedJsonAdapter(DirItem)".
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("DirItem").append(')')
    }

    override fun fromJson(reader: JsonReader): DirItem {
        var chapter: String? = null
        var status: String? = null
        var pdf_url: String? = null
        var used: Int? = null
        var title: String? = null
        var url: String? = null
        var pdf_name: String? = null
        var selected: Int? = null
        var id: Int? = null
        var unit: String? = null
        // All bits start set, and key index n clears bit 1 shl n, so set bits mark fields absent
        // from the JSON. A key given more than once keeps its last value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    chapter = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    pdf_url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    used = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    pdf_name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    selected = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    unit = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                -1 -> {
                    // Names not in options give -1 and are skipped together with their values, so
                    // unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all ten keys present, bits 0–9 are cleared: -1 and not 0x3FF equals -1024, so every
        // value came from the JSON and the primary constructor is used. A JSON null still counts
        // as present.
        if (mask0 == -1024) {
            return DirItem(
                chapter = chapter,
                status = status,
                pdf_url = pdf_url,
                used = used,
                title = title,
                url = url,
                pdf_name = pdf_name,
                selected = selected,
                id = id,
                unit = unit
            )
        } else {
            // Signature of the Kotlin synthetic defaults constructor: the ten fields, then an int
            // mask, then the marker type.
            val localConstructor: Constructor<DirItem> = this.constructorRef ?:
                DirItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, Int::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, Int::class.javaObjectType,
                Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Set bits in mask0 tell the constructor which parameters take their declared
            // defaults. For example, if only "id" is present, mask0 = -1 and not 0x100 = -257, so
            // the other nine fields take defaults. The trailing null fills the marker slot.
            return localConstructor.newInstance(
                chapter,
                status,
                pdf_url,
                used,
                title,
                url,
                pdf_name,
                selected,
                id,
                unit,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: DirItem?) {
        // Only non-null DirItem values are accepted; wrapping this adapter with nullSafe handles
        // null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written in the same order as options, including null fields, which the
        // nullable delegates pass to the writer as JSON null.
        writer.beginObject()
        writer.name("chapter")
        nullableStringAdapter.toJson(writer, value_.chapter)
        writer.name("status")
        nullableStringAdapter.toJson(writer, value_.status)
        writer.name("pdf_url")
        nullableStringAdapter.toJson(writer, value_.pdf_url)
        writer.name("used")
        nullableIntAdapter.toJson(writer, value_.used)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("pdf_name")
        nullableStringAdapter.toJson(writer, value_.pdf_name)
        writer.name("selected")
        nullableIntAdapter.toJson(writer, value_.selected)
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("unit")
        nullableStringAdapter.toJson(writer, value_.unit)
        writer.endObject()
    }
}

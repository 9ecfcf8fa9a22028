/*
 * Converts WeekPractiseCommandModel to and from a JSON object whose eight keys match its property
 * names. fromJson reads each known key through one of three Moshi adapters, skips the rest, and
 * clears one bit of mask0 for each key it sees. When all eight keys were seen it calls the
 * constructor directly. Otherwise it calls, by reflection, the constructor that takes the same
 * eight values plus an Int mask and a marker, so absent properties get their declared defaults.
 * That constructor is looked up once and kept in constructorRef. toJson writes all eight keys in
 * declaration order, null values included.
 */
package com.valletix.pdf.weekpractise.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WeekPractiseCommandModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WeekPractiseCommandModel>() {
    /**
     * The position of each key here is the index that selectName returns and that the branches
     * below match on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("command", "pdf_name",
            "directory_id", "title", "url", "book_id", "forbidback", "daka")

    /**
     * One adapter serves all five String properties, and JSON null passes through as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "command")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "directory_id")

    /**
     * This adapter can still return null for a JSON null, so the callers below turn that into an
     * error.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "forbidback")

    /**
     * Caches the reflective constructor so that getDeclaredConstructor runs once per adapter. A
     * race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<WeekPractiseCommandModel>? = null

    override fun fromJson(reader: JsonReader): WeekPractiseCommandModel {
        var command: String? = null
        // These start as null or false, but an absent key never reaches the constructor as that
        // value, because its mask bit stays set and the class default ("" for pdf_name, -1 for
        // directory_id) is used instead.
        var pdf_name: String? = null
        var directory_id: Int? = null
        var title: String? = null
        var url: String? = null
        var book_id: String? = null
        var forbidback: Boolean = false
        var daka: Boolean = false
        // Bit n is cleared when the key at index n in options is read. Reading a key twice keeps
        // the later value and clears the same bit again.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    command = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    pdf_name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    directory_id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    url = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    book_id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // A JSON null for a non-null Boolean throws and names the property, while an
                    // absent key simply keeps the default.
                    forbidback = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forbidback",
                            "forbidback", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    daka = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("daka",
                            "daka", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The low eight bits all cleared means every key was present. For example, a body without
        // daka and pdf_name leaves 0xffffff82, so it takes the reflection path with bits 7 and 1
        // set.
        if (mask0 == 0xffffff00.toInt()) {
            return WeekPractiseCommandModel(command, pdf_name, directory_id, title, url, book_id,
                    forbidback, daka)
        }
        // Reflection fallback for mask0
        val localConstructor = this.constructorRef ?:
                WeekPractiseCommandModel::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
        // The argument order must match the parameter types passed to getDeclaredConstructor
        // above. The null fills the marker slot.
        return localConstructor.newInstance(
            command,
            pdf_name,
            directory_id,
            title,
            url,
            book_id,
            forbidback,
            daka,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: WeekPractiseCommandModel?) {
        // A null value is rejected here rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("command")
        nullableStringAdapter.toJson(writer, value_.command)
        writer.name("pdf_name")
        nullableStringAdapter.toJson(writer, value_.pdf_name)
        writer.name("directory_id")
        nullableIntAdapter.toJson(writer, value_.directory_id)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("book_id")
        nullableStringAdapter.toJson(writer, value_.book_id)
        writer.name("forbidback")
        booleanAdapter.toJson(writer, value_.forbidback)
        writer.name("daka")
        booleanAdapter.toJson(writer, value_.daka)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("WeekPractiseCommandModel").append(')') }
}

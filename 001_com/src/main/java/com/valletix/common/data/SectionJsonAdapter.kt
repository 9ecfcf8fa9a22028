/*
 * Reads and writes Section as a JSON object with four known keys and skips any other key. fromJson
 * records which keys it saw in a bit mask. When all four keys arrive it calls the primary
 * constructor; otherwise it calls the Kotlin defaults constructor through reflection, so absent
 * fields take Section's own defaults. toJson emits all four names in declaration order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SectionJsonAdapter(moshi: Moshi) : JsonAdapter<Section>() {
    /**
     * The index order here sets the when branches and mask bits in fromJson: 0 sectionname, 1
     * sectionicon, 2 display, 3 section.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sectionname", "sectionicon",
            "display", "section")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "sectionname")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "display")

    private val nullableListOfGradeAdapter: JsonAdapter<List<Grade>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Grade::class.java),
                    emptySet(), "section")

    /**
     * The defaults constructor is looked up on first need and cached; Volatile makes the stored
     * value visible across threads, and racing threads at worst repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Section>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Section").append(')') }

    override fun fromJson(reader: JsonReader): Section = with(reader) {
        var sectionname: String? = null
        var sectionicon: String? = null
        var display: Int? = 0
        var section: List<Grade>? = null

            // All bits start set, and each key read clears its own bit, so presence is tracked
            // even when the value read is null.
            var mask0 = -1
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                -1 -> { skipName(); skipValue() }
                0 -> { sectionname = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and 0xfffffffe.toInt() }
                1 -> { sectionicon = nullableStringAdapter.fromJson(this)
                    mask0 = mask0 and 0xfffffffd.toInt() }
                // A JSON null for display throws because the field is a non-null Int; an absent
                // display keeps the local 0.
                2 -> { display = intAdapter.fromJson(this) ?:
                        throw Util.unexpectedNull("display", "display", this)
                    mask0 = mask0 and 0xfffffffb.toInt() }
                3 -> { section = nullableListOfGradeAdapter.fromJson(this)
                    mask0 = mask0 and 0xfffffff7.toInt() }
                }
        }
        endObject()
        // This is the start value with its low four bits cleared, so every key was present; a body
        // with only display leaves 0xfffffffb and takes the else branch.
        if (mask0 == 0xfffffff0.toInt()) {
            Section(
                    sectionname,
                    sectionicon,
                    display!!,
                    section)
        } else {
            // Defaults constructor: the mask marks which arguments were absent
            val localConstructor: Constructor<Section> = this@SectionJsonAdapter.constructorRef ?:
            Section::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this@SectionJsonAdapter.constructorRef =
                    it }
            // The trailing arguments are the mask, whose set bits mark the fields to default, and
            // the null marker slot that the defaults constructor signature requires.
            localConstructor.newInstance(
                    sectionname,
                    sectionicon,
                    display,
                    section,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Section?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        with(writer) {
            beginObject()
            name("sectionname")
            nullableStringAdapter.toJson(writer, value_.sectionname)
            name("sectionicon")
            nullableStringAdapter.toJson(writer, value_.sectionicon)
            name("display")
            intAdapter.toJson(writer, value_.display)
            name("section")
            nullableListOfGradeAdapter.toJson(writer, value_.section)
            endObject()
        }
    }
}

/*
 * Converts GradeBean to and from a JSON object with the keys grade, term and gradeText, reading
 * and writing all three through one String adapter. fromJson records in a bit mask which keys
 * appeared. When all three are present it calls the plain constructor. Otherwise it calls the
 * Kotlin defaults constructor, found by reflection, so each missing key takes the bean's default
 * value. An explicit JSON null, or a null bean passed to toJson, throws instead of being
 * defaulted.
 */
package com.valletix.preferences.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GradeBeanJsonAdapter(moshi: Moshi) : JsonAdapter<GradeBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("grade", "term", "gradeText")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "grade")

    @Volatile
    private var constructorRef: Constructor<GradeBean>? = null

    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("GradeBean").append(')') }

    override fun fromJson(reader: JsonReader): GradeBean {
        var grade: String? = null
        var term: String? = null
        var gradeText: String? = null
        // Starts with every bit set. Bits 0, 1 and 2 are cleared when grade, term or gradeText is
        // read, and any bit still set tells the defaults constructor to use that parameter's
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key overwrites the earlier value; clearing its bit again changes
                    // nothing.
                    grade = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grade",
                            "grade", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    term = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("term",
                            "term", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    gradeText = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("gradeText", "gradeText", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 is -1 with its low three bits cleared, meaning all three keys were read, so
        // the casts below cannot fail.
        if (mask0 == 0xFFFFFFF8.toInt()) {
            // All parameters with defaults are present.
            return GradeBean(
                    grade = grade as String,
                    term = term as String,
                    gradeText = gradeText as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GradeBean> = this.constructorRef ?:
                    GradeBean::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: the JSON {"grade":"5"} leaves mask0 at 0xFFFFFFFE, so the bean gets grade
            // "5" and the defaults "a" and "三年级上". The trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    grade,
                    term,
                    gradeText,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: GradeBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
                    "values.")
        }
        // The keys are always written in the same order, and all three are always written, even
        // when a value equals its default.
        writer.beginObject()
        writer.name("grade")
        stringAdapter.toJson(writer, value_.grade)
        writer.name("term")
        stringAdapter.toJson(writer, value_.term)
        writer.name("gradeText")
        stringAdapter.toJson(writer, value_.gradeText)
        writer.endObject()
    }
}

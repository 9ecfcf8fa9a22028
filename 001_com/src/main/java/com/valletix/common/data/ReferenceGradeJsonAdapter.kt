/*
 * Converts ReferenceGrade to and from a JSON object with four string fields: remind, deadline,
 * grade and title. fromJson walks the object once and matches each name against options to pick an
 * adapter. toJson writes the four names in that same order. The remind field uses a separate
 * adapter resolved with the JsonString qualifier, while the other three share one plain string
 * adapter.
 */
package com.valletix.common.data

import com.valletix.json.JsonString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ReferenceGradeJsonAdapter(moshi: Moshi) : JsonAdapter<ReferenceGrade>() {
    private val options: JsonReader.Options = JsonReader.Options.of("remind", "deadline", "grade", "title")

    private val nullableStringAtJsonStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            setOf(JsonString()), "remind")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "deadline")

    /**
     * The capacity 36 is the exact length: 21 characters of the prefix, 14 of the class name and
     * one closing parenthesis.
     */
    override fun toString(): String = StringBuilder(36).append("GeneratedJsonAdapter(").append("ReferenceGrade").append(')').toString()

    override fun fromJson(reader: JsonReader): ReferenceGrade {
        var remind: String? = null
        var deadline: String? = null
        var grade_0: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of the name in options, so 0 to 3 follow the order there,
            // or -1 for any other name; a repeated name overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> remind = nullableStringAtJsonStringAdapter.fromJson(reader)
                1 -> deadline = nullableStringAdapter.fromJson(reader)
                2 -> grade_0 = nullableStringAdapter.fromJson(reader)
                3 -> title = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReferenceGrade(
                remind = remind,
                deadline = deadline,
                grade = grade_0,
                title = title
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReferenceGrade?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("remind")
        nullableStringAtJsonStringAdapter.toJson(writer, value_.remind)

        writer.name("deadline")
        nullableStringAdapter.toJson(writer, value_.deadline)

        writer.name("grade")
        nullableStringAdapter.toJson(writer, value_.grade)

        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)

        writer.endObject()
    }
}

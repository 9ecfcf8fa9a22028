/*
 * Converts ResourceConfig to and from JSON, mapping each of its four fields to a JSON name of the
 * same text. fromJson records in a bitmask which names it actually read. When all four appear it
 * calls the primary constructor; otherwise it calls Kotlin's synthetic default-arguments
 * constructor through reflection, so missing fields take their declared defaults. The two section
 * lists share one adapter, and the reflected constructor is looked up once and cached for later
 * calls.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ResourceConfigJsonAdapter(moshi: Moshi) : JsonAdapter<ResourceConfig>() {
    private val options: JsonReader.Options = JsonReader.Options.of("grade_list_data", "grade_list_data_54",
            "grade_54_address_list", "grade_higher_tips_text")

    private val nullableListOfSectionAdapter: JsonAdapter<List<Section>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            Section::class.java), emptySet(), "grade_list_data")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            String::class.java), emptySet(), "grade_54_address_list")

    private val nullableGradeTipsAdapter: JsonAdapter<GradeTips?> = moshi.adapter(GradeTips::class.java,
            emptySet(), "grade_higher_tips_text")

    @Volatile
    private var constructorRef: Constructor<ResourceConfig>? = null

    override fun toString(): String = StringBuilder(36).append("GeneratedJsonAdapter(").append("ResourceConfig").append(')').toString()

    override fun fromJson(reader: JsonReader): ResourceConfig {
        var grade_list_data: List<Section>? = null
        var grade_list_data_54: List<Section>? = null
        var grade_54_address_list: List<String>? = null
        var grade_higher_tips_text: GradeTips? = null
        // mask0 starts with every bit set, and bits 0 to 3 stand for the four fields in options
        // order; a bit is cleared when that field is read, even if its value is null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    grade_list_data = nullableListOfSectionAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    grade_list_data_54 = nullableListOfSectionAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    grade_54_address_list = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    grade_higher_tips_text = nullableGradeTipsAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All four properties were present: no defaults needed.
        if (mask0 == -16) {
            return ResourceConfig(
                    grade_list_data = grade_list_data,
                    grade_list_data_54 = grade_list_data_54,
                    grade_54_address_list = grade_54_address_list,
                    grade_higher_tips_text = grade_higher_tips_text
            )
        }
        // The synthetic constructor takes the four fields, then the mask, where a set bit tells it
        // to use that parameter's default, then a marker argument passed as null. The mask from
        // the example above gives defaults to grade_list_data_54 and grade_54_address_list.
        val localConstructor = this.constructorRef ?: ResourceConfig::class.java.getDeclaredConstructor(List::class.java,
                List::class.java, List::class.java, GradeTips::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
            this@ResourceConfigJsonAdapter.constructorRef = this
        }
        return localConstructor.newInstance(
                grade_list_data,
                grade_list_data_54,
                grade_54_address_list,
                grade_higher_tips_text,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ResourceConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("grade_list_data")
        nullableListOfSectionAdapter.toJson(writer, value_.grade_list_data)

        writer.name("grade_list_data_54")
        nullableListOfSectionAdapter.toJson(writer, value_.grade_list_data_54)

        writer.name("grade_54_address_list")
        nullableListOfStringAdapter.toJson(writer, value_.grade_54_address_list)

        writer.name("grade_higher_tips_text")
        nullableGradeTipsAdapter.toJson(writer, value_.grade_higher_tips_text)

        writer.endObject()
    }
}

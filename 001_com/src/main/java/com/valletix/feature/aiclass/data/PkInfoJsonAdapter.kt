/*
 * Converts PkInfo to and from a JSON object keyed by its five property names. fromJson collects
 * each recognised value into a nullable local and skips unknown keys. It then builds a PkInfo with
 * the no-argument constructor and copies over only what was read, so absent keys keep the class's
 * own defaults. The numeric keys reject JSON null, while groups_results may be null. toJson writes
 * every property back in declaration order.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PkInfoJsonAdapter(moshi: Moshi) : JsonAdapter<PkInfo>() {

    /**
     * The index of each key in this list is the selectName result matched by the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "my_correct",
        "my_rank_in_class",
        "my_rank_in_group",
        "my_score",
        "groups_results"
    )
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "my_correct")
    /**
     * Shared by my_rank_in_class, my_rank_in_group and my_score.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "my_rank_in_class")
    private val nullableListOfPkResultAdapter: JsonAdapter<List<PkResult>?> = moshi.adapter(Types.newParameterizedType(List::class.java, PkResult::class.java), emptySet(), "groups_results")
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("PkInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): PkInfo {
        // Null in these locals means the key was not seen. The numeric branches throw on a JSON
        // null, so null never comes from the input for these four.
        var my_correct: Float? = null
        var my_rank_in_class: Int? = null
        var my_rank_in_group: Int? = null
        var my_score: Int? = null
        var groups_results: List<PkResult>? = null
        // This flag is needed because null is a valid decoded value for groups_results, so the
        // local alone cannot tell an explicit null from an absent key.
        var groups_results_set = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped as both name and value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> my_correct = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("my_correct", "my_correct", reader)
                1 -> my_rank_in_class = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("my_rank_in_class", "my_rank_in_class", reader)
                2 -> my_rank_in_group = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("my_rank_in_group", "my_rank_in_group", reader)
                // A duplicate key overwrites the earlier value; for example, my_score 3 followed
                // by my_score 7 yields 7.
                3 -> my_score = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("my_score", "my_score", reader)
                4 -> {
                    groups_results = nullableListOfPkResultAdapter.fromJson(reader)
                    groups_results_set = true
                }
            }
        }
        reader.endObject()
        // Example: {"my_score": 90} yields my_score 90, my_correct 0f, both ranks 0 and
        // groups_results null.
        return PkInfo().apply {
            this.my_correct = my_correct ?: this.my_correct
            this.my_rank_in_class = my_rank_in_class ?: this.my_rank_in_class
            this.my_rank_in_group = my_rank_in_group ?: this.my_rank_in_group
            this.my_score = my_score ?: this.my_score
            // Only a key present in the input, even with a null value, replaces the property's
            // initial value.
            if (groups_results_set) {
                this.groups_results = groups_results
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: PkInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five keys are always written, in this fixed order.
        writer.beginObject()
        writer.name("my_correct")
        floatAdapter.toJson(writer, value_.my_correct)
        writer.name("my_rank_in_class")
        intAdapter.toJson(writer, value_.my_rank_in_class)
        writer.name("my_rank_in_group")
        intAdapter.toJson(writer, value_.my_rank_in_group)
        writer.name("my_score")
        intAdapter.toJson(writer, value_.my_score)
        writer.name("groups_results")
        nullableListOfPkResultAdapter.toJson(writer, value_.groups_results)
        writer.endObject()
    }
}

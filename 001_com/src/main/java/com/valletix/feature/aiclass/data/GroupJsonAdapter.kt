/*
 * Converts Group to and from a JSON object whose keys match its nine property names. fromJson
 * reads keys in any order, stores each value in a local variable, and clears one bit of mask0 for
 * each key it sees. Primitive fields and the id list reject a JSON null, while the three strings
 * accept it. Once the object closes, the mask chooses between the primary constructor and the
 * Kotlin default-argument constructor, which is found by reflection once and cached in
 * constructorRef. toJson writes every property in a fixed order through the same per-type
 * adapters.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GroupJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Group>() {
    /**
     * The position of each name here is the index selectName returns and decides the bit that key
     * clears: "id" is 0 and bit 0x1, and "win_pk_count" is 8 and bit 0x100.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "img", "slogan",
        "score", "average_score", "total_socre", "user_id_list", "win_pk_count")

    /**
     * Shared by the three Long properties: id, average_score and total_socre.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
        emptySet(), "score")

    private val mutableListOfLongAdapter: JsonAdapter<MutableList<Long>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            Long::class.javaObjectType), emptySet(), "user_id_list")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "win_pk_count")

    @Volatile
    private var constructorRef: Constructor<Group>? = null

    override fun fromJson(reader: JsonReader): Group {
        // These starting values are placeholders. When a key is missing, its mask bit stays set
        // and the constructor uses the declared default instead, so win_pk_count becomes -1, not
        // the 0 set here.
        var id: Long? = 0L
        var name: String? = null
        var img: String? = null
        var slogan: String? = null
        var score: Float? = 0f
        var average_score: Long? = 0L
        var total_socre: Long? = 0L
        var user_id_list: MutableList<Long>? = null
        var win_pk_count: Int? = 0
        var mask0 = -1
        reader.beginObject()
        // If a key repeats, the later value replaces the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a non-null property throws here instead of falling back to
                    // the default.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // Null is accepted and still clears the bit, so an explicit null overrides the
                    // default.
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    img = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    slogan = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    score = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score",
                            "score", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    average_score = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("average_score", "average_score", reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    total_socre = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("total_socre", "total_socre", reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    user_id_list = mutableListOfLongAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("user_id_list", "user_id_list", reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    win_pk_count = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("win_pk_count", "win_pk_count", reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All nine fields present: use the primary constructor, otherwise let defaults fill the rest.
        return if (mask0 == 0xfffffe00.toInt()) {
            Group(
                id = id!!,
                name = name,
                img = img,
                slogan = slogan,
                score = score!!,
                average_score = average_score!!,
                total_socre = total_socre!!,
                user_id_list = user_id_list!!,
                win_pk_count = win_pk_count!!
            )
        } else {
            // The signature is the nine properties, one int mask and the marker. Concurrent first
            // calls may each look it up and store equivalent results.
            val localConstructor: Constructor<Group> = this.constructorRef ?:
                    Group::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                            String::class.java, String::class.java, String::class.java,
                            Float::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, MutableList::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: {"id":5,"name":"a"} clears bits 0 and 1, leaving mask0 at 0xfffffffc. The
            // other seven parameters then take their defaults, including a new empty user_id_list.
            localConstructor.newInstance(
                id,
                name,
                img,
                slogan,
                score,
                average_score,
                total_socre,
                user_id_list,
                win_pk_count,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Group?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written in declaration order no matter what order they were read in, and
        // unknown input keys are not kept.
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("img")
        nullableStringAdapter.toJson(writer, value_.img)
        writer.name("slogan")
        nullableStringAdapter.toJson(writer, value_.slogan)
        writer.name("score")
        floatAdapter.toJson(writer, value_.score)
        writer.name("average_score")
        longAdapter.toJson(writer, value_.average_score)
        writer.name("total_socre")
        longAdapter.toJson(writer, value_.total_socre)
        writer.name("user_id_list")
        mutableListOfLongAdapter.toJson(writer, value_.user_id_list)
        writer.name("win_pk_count")
        intAdapter.toJson(writer, value_.win_pk_count)
        writer.endObject()
    }

    /**
     * The capacity 27 is the exact length of the text built here.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Group").append(')')
    }
}

/*
 * Converts User to and from JSON, mapping each JSON name to the property of the same name.
 * fromJson records in a bit mask which keys were present. When all five appeared, it builds the
 * User through the primary constructor. Otherwise it uses the Kotlin defaults constructor, found
 * by reflection and cached, so that absent keys take the defaults declared in User. toJson writes
 * all five properties in declaration order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    private val options: JsonReader.Options = JsonReader.Options.of("head_img", "user_id", "name", "isLeftGroup",
            "answerResult")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "head_img")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isLeftGroup")

    /**
     * A single adapter covers the whole two-level map with boxed Int keys and hands each leaf to
     * whatever adapter Moshi resolves for AnswerResult.
     */
    private val mutableMapOfIntMutableMapOfIntAnswerResultAdapter:
            JsonAdapter<MutableMap<Int, MutableMap<Int, AnswerResult>>> =
            moshi.adapter(Types.newParameterizedType(MutableMap::class.java,
            Int::class.javaObjectType,
            Types.newParameterizedType(MutableMap::class.java, Int::class.javaObjectType,
                    AnswerResult::class.java)), emptySet(), "answerResult")

    /**
     * Keeps the defaults constructor after its first reflective lookup, and is volatile so that
     * other threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<User>? = null

    override fun toString(): String {
        val sb = StringBuilder(26)
        sb.append("GeneratedJsonAdapter(").append("User").append(')')
        return sb.toString()
    }

    override fun fromJson(reader: JsonReader): User {
        var head_img: String? = null
        var user_id: String? = null
        var name: String? = null
        var isLeftGroup: Boolean? = null
        var answerResult: MutableMap<Int, MutableMap<Int, AnswerResult>>? = null
        // Starts with every bit set. Bit n, from 0 for head_img up to 4 for answerResult, is
        // cleared once key n has been read, so a bit still set means that parameter takes its
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    head_img = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    user_id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    isLeftGroup = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    // An explicit JSON null for answerResult throws, unlike the other fields. An
                    // absent key instead leaves the bit set, so the empty map default applies.
                    answerResult =
                            mutableMapOfIntMutableMapOfIntAnswerResultAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull("answerResult", "answerResult",
                                            reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Five cleared low bits mean every key was present. For example, an object holding only
        // user_id and answerResult gives mask 0xffffffed, so the reflective path runs and
        // head_img, name and isLeftGroup default to null.
        return if (mask0 == 0xffffffe0.toInt()) {
            @Suppress("UNCHECKED_CAST")
            User(
                    head_img = head_img,
                    user_id = user_id,
                    name = name,
                    isLeftGroup = isLeftGroup,
                    answerResult = answerResult as MutableMap<Int, MutableMap<Int,
                            AnswerResult>>
            )
        } else {
            // The parameter list matches the constructor Kotlin generates for defaults: the five
            // properties, then the int mask, then a marker argument that is passed as null.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<User> =
                this.constructorRef ?:
                    User::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaObjectType,
                    Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).
                    also { this.constructorRef = it }
            localConstructor.newInstance(
                    head_img,
                    user_id,
                    name,
                    isLeftGroup,
                    answerResult,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: User?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("head_img")
        nullableStringAdapter.toJson(writer, value_.head_img)
        writer.name("user_id")
        nullableStringAdapter.toJson(writer, value_.user_id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("isLeftGroup")
        nullableBooleanAdapter.toJson(writer, value_.isLeftGroup)
        writer.name("answerResult")
        mutableMapOfIntMutableMapOfIntAnswerResultAdapter.toJson(writer, value_.answerResult)
        writer.endObject()
    }
}

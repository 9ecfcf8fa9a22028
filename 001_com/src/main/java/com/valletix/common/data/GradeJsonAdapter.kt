/*
 * Reads and writes Grade as a JSON object with the keys gradename and grade. The string goes
 * through a nullable String adapter and the array through a List<GradeItem> adapter taken from
 * moshi. As with the other adapters, a bit mask records which keys appeared. If both appeared, the
 * constructor is called directly; if any is missing, a cached reflective default-argument
 * constructor is used. toJson writes both keys in fixed order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class GradeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Grade>() {
    private val options: JsonReader.Options = JsonReader.Options.of("gradename",
            "grade")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "gradename")

    /**
     * The parameterized type keeps the element type, so each array element is decoded as a
     * GradeItem rather than a generic map.
     */
    private val nullableListOfGradeItemAdapter: JsonAdapter<List<GradeItem>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, GradeItem::class.java),
            emptySet(), "grade")

    /**
     * The capacity 27 equals 21 prefix characters, plus 5 for "Grade", plus 1 for the parenthesis.
     */
    override fun toString(): String = buildString (27) {
        append("GeneratedJsonAdapter(").append("Grade").append(')') }

    @Volatile
    private var constructorRef: Constructor<Grade>? = null

    override fun fromJson(reader: JsonReader): Grade {
        var gradename: String? = null
        var grade: List<GradeItem>? = null
        // Bit 0 tracks gradename and bit 1 tracks grade. Starting from -1, all bits are set,
        // meaning every parameter would use its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    gradename = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null for grade still clears bit 1 and stores null.
                    grade = nullableListOfGradeItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object with only gradename leaves mask0 at 0xfffffffe. Bit 1 is still
        // set, so the reflective path runs and grade gets its declared default.
        return if (mask0 == 0xfffffffc.toInt() ) {
            // All parameters present, we can call the constructor directly
            Grade(
                gradename = gradename,
                grade = grade
            )
        }
        else {
            // Some parameters are absent, we need to use reflection to pass the defaults
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // List::class.java is the erased list type, which is how the constructor parameter
                // appears to reflection.
                localConstructor = Grade::class.java.getDeclaredConstructor(String::class.java,
                        List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // The final null fills the marker parameter, which only tells this constructor apart
            // from the primary one.
            localConstructor!!.newInstance(
                gradename,
                grade,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Grade?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gradename")
        nullableStringAdapter.toJson(writer, value_.gradename)
        writer.name("grade")
        nullableListOfGradeItemAdapter.toJson(writer, value_.grade)
        writer.endObject()
    }
}

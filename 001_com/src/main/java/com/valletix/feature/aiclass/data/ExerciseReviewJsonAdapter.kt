/*
 * Reads and writes ExerciseReview as a JSON object with one "exercises" key, handing the list
 * contents to a Moshi adapter for ExerciseReviewBean lists. fromJson records in a bit mask whether
 * the key appeared. If it did, it uses the plain constructor; if not, it uses the Kotlin
 * default-argument constructor, which is found by reflection and cached.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExerciseReviewJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExerciseReview>() {
    /**
     * selectName returns the position of the matched name in this list, so 0 means "exercises" and
     * -1 means any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("exercises")

    private val nullableMutableListOfExerciseReviewBeanAdapter: JsonAdapter<MutableList<ExerciseReviewBean>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            ExerciseReviewBean::class.java), emptySet(), "exercises")

    @Volatile
    private var constructorRef: Constructor<ExerciseReview>? = null

    override fun fromJson(reader: JsonReader): ExerciseReview {
        var exercises: MutableList<ExerciseReviewBean>? = null
        // Every bit starts set, and a set bit tells the default-argument constructor to use the
        // declared default for that parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    exercises =
                        nullableMutableListOfExerciseReviewBeanAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null
                    // replaces the default instead of being treated as absent.
                    mask0 = mask0 and 0x00000001.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All fields present: use the primary constructor, otherwise let defaults fill the rest.
        return if (mask0 == 0xfffffffe.toInt()) {
            ExerciseReview(
                exercises = exercises
            )
        } else {
            // The synthetic constructor takes the list, the mask and a marker argument; it is
            // looked up once and reused by later calls.
            val localConstructor: Constructor<ExerciseReview> = this.constructorRef ?:
                    ExerciseReview::class.java.getDeclaredConstructor(MutableList::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            localConstructor.newInstance(
                exercises,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ExerciseReview?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("exercises")
        nullableMutableListOfExerciseReviewBeanAdapter.toJson(writer, value_.exercises as MutableList<ExerciseReviewBean>?)
        writer.endObject()
    }

    /**
     * The capacity 36 is the exact length of the text built here.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ExerciseReview").append(')')
    }
}

/*
 * Reads and writes a Support object as JSON with three optional string fields: evaluation, tape
 * and autoread. fromJson matches each name against a fixed option list and clears one bit in a
 * mask for each field it finds. When every field was present, it calls the constructor directly.
 * Otherwise it calls a reflected default-argument constructor and passes the mask, so that the
 * missing fields take their declared defaults. toJson writes the same three names in a fixed
 * order.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SupportJsonAdapter(moshi: Moshi) : JsonAdapter<Support>() {
    /**
     * The index order here is what selectName returns below: 0 is evaluation, 1 is tape and 2 is
     * autoread.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("evaluation", "tape", "autoread")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet<Annotation>(),
            "evaluation")

    /**
     * Cached after the first lookup; concurrent first calls may each look it up and store the same
     * constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Support>? = null

    public override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("Support").append(')') }

    public override fun fromJson(reader: JsonReader): Support {
        var evaluation: String? = null
        var tape: String? = null
        var autoread: String? = null
        // Each set bit marks a parameter that was not read and should take its default; reading
        // field n clears bit n.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    evaluation = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    tape = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    autoread = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With all three names read, the mask is -1 with bits 0 to 2 cleared, which is 0xfffffff8;
        // with only tape read it is 0xfffffffd, and the else branch runs.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Support(
                evaluation = evaluation,
                tape = tape,
                autoread = autoread
            )
        } else {
            // This is the synthetic constructor Kotlin emits for default arguments. It takes the
            // mask plus a marker and uses the default for every parameter whose bit is still set.
            val localConstructor = this.constructorRef ?:
                    Support::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                evaluation,
                tape,
                autoread,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value: Support?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three names are always written, and each value goes to the string adapter even when
        // it is null.
        writer.beginObject()
        writer.name("evaluation")
        nullableStringAdapter.toJson(writer, value.evaluation)
        writer.name("tape")
        nullableStringAdapter.toJson(writer, value.tape)
        writer.name("autoread")
        nullableStringAdapter.toJson(writer, value.autoread)
        writer.endObject()
    }
}

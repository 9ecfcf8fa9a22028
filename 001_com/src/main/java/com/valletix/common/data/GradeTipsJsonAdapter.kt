/*
 * Reads and writes GradeTips as a JSON object with the single key semester_text. fromJson clears
 * one mask bit when the key appears. It calls the constructor directly in that case, and otherwise
 * calls the default-argument constructor found by reflection and cached in constructorRef. toJson
 * always writes the key, passing the value through the nullable String adapter.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class GradeTipsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GradeTips>() {
    /**
     * With only one name, selectName yields 0 for semester_text and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("semester_text")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "semester_text")

    /**
     * The capacity 31 equals 21 prefix characters, plus 9 for "GradeTips", plus 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString (31) {
        append("GeneratedJsonAdapter(").append("GradeTips").append(')') }

    @Volatile
    private var constructorRef: Constructor<GradeTips>? = null

    override fun fromJson(reader: JsonReader): GradeTips {
        var semester_text: String? = null
        // Only bit 0 is used, and it stays set until semester_text is read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    semester_text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With one parameter, "all present" means only bit 0 is cleared, giving 0xfffffffe. An
        // empty object {} keeps mask0 at -1 and takes the reflective path, so the field gets its
        // declared default.
        return if (mask0 == 0xfffffffe.toInt() ) {
            // All parameters present, we can call the constructor directly
            GradeTips(
                semester_text = semester_text
            )
        }
        else {
            // Some parameters are absent, we need to use reflection to pass the defaults
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The signature is the String parameter, then the Int mask and the marker type.
                // Adding a field to GradeTips changes this list.
                localConstructor = GradeTips::class.java.getDeclaredConstructor(String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                constructorRef = localConstructor
            }
            // The mask goes in unchanged and null fills the marker slot.
            localConstructor!!.newInstance(
                semester_text,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: GradeTips?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("semester_text")
        nullableStringAdapter.toJson(writer, value_.semester_text)
        writer.endObject()
    }
}

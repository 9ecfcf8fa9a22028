/*
 * Converts JSON objects with four optional string fields to and from Analyse using Moshi. fromJson
 * matches each name against a fixed options table, stores the value and clears one bit of a mask,
 * so the mask records which fields were present. When all four were seen it calls the constructor
 * directly. Otherwise it calls a reflective constructor that takes the mask and fills defaults for
 * missing fields, looked up once and cached in constructorRef. toJson writes the four fields in a
 * fixed order, handing nulls to the string adapter.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "MemberVisibilityCanBePrivate")
class AnalyseJsonAdapter(moshi: Moshi) : JsonAdapter<Analyse>() {
    /**
     * Name order sets the index selectName returns, so it must match branches 0 to 3; any other
     * name yields -1.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("simple_text", "rich_text_url", "audio_url", "video_url")

    /**
     * One nullable String adapter serves all four fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "simple_text"
        )

    /**
     * Volatile so a constructor cached by one thread is seen by others; a race only repeats the
     * lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Analyse>? = null

    /**
     * Capacity 29 is the exact length of "GeneratedJsonAdapter(Analyse)": 21 + 7 + 1.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Analyse").append(')')
    }

    override fun fromJson(reader: JsonReader): Analyse {
        var simple_text: String? = null
        var rich_text_url: String? = null
        var audio_url: String? = null
        var video_url: String? = null
        // All bits start set; bits 0 to 3 stand for simple_text, rich_text_url, audio_url and
        // video_url, and a set bit means the field was absent.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // simple_text
                    simple_text = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so null replaces the default
                    // rather than falling back to it.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // rich_text_url
                    rich_text_url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    // audio_url
                    audio_url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    // video_url
                    video_url = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName and skipValue together consume the whole unknown member so the loop
                    // resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the low four bits cleared gives 0xfffffff0; with just simple_text and audio_url
        // present the mask is 0xfffffffa, so the reflective path runs.
        return if (mask == 0xfffffff0.toInt()) {
            // All parameters present, we can call the constructor directly and avoid reflection.
            Analyse(
                simple_text = simple_text,
                rich_text_url = rich_text_url,
                audio_url = audio_url,
                video_url = video_url
            )
        } else {
            // Signature is the four strings, the int mask and the marker type; the trailing null
            // fills the marker slot.
            val localConstructor: Constructor<Analyse> =
                this.constructorRef
                    ?: Analyse::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.constructorRef = it }
            // Call the constructor with a subset of the arguments.
            localConstructor.newInstance(simple_text, rich_text_url, audio_url, video_url, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Analyse?) {
        // Null is rejected here; nullable values need the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("simple_text")
        nullableStringAdapter.toJson(writer, value_.simple_text)
        writer.name("rich_text_url")
        nullableStringAdapter.toJson(writer, value_.rich_text_url)
        writer.name("audio_url")
        nullableStringAdapter.toJson(writer, value_.audio_url)
        writer.name("video_url")
        nullableStringAdapter.toJson(writer, value_.video_url)
        writer.endObject()
    }
}

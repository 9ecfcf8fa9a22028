/*
 * Moshi adapter that reads and writes HelpVideo as a JSON object with three nullable string keys.
 * fromJson clears one bit of a mask per key it reads. With all three present it calls the primary
 * constructor. Otherwise it calls the reflectively found default-arguments constructor, caching it
 * in constructorRef, so keys missing from the JSON keep their defaults. toJson writes the three
 * keys in declaration order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class HelpVideoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<HelpVideo>() {
    /**
     * These names map, in order, to indexes 0, 1 and 2 in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("repeat_video", "recite_video",
        "book_video")

    /**
     * One String? adapter is reused for all three fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "repeat_video")

    @Volatile
    private var constructorRef: Constructor<HelpVideo>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("HelpVideo").append(')')
    }

    override fun fromJson(reader: JsonReader): HelpVideo {
        // Bits 0, 1 and 2 stand for repeat_video, recite_video and book_video. A cleared bit means
        // the key was read.
        var localFlag_1: Int = -1
        var repeat_video: String? = null
        var recite_video: String? = null
        var book_video: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                // Unknown keys are skipped, name and value, so extra fields in the JSON do not
                // fail parsing.
                reader.skipValue()
            }
            0 -> {
                repeat_video = nullableStringAdapter.fromJson(reader)
                localFlag_1 = localFlag_1 and 1.inv()
            }
            1 -> {
                recite_video = nullableStringAdapter.fromJson(reader)
                localFlag_1 = localFlag_1 and 2.inv()
            }
            2 -> {
                book_video = nullableStringAdapter.fromJson(reader)
                localFlag_1 = localFlag_1 and 4.inv()
            }
            else -> {
            }
            }
        }
        reader.endObject()

        // 0xfffffff8 is -1 with the low three bits cleared, meaning all keys were read. Example:
        // {"repeat_video":"x","book_video":"y"} clears bits 0 and 2, giving 0xfffffffa. Bit 1
        // stays set, so the synthetic constructor applies recite_video's default.
        return if (localFlag_1 == 0xfffffff8.toInt()) {
            HelpVideo(
                repeat_video = repeat_video,
                recite_video = recite_video,
                book_video = book_video
            )
        } else { 
            // Looked up once, then reused. It takes three strings, the mask and the marker
            // argument, which is passed as null.
            val localConstructor: Constructor<HelpVideo> = this.constructorRef ?:
                    HelpVideo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                repeat_video,
                recite_video,
                book_video,
                localFlag_1,
                null
            )

        }
    }

    override fun toJson(writer: JsonWriter, value: HelpVideo?) {
        // A null HelpVideo throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("repeat_video")
        nullableStringAdapter.toJson(writer, value.repeat_video)

        writer.name("recite_video")
        nullableStringAdapter.toJson(writer, value.recite_video)

        writer.name("book_video")
        nullableStringAdapter.toJson(writer, value.book_video)

        writer.endObject()
    }
}

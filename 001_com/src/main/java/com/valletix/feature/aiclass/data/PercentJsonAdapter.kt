/*
 * Reads and writes a Percent as a JSON object with the float keys x, y, width and height, all
 * through one shared float adapter. fromJson records in a bit mask which keys appeared. When all
 * four keys are present it calls the constructor directly. Otherwise it calls a constructor found
 * by reflection that also takes the mask, and caches that constructor in a volatile field so later
 * calls reuse it.
 */
package com.valletix.feature.aiclass.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PercentJsonAdapter(moshi: Moshi) : JsonAdapter<Percent>() {

    /**
     * The position of each key here is the index that selectName returns: 0 x, 1 y, 2 width, 3
     * height. Reordering this list means changing the when branches in fromJson to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "x",
        "y",
        "width",
        "height"
    )
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "x")

    /**
     * fromJson fills this lazily. It is volatile so a constructor looked up on one thread is seen
     * by others, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Percent>? = null
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Percent").append(')')
    }

    override fun fromJson(reader: JsonReader): Percent {
        var x: Float? = 0F
        var y: Float? = 0F
        var width: Float? = 0F
        var height: Float? = 0F
        // All bits start set, and each key read clears its own bit (x bit 0, y bit 1, width bit 2,
        // height bit 3). A bit still set marks a parameter left to its default; for example,
        // reading only x and width gives -1 & ~1 & ~4 = -6.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key, such as an extra "z", is skipped as both name and value so
                    // the reader stays aligned.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for x throws rather than falling back to 0F. A repeated key
                    // overwrites the earlier value.
                    x = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    y = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    width = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("width", "width", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    height = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("height", "height", reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with its low four bits cleared, meaning every key was read.
        if (mask0 == -16) {
            // All parameters present - invoke the constructor directly
            return Percent(
                x!!,
                y!!,
                width!!,
                height!!
            )
        } else {
            // Some parameters missing - use the synthetic defaults constructor via reflection
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // The signature is the four floats, the Int mask and a marker parameter, which is
                // the shape Kotlin gives a constructor with default arguments.
                localConstructor = Percent::class.java.getDeclaredConstructor(Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Missing floats are passed as their 0F placeholders, and the mask bits that are still
            // set tell the constructor to use its own defaults for those instead.
            return localConstructor!!.newInstance(
                x,
                y,
                width,
                height,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Percent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four keys are always written, in this fixed order.
        writer.beginObject()
        writer.name("x")
        floatAdapter.toJson(writer, value_.x)
        writer.name("y")
        floatAdapter.toJson(writer, value_.y)
        writer.name("width")
        floatAdapter.toJson(writer, value_.width)
        writer.name("height")
        floatAdapter.toJson(writer, value_.height)
        writer.endObject()
    }
}

/*
 * Turns a JSON object with the float keys left, top, width and height into a Position, and writes
 * a Position back out as those same four keys. fromJson reads the keys in any order into locals
 * and records in a bitmask which ones were present. If all four were present, it calls the plain
 * constructor. Otherwise it calls Position's defaults constructor, found by reflection and cached
 * in constructorRef. toJson needs a non-null value and always writes all four keys.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class PositionJsonAdapter(moshi: Moshi) : JsonAdapter<Position>() {
    private val options: JsonReader.Options = JsonReader.Options.of("left", "top", "width",
            "height")

    /**
     * One adapter serves all four floats; the "left" name passed here is only the first field that
     * uses it.
     */
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "left")

    /**
     * Caches the reflective defaults constructor; volatile so a value stored by one thread is seen
     * by others, and two threads racing only repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Position>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Position)"

    override fun fromJson(reader: JsonReader): Position {
        var left: Float? = 0f
        var top: Float? = 0f
        var width: Float? = 0f
        var height: Float? = 0f
        // Bit i stays set while option i (left=0, top=1, width=2, height=3) is still unread, so
        // starting at -1 marks every field as missing.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    left = floatAdapter.fromJson(reader)
                    if (left == null) {
                        throw Util.unexpectedNull("left", "left", reader)
                    }
                    // Clearing bit 0 marks left as given; a repeated key overwrites the value and
                    // clears the same bit again.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    top = floatAdapter.fromJson(reader)
                    if (top == null) {
                        throw Util.unexpectedNull("top", "top", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    width = floatAdapter.fromJson(reader)
                    if (width == null) {
                        throw Util.unexpectedNull("width", "width", reader)
                    }
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    height = floatAdapter.fromJson(reader)
                    if (height == null) {
                        throw Util.unexpectedNull("height", "height", reader)
                    }
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Only the low four bits are cleared when all four keys were read; e.g.
        // {"left":1,"width":3} leaves 0xfffffffa, so control falls to the reflective branch.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Position(
                    left = left!!,
                    top = top!!,
                    width = width!!,
                    height = height!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?: Position::class.java.getDeclaredConstructor(
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Float::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // Set bits in mask0 make the constructor ignore the passed value and use Position's
            // own default, so in the example above top and height take their defaults, not the
            // local 0f; the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                    left,
                    top,
                    width,
                    height,
                    mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Position?) {
        if (value_ == null) {
            // Null is refused rather than written as JSON null; callers who want that must wrap
            // the adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("left")
        floatAdapter.toJson(writer, value_.left)

        writer.name("top")
        floatAdapter.toJson(writer, value_.top)

        writer.name("width")
        floatAdapter.toJson(writer, value_.width)

        writer.name("height")
        floatAdapter.toJson(writer, value_.height)

        writer.endObject()
    }
}

/*
 * Converts JSON objects to `Default` and back using three int fields that share one `intAdapter`.
 * `fromJson` matches each key against `options` and records which keys it has seen in a bit mask.
 * When all three are present, it calls the primary constructor directly. Otherwise it calls
 * Kotlin's synthetic defaults constructor through reflection and caches that constructor in
 * `constructorRef`. `toJson` always writes the same three names in the same order.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DefaultJsonAdapter(moshi: Moshi) : JsonAdapter<Default>() {

    /**
     * The order of these names sets the indices that `selectName` returns (0, 1, 2), which the
     * `when` branches in `fromJson` rely on, so reordering them would swap fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("default_page_id", "guide_track_id", "guide_video_id")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "default_page_id")

    @Volatile
    private var constructorRef: Constructor<Default>? = null

    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Default").append(')')
    }

    override fun fromJson(reader: JsonReader): Default {
        // The mask starts with every bit set, and each field that is read clears its own bit (1, 2
        // or 4). For example, if only `default_page_id` and `guide_video_id` arrive, the mask
        // becomes -1 & ~1 & ~4, so bit 2 stays set and marks `guide_track_id` as needing its
        // default.
        var mask0 = -1
        var default_page_id = 0
        var guide_track_id = 0
        var guide_video_id = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for any of these int fields throws instead of falling
                    // back to the default value.
                    default_page_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "default_page_id", "default_page_id",
                        reader
                    )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    guide_track_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "guide_track_id", "guide_track_id",
                        reader
                    )
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    guide_video_id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "guide_video_id", "guide_video_id",
                        reader
                    )
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // `0xfffffff8` is -1 with its low three bits cleared, which means all three keys were
        // read.
        if (mask0 == 0xfffffff8L.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Default(
                default_page_id,
                guide_track_id,
                guide_video_id
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor = constructorRef
            // The synthetic constructor takes the three values, the mask and a marker. For each
            // bit still set in the mask, it ignores the 0 placeholder passed in and uses the
            // property's default instead.
            val constructor = localConstructor ?: Default::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
            return constructor.newInstance(
                default_page_id,
                guide_track_id,
                guide_video_id,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Null is rejected here, so callers must wrap the adapter with `nullSafe()` to write nullable
     * values.
     */
    override fun toJson(writer: JsonWriter, value_: Default?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("default_page_id")
        intAdapter.toJson(writer, value_.default_page_id)
        writer.name("guide_track_id")
        intAdapter.toJson(writer, value_.guide_track_id)
        writer.name("guide_video_id")
        intAdapter.toJson(writer, value_.guide_video_id)
        writer.endObject()
    }
}

/*
 * Converts ContentBean to and from a JSON object, handing each value to an adapter obtained from
 * the Moshi instance passed in. fromJson records in a bitmask which keys appeared. It then builds
 * the object through the primary constructor or through a cached reflective defaults constructor.
 * toJson writes all four keys in a fixed order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContentBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ContentBean>() {
    /**
     * This order fixes what selectName returns, from 0 for index through 3 for position; the when
     * branches and mask bits in fromJson rely on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("index", "content",
            "content_type", "position")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "index")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "content")

    private val nullablePositionAdapter: JsonAdapter<Position?> =
            moshi.adapter(Position::class.java, emptySet(), "position")

    /**
     * Cached after the first lookup; concurrent first calls may each look it up, and later calls
     * reuse whichever one was stored.
     */
    @Volatile
    private var constructorRef: Constructor<ContentBean>? = null

    /**
     * Capacity 33 is the length of GeneratedJsonAdapter(ContentBean): 21 + 11 + 1 characters.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ContentBean").append(')')
    }

    override fun fromJson(reader: JsonReader): ContentBean {
        var index: Int? = 0
        var content: String? = null
        var contentType: String? = null
        var position: Position? = null
        // A set bit means the constructor default is used. Each key read clears its bit: index 1,
        // content 2, content_type 4, position 8.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null result is rejected with Util.unexpectedNull because index is a
                    // non-null Int.
                    index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index",
                            "index", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    content = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    contentType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    position = nullablePositionAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // Every property was read: call the primary constructor; otherwise let the
        // synthetic defaults constructor fill in the missing ones from the mask.
        if (mask0 == -16) {
            return ContentBean(
                index!!,
                content,
                contentType,
                position
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor: Constructor<ContentBean>? = constructorRef
            if (localConstructor == null) {
                // The types must match Kotlin's defaults constructor exactly: the four property
                // types, then the int mask and the marker. If ContentBean's properties change
                // without this list, the lookup throws NoSuchMethodException.
                localConstructor = ContentBean::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Position::class.java,
                    Int::class.javaPrimitiveType, 
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            // Example: when only index and content are present, mask0 = -1 & ~1 & ~2 = -4, so
            // content_type and position get their null defaults.
            return localConstructor!!.newInstance(
                index,
                content,
                contentType,
                position,
                mask0, 
                null 
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ContentBean?) {
        // A null ContentBean throws, so callers need nullSafe(). Null properties still reach the
        // writer, whose serializeNulls setting decides whether they are written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("index")
        intAdapter.toJson(writer, value_.index)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("content_type")
        nullableStringAdapter.toJson(writer, value_.content_type)
        writer.name("position")
        nullablePositionAdapter.toJson(writer, value_.position)
        writer.endObject()
    }
}

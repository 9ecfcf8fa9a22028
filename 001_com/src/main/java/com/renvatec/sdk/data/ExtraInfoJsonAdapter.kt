/*
 * Moshi adapter that reads and writes ExtraInfo as a JSON object with the keys taskExtra and
 * detailParams, both nullable strings. fromJson records in a bitmask which keys appeared. When
 * both appeared it calls the primary constructor. Otherwise it calls the Kotlin default-arguments
 * constructor, which it finds once by reflection and caches, so fields missing from the JSON keep
 * their declared defaults.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ExtraInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExtraInfo>() {
    /**
     * selectName returns 0 for taskExtra and 1 for detailParams, in this order, matching the when
     * branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("taskExtra", "detailParams")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "taskExtra")

    @Volatile
    private var constructorRef: Constructor<ExtraInfo>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ExtraInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): ExtraInfo {
        // Starts with every bit set. Clearing bit 0 marks taskExtra as seen, and clearing bit 1
        // marks detailParams.
        var localFlag_0: Int = -1
        var taskExtra: String? = null
        var detailParams: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // -1 means a name not in options. Its value is skipped, so unknown keys are ignored.
            when (reader.selectName(options)) {
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            0 -> {
                taskExtra = nullableStringAdapter.fromJson(reader)
                localFlag_0 = localFlag_0 and 1.inv()
            }
            1 -> {
                detailParams = nullableStringAdapter.fromJson(reader)
                localFlag_0 = localFlag_0 and 2.inv()
            }
            else -> {
            }
            }
        }
        reader.endObject()

        // 0xfffffffc is -1 with bits 0 and 1 cleared, meaning both keys were present. Example:
        // {"taskExtra":"a"} leaves the mask at 0xfffffffe, so the reflective path runs and
        // detailParams takes its default.
        return if (localFlag_0 == 0xfffffffc.toInt()) {
            ExtraInfo(
                taskExtra = taskExtra,
                detailParams = detailParams
            )
        } else { 
            // The synthetic constructor takes the two fields, then the int mask, where a set bit
            // means use the default, then the marker, which is passed as null.
            val localConstructor: Constructor<ExtraInfo> = this.constructorRef ?:
                    ExtraInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                taskExtra,
                detailParams,
                localFlag_0,
                null
            )

        }
    }

    override fun toJson(writer: JsonWriter, value: ExtraInfo?) {
        // A null value throws here. Callers must wrap the adapter with nullSafe() to write JSON
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("taskExtra")
        nullableStringAdapter.toJson(writer, value.taskExtra)

        writer.name("detailParams")
        nullableStringAdapter.toJson(writer, value.detailParams)

        writer.endObject()
    }
}

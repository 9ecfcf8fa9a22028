/*
 * Decodes and encodes DetailData with Moshi. fromJson reads fields in any order and tracks, in a
 * bit mask, which defaulted fields were present in the JSON. When all five defaulted fields
 * appear, it calls the normal constructor. Otherwise it calls the Kotlin synthetic default
 * constructor through reflection, and the mask decides which fields take their declared empty-map
 * defaults. toJson writes all six names in a fixed order.
 */
package com.renvatec.sdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DetailDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DetailData>() {
    /**
     * The order of these names fixes the index selectName returns, which the branches in fromJson
     * match (read is 0 through video at 5).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("read", "recite", "exercise",
            "answer_mask", "read_time", "video")

    /**
     * One map adapter decodes all five map fields; "read" is only the property name passed to the
     * lookup.
     */
    private val nullableMutableMapOfStringDetailBeanAdapter:
            JsonAdapter<MutableMap<String, DetailBean>?> =
        moshi.adapter(Types.newParameterizedType(MutableMap::class.java, String::class.java,
                DetailBean::class.java), emptySet(), "read")

    private val nullableDetailBeanAdapter: JsonAdapter<DetailBean?> =
            moshi.adapter(DetailBean::class.java, emptySet(), "read_time")

    @Volatile
    private var constructorRef: Constructor<DetailData>? = null

    /**
     * Capacity 32 equals the built string's length: 21 for the prefix, 10 for the name and 1 for
     * the paren.
     */
    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("DetailData").append(')')
    }

    override fun fromJson(reader: JsonReader): DetailData {
        var read: MutableMap<String, DetailBean>? = null
        var recite: MutableMap<String, DetailBean>? = null
        var exercise: MutableMap<String, DetailBean>? = null
        var answer_mask: MutableMap<String, DetailBean>? = null
        var read_time: DetailBean? = null
        var video: MutableMap<String, DetailBean>? = null
        // Every bit starts set, meaning use the default; a present field clears its own bit.
        // read_time's bit 0x10 is never cleared because it has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    read = nullableMutableMapOfStringDetailBeanAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so read becomes null rather than
                    // the default empty map.
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    recite = nullableMutableMapOfStringDetailBeanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    exercise = nullableMutableMapOfStringDetailBeanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    answer_mask = nullableMutableMapOfStringDetailBeanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // No mask update here: when absent, read_time is passed as null.
                4 -> {
                    read_time = nullableDetailBeanAdapter.fromJson(reader)
                }
                5 -> {
                    video = nullableMutableMapOfStringDetailBeanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFFD0 is -1 with bits 0x1, 0x2, 0x4, 0x8 and 0x20 cleared, so all five defaulted
        // fields were read. For example, JSON with only "read" leaves the mask at 0xFFFFFFFE and
        // takes the else branch.
        return if (mask0 == 0xFFFFFFD0.toInt()) {
            DetailData(
                read = read,
                recite = recite,
                exercise = exercise,
                answer_mask = answer_mask,
                read_time = read_time,
                video = video
            )
        } else {
            // The synthetic constructor takes the six fields, the int mask and a marker argument,
            // in that order.
            val localConstructor = constructorRef ?:
                    DetailData::class.java.getDeclaredConstructor(
                        MutableMap::class.java,
                        MutableMap::class.java,
                        MutableMap::class.java,
                        MutableMap::class.java,
                        DetailBean::class.java,
                        MutableMap::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { constructorRef = it }
            // The trailing null fills the marker slot. Set mask bits make the constructor ignore
            // the passed value and use the declared default.
            localConstructor.newInstance(
                read,
                recite,
                exercise,
                answer_mask,
                read_time,
                video,
                mask0,
                null
            )
        }
    }

    /**
     * A null value is rejected here; callers needing null output must wrap the adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: DetailData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("read")
        nullableMutableMapOfStringDetailBeanAdapter.toJson(writer, value_.read)
        writer.name("recite")
        nullableMutableMapOfStringDetailBeanAdapter.toJson(writer, value_.recite)
        writer.name("exercise")
        nullableMutableMapOfStringDetailBeanAdapter.toJson(writer, value_.exercise)
        writer.name("answer_mask")
        nullableMutableMapOfStringDetailBeanAdapter.toJson(writer, value_.answer_mask)
        writer.name("read_time")
        nullableDetailBeanAdapter.toJson(writer, value_.read_time)
        writer.name("video")
        nullableMutableMapOfStringDetailBeanAdapter.toJson(writer, value_.video)
        writer.endObject()
    }
}

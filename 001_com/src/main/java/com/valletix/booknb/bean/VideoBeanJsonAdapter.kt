/*
 * Converts VideoBean to and from JSON objects with Moshi, handing each field to a Long, nullable
 * String or nullable ControlInfo adapter created once in the constructor. fromJson reads keys in
 * any order and records which of the seven keys appeared in a bit mask. It then calls either the
 * primary constructor or, when some keys were absent, the Kotlin synthetic defaults constructor,
 * which it finds by reflection and caches in constructorRef. toJson writes the same seven keys in
 * a fixed order.
 */
package com.valletix.booknb.bean

import com.renvatec.sdk.bookreader.data.ControlInfo
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VideoBean>() {
    /**
     * The position of each name here is the index selectName returns, so this order must match the
     * when branches in fromJson: 0 is video_duration and 6 is control_info.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "video_duration", "video_length", "milesson_item_id", "page_id", "type",
        "energy_total_limit", "control_info"
    )

    /**
     * Shared by video_duration, video_length and page_id, and fromJson treats a null result from
     * it as an error.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType,
        emptySet(), "video_duration"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "milesson_item_id")

    private val nullableControlInfoAdapter: JsonAdapter<ControlInfo?> =
        moshi.adapter(ControlInfo::class.java, emptySet(), "control_info")

    /**
     * Read and written without a lock, so concurrent first calls may each look up the constructor,
     * and whichever result is stored works the same.
     */
    @Volatile
    private var constructorRef: Constructor<VideoBean>? = null

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("VideoBean").append(')')
    }

    override fun fromJson(reader: JsonReader): VideoBean? = reader.run {
        // These starting values reach the synthetic constructor only in slots whose mask bit is
        // still set, and there the class's own default replaces them.
        var video_duration: Long? = 0L
        var video_length: Long? = 0L
        var milesson_item_id: String? = null
        var page_id: Long? = 0L
        var type: String? = null
        var energy_total_limit: String? = null
        var control_info: ControlInfo? = null

        // Bit i stands for option i, and -1 starts with every bit meaning the key is absent and
        // the default applies; each field that is read clears its own bit.
        var mask = -1

        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                0 -> {
                    video_duration = longAdapter.fromJson(reader)
                    if (video_duration == null) {
                        // A key that is present but null fails here instead of falling back to the
                        // field's default.
                        throw Util.unexpectedNull(
                            "video_duration", "video_duration", reader
                        )
                    }
                    mask = mask and 0x1.inv()
                }

                1 -> {
                    video_length = longAdapter.fromJson(reader)
                    if (video_length == null) {
                        throw Util.unexpectedNull(
                            "video_length", "video_length", reader
                        )
                    }
                    mask = mask and 0x2.inv()
                }

                2 -> {
                    milesson_item_id = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so it overrides any default with
                    // null; if a key repeats, the last value wins.
                    mask = mask and 0x4.inv()
                }

                3 -> {
                    page_id = longAdapter.fromJson(reader)
                    if (page_id == null) {
                        throw Util.unexpectedNull(
                            "page_id", "page_id", reader
                        )
                    }
                    mask = mask and 0x8.inv()
                }

                4 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    energy_total_limit = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                6 -> {
                    control_info = nullableControlInfoAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    skipName()
                    // Keys not listed in options are dropped together with their values.
                    skipValue()
                }
            }
        }
        endObject()
        // Clearing bits 0 to 6 of -1 leaves 0xFFFFFF80, which is -128, so this branch runs only
        // when all seven keys appeared. If page_id is missing, bit 3 stays set and the mask is
        // -120, so the reflective path supplies page_id's default.
        if (mask == -128) {
            // All parameters with defaults are set, invoke the constructor directly
            VideoBean(
                video_duration = video_duration!!,
                video_length = video_length!!,
                milesson_item_id = milesson_item_id,
                page_id = page_id!!,
                type = type,
                energy_total_limit = energy_total_limit,
                control_info = control_info
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (unless we've cached it)
            val localConstructor: Constructor<VideoBean> = this@VideoBeanJsonAdapter.constructorRef
                ?: VideoBean::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    String::class.java, Long::class.javaPrimitiveType, String::class.java,
                    String::class.java, ControlInfo::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this@VideoBeanJsonAdapter.constructorRef = it }
            // The last two arguments are the mask and the null marker slot that the synthetic
            // constructor's signature requires.
            localConstructor.newInstance(
                video_duration, video_length, milesson_item_id, page_id, type,
                energy_total_limit, control_info, mask, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: VideoBean?) {
        if (value_ == null) {
            // A null bean is rejected here, and wrapping this adapter with nullSafe() handles null
            // before this method is reached.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            // Every call writes every key, the nullable ones included, in the same order as
            // options.
            name("video_duration")
            longAdapter.toJson(this, value_.video_duration)
            name("video_length")
            longAdapter.toJson(this, value_.video_length)
            name("milesson_item_id")
            nullableStringAdapter.toJson(this, value_.milesson_item_id)
            name("page_id")
            longAdapter.toJson(this, value_.page_id)
            name("type")
            nullableStringAdapter.toJson(this, value_.type)
            name("energy_total_limit")
            nullableStringAdapter.toJson(this, value_.energy_total_limit)
            name("control_info")
            nullableControlInfoAdapter.toJson(this, value_.control_info)
            endObject()
        }
    }
}

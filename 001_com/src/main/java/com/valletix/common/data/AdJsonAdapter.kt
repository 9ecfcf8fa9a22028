/*
 * Converts Ad to and from JSON with Moshi. fromJson matches each key to a position in options,
 * reads its value with a per-type adapter from the Moshi instance into a local, and then builds an
 * Ad. id is the only parameter with a default, so a bitmask records whether the id key appeared.
 * If it did, the primary constructor is called. If not, the Kotlin synthetic defaults constructor
 * is looked up once by reflection, cached in constructorRef and given the mask. toJson writes all
 * six keys in a fixed order.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdJsonAdapter(moshi: Moshi) : JsonAdapter<Ad>() {
    /**
     * The index of each name is the branch number in the when inside fromJson, so reordering these
     * names requires reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ads_button", "countdown_time",
            "id", "content_id", "img", "url")

    private val nullableMutableListOfAdsButtonAdapter: JsonAdapter<List<AdsButton>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, AdsButton::class.java),
            emptySet(), "ads_button")

    /**
     * javaObjectType requests the boxed Long adapter, so a JSON null becomes a null countdown_time
     * instead of failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "countdown_time")

    /**
     * This is the primitive int adapter, so the id value must be a JSON number.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * content_id, img and url all share this adapter, and "content_id" only labels the lookup.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "content_id")

    @Volatile
    private var constructorRef: Constructor<Ad>? = null

    override fun toString(): String = buildString(24) {
            append("GeneratedJsonAdapter(").append("Ad").append(')') }

    override fun fromJson(reader: JsonReader): Ad {
        var ads_button: List<AdsButton>? = null
        var countdown_time: Long? = null
        // The 0 here only counts if id's mask bit is cleared; otherwise the defaults constructor
        // substitutes the declared default.
        var id: Int? = 0
        var content_id: String? = null
        var img: String? = null
        var url: String? = null
        // All bits set means every defaulted parameter is missing. Bit 2 (value 4) belongs to id,
        // the third constructor parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ads_button = nullableMutableListOfAdsButtonAdapter.fromJson(reader)
                }
                1 -> {
                    countdown_time = nullableLongAdapter.fromJson(reader)
                }
                2 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        // An id key that is present but null is rejected; it does not fall back to
                        // the default.
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    // 0xfffffffb is -1 with bit 2 cleared, so after this line mask0 is -5 and
                    // marks id as supplied.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    content_id = nullableStringAdapter.fromJson(reader)
                }
                4 -> {
                    img = nullableStringAdapter.fromJson(reader)
                }
                5 -> {
                    url = nullableStringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // JSON do not make parsing fail.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // mask0 equals -5 only when id was read, and in that case the plain constructor has every
        // value it needs.
        if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return Ad(
                ads_button,
                countdown_time,
                id!!,
                content_id,
                img,
                url
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<Ad> = this.constructorRef ?:
                    Ad::class.java.getDeclaredConstructor(List::class.java, Long::class.javaObjectType,
                    Int::class.java, String::class.java, String::class.java, String::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask tells the synthetic constructor which arguments to replace with defaults,
            // and the trailing null fills the DefaultConstructorMarker slot. For example, JSON
            // without an id key leaves mask0 at -1, so id gets its default of 0.
            return localConstructor.newInstance(
                ads_button,
                countdown_time,
                id,
                content_id,
                img,
                url,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Ad?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is named even when its value is null. Whether a null pair actually appears in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("ads_button")
        nullableMutableListOfAdsButtonAdapter.toJson(writer, value_.ads_button)
        writer.name("countdown_time")
        nullableLongAdapter.toJson(writer, value_.countdown_time)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("content_id")
        nullableStringAdapter.toJson(writer, value_.content_id)
        writer.name("img")
        nullableStringAdapter.toJson(writer, value_.img)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}

/*
 * Converts UserIpData to and from JSON with Moshi, reading ip, province, city and uni_admin_id and
 * writing them back in that order. Only uni_admin_id has a mask bit. fromJson calls the
 * constructor directly when that key appears; otherwise it uses the cached synthetic constructor
 * so the class default applies.
 */
package com.valletix.app.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserIpDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserIpData>() {
    /**
     * Order must match the when branches in fromJson; other keys select -1 and are skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ip", 
            "province", "city", "uni_admin_id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "ip")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "uni_admin_id")

    @Volatile
    private var constructorRef: Constructor<UserIpData>? = null

    override fun toString(): String = "GeneratedJsonAdapter(UserIpData)"

    override fun fromJson(reader: JsonReader): UserIpData? {
        var localIp: String? = null
        var localProvince: String? = null
        var localCity: String? = null
        var localUniAdminId: Int = 0

        // Starts with all bits set; only bit 3 (0x8), for uni_admin_id, is ever cleared.
        var mask = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The three strings have no defaults, so an absent key just leaves null.
                0 -> localIp = nullableStringAdapter.fromJson(reader)
                1 -> localProvince = nullableStringAdapter.fromJson(reader)
                2 -> localCity = nullableStringAdapter.fromJson(reader)
                3 -> {
                    // A JSON null for uni_admin_id throws instead of falling back to 0.
                    localUniAdminId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uni_admin_id",
                            "uni_admin_id", reader)
                    // field is present, clear its default bit
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }

        reader.endObject()
        // mask equals 0xfffffff7 only when uni_admin_id was read. For {"city":"x"} mask stays -1,
        // so the reflective constructor receives the mask and applies the class default of 0.
        if (mask == 0xfffffff7.toInt()) {
            return UserIpData(
                    ip = localIp,
                    province = localProvince,
                    city = localCity,
                    uni_admin_id = localUniAdminId
            )
        } else {
            // The signature is the four properties, then the Int mask and a marker argument passed
            // as null.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?:
                    UserIpData::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, Int::class.java, Int::class.java,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
            return localConstructor.newInstance(
                    localIp,
                    localProvince,
                    localCity,
                    localUniAdminId,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UserIpData?) {
        // Null throws; wrap this adapter with nullSafe() to write JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ip")
        nullableStringAdapter.toJson(writer, value_.ip)
        writer.name("province")
        nullableStringAdapter.toJson(writer, value_.province)
        writer.name("city")
        nullableStringAdapter.toJson(writer, value_.city)
        writer.name("uni_admin_id")
        intAdapter.toJson(writer, value_.uni_admin_id)
        writer.endObject()
    }
}

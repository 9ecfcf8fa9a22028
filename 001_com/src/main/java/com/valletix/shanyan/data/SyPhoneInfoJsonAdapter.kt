/*
 * Converts SyPhoneInfo to and from JSON with Moshi. fromJson reads each known key into a local and
 * clears one bit of mask0 for it; if all seven keys appeared it calls the constructor directly,
 * otherwise it passes the mask to the Kotlin defaults constructor, looked up once by reflection
 * and cached, so absent keys keep their declared defaults. toJson always writes all seven keys in
 * a fixed order.
 */
package com.valletix.shanyan.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.collections.emptySet

class SyPhoneInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SyPhoneInfo>() {
    /**
     * Key order fixes the indexes selectName returns, 0 for innerCode up to 6 for protocolUrl,
     * which the when branches and the mask bits depend on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("innerCode", "innerDesc",
            "message", "number", "telecom", "protocolName", "protocolUrl")

    /**
     * innerCode is a primitive Int, so a null coming out of this adapter is rejected in fromJson
     * instead of being stored.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "innerCode")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "innerDesc")

    @Volatile
    private var constructorRef: Constructor<SyPhoneInfo>? = null

    override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("SyPhoneInfo").append(')')
        }

    override fun fromJson(reader: JsonReader): SyPhoneInfo {
        var innerCode: Int = 0
        var innerDesc: String? = null
        var message: String? = null
        var number: String? = null
        var telecom: String? = null
        var protocolName: String? = null
        var protocolUrl: String? = null
        // Starts with every bit set; clearing bit n records that parameter n was read. Example: if
        // only "number" is present, 0x8 is cleared and mask0 ends as -9 (0xFFFFFFF7).
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for innerCode throws rather than falling back to the default 0.
                    innerCode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("innerCode",
                            "innerCode", reader)

                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    innerDesc = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    number = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    telecom = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    protocolName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    protocolUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 has the low seven bits clear, meaning every one of the seven keys was read at
        // least once.
        if (mask0 == 0xffffff80.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SyPhoneInfo(
                innerCode = innerCode,
                innerDesc = innerDesc,
                message = message,
                number = number,
                telecom = telecom,
                protocolName = protocolName,
                protocolUrl = protocolUrl
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SyPhoneInfo> = this.constructorRef ?:
                    SyPhoneInfo::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Set mask bits tell the synthetic constructor which parameters to replace with their
            // defaults, 0x1 for innerCode through 0x40 for protocolUrl; the trailing null fills
            // the marker slot. With mask0 = -9, only number keeps the parsed value.
            return localConstructor.newInstance(
                innerCode,
                innerDesc,
                message,
                number,
                telecom,
                protocolName,
                protocolUrl,
                mask0,
                null
            )
        }
    }

    /**
     * A null SyPhoneInfo is refused here and needs nullSafe(); each key is written in declaration
     * order, with absent strings written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: SyPhoneInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("innerCode")
        intAdapter.toJson(writer, value_.innerCode)
        writer.name("innerDesc")
        nullableStringAdapter.toJson(writer, value_.innerDesc)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("number")
        nullableStringAdapter.toJson(writer, value_.number)
        writer.name("telecom")
        nullableStringAdapter.toJson(writer, value_.telecom)
        writer.name("protocolName")
        nullableStringAdapter.toJson(writer, value_.protocolName)
        writer.name("protocolUrl")
        nullableStringAdapter.toJson(writer, value_.protocolUrl)
        writer.endObject()
    }
}

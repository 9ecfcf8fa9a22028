/*
 * Converts TTSInitParam to and from JSON with Moshi, in the pattern of Moshi's generated Kotlin
 * adapters. fromJson reads the object one field at a time into local nullable variables, and
 * records in a bitmask which of the two defaulted properties appeared. It then builds the result
 * in one of two ways: through the primary constructor, or, by reflection, through the Kotlin
 * default-argument constructor so that missing optional values take their declared defaults.
 * toJson writes every property in declaration order. The only state kept between calls is the
 * cached reflective constructor.
 */
package com.valletix.ttskit.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class TTSInitParamJsonAdapter(moshi: Moshi) : JsonAdapter<TTSInitParam>() {
    /**
     * Order matters here: selectName returns the index of the matched name, and the when branches
     * in fromJson rely on these positions, 0 through 10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("userId",
        "deviceId", "appId", "token", "address", "uri", "cluster", "onLineVoice",
        "onLineVoiceType", "emotion","forceBytedance")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "userId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "emotion")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "forceBytedance")

    /**
     * Filled lazily on the first read that lacks an optional property. It is volatile so other
     * threads see it, and a race at worst looks the constructor up twice.
     */
    @Volatile
    private var constructorRef: Constructor<TTSInitParam>? = null

    override fun toString(): String = "GeneratedJsonAdapter(TTSInitParam)"

    override fun fromJson(reader: JsonReader): TTSInitParam {
        var userId: String? = null
        var deviceId: String? = null
        var appId: String? = null
        var token: String? = null
        var address: String? = null
        var uri: String? = null
        var cluster: String? = null
        var onLineVoice: String? = null
        var onLineVoiceType: String? = null
        var emotion: String? = null
        // Starts at false, but on the reflective path its set mask bit makes the constructor use
        // the declared default instead.
        var forceBytedance: Boolean? = false
        // All bits set means every parameter would take its default. Reading emotion clears bit 9
        // (0x200), and reading forceBytedance clears bit 10 (0x400), matching their parameter
        // positions.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required string fails here, while an absent key
                // fails later as a missing property.
                0 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
                    "userId", reader)
                1 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
                    "deviceId", reader)
                2 -> appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId",
                    reader)
                3 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
                    reader)
                4 -> address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address",
                    "address", reader)
                5 -> uri = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uri", "uri", reader)
                6 -> cluster = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cluster",
                    "cluster", reader)
                7 -> onLineVoice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("onLineVoice",
                    "onLineVoice", reader)
                8 -> onLineVoiceType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("onLineVoiceType",
                    "onLineVoiceType", reader)

                9 -> {
                    // An explicit null is accepted and still counts as present: the bit is
                    // cleared, so null is passed rather than the default.
                    emotion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }

                10 -> {
                    // The boolean adapter can yield null for a JSON null, which is rejected here
                    // just as for the required strings.
                    forceBytedance = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("forceBytedance",
                            "forceBytedance", reader)
                    mask0 = mask0 and 0x400.inv()
                }
            }
        }
        reader.endObject()
        // Both optional properties were present: call the primary constructor directly
        if (mask0 == 0xfffff9ff.toInt()) {
            return TTSInitParam(
                userId = userId ?:
                throw Util.missingProperty("userId", "userId", reader),
                deviceId = deviceId ?:
                throw Util.missingProperty("deviceId", "deviceId", reader),
                appId = appId ?:
                throw Util.missingProperty("appId", "appId", reader),
                token = token ?:
                throw Util.missingProperty("token", "token", reader),
                address = address ?:
                throw Util.missingProperty("address", "address", reader),
                uri = uri ?:
                throw Util.missingProperty("uri", "uri", reader),
                cluster = cluster ?:
                throw Util.missingProperty("cluster", "cluster", reader),
                onLineVoice = onLineVoice ?:
                throw Util.missingProperty("onLineVoice", "onLineVoice", reader),
                onLineVoiceType = onLineVoiceType ?:
                throw Util.missingProperty("onLineVoiceType", "onLineVoiceType", reader),
                emotion = emotion,
                forceBytedance = forceBytedance!!
            )
        } else {
            // The synthetic constructor takes the eleven properties, then the Int mask, then the
            // marker type. The trailing null fills the marker argument.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<TTSInitParam> = this.constructorRef ?:
            TTSInitParam::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // Required properties are checked in declaration order, so the first absent one
            // decides which error is thrown.
            return localConstructor.newInstance(userId ?: throw Util.missingProperty("userId",
                "userId", reader), deviceId ?: throw Util.missingProperty("deviceId", "deviceId",
                reader), appId ?: throw Util.missingProperty("appId", "appId", reader),
                token ?: throw Util.missingProperty("token", "token", reader), address ?:
                throw Util.missingProperty("address", "address", reader), uri ?: throw Util.missingProperty("uri",
                "uri", reader), cluster ?: throw Util.missingProperty("cluster", "cluster", reader),
                onLineVoice ?: throw Util.missingProperty("onLineVoice", "onLineVoice", reader),
                onLineVoiceType ?: throw Util.missingProperty("onLineVoiceType",
                    "onLineVoiceType", reader), emotion, forceBytedance,mask0, null)
        }
    }

    /**
     * Writes all eleven names every time. Emotion goes through the nullable adapter, so a null
     * value is handed to the writer as null rather than failing.
     */
    override fun toJson(writer: JsonWriter, value_: TTSInitParam?) {
        // Only a null top-level value is rejected here; wrapping the adapter with nullSafe lets
        // nulls through.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value_.userId)
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        writer.name("appId")
        stringAdapter.toJson(writer, value_.appId)
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("address")
        stringAdapter.toJson(writer, value_.address)
        writer.name("uri")
        stringAdapter.toJson(writer, value_.uri)
        writer.name("cluster")
        stringAdapter.toJson(writer, value_.cluster)
        writer.name("onLineVoice")
        stringAdapter.toJson(writer, value_.onLineVoice)
        writer.name("onLineVoiceType")
        stringAdapter.toJson(writer, value_.onLineVoiceType)
        writer.name("emotion")
        nullableStringAdapter.toJson(writer, value_.emotion)

        writer.name("forceBytedance")
        booleanAdapter.toJson(writer, value_.forceBytedance)

        writer.endObject()
    }
}

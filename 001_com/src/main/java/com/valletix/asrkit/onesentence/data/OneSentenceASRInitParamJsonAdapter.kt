/*
 * Converts OneSentenceASRInitParam to and from JSON with Moshi. fromJson walks the object's keys
 * through a fixed option table and hands each value to a delegate adapter held in a field. As it
 * goes, it records in a bit mask which defaultable keys appeared, while the six required strings
 * are checked against null instead. Once the object ends, the mask decides between the primary
 * constructor and a defaults-aware constructor, which is looked up by reflection and cached in
 * constructorRef. toJson writes all twenty properties back under the same names.
 */
package com.valletix.asrkit.onesentence.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Apart from the lazily cached constructor, the adapter keeps no per-call state, so one instance
 * can serve repeated reads and writes; every delegate adapter is resolved from the given Moshi
 * once, when the adapter is constructed.
 */
class OneSentenceASRInitParamJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<OneSentenceASRInitParam>() {
    /**
     * selectName returns a key's position in this list, and fromJson's branches are numbered by
     * that position, so the two orders must match. For keys that clear a mask bit, the same
     * position picks the bit: position 2 clears 4, and position 9 clears 0x0200.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "appKey", "englishAppKey", "yueyuAppKey", "byteDanceASRInitParam", "token", "url", "deviceId",
        "userId", "lang", "enableVoiceDetection", "maxStartSilence", "maxEndSilence", "audioSource",
        "sampleRateInHz", "channelConfig", "audioFormat", "bufferSizeInBytes", "hotKeyId",
        "enableEnhancedVolume", "enhancedVolumeThreshold"
    )

    /**
     * Shared by appKey, token, url, deviceId, userId and lang; a JSON null for any of them makes
     * fromJson throw at once.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "appKey")

    /**
     * Shared by englishAppKey, yueyuAppKey and hotKeyId, which all accept JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "englishAppKey")

    private val nullableByteDanceASRInitParamAdapter: JsonAdapter<ByteDanceASRInitParam?> =
        moshi.adapter(ByteDanceASRInitParam::class.java, emptySet(), "byteDanceASRInitParam")

    /**
     * Because these use primitive types, a JSON null for enableVoiceDetection, maxStartSilence or
     * maxEndSilence is rejected rather than turned into a default.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "enableVoiceDetection")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "maxStartSilence")

    /**
     * Boxed types let the five audio integers, enableEnhancedVolume and enhancedVolumeThreshold
     * hold null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "audioSource")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enableEnhancedVolume")

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "enhancedVolumeThreshold")

    /**
     * Set by whichever call first needs the defaults constructor. It is volatile so other threads
     * see the cached value, and a race between calls only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<OneSentenceASRInitParam>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "OneSentenceASRInitParam" + ")"
    }

    /**
     * Unknown keys are skipped, and a repeated key overwrites the value read earlier.
     */
    override fun fromJson(reader: JsonReader): OneSentenceASRInitParam {
        var appKey: String? = null
        var englishAppKey: String? = null
        var yueyuAppKey: String? = null
        var byteDanceASRInitParam: ByteDanceASRInitParam? = null
        var token: String? = null
        var url: String? = null
        var deviceId: String? = null
        var userId: String? = null
        var lang: String? = null
        // These primitive starting values reach the constructor only together with a set mask bit,
        // so when a key is absent the constructor's own defaults decide the result.
        var enableVoiceDetection: Boolean = false
        var maxStartSilence: Long = 0L
        // Starts at 0 because maxStartSilence is still 0 here; it does not follow later changes to
        // maxStartSilence.
        var maxEndSilence: Long = maxStartSilence
        var audioSource: Int? = null
        var sampleRateInHz: Int? = null
        var channelConfig: Int? = null
        var audioFormat: Int? = null
        var bufferSizeInBytes: Int? = null
        var hotKeyId: String? = null
        var enableEnhancedVolume: Boolean? = null
        var enhancedVolumeThreshold: Float? = null
        // Every bit starts set, and a branch clears its key's bit once the value is read, so after
        // the loop a set bit means that key never appeared. Only bits 2, 3 and 9 through 19 are
        // ever cleared.
        var mask: Int = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both calls are needed: skipName consumes the unmatched name, and skipValue
                    // consumes the value after it, which may be a whole nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws here, naming the key; a key that is absent altogether is
                    // caught later, when the object is built.
                    appKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appKey", "appKey", reader)
                }
                1 -> {
                    // Clears no mask bit, so whether englishAppKey appeared has no effect on which
                    // constructor path is taken.
                    englishAppKey = nullableStringAdapter.fromJson(reader)
                }
                2 -> {
                    yueyuAppKey = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    // The nested object is decoded by the delegate adapter, and a JSON null is
                    // kept as null.
                    byteDanceASRInitParam = nullableByteDanceASRInitParamAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
                }
                5 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
                }
                6 -> {
                    deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
                }
                7 -> {
                    userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
                }
                8 -> {
                    lang = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lang", "lang", reader)
                }
                9 -> {
                    enableVoiceDetection = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enableVoiceDetection", "enableVoiceDetection", reader)
                    mask = mask and 0x0200.inv()
                }
                10 -> {
                    maxStartSilence = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxStartSilence", "maxStartSilence", reader)
                    mask = mask and 0x0400.inv()
                }
                11 -> {
                    maxEndSilence = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxEndSilence", "maxEndSilence", reader)
                    mask = mask and 0x0800.inv()
                }
                12 -> {
                    audioSource = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    sampleRateInHz = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }
                14 -> {
                    channelConfig = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv()
                }
                15 -> {
                    audioFormat = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x8000.inv()
                }
                16 -> {
                    bufferSizeInBytes = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0x00010000.inv()
                }
                17 -> {
                    hotKeyId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00020000.inv()
                }
                18 -> {
                    enableEnhancedVolume = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 0x00040000.inv()
                }
                19 -> {
                    enhancedVolumeThreshold = nullableFloatAdapter.fromJson(reader)
                    mask = mask and 0x00080000.inv()
                }
            }
        }
        // Consumes the closing brace; every key has been read by now, so the mask is final.
        reader.endObject()

        // All defaulted properties were present, so the primary constructor can be used directly
        if (mask == 0xFFF001F3.toInt()) {
            // 0xFFF001F3 is -1 with bits 2, 3 and 9 through 19 cleared, so this path runs only
            // when every key that clears a bit appeared. Required strings are still checked here
            // and throw missingProperty if their key never came.
            return OneSentenceASRInitParam(
                appKey ?: throw Util.missingProperty("appKey", "appKey", reader),
                englishAppKey,
                yueyuAppKey,
                byteDanceASRInitParam,
                token ?: throw Util.missingProperty("token", "token", reader),
                url ?: throw Util.missingProperty("url", "url", reader),
                deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
                userId ?: throw Util.missingProperty("userId", "userId", reader),
                lang ?: throw Util.missingProperty("lang", "lang", reader),
                enableVoiceDetection,
                maxStartSilence,
                maxEndSilence,
                audioSource,
                sampleRateInHz,
                channelConfig,
                audioFormat,
                bufferSizeInBytes,
                hotKeyId,
                enableEnhancedVolume,
                enhancedVolumeThreshold
            )
        } else {
            // The volatile field is read once into a local so that the null check and the later
            // use see the same reference.
            var ctorRef = constructorRef
            if (ctorRef == null) {
                // The parameter list repeats the twenty property types in declaration order, then
                // adds an int for the mask and Moshi's marker type. This matches the constructor
                // Kotlin generates for default arguments, and getDeclaredConstructor throws
                // NoSuchMethodException if the class's constructor no longer has this shape.
                ctorRef = OneSentenceASRInitParam::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java, ByteDanceASRInitParam::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, Boolean::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!,
                    Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaObjectType, String::class.java, Boolean::class.javaObjectType, Float::class.javaObjectType,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER!!
                )
                this.constructorRef = ctorRef
            }

            // Example: JSON with every key except maxEndSilence leaves bit 11 set, giving mask
            // 0xFFF009F3. The constructor then ignores the 0 passed for maxEndSilence and uses its
            // declared default. The final null fills the marker parameter, and missing required
            // strings still throw before the call is made.
            return ctorRef!!.newInstance(
                appKey ?: throw Util.missingProperty("appKey", "appKey", reader),
                englishAppKey,
                yueyuAppKey,
                byteDanceASRInitParam,
                token ?: throw Util.missingProperty("token", "token", reader),
                url ?: throw Util.missingProperty("url", "url", reader),
                deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
                userId ?: throw Util.missingProperty("userId", "userId", reader),
                lang ?: throw Util.missingProperty("lang", "lang", reader),
                enableVoiceDetection,
                maxStartSilence,
                maxEndSilence,
                audioSource,
                sampleRateInHz,
                channelConfig,
                audioFormat,
                bufferSizeInBytes,
                hotKeyId,
                enableEnhancedVolume,
                enhancedVolumeThreshold,
                mask,
                null
            )
        }
    }

    /**
     * Writing a nullable value needs this adapter wrapped with nullSafe(); a null passed here
     * always throws.
     */
    override fun toJson(writer: JsonWriter, value: OneSentenceASRInitParam?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All twenty names are always written, in the same order as the options table. Null
        // properties go to their nullable adapters, and how a null appears in the output is left
        // to those adapters and the writer.
        writer.beginObject()
        writer.name("appKey")
        stringAdapter.toJson(writer, value.appKey)

        writer.name("englishAppKey")
        nullableStringAdapter.toJson(writer, value.englishAppKey)

        writer.name("yueyuAppKey")
        nullableStringAdapter.toJson(writer, value.yueyuAppKey)

        writer.name("byteDanceASRInitParam")
        nullableByteDanceASRInitParamAdapter.toJson(writer, value.byteDanceASRInitParam)

        writer.name("token")
        stringAdapter.toJson(writer, value.token)

        writer.name("url")
        stringAdapter.toJson(writer, value.url)

        writer.name("deviceId")
        stringAdapter.toJson(writer, value.deviceId)

        writer.name("userId")
        stringAdapter.toJson(writer, value.userId)

        writer.name("lang")
        stringAdapter.toJson(writer, value.lang)

        writer.name("enableVoiceDetection")
        booleanAdapter.toJson(writer, value.enableVoiceDetection)

        writer.name("maxStartSilence")
        longAdapter.toJson(writer, value.maxStartSilence)

        writer.name("maxEndSilence")
        longAdapter.toJson(writer, value.maxEndSilence)

        writer.name("audioSource")
        nullableIntAdapter.toJson(writer, value.audioSource)

        writer.name("sampleRateInHz")
        nullableIntAdapter.toJson(writer, value.sampleRateInHz)

        writer.name("channelConfig")
        nullableIntAdapter.toJson(writer, value.channelConfig)

        writer.name("audioFormat")
        nullableIntAdapter.toJson(writer, value.audioFormat)

        writer.name("bufferSizeInBytes")
        nullableIntAdapter.toJson(writer, value.bufferSizeInBytes)

        writer.name("hotKeyId")
        nullableStringAdapter.toJson(writer, value.hotKeyId)

        writer.name("enableEnhancedVolume")
        nullableBooleanAdapter.toJson(writer, value.enableEnhancedVolume)

        writer.name("enhancedVolumeThreshold")
        nullableFloatAdapter.toJson(writer, value.enhancedVolumeThreshold)

        writer.endObject()
    }
}

/*
 * Converts BaseResultBean to and from JSON objects whose keys match its property names. fromJson
 * walks the object once and matches each key by its index in options. It reads the value with one
 * of the per-type delegate adapters taken from the Moshi instance, then clears that key's bit in a
 * mask; unknown keys are skipped. If all fourteen keys arrived it calls the primary constructor.
 * Otherwise it uses the default-arguments constructor, looked up once by reflection and cached in
 * constructorRef, so absent properties keep their declared defaults. toJson writes every property
 * in one fixed order.
 */
package com.valletix.evaluatekit.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BaseResultBeanJsonAdapter(moshi: Moshi) : JsonAdapter<BaseResultBean>() {
    /**
     * The index of each name here selects the matching when branch in fromJson and the mask bit it
     * clears: key i clears bit i. Adding or reordering a name means renumbering the branches,
     * masks and the final mask check together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("integrity", "overall",
            "accuracy", "rhythm", "speed", "tone", "kernel_version", "pronunciation", "rear_tone",
            "resource_version", "duration", "numeric_duration", "pause_count", "words")

    /**
     * Reads the seven non-null Int properties; if it yields null, fromJson throws unexpectedNull
     * naming the property rather than storing a value.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "integrity")

    /**
     * Boxed Int adapter, so rhythm, the only nullable Int property, can be read and written as
     * JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "rhythm")

    /**
     * Shared by kernel_version, rear_tone, resource_version and duration, which all accept JSON
     * null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "kernel_version")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
            emptySet(), "numeric_duration")

    /**
     * Built from the parameterized List<WordsBean> type, so each element is decoded by the
     * WordsBean adapter Moshi resolves; a null words value is kept as null.
     */
    private val wordsAdapter: JsonAdapter<List<WordsBean>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            WordsBean::class.java), emptySet(), "words")

    @Volatile
    private var constructorRef: Constructor<BaseResultBean>? = null

    /**
     * Capacity 36 equals the length of the fixed text: 21 for the prefix, 14 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("BaseResultBean").append(')')
    }

    override fun fromJson(reader: JsonReader): BaseResultBean {
        reader.beginObject()
        var integrity: Int = 0
        var overall: Int = 0
        var accuracy: Int = 0
        var rhythm: Int? = null
        var speed: Int = 0
        var tone: Int = 0
        var kernel_version: String? = null
        var pronunciation: Int = 0
        var rear_tone: String? = null
        var resource_version: String? = null
        var duration: String? = null
        var numeric_duration: Float = 0f
        var pause_count: Int = 0
        var words: List<WordsBean>? = null
        // Bit n is cleared once the n-th field has been read
        var mask: Int = -1
        // Keys may come in any order. A repeated key overwrites the earlier value and clears the
        // same bit again.
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not listed there.
            when (reader.selectName(options)) {
                0 -> {
                    integrity = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("integrity",
                            "integrity", reader)
                    // 0xfffffffe clears bit 0. Each later branch clears the next bit, up to bit 13
                    // (0xffffdfff) for words.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    overall = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overall",
                            "overall", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    accuracy = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accuracy",
                            "accuracy", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    // Unlike the non-null Int branches, a JSON null is kept here.
                    rhythm = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    speed = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speed", "speed",
                            reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    tone = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tone", "tone",
                            reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    kernel_version = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    pronunciation = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pronunciation",
                            "pronunciation", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    rear_tone = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    resource_version = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    duration = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
                11 -> {
                    numeric_duration = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numeric_duration",
                            "numeric_duration", reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    pause_count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pause_count",
                            "pause_count", reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    words = wordsAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                -1 -> {
                    // Unknown keys are discarded together with their whole value, including nested
                    // objects or arrays.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffc000 is -1 with bits 0 to 13 cleared, meaning every key was seen, so the plain
        // constructor gets only read values. Example: a payload lacking rhythm leaves bit 3 set,
        // so mask is 0xffffc008 and the else branch runs.
        if (mask == 0xffffc000.toInt()) {
            return BaseResultBean(integrity, overall, accuracy, rhythm, speed, tone, kernel_version,
                    pronunciation, rear_tone, resource_version, duration, numeric_duration,
                    pause_count, words)
        } else {
            // Missing fields fall back to their defaults via the synthetic default-arguments constructor
            var localConstructor: Constructor<BaseResultBean>? = this.constructorRef
            if (localConstructor == null) {
                // The parameter types mirror the Kotlin default-arguments constructor: the
                // fourteen property types in declaration order, then an int bitmask, then the
                // marker type.
                localConstructor = BaseResultBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Int::class.javaObjectType, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, String::class.java,
                        Int::class.javaPrimitiveType, String::class.java, String::class.java,
                        String::class.java, Float::class.javaPrimitiveType!!,
                        Int::class.javaPrimitiveType, List::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Each set bit among 0 to 13 in mask tells the constructor to replace that argument
            // with its declared default. The trailing null fills the marker slot.
            return localConstructor!!.newInstance(integrity, overall, accuracy, rhythm, speed,
                    tone, kernel_version, pronunciation, rear_tone, resource_version, duration,
                    numeric_duration, pause_count, words, mask, null)
        }
    }

    /**
     * A null bean is rejected outright. Null properties are written as JSON null, or left out when
     * the writer does not serialize nulls.
     */
    override fun toJson(writer: JsonWriter, value_: BaseResultBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("integrity")
        intAdapter.toJson(writer, value_.integrity)
        writer.name("overall")
        intAdapter.toJson(writer, value_.overall)
        writer.name("accuracy")
        intAdapter.toJson(writer, value_.accuracy)
        writer.name("rhythm")
        nullableIntAdapter.toJson(writer, value_.rhythm)
        writer.name("speed")
        intAdapter.toJson(writer, value_.speed)
        writer.name("tone")
        intAdapter.toJson(writer, value_.tone)
        writer.name("kernel_version")
        nullableStringAdapter.toJson(writer, value_.kernel_version)
        writer.name("pronunciation")
        intAdapter.toJson(writer, value_.pronunciation)
        writer.name("rear_tone")
        nullableStringAdapter.toJson(writer, value_.rear_tone)
        writer.name("resource_version")
        nullableStringAdapter.toJson(writer, value_.resource_version)
        writer.name("duration")
        nullableStringAdapter.toJson(writer, value_.duration)
        writer.name("numeric_duration")
        floatAdapter.toJson(writer, value_.numeric_duration)
        writer.name("pause_count")
        intAdapter.toJson(writer, value_.pause_count)
        writer.name("words")
        wordsAdapter.toJson(writer, value_.words)
        writer.endObject()
    }
}

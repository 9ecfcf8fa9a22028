/*
 * Reads a JSON object into a QuestionBean and writes one back with the same eleven keys. fromJson
 * walks the object once, storing each known key's value in a local, clearing that key's bit in
 * mask0 and skipping unknown keys. Once the object closes, the mask decides the path. If all
 * eleven keys were present, it uses the direct constructor. Otherwise it uses QuestionBean's
 * defaults constructor, looked up by reflection once and kept in constructorRef. toJson writes
 * every field in the order of options, each through the adapter for its type.
 */
package com.valletix.common.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class QuestionBeanJsonAdapter(moshi: Moshi) : JsonAdapter<QuestionBean>() {
    /**
     * The index order here fixes the numbers selectName returns and so which mask bit each field
     * owns: reference is bit 0, oral_engine is bit 10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("reference", "attach_type",
            "text", "reference_type", "input_type", "attach", "text_type", "input", "attach_extend",
            "mina_info", "oral_engine")

    /**
     * Shared by all eight string fields; the "reference" name is only the first field that uses
     * it.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "reference")

    private val nullableAttachExtendAdapter: JsonAdapter<AttachExtend?> =
            moshi.adapter(AttachExtend::class.java, emptySet(), "attach_extend")

    private val nullableMinaInfoAdapter: JsonAdapter<MinaInfo?> =
            moshi.adapter(MinaInfo::class.java, emptySet(), "mina_info")

    /**
     * Volatile so a constructor cached by one thread is seen by others; two threads racing only
     * repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<QuestionBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(QuestionBean)"

    override fun fromJson(reader: JsonReader): QuestionBean {
        var reference: String? = null
        var attach_type: String? = null
        var text: String? = null
        var reference_type: String? = null
        var input_type: String? = null
        var attach: String? = null
        var text_type: String? = null
        var input: String? = null
        var attach_extend: AttachExtend? = null
        var mina_info: MinaInfo? = null
        var oral_engine: String? = null
        // Starting at -1 marks all eleven fields as missing; each branch clears its own bit
        // whether the value read is a string, an object or an explicit JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Unlike Position's floats, a JSON null here is kept as null without error,
                    // since every field is nullable.
                    reference = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    attach_type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    text = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    reference_type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    input_type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    attach = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    text_type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    input = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    attach_extend = nullableAttachExtendAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    mina_info = nullableMinaInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    oral_engine = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffff800 is -1 with the low eleven bits cleared, reached only when every key appeared
        // at least once. For example, {"text":"hi","input":null,"extra":5} clears bits 2 and 7 to
        // give 0xffffff7b, skips extra, and takes the reflective branch.
        if (mask0 == 0xfffff800.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return QuestionBean(
                    reference = reference,
                    attach_type = attach_type,
                    text = text,
                    reference_type = reference_type,
                    input_type = input_type,
                    attach = attach,
                    text_type = text_type,
                    input = input,
                    attach_extend = attach_extend,
                    mina_info = mina_info,
                    oral_engine = oral_engine
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<QuestionBean> = constructorRef ?:
                    QuestionBean::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, AttachExtend::class.java,
                    MinaInfo::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Argument order must match the types passed to getDeclaredConstructor: the eleven
            // fields, then mask0, then null for the marker. Bits still set give those fields their
            // declared defaults, which covers nine fields in the example above.
            return localConstructor.newInstance(
                    reference,
                    attach_type,
                    text,
                    reference_type,
                    input_type,
                    attach,
                    text_type,
                    input,
                    attach_extend,
                    mina_info,
                    oral_engine,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: QuestionBean?) {
        if (value_ == null) {
            // Refuses null rather than writing JSON null; wrap the adapter with nullSafe() to
            // allow it.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("reference")
        // Null field values are passed on to the writer, and whether their names appear in the
        // output depends on the writer's serializeNulls setting.
        nullableStringAdapter.toJson(writer, value_.reference)
        writer.name("attach_type")
        nullableStringAdapter.toJson(writer, value_.attach_type)
        writer.name("text")
        nullableStringAdapter.toJson(writer, value_.text)
        writer.name("reference_type")
        nullableStringAdapter.toJson(writer, value_.reference_type)
        writer.name("input_type")
        nullableStringAdapter.toJson(writer, value_.input_type)
        writer.name("attach")
        nullableStringAdapter.toJson(writer, value_.attach)
        writer.name("text_type")
        nullableStringAdapter.toJson(writer, value_.text_type)
        writer.name("input")
        nullableStringAdapter.toJson(writer, value_.input)
        writer.name("attach_extend")
        nullableAttachExtendAdapter.toJson(writer, value_.attach_extend)
        writer.name("mina_info")
        nullableMinaInfoAdapter.toJson(writer, value_.mina_info)
        writer.name("oral_engine")
        nullableStringAdapter.toJson(writer, value_.oral_engine)
        writer.endObject()
    }
}

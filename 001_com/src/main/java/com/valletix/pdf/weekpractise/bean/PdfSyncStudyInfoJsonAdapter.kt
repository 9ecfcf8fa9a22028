/*
 * Reads and writes PdfSyncStudyInfo as a JSON object with the keys directory_id_list and
 * trans_param, and hands each value to an adapter taken from the Moshi instance at construction.
 * fromJson records in mask0 which keys appeared. When both appeared it calls the constructor
 * directly. Otherwise it looks up the constructor that takes an extra Int mask and a marker,
 * caches it in constructorRef, and passes the mask so that absent parameters take the class
 * defaults. toJson always writes both keys, even when their values are null.
 */
package com.valletix.pdf.weekpractise.bean

import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.json.JSONObject
import java.lang.reflect.Constructor

class PdfSyncStudyInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PdfSyncStudyInfo>() {
    /**
     * Key order here fixes the indexes that selectName returns: 0 for directory_id_list and 1 for
     * trans_param, with -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("directory_id_list", "trans_param")

    private val nullableMutableListOfIntAdapter: JsonAdapter<MutableList<Int>?> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, Int::class.javaObjectType), emptySet(), "directory_id_list")

    /**
     * The JsonJSONObject qualifier picks the adapter registered on the Moshi instance for that
     * annotation, not a plain class-based one.
     */
    private val nullableJSONObjectAdapter: JsonAdapter<JSONObject?> = moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "trans_param")

    @Volatile
    private var constructorRef: Constructor<PdfSyncStudyInfo>? = null

    override fun fromJson(reader: JsonReader): PdfSyncStudyInfo {
        var directory_id_list: MutableList<Int>? = null
        var trans_param: JSONObject? = null
        // Starts with all bits set. Bit 0 is cleared once directory_id_list is read and bit 1 once
        // trans_param is read, even when the JSON value is null, so an explicit null still
        // overrides the default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    directory_id_list = nullableMutableListOfIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    trans_param = nullableJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested objects
                    // included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both low bits cleared means every parameter was supplied. For example, a body with only
        // trans_param leaves 0xfffffffd, which fails this test and takes the reflection path with
        // bit 0 still set.
        if (mask0 == 0xfffffffc.toInt()) {
            return PdfSyncStudyInfo(
                directory_id_list = directory_id_list,
                trans_param = trans_param
            )
        }
        // Reflection fallback for mask0
        val localConstructor = this.constructorRef ?:
                PdfSyncStudyInfo::class.java.getDeclaredConstructor(
                    MutableList::class.java,
                    JSONObject::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
        // The mask goes in as the Int parameter, and the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            directory_id_list,
            trans_param,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: PdfSyncStudyInfo?) {
        // A null value is rejected here rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("directory_id_list")
        nullableMutableListOfIntAdapter.toJson(writer, value_.directory_id_list)
        writer.name("trans_param")
        nullableJSONObjectAdapter.toJson(writer, value_.trans_param)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PdfSyncStudyInfo").append(')') }
}

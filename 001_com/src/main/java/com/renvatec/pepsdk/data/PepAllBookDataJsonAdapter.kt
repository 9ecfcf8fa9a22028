/*
 * Converts PepAllBookData to and from JSON with Moshi. Field names are matched through a prebuilt
 * options table, and values go to a string adapter and a list adapter. While reading, a bit mask
 * records which fields appeared. When all three appear, the primary constructor is called
 * directly. Otherwise a reflective synthetic constructor fills the missing fields with their
 * defaults. Writing emits all three names, null values included.
 */
package com.renvatec.pepsdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PepAllBookDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PepAllBookData>() {
    /**
     * The order of these names sets the indices 0, 1 and 2 that fromJson's branches rely on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("errcode", "errmsg", "booklist")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "errcode")

    private val nullableMutableListOfPepGradeItemAdapter: JsonAdapter<MutableList<PepGradeItem>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, PepGradeItem::class.java),
        emptySet(), "gradeList")

    /**
     * Volatile makes a constructor cached by one thread visible to others; concurrent first calls
     * may each look it up, and either result works.
     */
    @Volatile
    private var constructorRef: Constructor<PepAllBookData>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("PepAllBookData").append(')')
    }

    override fun fromJson(reader: JsonReader): PepAllBookData {
        var errcode: String? = null
        var errmsg: String? = null
        var gradeList: MutableList<PepGradeItem>? = null
        // All bits start set, and each field read clears its bit, so a bit still set marks a
        // parameter that must take its default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    errcode = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    errmsg = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    gradeList = nullableMutableListOfPepGradeItemAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // selectName does not consume a name it fails to match, so both the name and
                    // its value are skipped to keep the reader aligned.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is the starting mask with its low three bits cleared, meaning all three
        // fields were seen; if only errcode and booklist arrive, the mask is 0xfffffffd and the
        // reflective path is taken.
        return if (mask0 == 0xfffffff8.toInt()) {
            PepAllBookData(
                errcode = errcode,
                errmsg = errmsg,
                gradeList = gradeList
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
                PepAllBookData::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                        MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask and a null marker fill the synthetic parameters, and the constructor
            // replaces each flagged field with its declared default.
            localConstructor.newInstance(
                errcode,
                errmsg,
                gradeList,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PepAllBookData?) {
        if (value_ == null) {
            // Null cannot be written directly; a nullable value needs the nullSafe wrapper.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errcode")
        nullableStringAdapter.toJson(writer, value_.errcode)
        writer.name("errmsg")
        nullableStringAdapter.toJson(writer, value_.errmsg)
        writer.name("booklist")
        nullableMutableListOfPepGradeItemAdapter.toJson(writer, value_.gradeList)
        writer.endObject()
    }
}

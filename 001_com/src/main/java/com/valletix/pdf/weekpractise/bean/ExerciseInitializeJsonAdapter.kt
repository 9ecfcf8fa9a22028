/*
 * Converts between JSON objects and ExerciseInitialize with Moshi, reading and writing the
 * seventeen keys in options through delegate adapters built once in the constructor. fromJson
 * walks the object key by key, stores each value in a local and clears that key's bit in a mask.
 * If every key was seen, it calls the primary constructor; otherwise it calls the Kotlin
 * default-argument constructor, looked up by reflection and cached in constructorRef, so absent
 * keys take the class defaults. toJson writes the same seventeen keys in the same fixed order.
 */
package com.valletix.pdf.weekpractise.bean

import com.valletix.common.data.CampTaskInfo
import com.valletix.core_book.data.BookMagicInfo
import com.valletix.utilkit.json.JsonJSONObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import org.json.JSONObject

/**
 * explain ExerciseInitialize序列化适配类
 */
class ExerciseInitializeJsonAdapter(moshi: Moshi) : JsonAdapter<ExerciseInitialize>() {

    /**
     * The order here is load-bearing: the index selectName returns for a key picks the branch in
     * fromJson and the bit it clears (index i clears 1 shl i, so feedback at 16 clears 0x10000).
     * Adding a key means changing options, the when, the mask check and both constructor calls
     * together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "retcode",
            "description",
            "title",
            "pdf_name",
            "pdf_url",
            "needLogin",
            "footer",
            "buy_area",
            "bookshelf_button",
            "contents",
            "book_id",
            "task_info",
            "sync_study_info",
            "module_name",
            "publisher",
            "wxshare",
            "feedback"
        )

    /**
     * Shared by all eight String fields, from retcode through publisher, including book_id and
     * module_name.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "retcode")

    /**
     * Bound to the primitive boolean type, matching the non-null Boolean that both constructors
     * expect in needLogin's position.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "needLogin")

    private val nullableListOfFooterAdapter: JsonAdapter<List<Footer>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Footer::class.java),
            emptySet(), "footer")

    private val nullableBuyAreaAdapter: JsonAdapter<BookMagicInfo.BuyArea?> =
        moshi.adapter(BookMagicInfo.BuyArea::class.java, emptySet(), "buy_area")

    private val nullableBookshelfButtonAdapter: JsonAdapter<BookshelfButton?> =
        moshi.adapter(BookshelfButton::class.java, emptySet(), "bookshelf_button")

    private val nullablePdfDirBeanAdapter: JsonAdapter<PdfDirBean?> =
        moshi.adapter(PdfDirBean::class.java, emptySet(), "contents")

    private val nullableCampTaskInfoAdapter: JsonAdapter<CampTaskInfo?> =
        moshi.adapter(CampTaskInfo::class.java, emptySet(), "task_info")

    private val nullablePdfSyncStudyInfoAdapter: JsonAdapter<PdfSyncStudyInfo?> =
        moshi.adapter(PdfSyncStudyInfo::class.java, emptySet(), "sync_study_info")

    /**
     * Requested with the JsonJSONObject qualifier, so Moshi picks the adapter registered for that
     * qualifier; wxshare and feedback both use it.
     */
    private val nullableJSONObjectAdapter: JsonAdapter<JSONObject?> =
        moshi.adapter(JSONObject::class.java, setOf(JsonJSONObject()), "wxshare")

    @Volatile
    private var constructorRef: Constructor<ExerciseInitialize>? = null

    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(").append("ExerciseInitialize").append(')')
        }
    }

    /**
     * Reads exactly one JSON object. Keys may come in any order, unknown keys are skipped, and a
     * repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): ExerciseInitialize? {
        var retcode: String? = null
        var description: String? = null
        var title: String? = null
        var pdf_name: String? = null
        var pdf_url: String? = null
        // The false start value only matters if the key is read; otherwise bit 0x20 stays set and
        // the default constructor substitutes the class default for this parameter.
        var needLogin: Boolean? = false
        var footer: List<Footer>? = null
        var buy_area: BookMagicInfo.BuyArea? = null
        var bookshelf_button: BookshelfButton? = null
        var contents: PdfDirBean? = null
        var book_id: String? = null
        var task_info: CampTaskInfo? = null
        var sync_study_info: PdfSyncStudyInfo? = null
        var module_name: String? = null
        var publisher: String? = null
        var wxshare: JSONObject? = null
        var feedback: JSONObject? = null
        // Bit i stays set until the key at options index i is read, and a set bit later tells the
        // default-argument constructor to use that parameter's default. Starting from -1 sets all
        // 32 bits, and only the low 17 are ever cleared, which is why the full-set check compares
        // against 0xfffe0000.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matched index or -1. An explicit JSON null for a nullable
            // field still clears its bit, so null overrides any class default.
            when (reader.selectName(options)) {
                0 -> {
                    retcode = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    description = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    pdf_name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    pdf_url = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    // needLogin is the only key that rejects null: a null result raises Moshi's
                    // unexpected-null error, which names the field and the reader's path.
                    needLogin = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("needLogin", "needLogin", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    footer = nullableListOfFooterAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    buy_area = nullableBuyAreaAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    bookshelf_button = nullableBookshelfButtonAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    contents = nullablePdfDirBeanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    book_id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    task_info = nullableCampTaskInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    sync_study_info = nullablePdfSyncStudyInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    module_name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    publisher = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    wxshare = nullableJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    feedback = nullableJSONObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All 17 properties were present: call the primary constructor directly.
        if (mask0 == 0xfffe0000.toInt()) {
            // The cast of needLogin to Boolean cannot fail here, because the local starts as false
            // and its read branch rejects null.
            return ExerciseInitialize(
                retcode as String?,
                description as String?,
                title as String?,
                pdf_name as String?,
                pdf_url as String?,
                needLogin as Boolean,
                footer as List<Footer>?,
                buy_area as BookMagicInfo.BuyArea?,
                bookshelf_button as BookshelfButton?,
                contents as PdfDirBean?,
                book_id as String?,
                task_info as CampTaskInfo?,
                sync_study_info as PdfSyncStudyInfo?,
                module_name as String?,
                publisher as String?,
                wxshare as JSONObject?,
                feedback as JSONObject?
            )
        } else {
            // Example: a body with only retcode and title leaves mask0 = -1 and not 0x1 and not
            // 0x4 = 0xFFFFFFFA, so the other fifteen parameters take their defaults.
            var constructor = this.constructorRef
            if (constructor == null) {
                // Kotlin's synthetic constructor takes the seventeen parameters, then the Int mask
                // and a DefaultConstructorMarker. The types listed here must match the primary
                // constructor exactly, or getDeclaredConstructor throws NoSuchMethodException.
                constructor = ExerciseInitialize::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, List::class.java, BookMagicInfo.BuyArea::class.java, BookshelfButton::class.java, PdfDirBean::class.java, String::class.java, CampTaskInfo::class.java, PdfSyncStudyInfo::class.java, String::class.java, String::class.java, JSONObject::class.java, JSONObject::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = constructor
            }
            // The trailing null fills the marker slot. Values at positions whose mask bit is still
            // set are ignored in favour of the defaults.
            return constructor!!.newInstance(
                    retcode,
                    description,
                    title,
                    pdf_name,
                    pdf_url,
                    needLogin,
                    footer,
                    buy_area,
                    bookshelf_button,
                    contents,
                    book_id,
                    task_info,
                    sync_study_info,
                    module_name,
                    publisher,
                    wxshare,
                    feedback,
                    mask0,
                    null
            )
        }
    }

    /**
     * Writes every key in options order. When the writer serializes nulls, the output read back
     * through fromJson therefore takes the primary-constructor path.
     */
    override fun toJson(writer: JsonWriter, value_: ExerciseInitialize?) {
        if (value_ == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("retcode")
        stringAdapter.toJson(writer, value_.retcode)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("pdf_name")
        stringAdapter.toJson(writer, value_.pdf_name)
        writer.name("pdf_url")
        stringAdapter.toJson(writer, value_.pdf_url)
        writer.name("needLogin")
        booleanAdapter.toJson(writer, value_.needLogin)
        writer.name("footer")
        nullableListOfFooterAdapter.toJson(writer, value_.footer)
        writer.name("buy_area")
        nullableBuyAreaAdapter.toJson(writer, value_.buy_area)
        writer.name("bookshelf_button")
        nullableBookshelfButtonAdapter.toJson(writer, value_.bookshelf_button)
        writer.name("contents")
        nullablePdfDirBeanAdapter.toJson(writer, value_.contents)
        writer.name("book_id")
        stringAdapter.toJson(writer, value_.book_id)
        writer.name("task_info")
        nullableCampTaskInfoAdapter.toJson(writer, value_.task_info)
        writer.name("sync_study_info")
        nullablePdfSyncStudyInfoAdapter.toJson(writer, value_.sync_study_info)
        writer.name("module_name")
        stringAdapter.toJson(writer, value_.module_name)
        writer.name("publisher")
        stringAdapter.toJson(writer, value_.publisher)
        writer.name("wxshare")
        nullableJSONObjectAdapter.toJson(writer, value_.wxshare)
        writer.name("feedback")
        nullableJSONObjectAdapter.toJson(writer, value_.feedback)
        writer.endObject()
    }
}

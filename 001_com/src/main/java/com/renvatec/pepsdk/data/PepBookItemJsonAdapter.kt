/*
 * Converts between JSON objects with 24 snake_case keys and PepBookItem. fromJson matches each key
 * against the options table by index. It reads the value with one of three shared adapters
 * (nullable String, Int or Boolean) and clears the matching bit of mask0 to record that the key
 * was present. If every key appeared, it calls the ordinary constructor. Otherwise it calls
 * Kotlin's default-arguments constructor through reflection, passing mask0 so that absent keys
 * take the class's declared defaults. toJson writes all 24 properties back under the same keys, so
 * the key order, bit positions and constructor argument order must all stay in step.
 */
package com.renvatec.pepsdk.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION", "unused", "ClassName", "REDUNDANT_PROJECTION",
    "RedundantExplicitType", "LocalVariableName", "RedundantVisibilityModifier"
)
public class PepBookItemJsonAdapter(moshi: Moshi) : JsonAdapter<PepBookItem>() {
  /**
   * The position of a key in this list is both the index selectName returns and the bit number
   * cleared in mask0, so adding, removing or reordering a key means updating the when branches,
   * the mask constants, the all-present value 0xff000000 and both constructor argument lists
   * together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("icon_url", "subject_id",
      "catalog_version", "total_words", "version_type", "download_url_hd", "modify_time",
      "is_practise", "book_id", "book_name", "evaluation_support", "version", "ex_pages", "size",
      "catalog_url", "preview_url", "grade", "book_url", "name", "download_url", "is_practice",
      "term", "size_hd", "book_url_hd")

  /**
   * One instance serves every String? property, and its result is stored without a null check
   * because those properties are nullable.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "icon_url")

  /**
   * Shared by every Int property; Int::class.java is the primitive int class, matching the
   * primitive parameters of the constructor.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "subject_id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "catalog_version")

  @Volatile
  private var constructorRef: Constructor<PepBookItem>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("PepBookItem").append(')') }

  /**
   * Keys may arrive in any order. Unknown keys are skipped, and a repeated key overwrites the
   * earlier value because each branch only reassigns.
   */
  override fun fromJson(reader: JsonReader): PepBookItem {
    var iconUrl: String? = null
    // The 0 and false starting values are placeholders: when a key is absent its mask bit stays
    // set and the constructor uses the declared default instead, but newInstance still needs a
    // non-null value to unbox into the primitive parameter.
    var subjectId: Int? = 0
    var catalogVersion: Boolean? = false
    var totalWords: Int? = 0
    var versionType: String? = null
    var downloadUrlHd: String? = null
    var modifyTime: String? = null
    var isPractise: Boolean? = false
    var bookId: String? = null
    var bookName: String? = null
    var evaluationSupport: Boolean? = false
    var version: String? = null
    var exPages: Int? = 0
    var size: Int? = 0
    var catalogUrl: String? = null
    var previewUrl: String? = null
    var grade: String? = null
    var bookUrl: String? = null
    var name: String? = null
    var downloadUrl: String? = null
    var isPractice: Boolean? = false
    var term: String? = null
    var sizeHd: Int? = 0
    var bookUrlHd: String? = null
    // All 32 bits start set, and branch i clears bit i, so any set bit among the low 24 marks an
    // absent key; for example, an object holding only subject_id (index 1) ends with 0xfffffffd.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          iconUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          subjectId = intAdapter.fromJson(reader)
          // A JSON null for a non-null property is rejected here with an exception naming the key
          // and the reader's path, rather than stored and failing later at the constructor.
          if (subjectId == null) {
            throw Util.unexpectedNull("subject_id", "subject_id", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          catalogVersion = booleanAdapter.fromJson(reader)
          if (catalogVersion == null) {
            throw Util.unexpectedNull("catalog_version", "catalog_version", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          totalWords = intAdapter.fromJson(reader)
          if (totalWords == null) {
            throw Util.unexpectedNull("total_words", "total_words", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          versionType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          downloadUrlHd = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          modifyTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          isPractise = booleanAdapter.fromJson(reader)
          if (isPractise == null) {
            throw Util.unexpectedNull("is_practise", "is_practise", reader)
          }
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          bookId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          bookName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          evaluationSupport = booleanAdapter.fromJson(reader)
          if (evaluationSupport == null) {
            throw Util.unexpectedNull("evaluation_support", "evaluation_support", reader)
          }
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          version = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          exPages = intAdapter.fromJson(reader)
          if (exPages == null) {
            throw Util.unexpectedNull("ex_pages", "ex_pages", reader)
          }
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          size = intAdapter.fromJson(reader)
          if (size == null) {
            throw Util.unexpectedNull("size", "size", reader)
          }
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          catalogUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          previewUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          grade = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          bookUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          downloadUrl = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          isPractice = booleanAdapter.fromJson(reader)
          if (isPractice == null) {
            throw Util.unexpectedNull("is_practice", "is_practice", reader)
          }
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          term = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          sizeHd = intAdapter.fromJson(reader)
          if (sizeHd == null) {
            throw Util.unexpectedNull("size_hd", "size_hd", reader)
          }
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          bookUrlHd = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xff000000 is mask0 with all 24 low bits cleared, meaning every key was present; the !!
    // below cannot fail because each non-null property's branch ran and rejected null.
    if (mask0 == 0xff000000.toInt()) {
      return PepBookItem(
        icon_url = iconUrl,
        subject_id = subjectId!!,
        catalog_version = catalogVersion!!,
        total_words = totalWords!!,
        version_type = versionType,
        download_url_hd = downloadUrlHd,
        modify_time = modifyTime,
        is_practise = isPractise!!,
        book_id = bookId,
        book_name = bookName,
        evaluation_support = evaluationSupport!!,
        version = version,
        ex_pages = exPages!!,
        size = size!!,
        catalog_url = catalogUrl,
        preview_url = previewUrl,
        grade = grade,
        book_url = bookUrl,
        name = name,
        download_url = downloadUrl,
        is_practice = isPractice!!,
        term = term,
        size_hd = sizeHd!!,
        book_url_hd = bookUrlHd
      )
    } else {
      // Kotlin's default-arguments constructor takes the 24 values in declaration order, then the
      // int bitmask, then a marker parameter. The type list must match PepBookItem's constructor
      // exactly, or getDeclaredConstructor throws.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PepBookItem> = this.constructorRef ?:
          PepBookItem::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          String::class.java, Int::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // mask0 is passed as it stands, so in the subject_id-only example bit 1 is clear and the
      // value that was read is used, while the other 23 set bits select declared defaults; the
      // trailing null fills the marker parameter.
      return localConstructor.newInstance(
          iconUrl,
          subjectId,
          catalogVersion,
          totalWords,
          versionType,
          downloadUrlHd,
          modifyTime,
          isPractise,
          bookId,
          bookName,
          evaluationSupport,
          version,
          exPages,
          size,
          catalogUrl,
          previewUrl,
          grade,
          bookUrl,
          name,
          downloadUrl,
          isPractice,
          term,
          sizeHd,
          bookUrlHd,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all 24 keys in the options order. Null properties are handed to the writer, whose
   * serializeNulls setting decides whether those names appear, while a null item itself throws
   * unless the adapter is wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: PepBookItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon_url")
    nullableStringAdapter.toJson(writer, value_.icon_url)
    writer.name("subject_id")
    intAdapter.toJson(writer, value_.subject_id)
    writer.name("catalog_version")
    booleanAdapter.toJson(writer, value_.catalog_version)
    writer.name("total_words")
    intAdapter.toJson(writer, value_.total_words)
    writer.name("version_type")
    nullableStringAdapter.toJson(writer, value_.version_type)
    writer.name("download_url_hd")
    nullableStringAdapter.toJson(writer, value_.download_url_hd)
    writer.name("modify_time")
    nullableStringAdapter.toJson(writer, value_.modify_time)
    writer.name("is_practise")
    booleanAdapter.toJson(writer, value_.is_practise)
    writer.name("book_id")
    nullableStringAdapter.toJson(writer, value_.book_id)
    writer.name("book_name")
    nullableStringAdapter.toJson(writer, value_.book_name)
    writer.name("evaluation_support")
    booleanAdapter.toJson(writer, value_.evaluation_support)
    writer.name("version")
    nullableStringAdapter.toJson(writer, value_.version)
    writer.name("ex_pages")
    intAdapter.toJson(writer, value_.ex_pages)
    writer.name("size")
    intAdapter.toJson(writer, value_.size)
    writer.name("catalog_url")
    nullableStringAdapter.toJson(writer, value_.catalog_url)
    writer.name("preview_url")
    nullableStringAdapter.toJson(writer, value_.preview_url)
    writer.name("grade")
    nullableStringAdapter.toJson(writer, value_.grade)
    writer.name("book_url")
    nullableStringAdapter.toJson(writer, value_.book_url)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("download_url")
    nullableStringAdapter.toJson(writer, value_.download_url)
    writer.name("is_practice")
    booleanAdapter.toJson(writer, value_.is_practice)
    writer.name("term")
    nullableStringAdapter.toJson(writer, value_.term)
    writer.name("size_hd")
    intAdapter.toJson(writer, value_.size_hd)
    writer.name("book_url_hd")
    nullableStringAdapter.toJson(writer, value_.book_url_hd)
    writer.endObject()
  }
}

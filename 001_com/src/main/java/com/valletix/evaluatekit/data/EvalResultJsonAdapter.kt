/*
 * Converts EvalResult to and from a JSON object with twenty fixed keys, using Moshi. Reading
 * matches each key against the options table and decodes it with one of the per-type adapters held
 * in fields. Each key found clears one bit of a mask, and unknown keys are skipped. When every key
 * was present the plain constructor is used; otherwise the cached defaults constructor receives
 * the mask, so missing parameters take their Kotlin defaults. Writing emits all twenty keys in the
 * same order.
 */
package com.valletix.evaluatekit.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EvalResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<EvalResult>() {
    /**
     * Key order fixes three things: the index selectName returns, the when branch that handles it
     * and the mask bit it clears (index n clears bit n). A new key must therefore sit at the same
     * position in all three, and in toJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result_type",
	          "content", "scoreDisplay", "score", "rhythm", "pron", "tone", "fluency", "integrity",
	          "isRaw", "detail", "enginetype", "url", "localpath", "audiopath", "exerciseIndex",
	          "isEnglishLesson", "wavetime", "batchId", "evalEngine")

  /**
   * One adapter serves all seven nullable string fields; the name passed here only labels this
   * lookup.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
	          moshi.adapter(String::class.java, emptySet(), "result_type")

  /**
   * Shared by score, pron, tone, fluency and integrity; fromJson rejects a JSON null for any of
   * them rather than storing it.
   */
  private val floatAdapter: JsonAdapter<Float> =
	          moshi.adapter(Float::class.java, emptySet(), "score")

  /**
   * Boxed Int, so rhythm alone among the numeric fields accepts JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
	          moshi.adapter(Int::class.javaObjectType, emptySet(), "rhythm")

  /**
   * Shared by isRaw and isEnglishLesson.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
	          moshi.adapter(Boolean::class.java, emptySet(), "isRaw")

  private val nullableMutableListOfDetailAdapter: JsonAdapter<MutableList<Detail>?> =
	          moshi.adapter(Types.newParameterizedType(MutableList::class.java, Detail::class.java),
	          emptySet(), "detail")

  /**
   * Non-null Int, used only for exerciseIndex.
   */
  private val intAdapter: JsonAdapter<Int> =
	          moshi.adapter(Int::class.java, emptySet(), "exerciseIndex")

  /**
   * Shared by wavetime and batchId.
   */
  private val longAdapter: JsonAdapter<Long> =
	          moshi.adapter(Long::class.java, emptySet(), "wavetime")

  /**
   * Non-null String adapter, used only for evalEngine, unlike the nullable one used by every other
   * string field.
   */
  private val stringAdapter: JsonAdapter<String> =
	          moshi.adapter(String::class.java, emptySet(), "evalEngine")

  @Volatile
  private var constructorRef: Constructor<EvalResult>? = null

  override fun toString(): String = "GeneratedJsonAdapter(EvalResult)"

  override fun fromJson(reader: JsonReader): EvalResult {
    var result_type: String? = null
    var content: String? = null
    var scoreDisplay: String? = null
    // Primitive-typed fields start at zero or false so a value of the right type can be passed to
    // the defaults constructor when the key is absent. That constructor ignores the value whenever
    // the matching mask bit is set.
    var score: Float? = 0.0f
    var rhythm: Int? = null
    var pron: Float? = 0.0f
    var tone: Float? = 0.0f
    var fluency: Float? = 0.0f
    var integrity: Float? = 0.0f
    var isRaw: Boolean? = false
    var detail: MutableList<Detail>? = null
    var enginetype: String? = null
    var url: String? = null
    var localpath: String? = null
    var audiopath: String? = null
    var exerciseIndex: Int? = 0
    var isEnglishLesson: Boolean? = false
    var wavetime: Long? = 0L
    var batchId: Long? = 0L
    var evalEngine: String? = null
    // All 32 bits start set. Bits 0 to 19 each stand for one key and are cleared when it is read,
    // while bits 20 to 31 are never touched.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for a key not in the table; both the
      // name and the value of such a key are skipped.
      when (reader.selectName(this.options)) {
        -1 -> { reader.skipName(); reader.skipValue() }
        // A JSON null for a nullable field is stored and still clears the bit, so an explicit null
        // overrides the default. A repeated key overwrites the earlier value.
        0 -> { result_type = this.nullableStringAdapter.fromJson(reader); mask = mask and 0x00000001.inv() }
	            1 -> { content = this.nullableStringAdapter.fromJson(reader); mask = mask and 0x00000002.inv() }
	            2 -> { scoreDisplay = this.nullableStringAdapter.fromJson(reader); mask = mask and 0x00000004.inv() }
	            // When the value is JSON null, non-null fields throw the exception from
	            // Util.unexpectedNull, naming the field and the reader path.
	            3 -> { score = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score", reader)
	                  mask = mask and 0x00000008.inv() }
	            4 -> { rhythm = this.nullableIntAdapter.fromJson(reader); mask = mask and 0x00000010.inv() }
	            5 -> { pron = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pron", "pron", reader)
	                  mask = mask and 0x00000020.inv() }
	            6 -> { tone = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tone", "tone", reader)
	                  mask = mask and 0x00000040.inv() }
	            7 -> { fluency = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fluency", "fluency", reader)
	                  mask = mask and 0x00000080.inv() }
	            8 -> {
	              integrity = this.floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("integrity", "integrity", reader)
	              mask = mask and 0x00000100.inv()
	            }
	            9 -> { isRaw = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isRaw", "isRaw",
	                reader)
	                  mask = mask and 0x00000200.inv() }
	            10 -> { detail = this.nullableMutableListOfDetailAdapter.fromJson(reader)
	                   mask = mask and 0x00000400.inv() }
	            11 -> { enginetype = this.nullableStringAdapter.fromJson(reader); mask = mask and 0x00000800.inv() }
	            12 -> { url = this.nullableStringAdapter.fromJson(reader); mask = mask and 0x00001000.inv() }
	            13 -> { localpath = this.nullableStringAdapter.fromJson(reader); mask = mask and 0x00002000.inv() }
	            14 -> { audiopath = this.nullableStringAdapter.fromJson(reader); mask = mask and 0x00004000.inv() }
	            15 -> {
	              exerciseIndex = this.intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exerciseIndex",
	                  "exerciseIndex", reader)
	              mask = mask and 0x00008000.inv()
	            }
	            16 -> {
	              isEnglishLesson = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnglishLesson",
	                  "isEnglishLesson", reader)
	              mask = mask and 0x00010000.inv()
	            }
	            17 -> { wavetime = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wavetime", "wavetime",
	                reader)
	                   mask = mask and 0x00020000.inv() }
	            18 -> { batchId = this.longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("batchId", "batchId",
	                reader)
	                   mask = mask and 0x00040000.inv() }
	            19 -> { evalEngine = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("evalEngine",
	                "evalEngine", reader)
	                  mask = mask and 0x00080000.inv() }
      }
    }
    reader.endObject()
    // Mask equals 0xFFF00000 only when all twenty bits were cleared. For example, missing only
    // rhythm leaves bit 4 set, giving 0xFFF00010 and the reflective path. On this branch the !!
    // calls cannot fail, because every non-null key's branch rejects null.
    if (mask == 0xFFF00000.toInt()) {
      // All arguments are defined, use the constructor call.
      return EvalResult(
	              result_type = result_type,
	              content = content,
	              scoreDisplay = scoreDisplay,
	              score = score!!,
	              rhythm = rhythm,
	              pron = pron!!,
	              tone = tone!!,
	              fluency = fluency!!,
	              integrity = integrity!!,
	              isRaw = isRaw!!,
	              detail = detail,
	              enginetype = enginetype,
	              url = url,
	              localpath = localpath,
	              audiopath = audiopath,
	              exerciseIndex = exerciseIndex!!,
	              isEnglishLesson = isEnglishLesson!!,
	              wavetime = wavetime!!,
	              batchId = batchId!!,
	              evalEngine = evalEngine ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String")
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<EvalResult> = this.constructorRef ?: EvalResult::class.java.getDeclaredConstructor(
	              String::class.java,
	              String::class.java,
	              String::class.java,
	              Float::class.javaPrimitiveType,
	              Int::class.javaObjectType,
	              Float::class.javaPrimitiveType,
	              Float::class.javaPrimitiveType,
	              Float::class.javaPrimitiveType,
	              Float::class.javaPrimitiveType,
	              Boolean::class.javaPrimitiveType,
	              MutableList::class.java,
	              String::class.java,
	              String::class.java,
	              String::class.java,
	              String::class.java,
	              Int::class.javaPrimitiveType,
	              Boolean::class.javaPrimitiveType,
	              Long::class.javaPrimitiveType,
	              Long::class.javaPrimitiveType,
	              String::class.java,
	              Int::class.javaPrimitiveType,
	              Util.DEFAULT_CONSTRUCTOR_MARKER
      ).also { this.constructorRef = it }
      // The lookup above must list EvalResult's constructor parameter types in order, with rhythm
      // as a boxed Int, followed by the Int mask and the marker type. Here the twenty values
      // follow in the same order, then the mask, whose set bits tell the constructor which
      // parameters to replace with defaults, then null for the marker.
      return localConstructor.newInstance(
	              result_type,
	              content,
	              scoreDisplay,
	              score,
	              rhythm,
	              pron,
	              tone,
	              fluency,
	              integrity,
	              isRaw,
	              detail,
	              enginetype,
	              url,
	              localpath,
	              audiopath,
	              exerciseIndex,
	              isEnglishLesson,
	              wavetime,
	              batchId,
	              evalEngine,
	              mask,
	              /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes every field under its fixed key, in the options order. A null EvalResult is refused
   * here rather than written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: EvalResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result_type")
    // Nullable fields go straight to their adapters, so a null value reaches the writer as null.
    this.nullableStringAdapter.toJson(writer, value_.result_type)
    writer.name("content")
    this.nullableStringAdapter.toJson(writer, value_.content)
    writer.name("scoreDisplay")
    this.nullableStringAdapter.toJson(writer, value_.scoreDisplay)
    writer.name("score")
    this.floatAdapter.toJson(writer, value_.score)
    writer.name("rhythm")
    this.nullableIntAdapter.toJson(writer, value_.rhythm)
    writer.name("pron")
    this.floatAdapter.toJson(writer, value_.pron)
    writer.name("tone")
    this.floatAdapter.toJson(writer, value_.tone)
    writer.name("fluency")
    this.floatAdapter.toJson(writer, value_.fluency)
    writer.name("integrity")
    this.floatAdapter.toJson(writer, value_.integrity)
    writer.name("isRaw")
    this.booleanAdapter.toJson(writer, value_.isRaw)
    writer.name("detail")
    this.nullableMutableListOfDetailAdapter.toJson(writer, value_.detail)
    writer.name("enginetype")
    this.nullableStringAdapter.toJson(writer, value_.enginetype)
    writer.name("url")
    this.nullableStringAdapter.toJson(writer, value_.url)
    writer.name("localpath")
    this.nullableStringAdapter.toJson(writer, value_.localpath)
    writer.name("audiopath")
    this.nullableStringAdapter.toJson(writer, value_.audiopath)
    writer.name("exerciseIndex")
    this.intAdapter.toJson(writer, value_.exerciseIndex)
    writer.name("isEnglishLesson")
    this.booleanAdapter.toJson(writer, value_.isEnglishLesson)
    writer.name("wavetime")
    this.longAdapter.toJson(writer, value_.wavetime)
    writer.name("batchId")
    this.longAdapter.toJson(writer, value_.batchId)
    writer.name("evalEngine")
    // evalEngine goes through the non-null adapter, matching fromJson's rejection of null for this
    // key.
    this.stringAdapter.toJson(writer, value_.evalEngine)
    writer.endObject()
  }
}

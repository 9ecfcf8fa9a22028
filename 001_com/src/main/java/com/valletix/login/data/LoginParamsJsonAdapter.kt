/*
 * Converts LoginParams to and from a JSON object with Moshi, matching keys by index through one
 * options table and handing each value to a boolean, nullable-string or AccountType adapter. While
 * reading, it tracks which keys appeared in a bitmask. If all six keys are present it calls the
 * constructor directly; otherwise it uses a defaults-taking constructor, found once and cached, so
 * absent keys get LoginParams's default values. Writing emits all six names in a fixed order.
 */
package com.valletix.login.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginParamsJsonAdapter(moshi: Moshi) : JsonAdapter<LoginParams>() {
  /**
   * selectName returns the index in this list, and both the when branches and the mask bits depend
   * on that order, so reordering names means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("needAlert", "tips", "phone",
      "from_stage", "password", "accountType")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "needAlert")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "tips")

  private val accountTypeAdapter: JsonAdapter<AccountType> =
      moshi.adapter(AccountType::class.java, emptySet(), "accountType")

  @Volatile
  private var constructorRef: Constructor<LoginParams>? = null

  override fun fromJson(reader: JsonReader): LoginParams? {
    // If the key is absent, this false is ignored because the set mask bit selects the default
    // (true) instead.
    var needAlert: Boolean? = false
    var tips: String? = null
    var phone: String? = null
    var from_stage: String? = null
    var password: String? = null
    var accountType: AccountType? = null
    // Bit i set means field i has not been seen; each matched key clears its bit, so -1 means no
    // known key was read.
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
          needAlert = booleanAdapter.fromJson(reader)
          if (needAlert == null) {
            throw Util.unexpectedNull("needAlert", "needAlert", reader)
          }
          // Clears bit 0 for needAlert; branches 1 to 5 clear bits 1 to 5 the same way.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          tips = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          phone = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          from_stage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          password = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          accountType = accountTypeAdapter.fromJson(reader)
          if (accountType == null) {
            throw Util.unexpectedNull("accountType", "accountType", reader)
          }
          mask0 = mask0 and 0xffffffdf.toInt()
        }
      }
    }
    reader.endObject()
    // All six low bits cleared: -1 with bits 0 to 5 removed is 0xffffffc0, meaning every key was
    // present.
    if (mask0 == 0xffffffc0.toInt()) {
      return LoginParams(
          needAlert = needAlert!!,
          tips = tips,
          phone = phone,
          from_stage = from_stage,
          password = password,
          accountType = accountType as AccountType
      )
    } else {
      // This constructor takes the six values plus the int mask and a marker; each set bit makes
      // it use that field's default, e.g. a missing accountType becomes PHONE.
      val localConstructor: Constructor<LoginParams>? = constructorRef
          ?: LoginParams::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, String::class.java,
          AccountType::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { constructorRef = it }
      val localInstance = localConstructor!!.newInstance(
          needAlert,
          tips,
          phone,
          from_stage,
          password,
          accountType,
          mask0,
          /* DefaultConstructorMarker */ null)
      return localInstance
    }
  }

  override fun toJson(writer: JsonWriter, value_: LoginParams?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("needAlert")
    booleanAdapter.toJson(writer, value_.needAlert)
    writer.name("tips")
    nullableStringAdapter.toJson(writer, value_.tips)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("from_stage")
    nullableStringAdapter.toJson(writer, value_.from_stage)
    writer.name("password")
    nullableStringAdapter.toJson(writer, value_.password)
    writer.name("accountType")
    accountTypeAdapter.toJson(writer, value_.accountType)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LoginParams").append(')') }
}

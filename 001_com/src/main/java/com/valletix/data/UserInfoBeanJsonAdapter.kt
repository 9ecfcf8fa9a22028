/*
 * Converts UserInfoBean to and from a JSON object with Moshi, mapping 33 JSON names to its
 * properties. fromJson reads the names in any order through the options table and keeps each value
 * in a local. For each of the eight Boolean and Int parameters it reads, it clears one bit in
 * mask0. It then calls the primary constructor when all eight were present, and otherwise the
 * cached defaults constructor. Last, it assigns ex_idstr and ex_emailstr, but only if the JSON
 * named them. The four delegate adapters are resolved once in the constructor and shared by
 * fromJson and toJson.
 */
package com.valletix.data

import com.valletix.json.JsonString
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserInfoBeanJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfoBean>() {
  /**
   * The position of each name here is the index selectName returns in fromJson, so this order must
   * match the when branches; for example, "is_member" is entry 20, which is also the mask0 bit
   * cleared when it is read.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("retcode", "tips", "msg",
      "description", "certificationUrl", "status", "code_desc", "userid", "im_user", "role",
      "phonenum", "email", "login_time", "changetime", "sessionid", "user_auth", "head_image",
      "nick_name", "regtime", "hw_unionid", "is_member", "is_vip", "is_first_login",
      "is_from_set_pwd", "has_nickname", "member_sales_page", "member_remaining_days",
      "clickbook_remainings", "bind_phone", "member_icon", "action", "ex_idstr", "ex_emailstr")

  /**
   * Shared by every nullable String property except action; a JSON null gives a Kotlin null here
   * rather than an error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "retcode")

  /**
   * Serves the non-null Boolean properties; fromJson turns a null result into Util.unexpectedNull,
   * so a JSON null for any of them fails the whole read.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "is_member")

  /**
   * Serves the two Int counters, member_remaining_days and clickbook_remainings, with the same
   * null rule as the Boolean adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "member_remaining_days")

  /**
   * Adapter for String qualified by the JsonString annotation and used only for action; the Moshi
   * instance must supply one for that qualifier, or building this adapter fails.
   */
  private val nullableStringAtJsonStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java,
      setOf(JsonString()), "action")

  @Volatile
  private var constructorRef: Constructor<UserInfoBean>? = null

  /**
   * The capacity of 34 equals the result length: 21 characters for "GeneratedJsonAdapter(", 12 for
   * "UserInfoBean" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("UserInfoBean").append(')') }

  override fun fromJson(reader: JsonReader): UserInfoBean {
    reader.beginObject()
    // These flags record whether the JSON named the two properties that are set after
    // construction, so an absent name leaves the bean's own value alone while an explicit null
    // still overwrites it.
    var i_ex_idstr = false
    var i_ex_emailstr = false
    var retcode: String? = null
    var tips: String? = null
    var msg: String? = null
    var description: String? = null
    var certificationUrl: String? = null
    var status: String? = null
    var codeDesc: String? = null
    var userid: String? = null
    var imUser: String? = null
    var role: String? = null
    var phonenum: String? = null
    var email: String? = null
    var loginTime: String? = null
    var changetime: String? = null
    var sessionid: String? = null
    var userAuth: String? = null
    var headImage: String? = null
    var nickName: String? = null
    var regtime: String? = null
    var hwUnionid: String? = null
    // A missing name does not give the bean these false and 0 starting values: its mask bit stays
    // set, and the defaults constructor then uses the parameter's default instead.
    var isMember: Boolean? = false
    var isVip: Boolean? = false
    var isFirstLogin: Boolean? = false
    var isFromSetPwd: Boolean? = false
    var hasNickname: Boolean? = false
    var memberSalesPage: String? = null
    var memberRemainingDays: Int? = 0
    var clickbookRemainings: Int? = 0
    var bindPhone: Boolean? = false
    var memberIcon: String? = null
    var action: String? = null
    var ex_idstr: String? = null
    var ex_emailstr: String? = null
    // All 32 bits start set; each tracked read clears the bit at that parameter's position, so a
    // bit still set at construction means "use the default".
    var mask0 = -1
    while (reader.hasNext()) {
      // Returns the index of the name in options, or -1 for a name not in the table.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unknown name and its value must be consumed, or the reader would stay on the
          // value and the next selectName would misread it.
          reader.skipValue()
        }
        0 -> retcode = nullableStringAdapter.fromJson(reader)
        1 -> tips = nullableStringAdapter.fromJson(reader)
        2 -> msg = nullableStringAdapter.fromJson(reader)
        3 -> description = nullableStringAdapter.fromJson(reader)
        4 -> certificationUrl = nullableStringAdapter.fromJson(reader)
        5 -> status = nullableStringAdapter.fromJson(reader)
        6 -> codeDesc = nullableStringAdapter.fromJson(reader)
        7 -> userid = nullableStringAdapter.fromJson(reader)
        8 -> imUser = nullableStringAdapter.fromJson(reader)
        9 -> role = nullableStringAdapter.fromJson(reader)
        10 -> phonenum = nullableStringAdapter.fromJson(reader)
        11 -> email =nullableStringAdapter.fromJson(reader)
        12 -> loginTime = nullableStringAdapter.fromJson(reader)
        13 -> changetime = nullableStringAdapter.fromJson(reader)
        14 -> sessionid = nullableStringAdapter.fromJson(reader)
        15 -> userAuth = nullableStringAdapter.fromJson(reader)
        16 -> headImage = nullableStringAdapter.fromJson(reader)
        17 -> nickName = nullableStringAdapter.fromJson(reader)
        18 -> regtime = nullableStringAdapter.fromJson(reader)
        19 -> hwUnionid = nullableStringAdapter.fromJson(reader)
        20 -> {
          // Bit 20 is the position of is_member in the constructor's parameter list; the other
          // tracked branches likewise use positions 21 to 24 and 26 to 28.
          isMember = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_member",
              "is_member", reader)

          // $mask is the inverse bit-set of the parameters we've seen.
          mask0 = mask0 and (1 shl 20).inv()
        }
        21 -> {
          isVip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("is_vip", "is_vip",
              reader)

          // $mask is the inverse bit-set of the parameters we've seen.
          mask0 = mask0 and (1 shl 21).inv()
        }
        22 -> {
          isFirstLogin = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "is_first_login", "is_first_login", reader)

          // $mask is the inverse bit-set of the parameters we've seen.
          mask0 = mask0 and (1 shl 22).inv()
        }
        23 -> {
          isFromSetPwd = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "is_from_set_pwd", "is_from_set_pwd", reader)

          // $mask is the inverse bit-set of the parameters we've seen.
          mask0 = mask0 and (1 shl 23).inv()
        }
        24 -> {
          hasNickname = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("has_nickname",
              "has_nickname", reader)

          // $mask is the inverse bit-set of the parameters we've seen.
          mask0 = mask0 and (1 shl 24).inv()
        }
        25 -> memberSalesPage = nullableStringAdapter.fromJson(reader)
        26 -> {
          memberRemainingDays = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("member_remaining_days", "member_remaining_days", reader)

          // $mask is the inverse bit-set of the parameters we've seen.
          mask0 = mask0 and (1 shl 26).inv()
        }
        27 -> {
          clickbookRemainings = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("clickbook_remainings", "clickbook_remainings", reader)

          // $mask is the inverse bit-set of the parameters we've seen.
          mask0 = mask0 and (1 shl 27).inv()
        }
        28 -> {
          bindPhone = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bind_phone",
              "bind_phone", reader)

          // $mask is the inverse bit-set of the parameters we've seen.
          mask0 = mask0 and (1 shl 28).inv()
        }
        29 -> memberIcon = nullableStringAdapter.fromJson(reader)
        // Unlike every other String field, action is read through the JsonString-qualified
        // adapter.
        30 -> action = nullableStringAtJsonStringAdapter.fromJson(reader)
        31 -> {
          // ex_idstr is not a constructor parameter, so its value is held here until the bean
          // exists.
          ex_idstr = nullableStringAdapter.fromJson(reader)
          i_ex_idstr = true
        }
        32 -> {
          ex_emailstr = nullableStringAdapter.fromJson(reader)
          i_ex_emailstr = true
        }
      }
    }
    reader.endObject()

    // All defaulted parameters were present, so the primary constructor can be used directly.
    val result: UserInfoBean = if (mask0 == -502267905) {
      // The Boolean and Int locals start as false or 0 and are only ever assigned non-null values,
      // so each !! here just unwraps them.
      UserInfoBean(
        retcode = retcode,
        tips = tips,
        msg = msg,
        description = description,
        certificationUrl = certificationUrl,
        status = status,
        code_desc = codeDesc,
        userid = userid,
        im_user = imUser,
        role = role,
        phonenum = phonenum,
        email = email,
        login_time = loginTime,
        changetime = changetime,
        sessionid = sessionid,
        user_auth = userAuth,
        head_image = headImage,
        nick_name = nickName,
        regtime = regtime,
        hw_unionid = hwUnionid,
        is_member = isMember!!,
        is_vip = isVip!!,
        is_first_login = isFirstLogin!!,
        is_from_set_pwd = isFromSetPwd!!,
        has_nickname = hasNickname!!,
        member_sales_page = memberSalesPage,
        member_remaining_days = memberRemainingDays!!,
        clickbook_remainings = clickbookRemainings!!,
        bind_phone = bindPhone!!,
        member_icon = memberIcon,
        action = action
      )
    } else {
      // Looks up the constructor that Kotlin generates for default arguments: the 31 property
      // types, then one Int mask and the DefaultConstructorMarker. It is cached in constructorRef
      // so later reads skip the reflective lookup.
      val localConstructor: Constructor<UserInfoBean> = this.constructorRef ?:
          UserInfoBean::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The constructor uses mask0 to decide which parameters take their defaults, ignoring the
      // values passed for those slots; the trailing null fills the marker slot.
      localConstructor.newInstance(retcode, tips, msg, description, certificationUrl, status,
          codeDesc, userid, imUser, role, phonenum, email, loginTime, changetime, sessionid,
          userAuth, headImage, nickName, regtime, hwUnionid, isMember, isVip, isFirstLogin,
          isFromSetPwd, hasNickname, memberSalesPage, memberRemainingDays, clickbookRemainings,
          bindPhone, memberIcon, action, mask0, null)
    }
    // This step runs after construction because ex_idstr and ex_emailstr are assigned outside the
    // constructor; it returns the same instance.
    return result. let {
      if (i_ex_idstr) it. ex_idstr =ex_idstr
      if (i_ex_emailstr) it.ex_emailstr =ex_emailstr
      it
    }
  }

  override fun toJson(writer: JsonWriter, value_: UserInfoBean?) {
    // A null bean is rejected here, so callers that need nulls must go through the nullSafe
    // wrapper the message names.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every name is written, in table order; a null String goes to the writer as a JSON null,
    // which a Moshi JsonWriter drops unless serializeNulls is enabled.
    writer.beginObject()
    writer.name("retcode")
    nullableStringAdapter.toJson(writer, value_.retcode)
    writer.name("tips")
    nullableStringAdapter.toJson(writer, value_.tips)
    writer.name("msg")
    nullableStringAdapter.toJson(writer, value_.msg)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("certificationUrl")
    nullableStringAdapter.toJson(writer, value_.certificationUrl)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("code_desc")
    nullableStringAdapter.toJson(writer, value_.code_desc)
    writer.name("userid")
    nullableStringAdapter.toJson(writer, value_.userid)
    writer.name("im_user")
    nullableStringAdapter.toJson(writer, value_.im_user)
    writer.name("role")
    nullableStringAdapter.toJson(writer, value_.role)
    writer.name("phonenum")
    nullableStringAdapter.toJson(writer, value_.phonenum)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("login_time")
    nullableStringAdapter.toJson(writer, value_.login_time)
    writer.name("changetime")
    nullableStringAdapter.toJson(writer, value_.changetime)
    writer.name("sessionid")
    nullableStringAdapter.toJson(writer, value_.sessionid)
    writer.name("user_auth")
    nullableStringAdapter.toJson(writer, value_.user_auth)
    writer.name("head_image")
    nullableStringAdapter.toJson(writer, value_.head_image)
    writer.name("nick_name")
    nullableStringAdapter.toJson(writer, value_.nick_name)
    writer.name("regtime")
    nullableStringAdapter.toJson(writer, value_.regtime)
    writer.name("hw_unionid")
    nullableStringAdapter.toJson(writer, value_.hw_unionid)
    writer.name("is_member")
    booleanAdapter.toJson(writer, value_.is_member)
    writer.name("is_vip")
    booleanAdapter.toJson(writer, value_.is_vip)
    writer.name("is_first_login")
    booleanAdapter.toJson(writer, value_.is_first_login)
    writer.name("is_from_set_pwd")
    booleanAdapter.toJson(writer, value_.is_from_set_pwd)
    writer.name("has_nickname")
    booleanAdapter.toJson(writer, value_.has_nickname)
    writer.name("member_sales_page")
    nullableStringAdapter.toJson(writer, value_.member_sales_page)
    writer.name("member_remaining_days")
    intAdapter.toJson(writer, value_.member_remaining_days)
    writer.name("clickbook_remainings")
    intAdapter.toJson(writer, value_.clickbook_remainings)
    writer.name("bind_phone")
    booleanAdapter.toJson(writer, value_.bind_phone)
    writer.name("member_icon")
    nullableStringAdapter.toJson(writer, value_.member_icon)
    writer.name("action")
    // action is written with the same qualified adapter that reads it, so both directions agree on
    // its form.
    nullableStringAtJsonStringAdapter.toJson(writer, value_.action)
    writer.name("ex_idstr")
    // ex_idstr and ex_emailstr are written like the other nullable strings, even though fromJson
    // sets them only after construction.
    nullableStringAdapter.toJson(writer, value_.ex_idstr)
    writer.name("ex_emailstr")
    nullableStringAdapter.toJson(writer, value_.ex_emailstr)
    writer.endObject()
  }
}

/*
 * Stores user settings in the MMKV instance "user_info" through property delegates, and keeps a
 * server cookie and an analytics super property in step when grade or city change. The chosen city
 * sits in a MutableLiveData so observers see changes. The IP-derived location is stored separately
 * and copied into the user location only while no user city is set. Grade getters fall back to
 * defaults from DateUtil.isNextSemester when nothing is stored, and login history is a Moshi JSON
 * array of UserInfoBean, newest first.
 */
package com.valletix.preferences

import com.valletix.utilkit.preferences.asLiveData
import com.valletix.utilkit.preferences.MMKVProperty
import com.valletix.utilkit.preferences.mmkvInt
import com.valletix.utilkit.preferences.mmkvString
import com.valletix.utilkit.preferences.mmkvBool
import androidx.lifecycle.MutableLiveData
import com.valletix.app.AbsTgaEvent
import com.valletix.app.AppUtil
import com.valletix.app.UAUtils
import com.valletix.data.UserInfoBean
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.preferences.bean.GradeBean
import com.valletix.utils.DateUtil
import com.valletix.logkit.LOG
import com.valletix.utils.NetworkUtil
import com.tencent.mmkv.MMKV
import java.net.URLEncoder

/**
 * 数据保存在 mmkv
 */
object UserPreferences : BasePreference() {

    // 保存在mmkv
    override val kv: MMKV = MMKV.mmkvWithID("user_info")

    /** ip 对应省 */
    var ipProvince by mmkvString()

    /** ip 对应市区 */
    var ipCity by mmkvString()

    /** ip 对应省或市的编码 */
    var ipCityId by mmkvInt()

    /** 更新用户自定义地区时，要更新这个 mutablelive
     * 修改此处时注意 userProvince，userCity 的修改同步
     * 可能受地址选择，和【跳过】影响*/
    val userCity: MutableLiveData<String?> by mmkvString().asLiveData()

    /** AddressPickerDialog 选择的省/直辖市 */
    var userProvince by mmkvString()

    /** 选择地址[省/直辖市]后，选择的城市编码 */
    var userCityId by mmkvInt()

    /**
     * Kept as a Parcelable under the delegate's key; the encode lambda receives a key/value pair.
     */
    var userInfo: UserInfoBean? by MMKVProperty(
        decode = { kv.decodeParcelable(it, UserInfoBean::class.java) },
        encode = { kv.encode(it.first, it.second) }
    )

    /** 登录页最后一次登录的电话号码(回显 最近登录的用户手机号) */
    var loginPhoneNumber by mmkvString()

    /** 最后一次是不是微信登录 */
    var lastIsWxLogin by mmkvBool(false)


    var passwordLength by mmkvInt(8)

    /**
     * The default text embeds passwordLength as read when this object initializes, so with nothing
     * stored it reads 8.
     */
    var passwordHintMessage by mmkvString("密码不少于${passwordLength}位，同时包含数字和大小写字母!")

    /** 保存获取的用户IP */
    var userIp by mmkvString()


    /**
     * 登录历史记录
     * [{"userid":"","phonenum":"","username":"","password":"","usertoken":"","userIp": {"userIp":"testIp"} }]
     * 根据model属性直接映射 jsonString
     */
    var loginHistoricalRecord by mmkvString()


    /**
     * Decoding falls back to a new GradeBean, so reads never yield null.
     */
    @Deprecated("去除； 替换成 saveGradleInfo(),进行字段保存")
    var grade: GradeBean by MMKVProperty(
        decode = { kv.decodeParcelable(it, GradeBean::class.java) ?: GradeBean() },
        encode = { kv.encode(it.first, it.second) }
    )


    /** 年级key/value*/
    private var gradleKey: String? by mmkvString()

    /** 年级 text*/
    private var gradleText: String? by mmkvString()


    /**
     * 保存年级信息。[key]:年级key/value [itemName]:pickerView展示的年级名称
     */
    fun saveGradleInfo(key: String?, itemName: String?) {
        this.gradleKey = key
        this.gradleText = itemName
        // The cookie is built from the key just stored above, so these assignments must come
        // first.
        NetworkUtil.syncCookie(AppUtil.getBaseHttpsHost(), "usergrade=$gradleKey;")

        //set 注册用户 私有属性（每次重新设置新值）
        AbsTgaEvent.setSuperProperty("user_grade", this.getGradleNameText())
    }

    /**
     * 保存用户城市选择 信息
     */
    fun saveUserCityInfo(province: String, city: String?, uniAdminId: Int) {
        // Province and id are always overwritten, while userCity below changes only when getCity
        // yields a value; with province "广东" and a null city, the old city stays beside the new
        // province.
        this.userCityId = uniAdminId
        this.userProvince = province

        //选择的值
        getCity(province, city)?.let {
            // Setting value on a LiveData must happen on the main thread.
            this.userCity.value = it
        }

        // Runs after the stores above so the cookie reflects the new province, city and id.
        NetworkUtil.syncCookie(AppUtil.getBaseHttpsHost(), "location=${getCityUaInfo()};")
    }

    /**
     * 保存IP城市选择 信息
     */
    fun saveIpCityInfo(province: String, city: String?, uniAdminId: Int) {
        this.ipCityId = uniAdminId
        this.ipProvince = province

        //选择的值
        getCity(province, city)?.let {
            this.ipCity = it
        }

        // IP data fills the user location only when none has been chosen; stored ipProvince and
        // ipCity are passed, so an earlier ipCity remains if getCity returned null.
        if (userCity.value.isNullOrEmpty()) {
            saveUserCityInfo(ipProvince ?: "", ipCity, ipCityId)
        }
    }

    /**
     * 获得使用的city。 优先使用[city]. city 为空时，直辖市取省，否则返回 null
     */
    fun getCity(province: String, city: String?): String? {
        // Example: ("上海市", null) returns "上海市", and ("广东省", "") returns null.
        return if (!city.isNullOrEmpty()) {
            city
        } else {
            // 直辖市
            if (province.contains("北京") || province.contains("上海") ||
                province.contains("天津") || province.contains("重庆")
            ) province else null
        }
    }

    /**
     * 获得城市 ua 传参（UrlEncode）
     */
    fun getCityUaInfo(): String? {
        // Null only when both parts are empty; if just one is set, the other appears in the text
        // as "null".
        return if (userProvince.isNullOrEmpty() && userCity.value.isNullOrEmpty()) {
            null
        } else {
            // Example: province "北京", city "北京", id 5 encodes the text "北京_北京_5".
            URLEncoder.encode("${userProvince}_${userCity.value}_${userCityId}", "UTF-8")
        }
    }

    /**
     * 获取年级key/val
     */
    fun getGradleKeyText(): String = if (gradleKey.isNullOrEmpty()) {
        // A stored non-empty key always wins; otherwise the default depends on UAUtils.isGangXue
        // and the semester.
        val next = DateUtil.isNextSemester()
        if (UAUtils.isGangXue()) {
            if (next) "1b" else "1a"
        } else {
            if (next) "3b" else "3a"
        }
    } else {
        // The elvis only satisfies the nullable type, since emptiness was already checked.
        gradleKey ?: ""
    }

    /**
     * 获取年级名称
     */
    fun getGradleNameText(): String = if (gradleText.isNullOrEmpty()) {
        // Unlike getGradleKeyText, this default does not consult UAUtils.isGangXue.
        if (DateUtil.isNextSemester()) {
            "三年级下"
        } else {
            "三年级上"
        }
    } else {
        gradleText ?: ""
    }

    /**
     * 添加登录历史记录
     * [userInfoBean] 已经写好的历史记录的格式
     */
    fun addLoginHistoricalRecord(userInfoBean: UserInfoBean?) {

        try {
            // Records lacking userid or phonenum are skipped without storing anything.
            if (userInfoBean == null || userInfoBean.userid.isNullOrEmpty() || userInfoBean.phonenum.isNullOrEmpty()) {
                return
            }

            //创建一个可变的历史记录列表
            val newHistoryList: MutableList<UserInfoBean> = if (loginHistoricalRecord.isNullOrEmpty()) {
                mutableListOf()
            } else {
                //解析历史记录
                val json = loginHistoricalRecord
                // A parse failure leaves this null, so the history is rebuilt from an empty list
                // and the rewrite keeps only this user.
                var parsed: MutableList<UserInfoBean>? = null
                if (!json.isNullOrEmpty()) {
                    try {
                        parsed = MoshiUtil.moshi
                            .adapter<MutableList<UserInfoBean>>(object : TypeReference<List<UserInfoBean>>() {}.type)
                            .fromJson(json)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.debugD("moshi报错", "content:$json")
                        debugToast("moshi-fromJson:${e.message}")
                    }
                }
                parsed ?: mutableListOf()
            }

            // 判断历史记录中是否有保存此次登录的用户信息 (判断UserID)
            if (newHistoryList.isNotEmpty()) {
                // Modifying the list inside this loop is followed at once by break, so iteration
                // never resumes. Example: history [A, B]; logging in B gives [B, A], logging in C
                // gives [C, A, B]. The list is not capped.
                for ((index, item) in newHistoryList.withIndex()) {
                    if (item.userid == userInfoBean.userid) {

                        //更新登录的新用户到历史记录的第一个
                        newHistoryList.remove(item)
                        newHistoryList.add(0, userInfoBean)
                        break
                    } else {

                        //说明历史记录里没有此次登录的用户, 那么将此次登录的用户添加到历史记录中
                        if (index == newHistoryList.size - 1) {

                            //添加登录的新用户到历史记录的第一个
                            // 写入用户到历史记录
                            newHistoryList.add(0, userInfoBean)
                            break
                        }
                    }
                }
            } else {

                //说明历史记录里没有此次登录的用户, 那么将此次登录的用户添加到历史记录中
                // 写入用户到历史记录
                newHistoryList.add(userInfoBean)
            }

            // 给历史记录重新赋值
            val json: String = try {
                // On serialization failure an empty string is stored, which the next call treats
                // as no history.
                MoshiUtil.moshi
                    .adapter<List<UserInfoBean>>(object : TypeReference<List<UserInfoBean>>() {}.type)
                    .toJson(newHistoryList)
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast("moshi-toJson:${e.message}")
                ""
            }
            this.loginHistoricalRecord = json

        } catch (e: Exception) {
            // Any other exception leaves the stored history as it was.
            e.printStackTrace()
        }
    }

}

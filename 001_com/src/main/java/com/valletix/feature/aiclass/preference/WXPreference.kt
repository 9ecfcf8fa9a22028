/*
 * Keeps class data in the MMKV store with id "wang_xiao": a JSON audio index, plus group info and
 * two kinds of saved student answers kept per video URL and per logged-in user. Each per-video
 * method first checks that the URL and the current user id are non-blank, and otherwise does
 * nothing or returns null. All three per-video entries share the key from getGroupInfoCacheKey,
 * and distinct prefixes keep the answer map and the answer list apart from the group info.
 */
package com.valletix.feature.aiclass.preference

import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.preferences.BasePreference
import com.valletix.utilkit.preferences.mmkvString
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import com.valletix.utilkit.utils.md5
import com.tencent.mmkv.MMKV
import java.lang.reflect.Type

object WXPreference : BasePreference() {
    override val kv: MMKV = MMKV.mmkvWithID("wang_xiao")

    /**
     * 音频缓存索引（JSON 格式的 Map）
     */
    var audioIndex by mmkvString()

    /**
     * Parses audioIndex with Moshi as a Map<String, String>. It returns null when nothing is
     * stored, when the string is empty, or when parsing throws; a failure is printed, logged with
     * the raw content and shown as a debug toast, and is never rethrown.
     */
    fun getAudioIndexToMap(): Map<String, String>? {
        val json = audioIndex
        var map :Map<String, String>? = null
        if (!json.isNullOrEmpty()) {
            try {
                val stringMyData: Type = object : TypeReference<Map<String, String>>() {}.type
                val adapter = MoshiUtil.moshi.adapter<Map<String,String>?>(stringMyData)
                map = adapter.fromJson(json)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$json")
                debugToast("moshi-fromJson:" + e.message)
            }
        }
        return  map
    }

    /**
     * 保存班级用户相关的信息（和用户id关联到一起）
     */
    fun saveGroupUserInfo(videoUrl: String?, value: String?) {
        if (videoUrl.isNullOrBlank() || UserUtils.getUserId().isBlank()) return
        // A null or blank value is ignored rather than stored, so saving can never clear an entry;
        // removeGroupUserInfo does that.
        if (value.isNullOrBlank()) return
        kv.encode(getGroupInfoCacheKey(videoUrl), value)
    }
    /**
     * 保存 学生答案存入本地
     *
     */
    fun saveMyAnswerResultMap(videoUrl: String?, value: String?) {
        if (videoUrl.isNullOrBlank() || UserUtils.getUserId().isBlank()) return
        if (value.isNullOrBlank()) return
        // Key example: for a URL whose md5 is H and user id 42, this entry is stored under
        // "answer_result_list" + H + "42", the answer list under "answer_list_" + H + "42", and
        // group info under the bare H + "42".
        val key = "answer_result_list${getGroupInfoCacheKey(videoUrl) }"
        kv.encode(key, value)
    }

    /**
     * 获取本地保存的学生答案
     * 可能为 null
     */
    fun getMyAnswerResultMap(videoUrl: String?): String? {
        if (videoUrl.isNullOrBlank() || UserUtils.getUserId().isBlank()) return null
        val key = "answer_result_list${getGroupInfoCacheKey(videoUrl) }"
        // MMKV returns null for a key that was never written.
        return kv.decodeString(key)
    }

    /**
     * 清除本地保存的学生答案
     */
    fun removeMyAnswerResultMap(videoUrl: String?) {
        if (videoUrl.isNullOrBlank() || UserUtils.getUserId().isBlank()) return
        val key = "answer_result_list${getGroupInfoCacheKey(videoUrl) }"
        // Removes only the answer map; the answer list and the group info for the same video and
        // user stay.
        kv.remove(key)
    }
    /**
     * 保存 学生答案存入本地
     *
     */
    fun saveMyAnswerResultList(videoUrl: String?, value: String?) {
        if (videoUrl.isNullOrBlank() || UserUtils.getUserId().isBlank()) return
        if (value.isNullOrBlank()) return
        val key = "answer_list_${getGroupInfoCacheKey(videoUrl) }"
        kv.encode(key, value)
    }

    /**
     * 获取本地保存的学生答案
     * 可能为 null
     */
    fun getMyAnswerResultList(videoUrl: String?): String? {
        if (videoUrl.isNullOrBlank() || UserUtils.getUserId().isBlank()) return null
        val key = "answer_list_${getGroupInfoCacheKey(videoUrl) }"
        return kv.decodeString(key)
    }

    /**
     * 清除本地保存的学生答案
     */
    fun removeMyAnswerResultList(videoUrl: String?) {
        if (videoUrl.isNullOrBlank() || UserUtils.getUserId().isBlank()) return
        val key = "answer_list_${getGroupInfoCacheKey(videoUrl) }"
        kv.remove(key)
    }

    /**
     * 获取班级用户相关的信息（和用户id关联到一起）
     * 可能为 null
     */
    fun getGroupUserInfo(videoUrl: String?): String? {
        if (videoUrl.isNullOrBlank() || UserUtils.getUserId().isBlank()) return null
        return kv.decodeString(getGroupInfoCacheKey(videoUrl))
    }

    /**
     * 清除班级用户相关的信息（和用户id关联到一起）
     */
    fun removeGroupUserInfo(videoUrl: String?) {
        if (videoUrl.isNullOrBlank() || UserUtils.getUserId().isBlank()) return
        kv.remove(getGroupInfoCacheKey(videoUrl))
    }

    /**
     * The md5 of the URL followed by the raw user id, so a different logged-in user gets different
     * keys and does not read another user's saved data.
     */
    private fun getGroupInfoCacheKey(videoUrl: String) = "${videoUrl.md5()}${UserUtils.getUserId()}"
}

/*
 * Keeps playlist values in the MMKV store with ID "playlist": two delegated properties, plus
 * string entries keyed per user and per URL. Each key joins AI_BOOK, the current user ID and the
 * URL's MD5, so the same URL gives each user a separate entry. History entries append DATA_HISTORY
 * to that key, keeping them apart from the ID stored for the same URL.
 */
package com.valletix.playlist.preference

import com.valletix.extension.getValue
import com.valletix.extension.setValue
import com.valletix.preferences.BasePreference
import com.valletix.utilkit.preferences.mmkvLong
import com.valletix.utilkit.preferences.mmkvString
import com.valletix.utils.UserUtils
import com.valletix.utilkit.utils.md5
import com.tencent.mmkv.MMKV

object PlayListPreference : BasePreference(){

    @JvmStatic
    var audioId: String by mmkvString("")

    const val AI_BOOK = "AIPicBook"
    const val DATA_HISTORY = "data_history"

    fun setAIPicBookId(url: String, value: String) {
        val uid = UserUtils.getUserId()
        // Changing this key recipe makes values saved under the old keys unreadable, so the setter
        // and getter must build keys the same way.
        val userUrlId = uid + url.md5()
        setValue(AI_BOOK + userUrlId, value)
    }

    fun getAIPicBookId(url: String): String {
        val uid = UserUtils.getUserId()
        val userUrlId = uid + url.md5()
        return getValue(AI_BOOK + userUrlId, "") ?: ""
    }

    fun setHistoryData(url: String, value: String) {
        val uid = UserUtils.getUserId()
        val userUrlId = uid + url.md5()
        setValue(AI_BOOK + userUrlId + DATA_HISTORY, value)
    }

    fun getHistoryData(url: String): String {
        val uid = UserUtils.getUserId()
        val userUrlId = uid + url.md5()
        return getValue(AI_BOOK + userUrlId + DATA_HISTORY, "") ?: ""
    }

    @JvmStatic
    var audio_over_60: Long by mmkvLong()

    override val kv: MMKV get() {
        return MMKV.mmkvWithID("playlist")
    }
}

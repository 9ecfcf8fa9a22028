/*
 * Keeps OSS tokens in a dedicated MMKV store, with each key suffixed by the current user id so
 * tokens stay per user.
 */
package com.valletix.liboss

import com.valletix.extension.getValue
import com.valletix.extension.setValue
import com.valletix.preferences.BasePreference
import com.valletix.utils.UserUtils
import com.tencent.mmkv.MMKV

object OssPreferences : BasePreference() {

    override val kv: MMKV = MMKV.mmkvWithID("lib_oss")


    /**
     * Example: key "avatar" for user 42 reads "avatar_42".
     */
    fun getOssToken(key: String): String = getValue("${key}_${UserUtils.getUserId()}", "") ?: ""

    fun saveOssToken(key: String, tokenStr: String) {
        setValue("${key}_${UserUtils.getUserId()}", tokenStr)
    }

}

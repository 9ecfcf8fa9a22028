/*
 * Keeps log state (a code, an append position, an uploaded file name) in the MMKV store with ID
 * "log", read and written through property delegates.
 */
package com.valletix.log

import com.valletix.preferences.BasePreference
import com.valletix.utilkit.preferences.mmkvLong
import com.valletix.utilkit.preferences.mmkvString
import com.tencent.mmkv.MMKV

object LogPreferences : BasePreference() {

    var randomCodeKey: String? by mmkvString()

    var appendPos: Long by mmkvLong(0L)

    var uploadSucFileName: String by mmkvString("")

    override val kv: MMKV
        get() {
            return MMKV.mmkvWithID("log")
        }

}

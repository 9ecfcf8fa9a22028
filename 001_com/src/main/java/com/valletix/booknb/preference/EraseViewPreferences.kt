/*
 * Stores an integer state per user, type, book, page and control in a separate MMKV store. The key
 * joins those values with no separator.
 */
package com.valletix.booknb.preference

import com.valletix.preferences.BasePreference
import com.valletix.utils.UserUtils
import com.tencent.mmkv.MMKV
import kotlin.jvm.JvmStatic

object EraseViewPreferences: BasePreference() {

    override val kv: MMKV = MMKV.mmkvWithID("erase_mmkv")

    @JvmStatic
    fun setEraseViewState(type: String, bookId: String, pageId: String, controlId: String, value: Int) {
        kv.encode(UserUtils.getUserId().toString() + type + bookId + pageId + controlId, value)
    }

    @JvmStatic
    fun getEraseViewState(type: String, bookId: String, pageId: String, controlId: String): Int {
        // MMKV's decodeInt returns 0 when nothing was stored.
        return kv.decodeInt(UserUtils.getUserId().toString() + type + bookId + pageId + controlId)
    }

}

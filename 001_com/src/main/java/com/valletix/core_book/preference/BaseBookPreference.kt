/*
 * Keeps core_book flags in the MMKV store named "core_book", with delegated booleans and an int
 * that take the defaults given. The day markers save today's date as a yyyyMMdd string and compare
 * it with today's, so a marker counts as shown only on the day it was written and reads false from
 * the next day. Renewal and upgrade keys append a user id or a book id to a constant stem, which
 * gives one entry per user or per book.
 */
package com.valletix.core_book.preference

import com.valletix.extension.getValue
import com.valletix.extension.setValue
import com.valletix.preferences.BasePreference
import com.valletix.utilkit.preferences.mmkvBool
import com.valletix.utilkit.preferences.mmkvInt
import com.valletix.utils.DateUtil
import com.valletix.utils.UserUtils
import com.tencent.mmkv.MMKV
import kotlin.jvm.JvmStatic

object BaseBookPreference : BasePreference() {

    override val kv: MMKV = MMKV.mmkvWithID("core_book")

    @JvmStatic
    var isFirstWY: Boolean by mmkvBool(true)

    @JvmStatic
    var isFirstRJ: Boolean by mmkvBool(true)

    var oralTestCount: Int by mmkvInt(0)

    var isShowSDKPrintTips: Boolean by mmkvBool(true)

    @JvmStatic
    fun bookTutorPageShowed() {
        setValue("book_tutor_page_show", DateUtil.formatCurrentTime("yyyyMMdd"))
    }

    @JvmStatic
    fun isBookTutorPageShow(): Boolean {
        return getValue("book_tutor_page_show", "") == DateUtil.formatCurrentTime("yyyyMMdd")
    }


    @JvmStatic
    fun bookDirShowed() {
        setValue("book_dir_show", DateUtil.formatCurrentTime("yyyyMMdd"))
    }

    @JvmStatic
    fun isBookDirShow(): Boolean {
        return getValue("book_dir_show", "") == DateUtil.formatCurrentTime("yyyyMMdd")
    }


    var memberRenewal: String?
        set(value) = setValue(PreferenceConstants.MEMBER_RENEWAL_DATE + UserUtils.getUserId(), value)
        get() = getValue(PreferenceConstants.MEMBER_RENEWAL_DATE + UserUtils.getUserId(), "")

    @JvmStatic
    fun saveRjBookUpgrade(bookId: String) {
        // For book id 42 the key is key_rj_upgrade_prefix_42.
        setValue(PreferenceConstants.KEY_RJ_UPGRADE_PREFIX + "_" + bookId,DateUtil.formatTime(System.currentTimeMillis(), "yyyyMMdd"))
    }

    @JvmStatic
    fun isShowedRjBookUpgrade(bookId: String): Boolean {
        return getValue(PreferenceConstants.KEY_RJ_UPGRADE_PREFIX + "_" + bookId, "") == DateUtil.formatTime(System.currentTimeMillis(),"yyyyMMdd")
    }

    /**
     * 清除所有人教版升级提示的内容，涉及到表的更新时调用
     */
    fun clearRjBookUpgrade() {
        // A null key list removes nothing; contains matches the stem anywhere in a key, so every
        // per-book upgrade entry is removed.
        kv.allKeys()?.forEach {
            if (it.contains(PreferenceConstants.KEY_RJ_UPGRADE_PREFIX)) {
                kv.remove(it)
            }
        }
    }
}

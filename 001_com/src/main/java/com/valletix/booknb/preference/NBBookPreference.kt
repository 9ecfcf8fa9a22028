/*
 * Holds per-user book data in the MMKV store named book. Post-failure and digital-info strings are
 * keyed by a prefix, the userId and the bookId. Correction-failure records are parcelables keyed
 * by userId plus activityId. Focus mode is read from the reader SDK's BookPreference, not from
 * this store.
 */
package com.valletix.booknb.preference

import com.renvatec.sdk.bookreader.preference.BookPreference
import com.valletix.booknb.data.CorrectRecordFailData
import com.valletix.extension.getValue
import com.valletix.extension.setValue
import com.valletix.preferences.BasePreference
import com.valletix.utilkit.preferences.mmkvBool
import com.valletix.utils.UserUtils
import com.tencent.mmkv.MMKV

object NBBookPreference : BasePreference() {
    override val kv: MMKV = MMKV.mmkvWithID("book")

    fun setBookPostFail(bookId: String, value: String) {
        val key = UserUtils.getUserId() + bookId
        setValue("book_post_fail" + key, value)
    }

    /**
     * getValue defaults to an empty string and orEmpty guards against null, so callers never
     * receive null.
     */
    fun getBookPostFail(bookId: String): String {
        val key = UserUtils.getUserId() + bookId
        return getValue("book_post_fail" + key, "").orEmpty()
    }

    /**
     * A null bookId is joined as the text null, so every null-book call shares one key.
     */
    fun setDigitalInfo(bookId: String?, value: String) {
        val key = UserUtils.getUserId() + bookId
        setValue("DIGITAL_INFO" + key, value)
    }

    fun getDigitalInfo(bookId: String?): String {
        val key = UserUtils.getUserId() + bookId
        return getValue("DIGITAL_INFO" + key, "").orEmpty()
    }

    /**
     * Delegated to a stored boolean that defaults to false.
     */
    var showTrackGuided by mmkvBool(false)

    /**
     * Reads the setting_focus switch from the SDK's preferences and defaults to false. Nothing
     * here writes it.
     */
    fun getFocusMode(): Boolean {
        return BookPreference.getSettingSwitchStatus("setting_focus", false)
    }

    fun setCorrectRecordFailData(activityId: String, data: CorrectRecordFailData?) {
        // Stored under userId + activityId with no prefix; a null data removes it.
        // getCorrectRecordFailData returns null when nothing is stored.
        setValue(UserUtils.getUserId()+activityId, data)
    }

    fun getCorrectRecordFailData(activityId: String): CorrectRecordFailData? {
        return kv.decodeParcelable(UserUtils.getUserId()+activityId, CorrectRecordFailData::class.java, null)
    }

    fun setTrackGuide(bookId: String, value: String) {
        val key = UserUtils.getUserId() + bookId
        setValue("DIGITAL_INFO" + key, value)
    }
}

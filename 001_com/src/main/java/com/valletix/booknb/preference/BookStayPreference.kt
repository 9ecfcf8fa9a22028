/*
 * Keeps each user's per-book stay cache in its own MMKV store and reads it back as parsed lists.
 * Keys follow book_stay_cache_<userId>_<bookId>, so the reader finds the current user's entries by
 * prefix alone.
 */
package com.valletix.booknb.preference

import com.valletix.booknb.data.BookStayData
import com.valletix.extension.setValue
import com.valletix.json.MoshiUtil
import com.valletix.preferences.BasePreference
import com.valletix.utils.UserUtils
import com.tencent.mmkv.MMKV

object BookStayPreference : BasePreference() {

    override val kv: MMKV = MMKV.mmkvWithID("book_stay_mmkv")

    /**
     * The value must be JSON for a BookStayData list, or getAllBookStayCache will not return it.
     */
    fun saveBookStayCache(bookId: String, value: String) {
        val key = "book_stay_cache_${UserUtils.getUserId()}_$bookId"
        setValue(key, value)
    }

    fun getAllBookStayCache(): MutableList<Map<String, List<BookStayData>>> {
        val list = mutableListOf<Map<String, List<BookStayData>>>()
        val prefix = "book_stay_cache_" + "${UserUtils.getUserId()}" + "_"
        kv.allKeys()?.forEach {
            if (it.startsWith(prefix)) {
                // What remains after the prefix is the bookId: for user 7, key
                // book_stay_cache_7_b12 gives b12.
                val key = it.substringAfter(prefix)
                val value = MoshiUtil.fromJson<List<BookStayData>>(kv.decodeString(it))
                // Entries that parse to null are skipped, and each kept entry becomes its own
                // single-key map.
                if (value != null) {
                    list.add(mapOf(key to value))
                }
            }
        }
        return list
    }

}

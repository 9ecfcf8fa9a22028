/*
 * Predicate that keeps a BookAudio only when its audio_id is found, by linear scan, in
 * validPageIds.
 */
package com.renvatec.sdk.bookreader.repository

import com.renvatec.sdk.bookreader.data.BookAudio

/**
 * 过滤出音频数据中，属于有效页面的部分
 * [validPageIds] 有效的页面ID
 */
internal class AudioInValidPagesFilter(
    private val validPageIds: List<Int>,
) : ((BookAudio) -> Boolean) {
    override fun invoke(it: BookAudio): Boolean {
        return validPageIds.contains(it.audio_id)
    }
}

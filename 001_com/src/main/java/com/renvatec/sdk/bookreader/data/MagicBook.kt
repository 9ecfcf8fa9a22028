/*
 * Holds a book's parsed reading data: per-page audio in several formats and page lists for each
 * screen orientation. The two flat audio lists are skipped by JSON and filled separately; audio
 * reads prefer flattened v3 over flattened v2.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 魔法阅读body部分
 */
@JsonClass(generateAdapter = true)
data class MagicBook(
    /**
     * 每页音频数据，老版本
     */
    val bookaudio: MutableList<BookAudio>? = null,
    /**
     * 每页音频数据，老版本
     */
    val bookaudio_v2: MutableList<BookAudio>? = null,
    /**
     * 每页音频数据，新版本
     */
    val bookaudio_v3: MutableList<BookAudio>? = null,
    /**
     * bookaudio_v2合并版数据
     */
    @Json(ignore = true)
    var bookaudio_v2_flat: MutableList<BookAudio>? = null,
    /**
     * bookaudio_v3合并版数据
     */
    @Json(ignore = true)
    var bookaudio_v3_flat: MutableList<BookAudio>? = null,
    val bookpage: MutableList<BookPage>? = null,
    /**
     * 横屏模式
     */
    var horizontalBookPage: MutableList<BookPage> = ArrayList(),
    /**
     * 竖屏模式
     */
    var verticalBookPage: MutableList<BookPage> = ArrayList(),
    val resource: ResourceInfo? = null,
    val bookinfo: BookInfo? = null,
    /**
     * 体验页的ID
     */
    val experiencePageIds: MutableList<BookPage> = ArrayList(),
    /**
     * 绘本中所有的音频列表
     */
    val allTrackInfoList: MutableList<TrackInfo> = ArrayList()
) {

    /**
     * 根据屏幕模式获取对应的图书页
     */
    fun getBookPageList(isLandscapeMode: Boolean): List<BookPage> {
        // The orientation flag is set on the bookpage items, while the list returned is one of the
        // two orientation lists.
        bookpage?.forEach {
            it.isLandscapeMode = isLandscapeMode // 设置方向
        }
        return if (isLandscapeMode) horizontalBookPage else verticalBookPage
    }

    /**
     * A null or empty v3 flat list falls back to the v2 flat list, returned even if null or empty.
     */
    fun getBookAudio(): List<BookAudio>? =
        if (!bookaudio_v3_flat.isNullOrEmpty()) bookaudio_v3_flat
        else bookaudio_v2_flat

    /**
     * bookaudio_v3中数据展开成列表（无嵌套）
     * 只用作临时使用，释放无直接关联
     */
    fun getTempFlatAudioV3List(): List<BookAudio> {
        val flatList = mutableListOf<BookAudio>()
        bookaudio_v3?.let {
            if (it.isNotEmpty()) {
                // Used as a stack; pushing children reversed keeps depth-first order, so [A(B, C),
                // D] yields A, B, C, D.
                val tempList = ArrayDeque<BookAudio>()
                tempList.addAll(it.asReversed())
                while (tempList.isNotEmpty()) {
                    tempList.removeLast().let { data ->
                        flatList.add(data)
                        // Each node's page id is amended as it is visited, changing the shared
                        // BookAudio objects.
                        data.amendmentPageId()
                        data.children?.takeIf { list -> list.isNotEmpty() }?.let { children ->
                            tempList.addAll(children.asReversed())
                        }
                    }
                }
            }
        }
        // A new list, empty when bookaudio_v3 is null or empty.
        return flatList
    }
}

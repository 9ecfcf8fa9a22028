/*
 * Models one audio entry of a book, read and written as JSON by Moshi, which can nest child
 * entries and link to pages. Its page number comes from page_no if positive, else page_no_v2 if
 * non-empty, else page. If page_id is missing or zero, amendmentPageId copies it from the nearest
 * first-child descendant that has a non-zero one. Fields marked ignore are left out of the JSON.
 */
package com.renvatec.sdk.bookreader.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookAudio(

    var audio_id:Int = 0,

    var mp3name : String? = null,

    var mp3url_source: String? = null,

    var mp3url : String? = null,

    var title:String? = null,

    var duration:Double? = null,

    var page:Int? = null,
    var unit: String?  = null,

    var page_no:Int? = null,
    var page_no_v2:String? = null,
    var page_id:Long? = 0,

    var chapter_id_3rd:String? = null,

    var children:MutableList<BookAudio>? = null,

    var bookPage: BookPage? = null,// 关联的页面

    var containsPageIds:MutableList<Long> = ArrayList(),// 含有的PgramPageId列表
    var unitContainsPageIds:MutableList<Long> = ArrayList(),// 含有的PgramPageId列表

    var isExpPage:Boolean = false,// 是否是体验页

    var isPublished:Boolean = true, // 是否发布


    // Json不生成的自有属性
    @Json(ignore = true)
    var level:Int? = null,
    @Json(ignore = true)
    var hasChild:Boolean? = null,
    @Json(ignore = true)
    var isFinish:Boolean? = null,
) {

    /**
     * 修正pageId没有对应的bug
     */
    fun amendmentPageId() {
        if (this.page_id != null && this.page_id != 0L) {
            return
        }
        // Follows only the first child at each level; if no non-zero page_id turns up before a
        // node without children, page_id stays as it was.
        var audio: BookAudio? = this
        while (true) {
            if (audio?.children.isNullOrEmpty()) {
                return
            }
            audio = audio?.children?.firstOrNull()
            if (audio?.page_id == null) {
                continue
            }
            if (audio.page_id != 0L) {
                break
            }
        }
        this.page_id = audio?.page_id
    }

    fun getAudioId(): String {
        // The third-party chapter id wins when present: audio_id 12 with chapter_id_3rd "c7" gives
        // "c7".
        return if (chapter_id_3rd.isNullOrEmpty()) {
            audio_id.toString()
        } else {
            chapter_id_3rd.orEmpty()
        }
    }

    /**
     * 获取是否是带页码的
     */
    fun isBookPage(): Boolean {
        if (isBookPageType()) {
            return true
        }
        // Looks only at direct children, not deeper levels.
        if (children?.isNotEmpty() == true) {
            children?.forEach { child ->
                if (child.isBookPageType()) {
                    return true
                }
            }
        }
        return false
    }

    private fun isBookPageType() = getStringPageNo().isNullOrEmpty().not()


    /**
     * 获取页码
     */
    val stringPageNo: String? @JvmName("stringPageNoValue") get() = getStringPageNo()

    fun getStringPageNo(): String? {
        // A page_no of zero or below falls through: page_no 0, page_no_v2 empty, page 5 gives "5".
        if ((page_no != null) && (page_no!! > 0)) {
            return page_no.toString()
        }
        return if (!page_no_v2.isNullOrEmpty()) {
            page_no_v2
        } else {
            page?.toString()
        }
    }

    /**
     * 添加pageId 到自己的列表
     */
    fun addPageId(page_id: Long) {
        // Skips ids already present, so the list holds no duplicates.
        if(!this.containsPageIds.contains(page_id)){
            this.containsPageIds.add(page_id)
        }
    }

    fun isContainPage(page: BookPage?): Boolean {
        // True when either the page or its right-hand page is listed; a null page gives false.
        if (!containsPageIds.contains(page?.page_id) && !containsPageIds.contains(
                page?.rightBookPage?.page_id
            )
        ) {
            return false
        }
        return true
    }
}

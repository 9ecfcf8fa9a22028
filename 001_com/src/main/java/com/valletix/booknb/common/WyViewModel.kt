/*
 * Loads a MagicBook description and maps reader positions to page ids and audio ids within it.
 * getMagicBook fetches the JSON through BookHelper, parses it with Moshi and stores the result in
 * magicBook. findPageId and findPageUnitId read that stored value, so they return null until a
 * load has finished. findPageId asks the router-provided IWYBookManager for a page index and
 * matches it against the book's pages. findPageUnitId then resolves a page id to an audio unit.
 */
package com.valletix.booknb.common

import android.text.TextUtils
import com.valletix.common.book.BookHelper
import com.valletix.core_book.download.data.BookAudio
import com.valletix.core_book.download.data.BookPage
import com.valletix.core_book.download.data.MagicBook
import com.valletix.core_book.manager.baseI.IWYBookManager
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.logkit.LOG
import com.therouter.TheRouter
import com.therouter.theRouterInited

class WyViewModel : BookOrderViewModel() {
    private val TAG = "WyViewModel"

    var magicBook: MagicBook? = null

    /**
     * 读取 MagicBook 数据
     * @param jsonUrl 用于请求json
     */
    fun getMagicBook(
        jsonUrl: String,
        bookId: String,
        successCallback: ((MagicBook?) -> Unit)? = null
    ) {
        launch {
            BookHelper(jsonUrl, bookId).getBookByUrl(object : BookHelper.JsonCallback {
                override fun onSuccess(json: String) {
                    val moshi = MoshiUtil.moshi
                    var book: MagicBook? = null
                    // Empty JSON or a parse error leaves book null, and magicBook is still
                    // overwritten with null and the callback is invoked with null.
                    if (json.isNotEmpty()) {
                        try {
                            book = moshi.adapter<MagicBook>(object : TypeReference<MagicBook>() {}.type)
                                .fromJson(json)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LOG.debugD("moshi报错", "content:$json")
                            "moshi-fromJson:${e.message}".debugToast()
                        }
                    }
                    magicBook = book
                    successCallback?.invoke(magicBook)
                }

                // On failure magicBook keeps its previous value and the callback is not invoked.
                override fun onFailure(reason: String, errorMessage: String) {
                    LOG.e("BookOrderViewModel", "getMagicBook 失败,reason:$reason,errorMessage:$errorMessage")
                }

            })
        }
    }

    /**
     * 找到page_id
     */
    fun findPageId(publishBookId: String?): Int? {
        // The first page whose numeric page_no or string page_no_v2 equals the index wins; index
        // 12 matches page_no 12 or page_no_v2 "12".
        return getWyBookPageIndex(publishBookId)?.let {
            magicBook?.bookpage?.firstOrNull { page ->
                page.page_no == it || page.page_no_v2 == "$it"
            }?.page_id
        }
    }

    /**
     * 找到对应的有声书id
     */
    fun findPageUnitId(pageId: Int?): Int? {
        // Returns null when there is no audio list, no page list or no pageId.
        return magicBook?.bookaudio_v2?.takeIf { magicBook?.bookpage != null && pageId != null }
            ?.let { bookaudio_v2 ->
                val bookpage = magicBook?.bookpage ?: return null
                getAudioUnitByPageId(bookaudio_v2, bookpage, "$pageId").also {
                    LOG.d(TAG, "findPageUnitId:${it?.unit}")
                }?.audio_id
            }
    }

    fun getWyBookPageIndex(publishBookId: String?): Int? {
        publishBookId ?: return null
        // If the router is not initialized, no lookup happens and the result is null.
        val service = if (!theRouterInited()) {
            LOG.d("getProvider -> TheRouter未初始化 ${IWYBookManager::class}")
            null
        } else {
            TheRouter.get(IWYBookManager::class.java)
        }
        return service?.getPagePosition(publishBookId)
    }

    /**
     * Walks the pages in order and pairs each page with the first audio whose page_id matches. A
     * page with no audio of its own takes the title of the latest matched unit and, if the titles
     * then agree, is added to that unit. For example, with page 10 having audio A, page 11 having
     * none, and a target of "11": A records "10", then page 11 is added to A and A is returned.
     * Each call mutates the shared page titles and audio page lists.
     */
    private fun getAudioUnitByPageId(
        bookaudio_v2: List<BookAudio>,
        bookpages: List<BookPage>,
        page_id: String
    ): BookAudio? {
        var audioUnit: BookAudio? = null
        for (page in bookpages) {
            val page_no = page.page_id.toString()
            var findAudioUnit = false
            for (audio in bookaudio_v2) {
                if (audio.page_id == page.page_id) {
                    findAudioUnit = true
                    audioUnit = audio
                    audio.addPageId(page_no)
                    if (TextUtils.equals(page_no, page_id)) {
                        return audio
                    }
                    break
                }
            }
            audioUnit?.also {
                page.title = it.title
            }
            if (!findAudioUnit && audioUnit != null && TextUtils.equals(page.title, audioUnit.title)) {
                audioUnit.addPageId(page_no)
                if (TextUtils.equals(page_no, page_id)) {
                    return audioUnit
                }
            }
        }
        // Reached when no page equals the target, or when the target comes before any page that
        // has audio.
        return null
    }
}

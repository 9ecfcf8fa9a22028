/*
 * Holds the state of the open book: the loaded MagicBook, its init repository, and reader flags.
 * Track list, book info and book id are read through magicBook on each access, so all turn null
 * when magicBook is null.
 */
package com.renvatec.sdk.bookreader.provide

import com.renvatec.sdk.bookreader.data.BookInfo
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.MagicBook
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.repository.BookInitRepository
import com.renvatec.sdk.init.manager.PdpSDKManager

/**
 * 书本数据
 */
class BookDataProvider {
    /**
     * 听读机数据
     */
    var magicBook: MagicBook? = null

    var initRepo: BookInitRepository? = null

    var isManualTurningPage: Boolean = false

    var isTestPaperBook: Boolean = false

    /**
     * Starts at -1, before any page index has been set.
     */
    var currentPageIndex: Int = -1

    var isOrientationChangePageIndex: Boolean = false

    var isFollowBeforePlay: Boolean = true

    var isShowTranslate: Boolean = true

    /**
     * Read from the SDK config on every access, so config changes show here at once.
     */
    val isEnableAnimation: Boolean
        get() = PdpSDKManager.config.isEnableAnimation

    val allTrackList: List<TrackInfo>?
        get() = magicBook?.allTrackInfoList

    val bookInfo: BookInfo?
        get() = magicBook?.bookinfo

    val bookId: String?
        get() = bookInfo?.bookId

    // 无书本数据时返回空列表
    val experiencePageIdList: List<BookPage>
        get() = magicBook?.experiencePageIds ?: ArrayList()


    /**
     * The JVM name keeps this function's signature from clashing with the getter generated for the
     * magicBook property; the functions below do the same.
     */
    @JvmName("magicBookValue")
    fun getMagicBook(): MagicBook? = magicBook

    @JvmName("allTrackListValue")
    fun getAllTrackList(): List<TrackInfo>? = allTrackList

    @JvmName("bookInfoValue")
    fun getBookInfo(): BookInfo? = bookInfo

    @JvmName("isEnableAnimationNow")
    fun isEnableAnimation(): Boolean = isEnableAnimation

    @JvmName("isOrientationChangePageIndexNow")
    fun isOrientationChangePageIndex(): Boolean = isOrientationChangePageIndex
}

/*
 * Holds one page of a book as parsed by Moshi, with its audio tracks, videos and controls, and
 * pairs it with a right-hand page for a landscape two-page spread. handlerTrackVideoControl links
 * tracks, controls and videos back to the page and to each other. handlerRightBookPage sets
 * rightPage and the spread index. After that, isLandscapeMode decides whether getRightBookPage
 * exposes that partner. The getAll… methods merge this page's lists with the partner's, so their
 * results change with the mode.
 */
package com.renvatec.sdk.bookreader.data

import android.text.TextUtils
import com.renvatec.sdk.bookreader.constant.FillPageType
import com.renvatec.sdk.data.EngineType
import com.valletix.utils.BookDirHelper
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookPage(
    /**
     * 页的id
     */
    val page_id: Long = 0L,
    /**
     * 页名
     */
    val page_name: String? = null,
    /**
     * 页码
     */
    val page_no: Int? = null,
    /**
     * 页码字母版  可能为 3B
     */
    val page_no_v2: String? = null,
    /**
     * 页的url
     */
    val page_url: String? = null,
    /**
     * 答案页的 url
     */
    var answer_url: String? = null,
    /**
     * 原始Url
     */
    var page_url_source: String? = null,
    /**
     * 视频信息
     */
    val video_info: MutableList<VideoInfo>? = null,
    /**
     * 音频信息
     */
    val track_info: MutableList<TrackInfo>? = null,
    /**
     * 图片信息控制信息
     */
    val control_info: MutableList<ControlInfo>? = null,
    /**
     * 小图信息
     */
    val thumbnail_page: List<BookPage>? = null,

    val version: MutableList<String> = arrayListOf(),

    val placeholderPageType: PlaceholderPageType? = null,
    /**
     * 是否在左页
     */
    var isLeftPage: Boolean = true, var isFinish: Boolean = false,

    /** 是否横屏模式 */
    var isLandscapeMode: Boolean = false,


    var currentSortedTrackList: MutableList<TrackInfo> = arrayListOf(),
    @Json(ignore = true)
    var imageInfo: BookPageImageInfo? = null,

    /** 书信息 */
    @Json(ignore = true)
    var bookInfo: BookInfo? = null,

    @Json(ignore = true)
    var fillPageType: FillPageType? = null,

    @Json(ignore = true)
    var verticalPageIndex: Int = 0,

    @Json(ignore = true)
    var horizontalPageIndex: Int = 0

) {
    /**
     * Written by setRightBookPage and carried over by copyPage; getRightBookPage reads rightPage
     * instead.
     */
    var rightBookPage: BookPage? = null

    internal var rightPage: BookPage? = null

    /**
     * The JvmName keeps this method apart from the property's own generated setter of the same JVM
     * name.
     */
    @JvmName("updateRightBookPage")
    fun setRightBookPage(rightBookPage: BookPage?) {
        this.rightBookPage = rightBookPage
    }


    /** 如果是竖屏，则不返回右页面 */
    @JvmName("rightBookPageInMode")
    fun getRightBookPage(): BookPage? {
        // Portrait returns null even when handlerRightBookPage has set rightPage, so every
        // pair-wide aggregate shrinks to this page alone.
        return if (isLandscapeMode) {
            rightPage
        } else null
    }

    /**
     * 页码
     */
    val pageNo: String @JvmName("pageNoValue") get() = getPageNo()
    /**
     * Each of these properties recomputes on every access and builds a new list each time.
     */
    val rightPageForHorizontal: BookPage? @JvmName("rightPageForHorizontalValue") get() = getRightPageForHorizontal()
    val allReciteTrackInfoList: List<TrackInfo> @JvmName("allReciteTrackInfoListValue") get() = getAllReciteTrackInfoList()
    val currentPageReciteTrackList: List<TrackInfo> @JvmName("currentPageReciteTrackListValue") get() = getCurrentPageReciteTrackList()
    val allFollowReadTrackInfoList: List<TrackInfo> @JvmName("allFollowReadTrackInfoListValue") get() = getAllFollowReadTrackInfoList()
    val currentPageFollowTrackList: List<TrackInfo> @JvmName("currentPageFollowTrackListValue") get() = getCurrentPageFollowTrackList()
    val pageIndex: Int @JvmName("pageIndexValue") get() = getPageIndex()

    fun getPageNo(): String {
        // "3B" in page_no_v2 wins; if it is null or empty, page_no is used, and a null page_no
        // yields the text "null".
        return if (!page_no_v2.isNullOrEmpty()) page_no_v2 else page_no.toString()
    }

    /**
     * 获取右页面，不判断横竖屏
     */
    fun getRightPageForHorizontal(): BookPage? {
        return rightPage
    }

    /**
     * Call after parsing, before anything reads bookPage or relatedTracks; for an RJ engine all
     * videos are dropped first.
     */
    fun handlerTrackVideoControl(engineType: String?) {
        if (EngineType.isRJ(engineType)) {
            video_info?.clear()
        }

        track_info?.forEach {
            it.bookPage = this
        }
        control_info?.forEach {
            it.bookPage = this
        }
        /** 建立视频和音频的关联关系 */
        video_info?.forEach { video ->
            video.bookPage = this
            // Every video is checked against every track. A track contained by several videos
            // keeps the last one as relatedVideoInfo.
            track_info?.forEach { track ->
                if (video.containsTrackInfo(track)) {
                    video.relatedTracks.add(track)
                    track.relatedVideoInfo = video
                }
            }
        }

    }

    /**
     * 判断当前页是左边页还是右边页
     */
    fun handlerRightBookPage(
        book: MagicBook, index: Int, bookPageList: List<BookPage>
    ) {
        // Even indexes are left pages. With five pages, index 0 pairs with index 1, while index 4
        // gets a filler END page. Odd indexes keep whatever rightPage they had.
        isLeftPage = index % 2 == 0
        if (isLeftPage) {
            if (index + 1 < bookPageList.size) {
                rightPage = bookPageList[index + 1]
            } else {
                // 填充假页面数据
                rightPage = BookPage(
                    page_id = -bookPageList.last().page_id
                ).also {
                    it.fillPageType = FillPageType.END
                    it.page_url_source = book.bookinfo?.title
                }
            }
        }
        // Both pages of a spread share one index: indexes 2 and 3 give 1.
        horizontalPageIndex = index / 2
    }

    fun isContainPage(page: BookPage): Boolean {
        // Uses the overridden equals, so in landscape a match against another page's partner also
        // counts.
        if (page == this) return true
        return page == getRightBookPage()
    }

    /**
     * A null id never matches. The partner's id is only checked in landscape mode.
     */
    fun isContainPage(pageId: Long?): Boolean {
        if (pageId == null) return false
        val rightBookPage = getRightBookPage()
        if (rightBookPage != null && rightBookPage.page_id == pageId) return true
        return page_id == pageId
    }


    /**
     * Gives this page's tracks first, then the partner's. Empty tracks are dropped unless
     * containEmptyTrack is true.
     */
    fun getAllTrackInfoList(containEmptyTrack: Boolean = false): List<TrackInfo> {
        val trackList = arrayListOf<TrackInfo>()
        track_info?.apply {
            trackList.addAll(if (containEmptyTrack) this else filter { !it.isEmptyTrack() })
        }
        getRightBookPage()?.track_info?.apply {
            trackList.addAll(if (containEmptyTrack) this else filter { !it.isEmptyTrack() })
        }
        return trackList
    }

    fun getAllControlInfoList(): List<ControlInfo> {
        val controlList = arrayListOf<ControlInfo>()
        control_info?.apply {
            controlList.addAll(this)
        }
        getRightBookPage()?.control_info?.apply {
            controlList.addAll(this)
        }
        return controlList
    }

    fun getAllVideoInfoList(): List<VideoInfo> {
        val videoList = arrayListOf<VideoInfo>()
        video_info?.apply {
            videoList.addAll(this)
        }
        getRightBookPage()?.video_info?.apply {
            videoList.addAll(this)
        }
        return videoList
    }

    fun getAllReciteTrackInfoList(): List<TrackInfo> {
        val reciteTrackInfoList = arrayListOf<TrackInfo>()
        getAllTrackInfoList().forEach { trackInfo ->
            if (trackInfo.isSupportRecite()) {
                reciteTrackInfoList.add(trackInfo)
            }
        }
        return reciteTrackInfoList
    }

    /**
     * Keeps the order of dataList and only filters it; any sorting must already be done by the
     * caller.
     */
    fun getAllSortedReciteTracks(dataList: List<TrackInfo>): List<TrackInfo> {
        val sortedList = arrayListOf<TrackInfo>()
        dataList.forEach { trackInfo ->
            if (trackInfo.isSupportRecite()) {
                sortedList.add(trackInfo)
            }
        }
        return sortedList
    }

    fun getAllSortedFollowTracks(dataList: List<TrackInfo>): List<TrackInfo> {
        val sortedList = arrayListOf<TrackInfo>()
        dataList.forEach { trackInfo ->
            if (trackInfo.isSupportFollowRead()) {
                sortedList.add(trackInfo)
            }
        }
        return sortedList
    }

    /**
     * Unlike getAllReciteTrackInfoList, ignores the partner page and includes empty tracks.
     */
    fun getCurrentPageReciteTrackList(): List<TrackInfo> {
        val reciteTrackInfoList = arrayListOf<TrackInfo>()
        track_info?.forEach { trackInfo ->
            if (trackInfo.isSupportRecite()) {
                reciteTrackInfoList.add(trackInfo)
            }
        }
        return reciteTrackInfoList
    }

    fun getAllFollowReadTrackInfoList(): List<TrackInfo> {
        val followReadTrackList = arrayListOf<TrackInfo>()
        getAllTrackInfoList().forEach {
            if (it.isSupportFollowRead()) {
                followReadTrackList.add(it)
            }
        }
        return followReadTrackList
    }

    /**
     * Like the recite variant, reads only this page's tracks and keeps empty ones.
     */
    fun getCurrentPageFollowTrackList(): List<TrackInfo> {
        val followList = arrayListOf<TrackInfo>()
        track_info?.forEach { track ->
            if (track.isSupportFollowRead()) {
                followList.add(track)
            }
        }
        return followList
    }

    fun getPageIndex(): Int {
        return if (isLandscapeMode) horizontalPageIndex else verticalPageIndex
    }

    fun isEmptyPage(): Boolean {
        // Negative ids mark filler pages built in handlerRightBookPage.
        return page_id < 0
    }

    /** 是否是书页 */
    fun isBookPage(): Boolean {
        // A page with no controls always counts. Otherwise it needs a non-empty page_no_v2 or a
        // positive page_no; controls with page_no 0 and no page_no_v2 give false.
        return control_info.isNullOrEmpty() || (page_no_v2?.length ?: 0) > 0 || (page_no ?: 0) > 0
    }

    /** 拥有单词表 */
    fun hasWordList(): Boolean {
        // A page has a word list when any control's "对象ID" detail equals the fixed label.
        return control_info?.any { TextUtils.equals("英语课本单词表", it.getDetail("对象ID")) } ?: false
    }

    /** 资源是否加载完成（判断资源文件是否存在以及图片信息） */
    fun resourceLoadComplete(): Boolean {
        // Filler pages have no resources to wait for.
        if (fillPageType != null) return true
        // A missing bookInfo falls back to an empty book id in the resource path.
        val zipPath = BookDirHelper.getBookDetailResource(bookInfo?.bookId ?: "", page_url)
        return zipPath.exists() && imageInfo != null
    }

    fun isImageInfoAvailable(): Boolean {
        // Both display dimensions must be positive; zero-sized info counts as unavailable.
        return imageInfo != null && ((imageInfo?.imageShowWidth ?: 0f) > 0) && ((imageInfo?.imageShowHeight ?: 0f) > 0)
    }

    /**
     * copy() only covers constructor properties and shares their lists, so the two body-declared
     * partner fields are copied by hand.
     */
    fun copyPage(): BookPage {
        return copy().also {
            it.rightPage = rightPage
            it.rightBookPage = rightBookPage
        }
    }

    /** 同步书信息 */
    fun syncBookInfo(book: MagicBook) {
        bookInfo = book.bookinfo
    }

    fun resetImageInfo() {
        imageInfo = null
    }

    override fun equals(other: Any?): Boolean {
        if (other !is BookPage) return false
        // Reads the other page's rightPage whatever that page's own mode is.
        val pageB = other.rightPage
        if (isLandscapeMode) {
            // In landscape, equal when ids match or this id equals the other page's partner id.
            if (page_id != other.page_id && (pageB == null || page_id != pageB.page_id)) {
                return false
            }
        } else {
            if (page_id != other.page_id) {
                return false
            }
        }
        return true
    }

    /**
     * The hash uses page_id alone.
     */
    override fun hashCode(): Int = page_id.hashCode()
}

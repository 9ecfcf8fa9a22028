/*
 * Loads a picture book's JSON through a flow, then reshapes the parsed MagicBook for the reader,
 * and reads and writes per-track reading evaluations. getBookData must run first, because it
 * stores the activity, the init repository and the data provider in fields that most later steps
 * read. prepareBook then runs a fixed chain of MagicBook extensions. They trim pages, pick
 * experience pages, give each audio entry its page range, flatten the catalogue, pad pages into
 * two-page spreads and link tracks that continue into one another. The evaluation methods pick the
 * follow or recite DAO by TrackMode, and they turn stored rows back into EvaluationData for the
 * evaluation kit.
 */
package com.renvatec.sdk.bookreader.repository

import android.util.Log
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.constant.FillPageType
import com.renvatec.sdk.bookreader.data.BookAudio
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.Evaluation
import com.renvatec.sdk.bookreader.data.MagicBook
import com.renvatec.sdk.bookreader.data.RequestMagicBookResult
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.isEnglish
import com.renvatec.sdk.bookreader.provide.BookDataProvider
import com.renvatec.sdk.bookreader.getWord
import com.renvatec.sdk.data.EngineType
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.data.isFollow
import com.renvatec.sdk.data.isRecite
import com.renvatec.sdk.helper.BookInfoHelper
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.isEven
import com.renvatec.sdk.nb_tools.isOdd
import com.renvatec.sdk.nb_tools.removeSpecialSymbol
import com.renvatec.sdk.nb_tools.glide.getEncryptedBitmapByLoad
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.persistence.db.EvaluationDao
import com.renvatec.sdk.nb_tools.persistence.db.EvaluationDetail
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import com.renvatec.sdk.nb_tools.persistence.db.RoomTrackFollowEvaluation
import com.renvatec.sdk.nb_tools.persistence.db.TrackEvaluation
import com.valletix.evaluatekit.EvaluationUtil
import com.valletix.evaluatekit.data.Detail
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationCoreType
import com.valletix.evaluatekit.data.EvaluationData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flow
import kotlin.math.min

class BookDataRepository {

    /**
     * Set by getBookData from the activity's view model and null until then. Helpers that read it
     * through ?. then take their empty or skip paths, even when prepareBook was handed an initRepo
     * argument.
     */
    internal var bookInitRepo: BookInitRepository? = null
    /**
     * Kept only so checkBookImageScale can load a page bitmap; while it is null, that method just
     * runs its callback.
     */
    private var activity: BookReaderActivity? = null
    private var bookDataProvider: BookDataProvider? = null

    internal val TAG = BookDataRepository::class.java.simpleName

    /**
     * Always returns a flow. A missing bookId, JSON URL or engine type makes checkNotNull throw,
     * and the exception is logged and replaced by a flow that calls emitMissingBookParam, so
     * collectors never receive it.
     */
    suspend fun getBookData(activity: BookReaderActivity): Flow<RequestMagicBookResult> {
        this.activity = activity
        bookInitRepo = activity.viewModel.initRepo
        bookDataProvider = activity.viewModel.bookDataProvider
        try {
            val bookId = checkNotNull(this.bookInitRepo?.bookId)
            val jsonUrl = checkNotNull(this.bookInitRepo?.getJsonUrl())
            checkNotNull(bookInitRepo?.engineType)
            return BookMappingFlow(getBookDataByJsonUrl(bookId, jsonUrl), this, bookId)
        } catch (e: Exception) {
            NBLog.e(bookInitRepo?.engineType?.let { it.printerType() }, TAG, "请求书本数据报错", e)
            return flow { emitMissingBookParam() }
        }
    }

    /**
     * 保存用户书本元数据信息
     */
    internal suspend fun saveBookInfo(magicBook: MagicBook, bookId: String) {
        // A null book name or cover is passed straight through to BookInfoHelper.insertBook.
        val engineInfo = bookInitRepo?.bookInitializeBean?.engine_info
        BookInfoHelper.insertBook(
            PdpSDKManager.application,
            bookId,
            engineInfo,
            magicBook.bookinfo?.bookName,
            magicBook.bookinfo?.bookCover
        )
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun getBookDataByJsonUrl(
        bookId: String,
        jsonUrl: String
    ): Flow<RequestMagicBookResult> = callbackFlow {
        // Whatever fetchBookByJsonUrl sends into this callbackFlow scope is what BookMappingFlow
        // later receives; the repository itself is passed along with the URL and book id.
        fetchBookByJsonUrl(jsonUrl, bookId, this@BookDataRepository)
    }

    /**
     * Marks the book as a test paper when the sampled page image is wider than it is tall. The
     * callback runs exactly once, either right away for a book with no pages or no activity, or
     * after the bitmap load finishes, including when it yields null.
     */
    fun checkBookImageScale(magicBook: MagicBook, callback: () -> Unit) {
        val bookPage = magicBook.bookpage
        val activityVal = activity
        if (bookPage.isNullOrEmpty() || activityVal == null) {
            callback()
            return
        }
        val bookId = magicBook.bookinfo?.bookId
        // Samples the third page, or the last one for shorter books: with 2 pages, min(2, 1) picks
        // index 1.
        val position = min(2, bookPage.size - 1)
        val bookPageUrl = bookPage[position].page_url
        activityVal.getEncryptedBitmapByLoad(bookId, bookPageUrl) {
            if (it != null && it.width > it.height) {
                bookDataProvider?.isTestPaperBook = true
            }
            callback()
        }
    }

    /**
     * The order matters. Extension pages are removed before experience pages are chosen. Audio
     * entries get containsPageIds before flattening and the start/end filter read them. Blank
     * pages are padded after filtering so that spread parity fits the final list. The horizontal
     * spreads must exist before check-in pages are paired.
     */
    internal fun prepareBook(book: MagicBook?, initRepo: BookInitRepository): MagicBook? {
        if (book == null) return null
        book.handleBookExtendPage()
        book.handleExperiencePageIds()
        book.handleAudioContainsPageId()
        book.flatBookAudio(initRepo)
        book.handleBookPageStartEndPageId(initRepo)
        book.handleFillEmptyPage()
        //垂直列表处理
        book.handleHorizontalPageList()
        book.handleAllTrackContinueId(initRepo)
        book.handleCheckInPageInfo(initRepo)

        return book
    }

    /**
     * 校验页面打卡信息
     */
    private fun MagicBook.handleCheckInPageInfo(initRepo: BookInitRepository) {
        // Without task_info nothing is built. If two check-in entries share a page_id, associateBy
        // keeps the later one.
        val checkInPageInfo = initRepo.bookInitializeBean?.task_info ?: return
        val checkInPageMap = checkInPageInfo.page_list?.associateBy { it.page_id } ?: emptyMap()
        // A spread is kept only when its left page has a check-in entry and its right side either
        // has one too or is a padded blank page, which has a negative id. A spread with no right
        // page is dropped.
        checkInPageInfo.horizontalPageList = horizontalBookPage.mapNotNull { page ->
            val pageId = page.page_id
            val rightPageId = page.rightPageForHorizontal?.page_id
            val checkInPage = checkInPageMap[pageId] ?: return@mapNotNull null
            val rightPage = rightPageId?.let { checkInPageMap[it] }
            if (rightPage != null || (rightPageId != null && rightPageId < 0)) {
                checkInPage.right_page_bean = rightPage
                checkInPage
            } else {
                null
            }
        }
        checkInPageInfo.verticalPageList = verticalBookPage.mapNotNull { page ->
            checkInPageMap[page.page_id]
        }
    }

    /**
     * 平铺音频数据
     */
    private fun MagicBook?.flatBookAudio(initRepo: BookInitRepository) {
        // Builds a single-level catalogue list. If bookaudio_v3 is empty, v2 entries are grouped
        // under unit title rows. Otherwise the v3 tree is flattened depth-first. The list then
        // narrows the entries and book pages for sync study, and for V3 engines it gets finish
        // flags.
        val flatBookAudioV3List = mutableListOf<BookAudio>()
        val bookAudioV3 = this?.bookaudio_v3
        if (this == null || bookAudioV3.isNullOrEmpty()) {
            this?.bookaudio_v2?.let { bookAudioV2 ->
                var tempUnit: BookAudio? = null
                bookAudioV2.forEach {
                    it.level = 2
                    it.hasChild = false
                    val containsPageIds = it.containsPageIds
                    // isExpPage is set to true only when none of the entry's containsPageIds
                    // appears among experiencePageIds. The flag is set before the unit copy below,
                    // so the title row inherits it.
                    val anyMatch = containsPageIds.any { pageId ->
                        this?.experiencePageIds?.any { exp -> exp.page_id == pageId } == true
                    }
                    if (anyMatch.not()) {
                        it.isExpPage = true
                    }
                    // A title row is inserted whenever the unit differs from the previous entry's
                    // unit. Units A, A, B give [A title, a1, a2, B title, b1]. A unit that shows
                    // up again later, not next to its earlier entries, gets a second title row.
                    if (tempUnit == null || tempUnit!!.unit != it.unit) {
                        tempUnit = it
                        val titleUnit = it.copy().apply {
                            this@apply.level = 1
                            this@apply.hasChild = true
                            this@apply.title = tempUnit?.unit
                        }
                        flatBookAudioV3List.add(titleUnit)
                    }
                    flatBookAudioV3List.add(it)
                }
            }
            this?.bookaudio_v2_flat = flatBookAudioV3List
        } else {
            bookAudioV3?.forEach {
                it.convertBookAudioV3(1, flatBookAudioV3List, this)
            }
            this.bookaudio_v3_flat = flatBookAudioV3List
        }
        val bookAudioFlatArray =
            if (this == null || (bookAudioV3.isNullOrEmpty())) this?.bookaudio_v2_flat else bookaudio_v3_flat
        if (!bookAudioFlatArray.isNullOrEmpty()) {
            //过滤体验页面单元
            val unitId = initRepo.bookInitializeBean?.sync_study_info?.unit_id_list
            if (!unitId.isNullOrEmpty()) {
                // With a non-empty unit_id_list, only the entries accepted by
                // AudioInValidPagesFilter stay. Then only the book pages accepted by
                // PageInRetainListFilter stay, and that filter is built from the remaining
                // entries' page ids.
                val experienceUnitId = AudioInValidPagesFilter(unitId)
                bookAudioFlatArray.retainAll(experienceUnitId)

                val experiencePageIds = mutableListOf<Long>()
                bookAudioFlatArray.forEach { singleBookAudio ->
                    experiencePageIds.addAll(singleBookAudio.containsPageIds)
                }
                this?.bookpage?.retainAll(PageInRetainListFilter(experiencePageIds))
            }
        }
        // An entry counts as finished only if a finished list exists and holds every one of its
        // page ids. With finished [5], an entry covering [5, 6] is false. An entry with no page
        // ids is true whenever the list is non-null.
        if (EngineType.isV3(bookInitRepo?.engineType)) {
            val initFinishedPageList = getInitFinishedPageList()
            flatBookAudioV3List.forEach { singleBookAudio ->
                // 学完所有的页数id才算学完
                singleBookAudio.isFinish = initFinishedPageList != null
                singleBookAudio.containsPageIds.forEach { id ->
                    if (null != initFinishedPageList && id !in initFinishedPageList) {
                        singleBookAudio.isFinish = false
                        return@forEach
                    }
                }
            }
        }
    }

    private fun isSyncStudy(): Boolean {
        return bookInitRepo?.bookInitializeBean?.sync_study_info != null
    }

    /**
     * Sync study reads finish_page_id_list directly. Otherwise shumei finish_page_list is
     * converted to Long, and any exception during that conversion gives null, which leaves every
     * V3 entry unfinished.
     */
    private fun getInitFinishedPageList(): List<Long>? {
        return if (isSyncStudy()) {
            bookInitRepo?.bookInitializeBean?.sync_study_info?.finish_page_id_list
        } else {
            try {
                val shumeiInitialize = bookInitRepo?.bookInitializeBean?.current_init_info?.shumei_info
                shumeiInitialize?.finish_page_list?.map { it.toLong() }?.toMutableList()
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * 将BookAudio数据递归平铺，V3独有
     */
    private fun BookAudio.convertBookAudioV3(
        level: Int,
        list: MutableList<BookAudio>,
        book: MagicBook?
    ) {
        // Adds a childless copy before recursing into the original's children, so the output is
        // pre-order. A root with two children yields root at level 1 with hasChild true, then both
        // children at level 2.
        val copyCatalog = copy().apply {
            children = null
            this.level = level
            hasChild = this@convertBookAudioV3.children?.isNotEmpty() ?: false
        }
        list.add(copyCatalog)
        // 页面id是否属于体验书页面
        val anyMatch = copyCatalog.containsPageIds.any { pageId ->
            book?.experiencePageIds?.any { exp -> exp.page_id == pageId } == true
        }
        if (anyMatch.not()) {
            copyCatalog.isExpPage = true
        }
        this.children?.forEach { c ->
            c.convertBookAudioV3(level + 1, list, book)
        }
    }

    /**
     * 处理体验页面：取到experience_page_id为止的页面，否则取书本前6页，再补充sync_study_info中的体验页面
     */
    private fun MagicBook.handleExperiencePageIds() {
        // Collects pages from the start up to and including the page whose id is
        // experience_page_id. Ids [10, 11, 12, 13] with 12 give [10, 11, 12]. A null or zero id,
        // or an id that is never found, falls back to the first six pages.
        val pages = this.bookpage ?: return
        var responseExpPageId = this.bookinfo?.experience_page_id ?: 0L
        val responseExpPageIdList = bookInitRepo?.bookInitializeBean?.sync_study_info?.exp_page_id_list
        for (page in pages) {
            if (responseExpPageId == 0L) {
                continue
            }
            this.experiencePageIds.add(page)
            if (page.page_id == responseExpPageId) {
                responseExpPageId = 0L
            }
        }
        if (this.experiencePageIds.isEmpty() || responseExpPageId != 0L) {
            this.experiencePageIds.clear()
            //取书本前6页为体验
            this.experiencePageIds.addAll(pages.subList(0, min(6, pages.size)))
        }
        // Then appends any page listed in sync_study_info exp_page_id_list that is not already
        // present, keeping book order.
        pages.forEach { page ->
            if (responseExpPageIdList.isNullOrEmpty() || !responseExpPageIdList.contains(page.page_id)) {
                return@forEach
            }
            if (this.experiencePageIds.any { it.page_id == page.page_id }) {
                return@forEach
            }
            this.experiencePageIds.add(page)
        }
    }

    /**
     * 过滤不在左右有效区间的页面
     */
    private fun MagicBook?.handleBookPageStartEndPageId(init: BookInitRepository) {
        // The set of allowed page ids comes from the audio entries of the sync-study units, or,
        // when there are no units, from the task page list. When neither exists, the page list is
        // left unchanged. The pages that HandleBookPageFilter matches for that set are removed.
        val bookInitializeBean = init.bookInitializeBean ?: return
        val unitIds = bookInitializeBean.sync_study_info?.unit_id_list ?: emptyList()
        val taskPageIds = bookInitializeBean.task_info?.page_list ?: emptyList()
        val containPageIds = if (unitIds.isNotEmpty()) {
            this?.getBookAudio()?.filter {
                it.audio_id in unitIds
            }?.flatMap {
                it.containsPageIds
            }?.toSet() ?: emptySet()
        } else if (taskPageIds.isEmpty().not()) {
            val containPageIds = taskPageIds.map { it.page_id }.toSet()
            containPageIds
        } else {
            return
        }
        this?.bookpage?.removeAll(HandleBookPageFilter(containPageIds))
    }

    /**
     * 过滤掉书本数据中的展示的添加附加类页面, 仅仅展示书本页面及其子页面
     */
    private fun MagicBook?.handleBookExtendPage() {
        // Runs only for V2 engines whose engine info sets hide_extension_page. Non-book pages are
        // removed unless word lists are shown and the page has one, and matching top-level audio
        // entries are pruned the same way.
        val engineInfo = bookInitRepo?.bookInitializeBean?.engine_info
        val isHideExtensionPage = engineInfo?.hide_extension_page == true && EngineType.isV2(engineInfo.engineType)
        val isShowWordList = bookInitRepo?.bookInitializeBean?.public_init_info?.show_word_list == true
        if (isHideExtensionPage && this != null) {
            /**
             * 隐藏扩展页面逻辑
             * headPageId 第一个为书本页面
             * 从结尾向头部遍历删除非书本页面
             */
            var headPageId = 0L
            var responseExpPageId = bookinfo?.experience_page_id ?: -22L
            val pages = this.bookpage ?: mutableListOf()
            // Walks backward so that removeAt never shifts an index still to be visited.
            // headPageId is therefore always the nearest book page after the current index, or 0
            // if none follows.
            for (index in pages.size - 1 downTo 0) {
                val page = pages[index]
                val pageId = page.page_id
                if (page.isBookPage()) {
                    //是书本页面，非扩展页面
                    headPageId = pageId
                } else {
                    if (isShowWordList && page.hasWordList()) {
                        continue
                    }
                    //非书本页面,需要删除，同时更换体验书的第一页
                    if (pageId == responseExpPageId) {
                        bookinfo?.experience_page_id = headPageId
                    }
                    pages.removeAt(index)
                }
            }
            //针对平铺页面判定
            val bookAudioBeanV3 = this.bookaudio_v3
            val bookAudioBeans = if (bookAudioBeanV3?.isNotEmpty() == true) bookAudioBeanV3
            else {
                val bookAudioBeanV2 = this.bookaudio_v2
                if (bookAudioBeanV2?.isNotEmpty() == true) bookAudioBeanV2 else mutableListOf<BookAudio>()
            }
            // Only top-level entries of the chosen v3 or v2 list are checked. A non-book entry
            // survives only when word lists are shown and a remaining page with the same page_id
            // has a word list.
            for (index in bookAudioBeans.size - 1 downTo 0) {
                val audio = bookAudioBeans[index]
                if (!audio.isBookPage()) {
                    val audioShowExpanBook = isShowWordList && pages.any {
                        audio.page_id == it.page_id && it.hasWordList()
                    }
                    if (!audioShowExpanBook) {
                        bookAudioBeans.removeAt(index)
                    }
                }
            }
        }
    }

    /**
     * 扩充特殊page,(全局页面)
     */
    private fun MagicBook?.handleFillEmptyPage() {
        // Pads pages with blanks so that the horizontal pairing at even indices lines up as real
        // spreads. V3 and V4 engines are skipped entirely. The start and middle padding applies
        // only without sync_study_info, while the end padding always applies.
        val isSegmentSync = EngineType.isV3(bookInitRepo?.engineType)
        val isHealth = EngineType.isV4(bookInitRepo?.engineType)
        if (this == null || isSegmentSync || isHealth) return
        val bookPageList = this.bookpage ?: mutableListOf()
        val sync = bookInitRepo?.bookInitializeBean?.sync_study_info
        if (sync == null) {
            var lastCatalogPageCount = 0 //上次补页后非书本页面的计数
            var notFirstCatalogPage = false
            var count = 0
            while (count < bookPageList.size) {
                val page = bookPageList[count]
                if (page.isBookPage()) {
                    if (!notFirstCatalogPage) { // 第一个书本页面
                        val pageNo = page.pageNo?.toIntOrNull()
                        // If the first book page has pageNo "1" and sits at index 0, the odd page
                        // number at an even index inserts a START blank at 0. Page 1 then moves to
                        // index 1, the right side of the first spread, and count++ keeps pointing
                        // at it.
                        val isOddPageNo = pageNo != null && pageNo.isOdd() && count.isEven() // 页码为单数而位置为双数 => 需要补一页
                        val isEvenPageNo = pageNo != null && pageNo.isEven() && count.isOdd() // 页码为双数而位置为单数 => 需要补一页
                        if (isOddPageNo || isEvenPageNo)  {
                            bookPageList.add(
                                0,
                                createEmptyPage(
                                    page.page_id,
                                    FillPageType.START,
                                    bookinfo?.title
                                )
                            )// 补一个空的
                            count++
                            lastCatalogPageCount = 0
                        }
                        notFirstCatalogPage = true
                    } else if (lastCatalogPageCount > 0 && lastCatalogPageCount.isOdd()) {
                        bookPageList.add(
                            count,
                            createEmptyPage(page.page_id, FillPageType.MIDDLE, bookinfo?.title)
                        ) // 前面非书本页数为单数，补充一个空的
                        count++
                        lastCatalogPageCount = 0
                    }
                } else {
                    lastCatalogPageCount++
                }
                count++
            }
        }
        // 处理结尾补空白页
        if (bookPageList.size.isOdd()) bookPageList.add(createEmptyPage(
            bookPageList.last().page_id,
            FillPageType.END,
            bookinfo?.title
        ))
    }

    /**
     * Blank pages take the negated id of the neighbouring real page, so any negative page id marks
     * padding. The third argument, which callers fill with the book title, is stored in
     * page_url_source.
     */
    private fun createEmptyPage(
        pageId: Long,
        type: FillPageType,
        url: String? = ""
    ) = BookPage(-pageId).also {//构造反置pageId
        it.fillPageType = type
        it.page_url_source = url
    }

    /**
     * 处理平铺表中的范围页码
     */
    private fun MagicBook?.handleAudioContainsPageId() {
        // Works on a copy of bookpage, so removing the pages that have been assigned never changes
        // the book's own list.
        val bookAudioBeanV3 = this?.bookaudio_v3
        val flatBookAudioList =
            if (this != null && bookAudioBeanV3?.isNotEmpty() == true) this.getTempFlatAudioV3List()
            else {
                val v2bookAudioBeans = this?.bookaudio_v2
                if (v2bookAudioBeans?.isNotEmpty() == true) v2bookAudioBeans else mutableListOf<BookAudio>()
            }
        val bookpage = this?.bookpage?.toMutableList() ?: mutableListOf()
        flatBookAudioList.handleAudioContainsPage(bookpage)
        val lastAudio = flatBookAudioList.firstOrNull()
        // Pages that no entry claimed are handed to addPageId of the first entry, starting from
        // the last leftover page. The reversed copy lets them be removed from bookpage while it is
        // iterated.
        val iterator = bookpage.reversed().listIterator()

        while (iterator.hasNext()) {
            val ba = iterator.next()
            if (ba.fillPageType == null && lastAudio != null) {
                //过滤掉补页逻辑居中后补充的页面
                lastAudio.addPageId(ba.page_id)
            }
            bookpage.remove(ba)
        }
        flatBookAudioList.handleFirstLevelAudioContainsPageId()
    }

    /**
     * 为音频的containsPageIds赋值
     */
    private fun List<BookAudio>.handleAudioContainsPage(bookPageList: MutableList<BookPage>) {
        // Maps each page id to the index of the first entry that starts on it, so that the scan
        // below can tell where the next entry's range begins.
        val indexMapAudio = LinkedHashMap<Long, Int>()
        val audioListV2 = this
        audioListV2.forEachIndexed { index, audio ->
            audio.page_id?.let { pageId ->
                if (indexMapAudio[pageId] == null) {
                    indexMapAudio[pageId] = index
                }
            }
        }
        audioListV2.forEachIndexed { index, audio ->
            val nextAudio = audioListV2.getOrNull(index + 1)
            Log.d("handleAudio", "current:$audio")
            Log.d("handleAudio", "next:$nextAudio")
            val iterator = bookPageList.iterator()
            var needAdd = false
            while (iterator.hasNext()) {
                val page = iterator.next()
                val pageAudioIndex = indexMapAudio[page.page_id] ?: -1
                // Stops at a page owned by a later entry. Entries A(page 1) and B(page 3) over
                // pages 1 to 4 give A [1, 2] and B [3, 4]. Pages with no entry map to -1 and never
                // stop the scan, and pages before the entry's start stay as leftovers.
                if (pageAudioIndex > index) break
                val left = page.page_id
                val right = audio.page_id
                if (left == right) needAdd = true
                if (needAdd && page.fillPageType == null) {
                    //过滤掉补页逻辑居中后补充的页面
                    audio.addPageId(page.page_id)
                    // When the next entry starts on the same page, none of this entry's pages are
                    // removed, so the next entry claims those same pages as well.
                    if (nextAudio?.page_id != audio.page_id) { //下一个音频起始于同一页面时保留该页面
                        iterator.remove()
                    }
                }
            }
        }
    }

    /**
     * 处理一级目录containsPageIds赋值
     */
    private fun List<BookAudio>.handleFirstLevelAudioContainsPageId() {
        // Quadratic pass. Each entry gets the concatenated page ids of every entry with the same
        // unit, itself included, and entries with a null unit group together. An empty result
        // marks the entry and all of its descendants as unpublished.
        forEach { bookAudio ->
            val containsPageIds = mutableListOf<Long>()
            forEach { original ->
                if (bookAudio.unit == original.unit) {
                    containsPageIds.addAll(original.containsPageIds)
                }
            }
            bookAudio.unitContainsPageIds = containsPageIds
            if (containsPageIds.isEmpty()) {
                bookAudio.isPublished = false
                loopSetAudioPublish(bookAudio.children)
            }
        }
    }

    private fun loopSetAudioPublish(children: List<BookAudio>?) {
        children?.forEach {
            it.isPublished = false
            loopSetAudioPublish(it.children)
        }
    }

    /**
     * 构建竖屏及横屏页面列表
     */
    private fun MagicBook.handleHorizontalPageList() {
        // Should run once per book, since it only appends to verticalBookPage and
        // horizontalBookPage.
        val pages = this.bookpage ?: return
        val size = pages.size
        for (index in 0 until size) {
            val page = pages[index]
            page.syncBookInfo(this)
            // Only pages whose isEmptyPage is false enter the vertical list, and verticalPageIndex
            // records each page's position within it.
            if (!page.isEmptyPage()) {
                this.verticalBookPage.add(page)
                page.verticalPageIndex = this.verticalBookPage.size - 1
            }
            // Even indices are the left pages of spreads. Pages 0 to 3 yield horizontal entries
            // from indices 0 and 2, and handlerRightBookPage attaches the right page.
            if (index % 2 == 0) {
                this.horizontalBookPage.add(page)
            }

            // 获取当前的引擎信息
            val engineInfo = bookInitRepo?.getEngineInfo()
            // 添加轨道的视频播放控制信息
            page.handlerTrackVideoControl(engineInfo?.engineType)
            page.handlerRightBookPage(this, index, pages)
        }
    }

    /**
     * Orders every track into allTrackInfoList by following continue-play ids. If no track that
     * survives the empty-track filter is non-empty, auto-read and evaluation are switched off.
     */
    private fun MagicBook.handleAllTrackContinueId(initRepo: BookInitRepository) {
        val pages = this.bookpage ?: mutableListOf()
        val trackInfos = mutableListOf<TrackInfo>()
        val trackInfoMaps = LinkedHashMap<Int, TrackInfo>()
        val trackSelect =
            initRepo.bookInitializeBean?.public_init_info?.empty_track_filter
        var needDisableFollowRead = true
        // Pages and tracks are walked backward so that removeAt never shifts an index still to be
        // visited. Inserting at 0 leaves trackInfos in forward book order.
        for (index in pages.size - 1 downTo 0) {
            val page = pages[index]
            val pageTrackInfo = page.track_info ?: continue
            for (trackIndex in pageTrackInfo.size - 1 downTo 0) {
                val info = pageTrackInfo[trackIndex]
                if (info.isNeedFilter(trackSelect)) {
                    pageTrackInfo.removeAt(trackIndex)
                    continue
                }
                // This check runs before the AI-dub removal, so a non-empty AI-dub track that is
                // removed next still clears the flag.
                if (needDisableFollowRead && !info.isEmptyTrack()) {
                    needDisableFollowRead = false
                }

                val pdpConfig = bookInitRepo?.pdpConfig
                if (pdpConfig != null && pdpConfig.isAiAudioByChannel && info.is_ai_dub) {
                    pageTrackInfo.removeAt(trackIndex)
                    continue
                }

                // Because writes happen back to front, a track_id used more than once maps to its
                // earliest occurrence in the book.
                trackInfoMaps[info.track_id] = info
                //reversed
                trackInfos.add(0, info)
            }
        }

        // Neighbours that share a continue id are linked both ways, and the second one leaves the
        // map so that it is never listed on its own. Tracks 1 (continue 3), 2 and 3 produce [1, 3,
        // 2], because track 3 is pulled in right after 1.
        trackInfos.forEachIndexed { index, info ->
            if (info.track_continue_play_id != null && index + 1 < trackInfos.size) {
                val nextItem = trackInfos[index + 1]
                if (nextItem.track_continue_play_id == info.track_continue_play_id) {
                    info.sameContinueIdTrackInfo = nextItem
                    nextItem.sameContinueIdTrackInfo = info
                    trackInfoMaps.remove(nextItem.track_id)
                }
            }
            val fristInfo = trackInfoMaps[info.track_id] ?: return@forEachIndexed
            this.allTrackInfoList.add(fristInfo)
            trackInfoMaps.remove(fristInfo.track_id)
            traverseTrackContinueId(fristInfo, trackInfoMaps)
        }
        if (needDisableFollowRead) {
            this.bookinfo?.support?.disableAutoReadAndEvaluation()
        }
    }

    /**
     * Treats track_continue_play_id as the next track's track_id. Taking each track out of the map
     * stops the recursion from adding a track twice or looping forever.
     */
    private fun MagicBook.traverseTrackContinueId(
        trackInfo: TrackInfo,
        trackInfoMaps: MutableMap<Int, TrackInfo>
    ) {
        val nextId = trackInfo.track_continue_play_id ?: return
        val nextTrack = trackInfoMaps[nextId] ?: return
        this.allTrackInfoList.add(nextTrack)
        trackInfoMaps.remove(nextTrack.track_id)
        traverseTrackContinueId(nextTrack, trackInfoMaps)
    }

    suspend fun saveTrackFollowEvaluationToDB(
        bookId: String,
        pageId: Long,
        batchId: Long,
        trackInfo: TrackInfo,
        evaluationData: EvaluationData
    ) {
        val evaluationDao = NBMagicBookDB.getFollowDao(PdpSDKManager.application)
        val roomTrackFollowEvaluation = RoomTrackFollowEvaluation(
            PdpSDKManager.config.getUserId(bookId),
            bookId,
            pageId,
            evaluationData.trackId,
            evaluationData.evaluationId ?: 0
        )
        // A real evaluation id stores the result score, or 0 when it is missing. Otherwise the
        // track's cached followScore is stored. toInt truncates, so 87.6 becomes 87.
        roomTrackFollowEvaluation.score =  if (evaluationData.evaluationId != null) {
            evaluationData.evaluationResult?.score?.toInt() ?: 0
        } else {
            trackInfo.followScore?.toInt()
        }
        roomTrackFollowEvaluation.timestamp = System.currentTimeMillis()
        roomTrackFollowEvaluation.batchId = batchId
        roomTrackFollowEvaluation.pron = evaluationData.evaluationResult?.pron?.toInt()
        roomTrackFollowEvaluation.fluency = evaluationData.evaluationResult?.fluency?.toInt()
        roomTrackFollowEvaluation.integrity = evaluationData.evaluationResult?.integrity?.toInt()
        roomTrackFollowEvaluation.local_path = evaluationData.evaluationResult?.localpath
        roomTrackFollowEvaluation.audio_url = evaluationData.evaluationResult?.audiopath
        roomTrackFollowEvaluation.track_text = evaluationData.showText
        // When the result has no detail list, detail is set to null rather than to an empty list.
        evaluationData.evaluationResult?.detail?.map { detail: Detail ->
            EvaluationDetail(
                detail.word,
                detail.getWord(false),
                detail.score?.toIntOrNull() ?: 0
            )
        }.let {
            roomTrackFollowEvaluation.detail = it
        }

        evaluationDao.insert(roomTrackFollowEvaluation)
    }

    /**
     * Switches to Dispatchers.IO and delegates to the overload that takes evaluationData before
     * batchId.
     */
    suspend fun saveTrackReciteEvaluationToDB(
        bookId: String,
        pageId: Long,
        batchId: Long,
        evaluationData: EvaluationData
    ) {
        withContext(Dispatchers.IO) {
            saveTrackReciteEvaluationToDB(bookId, pageId, evaluationData, batchId)
        }
    }


    suspend fun getTrackEvaluationFromDB(
        trackMode: TrackMode,
        trackInfoList: List<TrackInfo>,
        bookId: String,
        isFollowBeforePlay:Boolean
    ): List<EvaluationData> {
        // Any mode other than follow or recite passes a null DAO to the overload.
        val reciteEvaluationDao: EvaluationDao? = when{
            trackMode.isFollow -> NBMagicBookDB.getFollowDao(PdpSDKManager.application)
            trackMode.isRecite -> NBMagicBookDB.getReciteDao(PdpSDKManager.application)
            else -> null
        }
        return withContext(Dispatchers.IO) {
            this@BookDataRepository.getTrackEvaluationFromDB(trackInfoList, reciteEvaluationDao, bookId, trackMode, isFollowBeforePlay)
        }
    }

    suspend fun getPageTrackEvaluationFromDB(
        trackMode: TrackMode,
        page: BookPage,
        bookId: String,
        isFollowBeforePlay: Boolean
    ): List<EvaluationData> {
        // The track list comes from the page and matches the mode; other modes get an empty list
        // and a null DAO.
        val trackInfoList:List<TrackInfo>
        val reciteEvaluationDao: EvaluationDao?
        when{
            trackMode.isFollow -> {
                reciteEvaluationDao = NBMagicBookDB.getFollowDao(PdpSDKManager.application)
                trackInfoList = page.allFollowReadTrackInfoList
            }
            trackMode.isRecite -> {
                reciteEvaluationDao = NBMagicBookDB.getReciteDao(PdpSDKManager.application)
                trackInfoList = page.allReciteTrackInfoList
            }
            else -> {
                reciteEvaluationDao = null
                trackInfoList = listOf()
            }
        }
        return withContext(Dispatchers.IO) {
            this@BookDataRepository.getPageTrackEvaluationFromDB(page, reciteEvaluationDao, bookId, trackInfoList, trackMode, isFollowBeforePlay)
        }
    }

    /**
     * Builds the request for a whole track, with a null sentence id. A stored row is converted
     * back into an EvalResult and cached on the track for the current mode. The reverse mapping
     * reads char into word and word into chWord.
     */
    internal fun convertTrackToEvaluation(
        trackInfo: TrackInfo,
        evaluation: TrackEvaluation?,
        trackMode: TrackMode,
        isFollowBeforePlay: Boolean
    ): EvaluationData {
        val evaluationContent = trackInfo.track_evaluation?.removeSpecialSymbol() ?: ""
        val evaluationResult = evaluation?.let {
            val batchId = it.batchId
            EvalResult(
                content = evaluationContent,
                score = it.score?.toFloat() ?: 0f,
                pron = it.pron?.toFloat() ?: 0f,
                fluency = it.fluency?.toFloat() ?: 0f,
                integrity = it.integrity?.toFloat() ?: 0f,
                detail = it.detail?.map { d ->
                    Detail(
                        word = d.char,
                        chWord = d.word,
                        score = d.score.toString()
                    )
                }?.toMutableList(),
                batchId = batchId,
                localpath = it.local_path,
                audiopath = it.audio_url
            ).also {
                if (trackMode.isFollow) {
                    trackInfo.followScore = evaluation.score?.toFloat()
                    trackInfo.followEvaluation = it
                } else if (trackMode.isRecite) {
                    trackInfo.reciteScore = evaluation.score?.toFloat()
                    trackInfo.reciteEvaluation = it
                }
            }
        }

        val showText = trackInfo.track_text ?: ""
        // A missing subject counts as English for the text type here, but counts as not English
        // for the core type and duration type below.
        val isEnglish = bookInitRepo?.subject?.isEnglish ?: true
        val evaluationTextType =
            EvaluationUtil.getEvaluationTextType(showText, evaluationContent, isEnglish)
        // In follow mode with play-first, the delay is the track length plus one second: a
        // trackDuration of 2.5 gives 3500 ms.
        val timeDelay =
            if (!trackMode.isRecite && isFollowBeforePlay) {
                (trackInfo.trackDuration * 1000).toLong() + 1000
            } else {
                0L
            }
        val type = if ((bookInitRepo?.subject?.isEnglish == true)) EvaluationCoreType.ENGLISH_SENTENCE else EvaluationCoreType.CHINESE_SENT
        val (coreType, serverType) = EvaluationUtil.getEvaluationTypeByShowText(showText,evaluationContent,
            (bookInitRepo?.subject?.isEnglish == true)
        )
        // trackInfo.track_evaluation must be non-null, because the !! in the duration call throws
        // otherwise even though the content above defaults to an empty string.
        return EvaluationData(
            trackInfo.track_id,
            null,
            showText,
            evaluationContent,
            coreType,
            serverType,
            EvaluationUtil.calculateEvaluationMillis(
                type,
                trackInfo.track_evaluation!!,
                (trackInfo.trackDuration * 1000).toLong()
            ),
            timeDelay,
            evaluationResult,
            evaluationTextType
        )
    }

    /**
     * Like convertTrackToEvaluation, but for one split sentence of a track, whose length is
     * measured from its own audio_start to the next sentence's start.
     */
    internal fun convertSplitSentenceToEvaluation(
        track: TrackInfo,
        splitSentence: Evaluation,
        index: Int,
        sentenceList: List<Evaluation>,
        evaluation: TrackEvaluation?,
        trackMode: TrackMode,
        isFollowBeforePlay: Boolean
    ): EvaluationData {
        val type = if ((bookInitRepo?.subject?.isEnglish == true)) EvaluationCoreType.ENGLISH_SENTENCE else EvaluationCoreType.CHINESE_SENT
        val evaluationContent = splitSentence.evaluation?.removeSpecialSymbol() ?: ""
        val evaluationResult = evaluation?.let {
            val batchId = it.batchId
            EvalResult(
                content = evaluationContent,
                score = it.score?.toFloat() ?: 0f,
                pron = it.pron?.toFloat() ?: 0f,
                fluency = it.fluency?.toFloat() ?: 0f,
                integrity = it.integrity?.toFloat() ?: 0f,
                detail = it.detail?.map { d ->
                    Detail(
                        word = d.char,
                        chWord = d.word,
                        score = d.score.toString()
                    )
                }?.toMutableList(),
                batchId = batchId,
                localpath = it.local_path,
                audiopath = it.audio_url
            ).also {
                if (trackMode.isFollow) {
                    splitSentence.followScore = evaluation.score?.toFloat()
                    splitSentence.followEvaluation = it
                } else if (trackMode.isRecite) {
                    splitSentence.reciteScore = evaluation.score?.toFloat()
                    splitSentence.reciteEvaluation = it
                }
            }
        }
        val showText = splitSentence.text ?: ""
        val isEnglish = bookInitRepo?.subject?.isEnglish ?: true
        val evaluationTextType =
            EvaluationUtil.getEvaluationTextType(showText, evaluationContent, isEnglish)
        val (coreType, serverType) = EvaluationUtil.getEvaluationTypeByShowText(showText,evaluationContent,
            (bookInitRepo?.subject?.isEnglish == true)
        )
        // A sentence ends 100 ms before the next one starts, and the last sentence ends at the
        // track's end. A start of 1200 with the next at 4000 gives 2700 ms, and a delay of 3700 in
        // play-first follow mode. Negative lengths are clamped to 0.
        val trackDuration: Number =
            if (index + 1 < sentenceList.size) sentenceList[index + 1].audio_start - 100 else track.trackDuration * 1000
        val timeDelay = if (!trackMode.isRecite && isFollowBeforePlay) {
            (trackDuration.toLong() - splitSentence.audio_start).toLong().coerceAtLeast(0L) + 1000
        } else {
            0L
        }
        return EvaluationData(
            track.track_id,
            splitSentence.id,
            showText,
            evaluationContent,
            coreType,
            serverType,
            EvaluationUtil.calculateEvaluationMillis(
                type,
                splitSentence.evaluation!!,
                (trackDuration.toLong() - splitSentence.audio_start).toLong().coerceAtLeast(0L)
            ),
            timeDelay,
            evaluationResult,
            evaluationTextType
        )
    }

    internal fun log(msg: String) {
        // Debug log tagged with the engine's printer type, which is null before getBookData.
        NBLog.d(bookInitRepo?.engineType?.let { it.printerType() }, TAG, msg)
    }

}

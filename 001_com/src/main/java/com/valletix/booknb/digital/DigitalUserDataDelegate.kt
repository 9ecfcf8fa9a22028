/*
 * Keeps per-page learning state for the book reader (clicks, videos, read, recite and exercise
 * scores, likes, answer masks and page completion) in two maps keyed by page id. digitalBookInfo
 * holds the state that is drawn on the page and stored through the Room DAO. digitalPostInfo holds
 * changes that have not been uploaded yet. When a page is refreshed, its database row and the
 * server response are fetched, answer masks are written to EraseViewPreferences, the result is
 * cached and applied to the page's beans, and then it is saved back. User events go through
 * addDigitalPostInfo, which updates both maps, saves the row and may call postDigitalInfo to
 * upload the pending map.
 */
package com.valletix.booknb.digital

import android.util.Base64
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.DigitalBean
import com.renvatec.sdk.data.InitInfo
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.moshi.TypeReference
import com.valletix.booknb.bean.DigitalPostEvent
import com.valletix.booknb.bean.DigitalPostResult
import com.valletix.booknb.bean.LikeBean
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.data.getSyncStudyInfo
import com.valletix.booknb.data.hasLike
import com.valletix.booknb.data.isV2
import com.valletix.booknb.data.isV3
import com.valletix.booknb.db.NbDbHelper
import com.valletix.booknb.db.dao.RoomDigitalBookStatusInfo
import com.valletix.booknb.preference.EraseViewPreferences
import com.valletix.booknb.preference.NBBookPreference
import com.valletix.booknb.repository.BookDataRepository
import com.valletix.booknb.util.getExtraInfoTransParam
import com.valletix.booknb.util.uploadDataWithScope
import com.valletix.json.MoshiUtil
import com.valletix.manager.ActivityManager
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.json.JSONException
import org.json.JSONObject

/**
 * 点读笔的获取信息代理类
 *
 * @param activity :BookReaderActivity
 */
class DigitalUserDataDelegate(private val activity: BookReaderActivity) {
    /**
     * Apart from TAG, each constant is a value of addDigitalPostInfo's type argument and selects
     * one branch of its when.
     */
    companion object {
        const val TAG = "DigitalUserDataDelegate"

        /**
         * 点击
         */
        const val DIGITAL_CLICK = "click"

        /**
         * 答案遮罩
         */
        const val DIGITAL_ANSWER_MASK = "answer_mask"

        /**
         * 视频
         */
        const val DIGITAL_VIDEO = "video"

        /**
         * 朗读评价
         */
        const val DIGITAL_READ = "read"

        /**
         * 背诵
         */
        const val DIGITAL_RECITE = "recite"

        /**
         * 点击关联
         */
        const val DIGITAL_CLICK_RELATED = "click_related"

        /**
         * 微课练习
         */
        const val DIGITAL_EXERCISE = "exercise"

        /**
         * 点赞
         */
        const val DIGITAL_LIKE = "like"

        /**
         * 页完成
         */
        const val DIGITAL_PAGE_FINISH = "page_finish"

        /**
         * 点击视频
         */
        const val DIGITAL_CLICK_VIDEO = "click_video"
    }

    /**
     * 获取到的数据
     */
    internal val digitalBookInfo = mutableMapOf<Long, RoomDigitalBookStatusInfo>()

    /**
     * 上传的数据
     */
    private val digitalPostInfo = mutableMapOf<Long, RoomDigitalBookStatusInfo>()

    /**
     * 点读笔点赞数量及自己是否点赞
     */
    internal var requestLike = mutableMapOf<String, Any>()

    /**
     * Counts savePageInfo runs since the last successful upload. addDigitalPostInfo uploads once
     * it reaches 50. A response with code 0 resets it to 0, and getPageDigitalInfo sets it to 50
     * when unsent data is saved in preferences, so the next event triggers an upload.
     */
    private var postCount = 0

    /**
     * Read once at construction; the book data provider, the coroutine scope and the init
     * repository all come from this view model.
     */
    private val viewModel: BookVM = activity.viewModel

    /**
     * Created lazily on the first server read or upload.
     */
    internal val repository: BookDataRepository by lazy {
        BookDataRepository()
    }

    /**
     * 刷新点读笔绘本信息
     *
     * @param currentPage :BookPage 当前页
     */
    fun refreshPageInfo(currentPage: BookPage?) {
        // Loads the given page and its right-hand page separately; each call returns early inside
        // getPageDigitalInfo when its page is null or empty.
        val rightPage = currentPage?.rightBookPage
        LOG.i(TAG, "refreshPageInfo currentPage = $currentPage, rightBookPage = $rightPage")
        getPageDigitalInfo(currentPage)
        getPageDigitalInfo(currentPage?.rightBookPage)
    }

    /**
     * 页面创建时初次载入初始化
     */
    private fun initAllDigitalPageStateWhenStart() {
        // Loads every page's row from the database off the main thread and caches it on the main
        // thread for pages not cached yet. Pages without a row are skipped, and a failure is only logged.
        val currentMagicBook = viewModel.bookDataProvider.magicBook
        val bookId = activity.bookDataProvider.getNBBookId()
        LOG.i(TAG, "initAllDigitalPageStateWhenStart magicBook = $currentMagicBook")
        // Nothing is loaded when there is no book id or the magic book has no vertical page list.
        if (currentMagicBook?.verticalBookPage != null && bookId != null) {
            flow {
                // 从数据库载入每一页的点读笔数据
                val loaded = mutableMapOf<Long, RoomDigitalBookStatusInfo>()
                // Pages are queried one after another on the IO dispatcher, and all results are
                // emitted together as one map.
                currentMagicBook.verticalBookPage?.forEach { page ->
                    queryDigitalInfo(bookId, page.page_id)?.let {
                        loaded[page.page_id] = it
                    }
                }
                emit(loaded)
            }
                .flowOn(Dispatchers.IO)
                .onEach { loaded ->
                    loaded.forEach { (pageId, info) ->
                        if (!digitalBookInfo.containsKey(pageId)) {
                            digitalBookInfo[pageId] = info
                        }
                    }
                }
                .catch {
                    LOG.e(TAG, "initAllDigitalPageStateWhenStart", it)
                }
                .launchIn(viewModel.viewModelScope)
        }
    }

    /**
     * 从数据库中获取点读笔数据
     *
     * @param bookId String
     * @param pageId Long
     * @return RoomDigitalBookStatusInfo?
     */
    internal suspend fun queryDigitalInfo(bookId: String, pageId: Long): RoomDigitalBookStatusInfo? {
        // Returns null without touching the database when either the user id or the book id is
        // empty. Otherwise it returns the DAO row for the user, book and page, or null if there is
        // none.
        val userId = UserUtils.getUserId()
        LOG.i(TAG, "queryDigitalInfo userId = $userId, bookId = $bookId, pageId = $pageId")
        if (userId.isEmpty() || bookId.isEmpty()) {
            return null
        }
        return NbDbHelper
            .getDigitalBookStatusInfoDao(ActivityManager.getApplication())
            .getPageStatusInfo(userId, bookId, pageId)
    }

    /**
     * 从服务端请求点读笔数据
     *
     * @param srcLastUpdateTime :String?
     * @param currentPage :BookPage
     * @return RoomDigitalBookStatusInfo?
     */
    internal suspend fun requestDigitalInfo(
        srcLastUpdateTime: String?,
        currentPage: BookPage,
    ): RoomDigitalBookStatusInfo? {
        // Returns null when the book id is null or empty. The like argument is "1" only for pages
        // where hasLike is true and "" otherwise. Any exception is logged and turned into null, so
        // getPageDigitalInfo falls back to the local row.
        return this.activity.bookDataProvider.getNBBookId()?.takeIf {
            it.isNotEmpty()
        }?.let { nbBookId ->
            try {
                repository.getPageDigitalInfo(
                    nbBookId,
                    currentPage.page_id,
                    srcLastUpdateTime,
                    if (currentPage.hasLike()) "1" else ""
                )
            } catch (e: Exception) {
                LOG.e(TAG, "requestDigitalInfo", e)
                null
            }
        }
    }

    /**
     * 处理遮罩
     *
     * @param currentPage :BookPage
     * @param data :RoomDigitalBookStatusInfo?
     * @param localTemp :RoomDigitalBookStatusInfo?
     */
    internal fun updateAnswerMask(
        currentPage: BookPage,
        data: RoomDigitalBookStatusInfo?,
        localTemp: RoomDigitalBookStatusInfo?,
    ) {
        val bookId = activity.bookDataProvider.getNBBookId()
        if (data == null || bookId.isNullOrEmpty()) {
            return
        }
        // V3 books use the preference namespace "shu_mei" and all others use "magic_book".
        // initEraseViewPageData picks the namespace the same way, so reads match writes.
        val eraseViewBookID = if (this.isV3()) "shu_mei" else "magic_book"
        data.answer_mask.forEach { entry ->
            val key = entry.key
            // Example: a server answer_mask of {"12": 1} stores state 1 for control "12" on this
            // page in EraseViewPreferences.
            val value = (entry.value).toInt()
            EraseViewPreferences.setEraseViewState(
                eraseViewBookID,
                bookId,
                currentPage.page_id.toString(),
                key,
                value
            )
            // A server value is copied into the local row only when that row exists and has no
            // value for the key, so local mask values are never overwritten here.
            val lt = localTemp?.answer_mask?.get(key)
            if (lt == null && localTemp != null) {
                localTemp.answer_mask?.let {
                    it[key] = value
                }
            }
        }
        // Re-reads the preferences just written, so the page's mask controls reflect the server
        // state.
        initEraseViewPageData(currentPage)
    }

    /**
     * 初始化页面
     *
     * @param currentPage
     */
    private fun initEraseViewPageData(currentPage: BookPage) {
        // Only controls whose control_type is "特征标识" and whose rel_object_id is "答案遮罩区" are
        // touched. The page-id part of the key comes from the control's own bookPage, so it
        // matches what updateAnswerMask wrote only when that page id is the current page's.
        val bookId = activity.bookDataProvider.getNBBookId()
        if (bookId.isNullOrEmpty()) {
            LOG.e(TAG, "initEraseViewPageData bookId is empty")
            return
        }
        val eraseViewBookID =
            if (this.isV3()) "shu_mei" else "magic_book"
        currentPage.control_info?.forEach {
            if (it.control_type == "特征标识" && it.rel_object_id == "答案遮罩区") {
                val state = EraseViewPreferences.getEraseViewState(
                    eraseViewBookID,
                    bookId,
                    it.bookPage?.page_id.toString(),
                    it.control_id.toString()
                )
                LOG.i(TAG, "initEraseViewPageData-> $state , control_id= ${it.control_id}")
                // A stored state of 1 marks the mask done. Any other state clears isDone.
                it.isDone = state == 1
            }
        }
    }

    /**
     * 根据取到的点读笔数据刷新绘本
     *
     * @param currentPage :BookPage
     */
    internal fun initDigitalPageInfo(
        currentPage: BookPage,
    ) {
        // Returns without any change when the page has no cached entry.
        val data = digitalBookInfo[currentPage.page_id] ?: return
        val touchData = data.click
        // Each clicked id is compared as a string with both track ids and video ids. For example,
        // click ["7"] marks both track 7 and video 7 done if both exist.
        touchData.forEach {
            currentPage.track_info?.forEach { tt ->
                if (it == tt.track_id.toString()) {
                    tt.isDone = true
                }
            }

            currentPage.video_info?.forEach { tt ->
                if (it == tt.video_id.toString()) {
                    tt.isDone = true
                }
            }
        }

        checkControlInfo(currentPage, data)
        // A page counts as finished if either its id is in shumei_info.finish_page_list or the
        // cached row has finished == 1.
        val finish = (this.getCurrentInitInfo()?.shumei_info?.finish_page_list?.contains(
            currentPage.page_id.toString()
        )
            ?: false) || data.finished == 1
        currentPage.isFinish = finish
        // The page is redrawn first, and then the cached entry is written back to the database,
        // which also increments postCount.
        refreshPage()
        savePageInfo(data)
    }

    /**
     * 自己保存点读笔数据
     *
     * @param data :RoomDigitalBookStatusInfo
     */
    private fun savePageInfo(data: RoomDigitalBookStatusInfo) {
        // Merges data into the stored row field by field. A field is copied only when it is
        // non-empty, non-zero or non-null, so an empty list never clears stored values. A
        // non-empty list replaces the stored list instead of being united with it: stored click
        // ["1"] plus data click [] keeps ["1"], while data click ["2"] stores ["2"]. Database
        // errors are only logged.
        LOG.debugD(TAG, "savePageInfo  pageId = ${data.page_id}")
        flow {
            // Each save counts toward the upload threshold of 50 that addDigitalPostInfo checks.
            postCount++
            val temp = queryDigitalInfo(data.bookid, data.page_id) ?: RoomDigitalBookStatusInfo()
            if (data.bookid.isNotEmpty()) {
                temp.bookid = data.bookid
            }
            if (data.page_id != 0L) {
                temp.page_id = data.page_id
            }
            if (data.click.isNotEmpty()) {
                temp.click = data.click
            }
            if (data.video.isNotEmpty()) {
                temp.video = data.video
            }
            if (data.like.isNotEmpty()) {
                temp.like = data.like
            }
            if (data.read.isNotEmpty()) {
                temp.read = data.read
            }
            if (data.recite.isNotEmpty()) {
                temp.recite = data.recite
            }
            if (data.exercise.isNotEmpty()) {
                temp.exercise = data.exercise
            }
            if (data.finished != 0) {
                temp.finished = data.finished
            }
            data.update_time?.let {
                temp.update_time = it
            }
            // The row is always stamped with the current user id, which queryDigitalInfo uses to
            // find it again.
            temp.userid = UserUtils.getUserId()

            NbDbHelper
                .getDigitalBookStatusInfoDao(ActivityManager.getApplication())
                .insert(temp)
            emit(Unit)
        }
            .flowOn(Dispatchers.IO)
            .onEach {
            }
            .catch {
                LOG.e(TAG, "savePageInfo", it)
            }
            .launchIn(viewModel.viewModelScope)
    }

    /**
     * 获取一页上数据并处理
     *
     * @param currentPage :BookPage?
     */
    private fun getPageDigitalInfo(currentPage: BookPage?) {
        // Null or empty pages are ignored, and so is a missing or empty book id.
        if (currentPage == null || currentPage.isEmptyPage()) {
            return
        }
        val bookId = this.activity.bookDataProvider.getNBBookId() ?: return
        if (bookId.isEmpty()) return
        // Any non-empty pending JSON saved for this book forces the next addDigitalPostInfo to
        // upload.
        NBBookPreference.getDigitalInfo(bookId)?.let {
            if (it.isNotEmpty()) {
                postCount = 50
            }
        }
        // The cached entry's update_time is sent to the server. It is "" when the page has no
        // cached entry or the entry has no time.
        var updateTime = ""
        if (digitalBookInfo.containsKey(currentPage.page_id)) {
            val item = digitalBookInfo[currentPage.page_id]
            item?.update_time?.let {
                updateTime = it
            }
        }

        // Runs on the main dispatcher: the local row is read first, then the server data. Masks
        // are written only from the server data. The cache prefers server data over local data. If
        // both are null, the previous cache entry stays and is applied as it is, or nothing
        // happens if there is none.
        viewModel.viewModelScope.launch(Dispatchers.Main) {
            // 本地数据与服务端数据合并后刷新页面
            val localData = queryDigitalInfo(bookId, currentPage.page_id)
            val remoteData = requestDigitalInfo(updateTime, currentPage)
            updateAnswerMask(currentPage, remoteData, localData)
            (remoteData ?: localData)?.let {
                digitalBookInfo[currentPage.page_id] = it
            }
            initDigitalPageInfo(currentPage)
        }
    }

    /**
     * 根据该bookPage创建data,并写入Map<Long, RoomDigitalBookStatusInfo>
     *
     * @param bookPage :BookPage
     * @param result :MutableMap<Long, RoomDigitalBookStatusInfo>
     */
    internal fun createDigitalPageInfo(
        bookPage: BookPage,
        result: MutableMap<Long, RoomDigitalBookStatusInfo>,
    ) {
        // Puts a fresh entry holding only the book id and page id into result, replacing any entry
        // for that page. Nothing is added when the book id is null or empty, so callers that
        // re-read the map then get null.
        LOG.i(TAG, "createDigitalPageInfo  bookPage = $bookPage")
        val bookId = this.activity.bookDataProvider.getNBBookId()
        if (bookId == null || bookId.isEmpty()) {
            return
        }
        val data = RoomDigitalBookStatusInfo()
        data.bookid = bookId
        data.page_id = bookPage.page_id
        result[bookPage.page_id] = data
    }

    /**
     * 根据该pageId创建data,并写入Map<Long, RoomDigitalBookStatusInfo>
     *
     * @param pageId :Long
     * @param result :MutableMap<Long, RoomDigitalBookStatusInfo>
     */
    private fun createDigitalPageInfoById(
        pageId: Long,
        result: MutableMap<Long, RoomDigitalBookStatusInfo>,
    ) {
        // Same as createDigitalPageInfo but keyed by a bare page id, with the book id taken from
        // the view model's provider.
        val bookId = viewModel.bookDataProvider.getNBBookId()
        LOG.i(TAG, "createDigitalPageInfoById  bookId = $bookId , pageId = $pageId")
        if (bookId == null || bookId.isEmpty()) {
            return
        }
        val data = RoomDigitalBookStatusInfo()
        data.bookid = bookId
        data.page_id = pageId
        result[pageId] = data
    }

    /**
     * 处理ControlInfo
     *
     * @param currentPage :BookPage?
     * @param data :RoomDigitalBookStatusInfo
     */
    private fun checkControlInfo(currentPage: BookPage?, data: RoomDigitalBookStatusInfo) {
        // Applies stored scores, likes and video state to the page's controls. Read and recite
        // scores are matched by the control's "对象ID" detail.
        if (currentPage == null || currentPage.isEmptyPage() || currentPage.control_info == null) {
            return
        }
        currentPage.control_info?.forEach {
            when {
                it.control_type == "朗读评测评价" -> {
                    data.read.forEach { t ->
                        if (t.key == it.getDetail("对象ID")) {
                            // A Double value, as Moshi produces for numbers in untyped maps, is
                            // truncated (87.6 becomes 87). Any other value is cast to Int.
                            val digitalScore = (t.value as? Double)?.toInt() ?: (t.value as Int)
                            it.digitalScore = digitalScore
                            it.isDone = true
                            return@forEach
                        }
                    }
                }
                it.control_type == "遮罩背诵评价" -> {
                    data.recite.forEach { t ->
                        if (t.key == it.getDetail("对象ID")) {
                            val digitalScore = (t.value as? Double)?.toInt() ?: (t.value as Int)
                            it.digitalScore = digitalScore
                            it.isDone = true
                            return@forEach
                        }
                    }
                }
                it.control_type == "微课练习评价" -> {
                    data.exercise.forEach { t ->
                        if (t.key == it.getDetail("对象ID")) {
                            it.digitalScore = t.value.toInt()
                            it.isDone = true
                            return@forEach
                        }
                    }
                }
                // Like controls take their state from requestLike, keyed by control id. Each entry
                // is converted to LikeBean by serializing it to JSON and parsing that JSON back.
                it.control_type?.contains("交互反馈") == true -> {
                    if (it.control_detail?.get("反馈类型")?.contains("点赞") == true) {
                        requestLike.forEach { t ->
                            if (t.key == it.control_id.toString()) {
                                MoshiUtil.fromJsonWithType<LikeBean>(
                                    MoshiUtil.toJsonWithType(t.value, Any::class.java),
                                    LikeBean::class.java
                                )?.let { likeData ->
                                    if (data.like.isEmpty()) {
                                        it.isLike = likeData.is_like == 1
                                    } else {
                                        val oldIsLike = data.like[t.key].let { isLike ->
                                            try {
                                                isLike?.toString()?.toDouble()?.toInt()
                                            } catch (e: Exception) {
                                                -1
                                            }
                                        }
                                        it.isLike = oldIsLike == 1
                                    }
                                    it.likeNum = likeData.count
                                    // Example: server count 10 and is_like 0, with the saved like
                                    // set to 1, gives isLike true and likeNum 11.
                                    if (it.isLike && likeData.is_like == 0) {
                                        it.likeNum = likeData.count + 1
                                    }
                                }
                            }
                        }
                    }
                }
                // Each id in the saved video list marks every control on the page with that
                // control id done.
                it.control_type == "嵌入视频" -> {
                    data.video.forEach { t ->
                        currentPage.control_info?.forEach { tt ->
                            if (t == tt.control_id.toString()) {
                                tt.isDone = true
                            }
                        }
                    }
                }
                else -> {

                }
            }
        }

    }

    /**
     * 设置本地保存的点读笔数据
     *
     * @param nbBookId String?
     * @param jsonString String
     */
    private fun setDigitalInfo(nbBookId: String?, jsonString: String) {
        // Stores the pending-upload JSON for the book; postDigitalInfo passes "" to clear it.
        NBBookPreference.setDigitalInfo(nbBookId, jsonString)
    }

    /**
     * 上传点读笔数据
     *
     */
    fun postDigitalInfo() {
        // Nothing is uploaded without a book id.
        val bookId = viewModel.bookDataProvider.getNBBookId() ?: return

        // 上传数据,成功后清空待上传数据,否则保存到本地
        fun uploadData(postMap: Map<String, String>, sentDataStr: String) {
            // On success the pending map is serialized again at response time and compared with
            // what was sent. If they are equal, nothing changed during the request, so both the
            // map and the saved copy are cleared. If they differ, the whole current map is kept in
            // memory and saved.
            uploadDataWithScope({
                repository.postDigitalInfo(postMap)
            }, { jsonObject ->
                val digitalDataStr: String = try {
                    val typeReference = object : TypeReference<MutableMap<Long, RoomDigitalBookStatusInfo>>() {}
                    NBMoshi.moshi.adapter<MutableMap<Long, RoomDigitalBookStatusInfo>>(typeReference.type)
                        .toJson(digitalPostInfo)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                // A missing code reads as -1. Any code other than 0 keeps the pending map and
                // saves it, and postCount is reset only on code 0.
                if (jsonObject.optInt("code", -1) == 0) {
                    postCount = 0
                    if (digitalDataStr == sentDataStr) {
                        digitalPostInfo.clear()
                        setDigitalInfo(bookId, "")
                    } else {
                        setDigitalInfo(bookId, digitalDataStr)
                    }
                } else {
                    setDigitalInfo(bookId, digitalDataStr)
                }
            }, {
                LOG.e(TAG, "postDigitalInfo uploadData 上传异常", it)
                val digitalDataStr: String = try {
                    val typeReference = object : TypeReference<MutableMap<Long, RoomDigitalBookStatusInfo>>() {}
                    NBMoshi.moshi.adapter<MutableMap<Long, RoomDigitalBookStatusInfo>>(typeReference.type)
                        .toJson(digitalPostInfo)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
                setDigitalInfo(bookId, digitalDataStr)
            })
        }

        // 本地保存的数据
        val localSaveData = NBBookPreference.getDigitalInfo(bookId)
        if (localSaveData != null && localSaveData.isNotEmpty()) {
            // If parsing fails, the error is logged and beans stays null, so nothing saved is
            // merged.
            var beans: Map<Long, RoomDigitalBookStatusInfo>? = null
            try {
                // 获取本地数据的type
                val typeReference = object : TypeReference<Map<Long, RoomDigitalBookStatusInfo>>() {}

                // 获取对象
                beans = NBMoshi.moshi.adapter<Map<Long, RoomDigitalBookStatusInfo>>(typeReference.type)
                    .fromJson(localSaveData)
            } catch (e: Exception) {
                e.printStackTrace()
                NBLog.d(
                    "moshi报错",
                    "content:$localSaveData \n errMes : ${e.message}"
                )
                NBLog.d(
                    PrinterType.PDP_RJ,
                    "moshi报错",
                    "content:$localSaveData \n errMes : ${e.message}"
                )
            }
            if (beans != null) {
                // Saved entries are added for page ids without an in-memory pending entry; for the
                // others the pending entry's values win and only the saved values it lacks are added.
                beans.forEach { (pageId, info) ->
                    val pending = digitalPostInfo[pageId]
                    if (pending == null) {
                        digitalPostInfo[pageId] = info
                    } else {
                        info.click.forEach { if (it !in pending.click) pending.click.add(it) }
                        info.video.forEach { if (it !in pending.video) pending.video.add(it) }
                        info.read.forEach { (k, v) -> pending.read.getOrPut(k) { v } }
                        info.recite.forEach { (k, v) -> pending.recite.getOrPut(k) { v } }
                        info.like.forEach { (k, v) -> pending.like.getOrPut(k) { v } }
                        info.exercise.forEach { (k, v) -> pending.exercise.getOrPut(k) { v } }
                        info.answer_mask.forEach { (k, v) -> pending.answer_mask.getOrPut(k) { v } }
                        // Example: pending click ["3"] and saved click ["3","5"] merge to
                        // ["3","5"]. The finished flag keeps the larger value.
                        pending.finished = maxOf(pending.finished, info.finished)
                    }
                }
            }
        }

        // With nothing pending after the merge, no request is made.
        if (digitalPostInfo.isEmpty()) {
            return
        }
        try {
            val postDigitalInfo = JSONObject()
            postDigitalInfo.put("book_id", bookId)
            val digitalDataStr: String = digitalPostInfo.let {
                // 数据转换
                try {
                    val typeReference = object : TypeReference<MutableMap<Long, RoomDigitalBookStatusInfo>>() {}
                    NBMoshi.moshi.adapter<MutableMap<Long, RoomDigitalBookStatusInfo>>(typeReference.type).toJson(it)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ""
                }
            }
            // If serialization failed and returned "", this throws; the outer catch logs it and no
            // upload happens.
            val digitalData = JSONObject(digitalDataStr)
            postDigitalInfo.put("page_data", digitalData)

            // trans_param comes from the sync study info, or else from the view model's extra
            // info. It is left out when both are null.
            val syncStudyInfo = viewModel.bookDataProvider.getSyncStudyInfo()
            // 额外信息
            var transParam = syncStudyInfo?.trans_param
            if (transParam == null) {
                transParam = viewModel.getExtraInfoTransParam()
            }
            if (transParam != null) {
                postDigitalInfo.put("trans_param", transParam)
            }

            LOG.i(TAG, "postDigitalInfo $postDigitalInfo")
            // 参数转换
            val inputStr = postDigitalInfo.toString()
            val inputByteArray = inputStr.toByteArray(Charsets.UTF_8)
            val encodedStr = Base64.encodeToString(inputByteArray, Base64.DEFAULT)
            val postMap = mutableMapOf<String, String>()
            postMap["study_info"] = encodedStr
            // The serialized page data goes along so the success callback can tell whether the
            // pending map changed while the request was in flight.
            uploadData(postMap, digitalDataStr)
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.e(TAG, "postDigitalInfo 报错", e)
        }
    }

    /**
     * 记录需要上传的点读笔数据
     *
     * @param currentPage :BookPage?
     * @param type :String?
     * @param postData :DigitalPostEvent?
     */
    fun addDigitalPostInfo(
        currentPage: BookPage?,
        type: String?,
        postData: DigitalPostEvent?,
    ) {
        // Null or empty pages are ignored.
        if (currentPage == null || currentPage.isEmptyPage()) {
            return
        }
        // data is the pending-upload entry, where read and recite values become JSON objects.
        // saveData is the cached and stored entry, which holds plain ints. Both are created when
        // missing, and stay null only if no book id exists, in which case most branches skip their
        // map updates.
        var data = getDigitalPostInfo(currentPage.page_id)
        var saveData = getDigitalBookInfo(currentPage.page_id)
        if (data == null) {
            this.createDigitalPageInfo(currentPage, this.digitalPostInfo)
            data = getDigitalPostInfo(currentPage.page_id)
        }
        if (saveData == null) {
            this.createDigitalPageInfo(currentPage, this.digitalBookInfo)
            saveData = getDigitalBookInfo(currentPage.page_id)
        }
        when (type) {
            DIGITAL_PAGE_FINISH -> {
                // Makes sure shumei_info and its finish list exist before the page id is appended.
                // The id is appended on every call without a duplicate check.
                val initSuccResData = getCurrentInitInfo()
                val shumeiInfo = initSuccResData?.shumei_info
                if (shumeiInfo == null) {
                    this.getCurrentInitInfo()?.shumei_info = DigitalBean().apply {
                        this.finish_page_list = mutableListOf()
                    }
                } else if (shumeiInfo.finish_page_list == null) {
                    shumeiInfo.finish_page_list = mutableListOf()
                }
                Log.d(TAG, "page finish:${currentPage.page_id}")
                currentPage.isFinish = true
                this.getCurrentInitInfo()?.shumei_info?.finish_page_list?.add(currentPage.page_id.toString())
                if (data != null && saveData != null) {
                    // An empty track id excludes no track, so finish is set only when every follow
                    // or recite track already has a score.
                    checkFollowFinish(data, saveData, currentPage, "")
                    checkReciteFinish(data, saveData, currentPage, "")
                    data.finished = 1
                    saveData.finished = 1
                    savePageInfo(saveData)
                }
                // Returns without the page-finish check or the upload threshold check below.
                return
            }

            DIGITAL_CLICK -> {
                val trackInfo = postData?.trackInfo
                LOG.i(TAG, "DIGITAL_CLICK trackInfo = $trackInfo")
                // The track is marked done even when the maps could not be created. Its id is
                // added to both lists and saved only the first time it appears in the pending
                // list.
                if (trackInfo != null) {
                    trackInfo.isDone = true
                    if (data != null && saveData != null) {
                        if (!data.click.contains(trackInfo.track_id.toString())) {
                            data.click.add(trackInfo.track_id.toString())
                            saveData.click.add(trackInfo.track_id.toString())
                            savePageInfo(saveData)
                        }
                    }
                    refreshPage()
                }
            }

            DIGITAL_RECITE -> {
                // The key is the control id, or the event's trackId when there is no control. The
                // score is the control's digitalScore, else the evaluation score truncated, else
                // 0.
                val relatedId = postData?.controlInfoBean?.control_id?.toString() ?: postData?.trackId
                val postDigitalScore = postData?.controlInfoBean?.digitalScore ?: postData?.evalResult?.score?.toInt() ?: 0
                if (data != null && saveData != null && !relatedId.isNullOrEmpty()) {
                    val postResult = DigitalPostResult()
                    postResult.score = postDigitalScore
                    postResult.track_info = postData?.postTrackInfo
                    try {
                        val postReciteStr = try {
                            val typeReference = object : TypeReference<DigitalPostResult>() {}
                            NBMoshi.moshi.adapter<DigitalPostResult>(typeReference.type).toJson(postResult)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                        // If serialization returned "", JSONObject throws; the catch leaves the
                        // pending recite entry for this id unchanged.
                        data.recite[relatedId] = JSONObject(postReciteStr)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.e(TAG, "addDigitalPostInfo DIGITAL_RECITE报错", e)
                    }
                    // The stored copy keeps only the int score, which is the form checkControlInfo
                    // reads back.
                    saveData.recite[relatedId] = postDigitalScore
                    // The current id is passed so its track counts as finished even before its
                    // reciteScore is set.
                    checkReciteFinish(data, saveData, currentPage, relatedId)
                    savePageInfo(saveData)
                    refreshDigitalScore(currentPage, postData, postDigitalScore)
                }
            }

            DIGITAL_READ -> {
                // The read score comes only from the evaluation result and is written onto the
                // control bean before being recorded.
                val postDigitalScore = postData?.evalResult?.score?.toInt() ?: 0
                postData?.controlInfoBean?.digitalScore = postDigitalScore
                val relatedId = postData?.controlInfoBean?.control_id?.toString() ?: postData?.trackId
                if (data != null && saveData != null && !relatedId.isNullOrEmpty()) {
                    val postResult = DigitalPostResult()
                    postResult.score = postDigitalScore
                    // When the event has no track info, a single TrackInfo is built from the
                    // evaluation result and the control's "对象ID" and "评测文字" details.
                    postResult.track_info = postData?.postTrackInfo.takeIf {
                        !it.isNullOrEmpty()
                    } ?: mutableListOf(
                        DigitalPostResult.TrackInfo().apply {
                            result = postData?.evalResult
                            track_id = postData?.controlInfoBean?.control_detail?.get("对象ID")
                            track_text = postData?.controlInfoBean?.control_detail?.get("评测文字")
                        }
                    )
                    try {
                        val postReadStr = try {
                            val typeReference = object : TypeReference<DigitalPostResult>() {}
                            NBMoshi.moshi.adapter<DigitalPostResult>(typeReference.type).toJson(postResult)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            ""
                        }
                        data.read[relatedId] = JSONObject(postReadStr)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        LOG.e(TAG, "addDigitalPostInfo DIGITAL_READ 报错", e)
                    }
                    saveData.read[relatedId] = postDigitalScore
                    // The current id is passed so this track counts toward follow completion even
                    // if its followScore is not set yet.
                    checkFollowFinish(data, saveData, currentPage, relatedId)
                    savePageInfo(saveData)
                    refreshDigitalScore(currentPage, postData, postDigitalScore)
                }
            }

            DIGITAL_VIDEO -> {
                val videoId = postData?.controlInfoBean?.control_id
                if (videoId != null) {
                    // Only the first control with a matching id is marked done. The id is recorded
                    // once in both video lists.
                    currentPage.control_info?.firstOrNull { it.control_id == videoId }?.isDone = true
                    if (data != null && saveData != null) {
                        if (data.video?.contains(videoId.toString()) != true) {
                            data.video?.add(videoId.toString())
                            saveData.video?.add(videoId.toString())
                            savePageInfo(saveData)
                        }
                    }
                    refreshPage()
                }
            }

            DIGITAL_CLICK_RELATED -> {

                // Records the click on the related page, not on the current one, creating entries
                // for that page by id when missing. Ids are compared as strings, and only the
                // related page's row is saved.
                if (postData != null && postData.relatedPageId != null) {
                    val relatedPageId = postData.relatedPageId!!
                    getDigitalPostInfo(relatedPageId) ?: createDigitalPageInfoById(
                        relatedPageId,
                        this.digitalPostInfo
                    )
                    val relatedData = getDigitalPostInfo(relatedPageId)
                    getDigitalBookInfo(relatedPageId) ?: createDigitalPageInfoById(
                        relatedPageId,
                        this.digitalBookInfo
                    )
                    val relatedSaveData = getDigitalBookInfo(relatedPageId)

                    if (relatedData != null && relatedSaveData != null) {
                        if (!relatedData.click.contains(postData.relatedId.toString())
                        ) {
                            relatedData.click.add(postData.relatedId.toString())
                            relatedSaveData.click.add(postData.relatedId.toString())
                            savePageInfo(relatedSaveData)
                        }
                    }
                }
            }

            // 答案遮罩
            DIGITAL_ANSWER_MASK -> {
                val bookId = this.activity.bookDataProvider.getNBBookId()
                val currentId = currentPage.page_id
                // Only the pending map gets the mask. It is neither cached nor stored in the
                // database, and an upload is started at once, without waiting for the threshold.
                if (!bookId.isNullOrEmpty() && postData?.controlInfoBean != null) {
                    val controlId = postData.controlInfoBean!!.control_id
                    if (this.digitalPostInfo.isEmpty() || !this.digitalPostInfo.containsKey(
                            currentId
                        )
                    ) {
                        // 如果为空添加新的
                        val result = RoomDigitalBookStatusInfo()
                        result.bookid = bookId
                        result.page_id = currentId
                        result.answer_mask[controlId.toString()] = 1

                        this.digitalPostInfo[currentId] = result
                    } else {
                        this.digitalPostInfo.forEach { t ->
                            if (currentId == t.key) {
                                t.value.answer_mask.put(controlId.toString(), 1)
                                return@forEach
                            }
                        }
                    }

                    this.postDigitalInfo()
                }
                return
            }

            DIGITAL_CLICK_VIDEO -> {
                // Video clicks are stored in the click lists, which is where initDigitalPageInfo
                // looks for video ids.
                val videoId = postData?.videoInfoBean?.video_id
                if (videoId != null) {
                    currentPage.video_info?.firstOrNull { it.video_id == videoId }?.isDone = true
                    if (data != null && saveData != null) {
                        if (data.click?.contains(videoId.toString()) != true) {
                            data.click?.add(videoId.toString())
                            saveData.click?.add(videoId.toString())
                            savePageInfo(saveData)
                        }
                    }
                    refreshPage()
                }
            }

            DIGITAL_EXERCISE -> {
                // Exercise scores are keyed by the control's rel_object_id. The score is the
                // control's digitalScore, or 0 without a control, and the same int goes into both
                // maps.
                val exerciseId = postData?.controlInfoBean?.rel_object_id
                val score = if (postData != null && postData.controlInfoBean != null)
                    postData.controlInfoBean!!.digitalScore
                else 0
                if (data != null && saveData != null && !exerciseId.isNullOrEmpty()) {
                    data.exercise[exerciseId] = score
                    saveData.exercise[exerciseId] = score
                    savePageInfo(saveData)
                    refreshDigitalScore(currentPage, postData, score)
                }
            }

            DIGITAL_LIKE -> {
                val likeId = postData?.controlInfoBean?.control_id
                if (data != null && saveData != null && likeId != null) {
                    // Stores 1 or 0 from the control's isLike in both maps. The branch then
                    // returns, so likes never trigger the finish check or an upload.
                    data.like?.put(likeId.toString(), if (postData!!.controlInfoBean!!.isLike) 1 else 0)
                    saveData.like?.put(likeId.toString(), if (postData.controlInfoBean!!.isLike) 1 else 0)
                    savePageInfo(saveData)
                }
                return
            }

            else -> {}
        }
        // The page-finish check can itself call this method with DIGITAL_PAGE_FINISH. The upload
        // runs once 50 saves have gathered or the init info asks for synchronous submission.
        this.checkCurrentPageFinish(currentPage)
        if (postCount >= 50 || this.getCurrentInitInfo()?.sync_submit == true) {
            postDigitalInfo()
        }
    }

    /**
     * 检查跟读任务是否完成
     *
     * @param allData :RoomDigitalBookStatusInfo
     * @param singleData :RoomDigitalBookStatusInfo
     * @param currentPage :BookPage
     * @param trackId :String
     */
    private fun checkFollowFinish(
        allData: RoomDigitalBookStatusInfo,
        singleData: RoomDigitalBookStatusInfo,
        currentPage: BookPage,
        trackId: String,
    ) {
        // Applies only to V2 books that have sync study info. The follow step is finished when
        // every follow track other than trackId has a followScore. For example, with 3 tracks, two
        // scored and the third being trackId, the step is finished. The "finished" key is then set
        // beside the track ids in both read maps.
        if (viewModel.bookDataProvider.isV2() && viewModel.bookDataProvider.getSyncStudyInfo() != null) {
            var isFinish = true
            currentPage.currentPageFollowTrackList.forEach {
                if (it.track_id.toString() != trackId && it.followScore == null) {
                    isFinish = false
                    return@forEach
                }
            }
            if (isFinish) {
                allData.read["finished"] = 1
                singleData.read["finished"] = 1
            }
        }
    }

    /**
     * 检查背诵是否完成
     *
     * @param allData :RoomDigitalBookStatusInfo
     * @param singleData :RoomDigitalBookStatusInfo
     * @param currentPage :BookPage
     * @param trackId :String
     */
    private fun checkReciteFinish(
        allData: RoomDigitalBookStatusInfo,
        singleData: RoomDigitalBookStatusInfo,
        currentPage: BookPage,
        trackId: String,
    ) {
        // Same rule as checkFollowFinish, applied to recite tracks and their reciteScore, writing
        // into the recite maps.
        if (viewModel.bookDataProvider.isV2() && viewModel.bookDataProvider.getSyncStudyInfo() != null) {
            var isFinish = true
            currentPage.currentPageReciteTrackList.forEach {
                if (it.track_id.toString() != trackId && it.reciteScore == null) {
                    isFinish = false
                    return@forEach
                }
            }
            if (isFinish){
                allData.recite["finished"] = 1
                singleData.recite["finished"] = 1
            }
        }
    }

    /**
     * 添加页面跟读结束
     *
     * @param currentPage :BookPage?
     */
    fun addDigitalPageFinish(currentPage: BookPage?) {
        // For V2 books with sync study info, each of the page and its right page is finished when
        // it has no follow tracks (a null list counts as none). Null pages are ignored by
        // addDigitalPostInfo. Other books finish whichever of the two pages is not finished yet.
        if (viewModel.bookDataProvider.isV2() && viewModel.bookDataProvider.getSyncStudyInfo() != null) {
            if (currentPage?.currentPageFollowTrackList.isNullOrEmpty()) {
                addDigitalPostInfo(currentPage, DIGITAL_PAGE_FINISH, null)
            }
            val rightPage = currentPage?.rightBookPage
            if (rightPage?.currentPageFollowTrackList.isNullOrEmpty()) {
                addDigitalPostInfo(rightPage, DIGITAL_PAGE_FINISH, null)
            }
        }
        else if (currentPage != null) {
            if (!currentPage.isFinish) {
                addDigitalPostInfo(currentPage, DIGITAL_PAGE_FINISH, null)
            }
            currentPage.rightBookPage?.let {
                if (!it.isFinish) {
                    addDigitalPostInfo(it, DIGITAL_PAGE_FINISH, null)
                }
            }
        }
    }

    /**
     * 添加完成跟读和背诵的任务
     *
     * @param currentPage :BookPage
     * @param followProcess :Int 跟读进度
     * @param reciteProcess :Int 背诵进度
     */
    fun addPageFollowAndReciteFinish(
        currentPage: BookPage, followProcess: Int, reciteProcess: Int,
    ) {
        // Finish is recorded only when followProcess is exactly 100.
        if (followProcess == 100) {
            addDigitalPostInfo(currentPage, DIGITAL_PAGE_FINISH, null)
        }
        Log.d(
            TAG,
            "addPageFollowAndReciteFinish,currentPage:${currentPage.page_id},currentFollow:$followProcess"
        )
    }


    /**
     * Drops both the pending and the cached entry for the page. The database row and the saved
     * pending JSON are not changed, so a later postDigitalInfo merges that page's saved entry
     * back.
     */
    fun removeDataByPageId(pageId: Long) {
        digitalPostInfo.remove(pageId)
        digitalBookInfo.remove(pageId)
    }

    /**
     * 检查该页是否完成
     *
     * @param currentPage :BookPage?
     */
    private fun checkCurrentPageFinish(currentPage: BookPage?) {
        // Already finished pages are skipped. The method returns at the first track, video, or
        // read, recite, video or exercise control that is not done; other control types are
        // ignored. A page with nothing to do is marked finished at once.
        if (currentPage == null) {
            return
        }
        if (currentPage.isFinish) {
            return
        }
        currentPage.track_info?.forEach {
            if (!it.isDone) {
                return
            }
        }
        currentPage.video_info?.forEach {
            if (!it.isDone) {
                return
            }
        }

        currentPage.control_info?.forEach {
            when (it.control_type) {
                "朗读评测评价", "遮罩背诵评价" -> {
                    if (!it.isDone) {
                        return
                    }
                }
                "嵌入视频" -> {
                    if (!it.isDone) {
                        return
                    }
                }
                "微课练习评价" -> {
                    if (!it.isDone) {
                        return
                    }
                }
            }
        }
        this.addDigitalPostInfo(currentPage, DIGITAL_PAGE_FINISH, null)
    }

    /**
     * 数字化更新评分结果
     *
     * @param postData :DigitalPostEvent?
     * @param score :Int
     */
    private fun refreshDigitalScore(
        currentPage: BookPage,
        postData: DigitalPostEvent?,
        score: Int,
    ) {
        // Looks in the page's control container for the element whose "对象ID" detail equals the
        // posted control id, then marks it done, sets the score, animates it and redraws the page.
        // Nothing happens when no element matches.
        if (postData != null && postData.controlInfoBean != null) {
            // 获取当前页的控件容器
            val digitalResultContainer = this.activity.getCurrentControlInfoContainer(currentPage)
            val digitalResult =
                digitalResultContainer?.getElementInfoList()?.firstOrNull {
                    postData.controlInfoBean!!.control_id.toString() == it.getDetail("对象ID")
                }

            digitalResult?.let {
                it.isDone = true
                it.digitalScore = score
                it.makeAnimator()
                refreshPage()
            }
        }
    }

    /**
     * 刷新页面
     *
     */
    private fun refreshPage() {
        // Tells the activity's adapter to redraw the item at the current page index, passing
        // payload 1002.
        viewModel.bookDataProvider.currentPageIndex.also { pos ->
            activity.adapter.notifyItemChanged(pos, 1002)
        }
    }

    /**
     * 是否是 v3
     */
    private fun isV3() = this.viewModel.bookDataProvider.isV3()


    private fun getDigitalPostInfo(pageId: Long): RoomDigitalBookStatusInfo? {
        return this.digitalPostInfo[pageId]
    }

    private fun getDigitalBookInfo(pageId: Long): RoomDigitalBookStatusInfo? {
        return this.digitalBookInfo[pageId]
    }

    /**
     * Null when the init bean or its current init info is missing.
     */
    private fun getCurrentInitInfo(): InitInfo? {
        return this.viewModel.initRepo.bookInitializeBean?.current_init_info
    }

    /**
     * Placed after all property initializers, which Kotlin runs in textual order, so the view
     * model and both maps already exist when loading starts.
     */
    init {
        initAllDigitalPageStateWhenStart()
    }

}

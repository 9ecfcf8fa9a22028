/*
 * Collects reading-app behaviour records (button presses, events, controls, page and book stay
 * times) and uploads them in batches through the CoreBookService track endpoint. Each track call
 * builds an EvaluationRecord filled with device, user, location and order data. enqueue adds it to
 * an in-memory ready queue, and once the ready and failed queues together hold at least 50 records
 * it moves up to 50 into a coroutine upload. A batch that fails goes back to the failed queue,
 * while segmentFlush drains everything in batches of 100, retries once and writes what is left to
 * a file. A visibility listener saves both queues to that file when the app goes to the background
 * and reloads them into the failed queue when it returns.
 */
package com.valletix.core_book.util

import android.text.TextUtils
import com.valletix.app.AppUtil
import com.valletix.application.AppVisibleStatusListener
import com.valletix.application.ApplicationStatusManger
import com.valletix.core_book.manager.BookDBManager
import com.valletix.core_book.service.CoreBookService
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.manager.ActivityManager
import com.valletix.network.di.NetworkModule
import com.valletix.preferences.UserPreferences
import com.valletix.utils.DateUtil
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import com.valletix.utils.ioThread
import com.valletix.utils.obtainExternalFilesDir
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.RequestBody.Companion.toRequestBody
import okio.buffer
import okio.sink
import okio.source
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import java.io.File
import java.util.ArrayList
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Reached through getInstance; creating an instance registers the visibility listener, so each new
 * instance registers its own listener.
 */
class NewClickTrackUtil {
    /**
     * Combined ready and failed queue size that makes enqueue start an upload, and also the
     * largest batch enqueue sends.
     */
    private val MAX_RECORD = 50
    private val MAX_RECOVER_RECORD = 100
    /**
     * Records waiting for their first upload; track methods add at the tail and batches take from
     * the head, so older records go first.
     */
    private val readyRecords = ConcurrentLinkedDeque<EvaluationRecord>()
    /**
     * Records from an upload that failed once, or reloaded from the track file; each batch takes
     * them after the ready records.
     */
    private val failRecords = ConcurrentLinkedDeque<EvaluationRecord>()
    /**
     * Set by the visibility listener; while true, most track methods drop their record, and a
     * failed enqueue batch is written straight to the file.
     */
    private val isBackground = AtomicBoolean(false)

    private val bookService: CoreBookService by lazy {
        NetworkModule.retrofit.create(CoreBookService::class.java)
    }

    /**
     * Foreground clears the background flag and moves file-saved records into the failed queue
     * without uploading them; background sets the flag and writes both queues to the file off the
     * calling thread.
     */
    private val appVisibleStatusListener = object : AppVisibleStatusListener {
        override fun onAppForeground() {
            isBackground.set(false)
            LOG.d(TAG, "回到前台")
            // With false the reloaded records only wait in the failed queue until the next batch
            // that enqueue or segmentFlush builds.
            recover(false)
        }

        override fun onAppBackground() {
            isBackground.set(true)
            LOG.d(TAG, "退到后台")
            // save2FileWhenBackground is synchronized on this instance, so it waits for any
            // running enqueue or flush before copying the queues.
            ioThread {
                save2FileWhenBackground()
            }
        }
    }

    init {
        ApplicationStatusManger.addStatusListener(appVisibleStatusListener)
    }

    /**
     * One file in the app's external files directory holds the JSON array of unsent records;
     * realSave overwrites it and getTrackDataFromFile reads it.
     */
    private fun getTrackFile(): File{
        return File(ActivityManager.application.obtainExternalFilesDir(null), "track_records")
    }

    companion object {
        private const val TAG = "NewClickTrackUtil"
        @Volatile
        private var singleton: NewClickTrackUtil? = null
        /**
         * Double-checked locking on the volatile field, so concurrent first callers get one
         * instance; after release clears the field, the next call builds a new instance.
         */
        @JvmStatic
        fun getInstance(): NewClickTrackUtil {
            if (singleton == null) {
                synchronized(NewClickTrackUtil::class.java) {
                    if (singleton == null) {
                        singleton = NewClickTrackUtil()
                    }
                }
            }
            return singleton!!
        }

        /**
         * Read by the Record constructor, so changes made through notifyScheduleId or
         * notifyLandscape apply only to records built afterwards.
         */
        var scheduleId: String? = null
        var isLandscape: Boolean = false
    }

    fun notifyScheduleId(id: String) {
        scheduleId = id
    }

    fun notifyLandscape(isLandscape: Boolean) {
        NewClickTrackUtil.isLandscape = isLandscape
    }

    /**
     * Clears the shared instance and detaches this one from visibility changes; records still in
     * its queues are neither saved nor uploaded here.
     */
    fun release() {
        singleton = null
        isBackground.set(false)
        EventBus.getDefault().unregister(this)
        ApplicationStatusManger.removeStatusListener(appVisibleStatusListener)
    }

    /**
     * Returns null when bookid is empty, and enqueue then ignores it. The JSON built here is only
     * logged, so a serialization failure does not stop the record from being returned.
     */
    private fun createRecord(bookid: String, action: String, objectid: String, objectvalue: String?, isConsiderOrdered: Boolean = true): EvaluationRecord? {
        if (TextUtils.isEmpty(bookid)) {
            LOG.e(TAG, "createRecord 时bookid为空，objectid=$objectid--objectvalue:$objectvalue")
            return null
        }
        val evaluationRecord = EvaluationRecord(bookid, isConsiderOrdered)
        evaluationRecord.apply {
            this.action = action
            this.objectid = objectid
            this.objectvalue = objectvalue
        }
        var json = ""
        try {
            json = MoshiUtil.moshi.adapter<EvaluationRecord>(object : TypeReference<EvaluationRecord>() {}.type).toJson(evaluationRecord)
        } catch (e: Exception) {
            e.printStackTrace()
            debugToast("moshi-toJson:${e.message}")
        }
        LOG.d(TAG, "上报record createRecord:$json")
        return evaluationRecord
    }

    /**
     * Unlike createRecord, this does not check bookid and always returns a record, using the
     * EvaluationRecord default of looking up the book's order state.
     */
    fun createEvaluationRecord(bookid: String, action: String?, objectid: String?, objectvalue: String?, trackId: Int, pageId: Int): EvaluationRecord {
        val evaluationRecord = EvaluationRecord(bookid)
        evaluationRecord.apply {
            this.action = action
            this.objectid = objectid
            this.objectvalue = objectvalue
            this.trackid = trackId
            this.pageid = pageId
        }
        var json = ""
        try {
            json = MoshiUtil.moshi.adapter<EvaluationRecord>(object : TypeReference<EvaluationRecord>() {}.type).toJson(evaluationRecord)
        } catch (e: Exception) {
            e.printStackTrace()
            debugToast("moshi-toJson:${e.message}")
        }
        LOG.d(TAG, "上报record createEvaluationRecord:$json")
        return evaluationRecord
    }

    fun trackAction(bookid: String, action: String, objectid: String, objectvalue: String?) {
        // Here and in the other track methods, records produced while the app is in the background
        // are discarded.
        if (isBackground.get()) return
        enqueue(createRecord(bookid, action, objectid, objectvalue))
    }

    fun trackDigital(bookid: String, objectid: String, objectvalue: String?) {
        if (isBackground.get()) return
        enqueue(createRecord(bookid, Record.TYPE_DIGITAL, objectid, objectvalue))
    }

    fun trackButton(bookid: String, objectid: String, objectvalue: String?) {
        if (isBackground.get()) return
        enqueue(createRecord(bookid, Record.TYPE_BUTTON, objectid, objectvalue))
    }

    /**
     * Passes isExecute true, so this record can start a batch upload.
     */
    fun trackButton(bookid: String, objectid: String) {
        trackButton(bookid, objectid, true)
    }

    /**
     * With isExecute false the record is queued but the size check is skipped, so it waits for a
     * later call, a flush or the background save.
     */
    fun trackButton(bookid: String, objectid: String, isExecute: Boolean) {
        if (isBackground.get()) return
        enqueue(createRecord(bookid, Record.TYPE_BUTTON, objectid, null), isExecute)
    }

    fun trackEvent(bookid: String, objectid: String, objectvalue: String?) {
        if (isBackground.get()) return
        enqueue(createRecord(bookid, Record.TYPE_EVENT, objectid, objectvalue))
    }

    fun trackControl(bookid: String, objectid: String, objectvalue: String?) {
        if (isBackground.get()) return
        enqueue(createRecord(bookid, Record.TYPE_CONTROL, objectid, objectvalue))
    }

    fun trackControl(bookid: String, objectid: String?, objectvalue: String?, trackId: Int, pageId: Int) {
        if (isBackground.get()) return
        enqueue(createEvaluationRecord(bookid, Record.TYPE_CONTROL, objectid, objectvalue, trackId, pageId))
    }

    fun trackEvent(bookid: String, objectid: String?, objectvalue: String?, trackId: Int, pageId: Int) {
        if (isBackground.get()) return
        enqueue(createEvaluationRecord(bookid, Record.TYPE_EVENT, objectid, objectvalue, trackId, pageId))
    }

    /**
     * Page and book stay records skip the background check, so they are queued even while the app
     * is hidden.
     */
    fun trackPageStay(bookid: String, pageId: String, stayTime: String?) {
        enqueue(createRecord(bookid, Record.TYPE_PAGE_STAY, pageId, stayTime))
    }

    /**
     * The bookid also serves as the objectid; isConsiderOrdered false leaves order_state at 0 and
     * skips the book database lookup.
     */
    fun trackBookStay(bookid: String, objectvalue: String?, isExecute: Boolean, isConsiderOrdered: Boolean) {
        enqueue(createRecord(bookid, Record.TYPE_BOOK_STAY, bookid, objectvalue, isConsiderOrdered), isExecute)
    }

    /**
     * Drains the ready queue, then the failed queue, in batches of at most 100. With 130 ready and
     * 40 failed records, the first pass takes 100 ready ones and recurses. The second takes 30
     * ready plus 40 failed, and the third finds both queues empty. The recursive call can take the
     * lock because a monitor is reentrant.
     */
    @Synchronized
    fun segmentFlush() {
        LOG.d(TAG, "segmentFlush,size：${readyRecords.size + failRecords.size}")
        val append = ArrayList<EvaluationRecord>()
        var flag = false
        val readyIter = readyRecords.iterator()
        while (readyIter.hasNext()) {
            // flag records that items are left over, so the call at the end sends another batch.
            if (append.size >= 100) {
                flag = true
                break
            }

            val next = readyIter.next()
            readyIter.remove()
            append.add(next)
        }
        // Failed records are added only when the ready queue emptied before reaching the limit.
        if (!flag) {
            val failIter = failRecords.iterator()
            while (failIter.hasNext()) {
                if (append.size >= 100) {
                    flag = true
                    break
                }
                val next = failIter.next()
                failIter.remove()
                append.add(next)
            }
        }
        if (!append.isNullOrEmpty()) {
            LOG.d(TAG, "segmentFlush,execute size：${append.size}")
            CoroutineScope(Dispatchers.IO).launch {
                var json = ""
                if (append != null) {
                    try {
                        json = MoshiUtil.moshi.adapter<List<EvaluationRecord>>(object : TypeReference<List<EvaluationRecord>>() {}.type).toJson(append)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        debugToast("moshi-toJson:${e.message}")
                    }
                }
                val jsonArray = JSONArray(json)
                LOG.d(TAG, "上报行为事件：$jsonArray")
                // A first success ends the coroutine; otherwise the same array is sent once more.
                if (uploadData(jsonArray)) return@launch
                LOG.d(TAG, "第一次上报行为事件失败，开始第二遍")
                debugToast("行为事件上报失败，开始第二遍")
                //第一遍失败，开始第二遍
                if (!uploadData(jsonArray)) {
                    LOG.d(TAG, "第二遍上报数据失败，保存到本地")
                    // isFlush true makes failed write the batch to the file instead of returning
                    // it to the failed queue.
                    failed(append, true)
                }
            }
        }
        // Runs on the calling thread while earlier batches are still uploading in their own IO
        // coroutines.
        if (flag) {
            segmentFlush()
        }
    }

    @Synchronized
    private fun enqueue(evaluationRecord: EvaluationRecord?) {
        enqueue(evaluationRecord, true)
    }

    /**
     * Every track method ends here. The record is queued before the isExecute check, so a skipped
     * check still leaves it for a later batch or the background save.
     */
    @Synchronized
    private fun enqueue(evaluationRecord: EvaluationRecord?, isExecute: Boolean) {
        evaluationRecord ?: return
        readyRecords.add(evaluationRecord)

        if (!isExecute) return
        // Failed records count too: 49 failed plus 1 new ready record gives 50, and the batch is
        // that ready record followed by the 49 failed ones.
        if ((readyRecords.size + failRecords.size) >= MAX_RECORD) {
            val append = ArrayList<EvaluationRecord>()

            val readyIter = readyRecords.iterator()
            // Records leave the queues before the upload starts, so another call cannot put them
            // into a second batch.
            while (readyIter.hasNext() && append.size < MAX_RECORD) {
                val next = readyIter.next()
                readyIter.remove()
                append.add(next)
            }

            val failIter = failRecords.iterator()
            while (failIter.hasNext() && append.size < MAX_RECORD) {
                val next = failIter.next()
                failIter.remove()
                append.add(next)
            }

            // Each batch gets a new IO scope not tied to any lifecycle, and enqueue returns
            // without waiting for the result.
            CoroutineScope(Dispatchers.IO).launch {
                var json = ""
                if (append != null) {
                    try {
                        json = MoshiUtil.moshi.adapter<List<EvaluationRecord>>(object : TypeReference<List<EvaluationRecord>>() {}.type).toJson(append)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        debugToast("moshi-toJson:${e.message}")
                    }
                }
                val jsonArray = JSONArray(json)
                LOG.d(TAG, "上报行为事件：$jsonArray")
                // One failed attempt sends the batch back to the failed queue for a later batch;
                // segmentFlush instead retries and then writes to the file.
                if (!uploadData(jsonArray)) {
                    LOG.d(TAG, "第一次上报行为事件失败，保存数据到失败队列中")
                    debugToast("行为事件上报失败，移动至到失败队列")
                    //第一遍失败，存放至失败队列
                    failed(append, false)
                }
            }
        }
    }

    /**
     * Sends the array's JSON text as the request body. Returns true only when the response retcode
     * equals SUCC; any exception is logged and counts as failure.
     */
    suspend fun uploadData(params: JSONArray): Boolean {
        return try {
            val requestBody = params.toString().toRequestBody()
            val baseResponse = bookService.track(requestBody)
            LOG.d(TAG, "上报行为事件成功，retcode:${baseResponse.retcode}")
            baseResponse.retcode == "SUCC"
        } catch (e: Exception) {
            LOG.e(TAG, "上报行为事件时报错", e)
            false
        }

    }

    /**
     * Reads and deletes the track file and adds its records to the failed queue; with isFlush true
     * it then drains everything. Nothing happens when the file is missing, empty or unreadable.
     */
    @Synchronized
    fun recover(isFlush: Boolean) {
        val append = getTrackDataFromFile(true)
        if (append != null) {
            failRecords.addAll(append)
            if (isFlush) segmentFlush()
        }
    }

    //只有上报数据失败的情况下才会调用 failed
    @Synchronized
    fun failed(records: MutableList<EvaluationRecord>, isFlush: Boolean) {
        // With isFlush false the records rejoin the failed queue. If the app is already in the
        // background, both queues are written to the file at once, because the save made on going
        // to the background may have run already. With isFlush true they go straight to the file.
        LOG.d(TAG, "上报数据失败,isFlush：$isFlush,failed size:${records.size}--$this")
        if (!isFlush) {
            failRecords.addAll(records)
            if (isBackground.get()) {
                save2FileWhenBackground()
            }
        } else {
            realSave(records)
        }
    }

    //退到后台的时候，需要保存到文件中的数据包括 readyRecords 和 failRecords
    @Synchronized
    fun save2FileWhenBackground() {
        // Copies ready records, then failed ones. Both queues are cleared only after the write
        // succeeds, so a failed write leaves them in memory.
        if (readyRecords.size == 0 && failRecords.size == 0) return
        val append = ArrayList<EvaluationRecord>()
        append.addAll(readyRecords)
        append.addAll(failRecords)
        LOG.d(TAG, "退到后台,保存文件：${append.size}")
        if (realSave(append)) {
            readyRecords.clear()
            failRecords.clear()
        }
    }

    /**
     * Reads the file without deleting it, inserts its records before the given ones and overwrites
     * the file, so 20 saved plus 30 new are written back as one array of 50. The caller's list is
     * changed in place. Any exception returns false.
     */
    @Synchronized
    fun realSave(records: MutableList<EvaluationRecord>): Boolean {
        try {
            // 上次写入文件中的数据需要接着此次的数据一起上报
            val localData = getTrackDataFromFile(false)
            if (localData != null) {
                records.addAll(0, localData)
                LOG.d(TAG, "文件中已有的数据长度：${localData.size}，本次上报数据长度：${records.size}")
            }
            val json = try {
                MoshiUtil.moshi.adapter<List<EvaluationRecord>>(object : TypeReference<List<EvaluationRecord>>() {}.type).toJson(records)
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast("moshi-toJson:${e.message}")
                ""
            }
            val sink = getTrackFile().sink().buffer()
            sink.use { it.writeUtf8(json) }
            return true
        } catch (e: Exception) {
            LOG.e(TAG, "saveTrack2File failed", e)
            return false
        }
    }

    /**
     * Returns null when the file is missing, empty, unparseable or unreadable. With isDeleteFile
     * true the file is deleted after reading, even if its content then fails to parse, and also
     * when reading throws.
     */
    @Synchronized
    fun getTrackDataFromFile(isDeleteFile: Boolean): List<EvaluationRecord>? {
        try {
            val trackFile = getTrackFile()
            if (trackFile.exists()) {
                val json = trackFile.source().buffer().use { it.readUtf8() }
                if (isDeleteFile) {
                    trackFile.delete()
                }
                return if (json.isNotEmpty()) {
                    try {
                        MoshiUtil.moshi.adapter<List<EvaluationRecord>>(object : TypeReference<List<EvaluationRecord>>() {}.type).fromJson(json)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.debugD("moshi报错","content:$json")
                        debugToast("moshi-fromJson:${e.message}")
                        null
                    }
                } else null
            }
        } catch (e: Exception) {
            LOG.e(TAG, "getTrackDataFromFile", e)
            if (isDeleteFile) {
                val trackFile = getTrackFile()
                if (trackFile.exists()) {
                    trackFile.delete()
                }
            }
        }
        return null
    }

    /**
     * Fields are filled at construction, so a record keeps the schedule, screen mode, user,
     * location and time from when it was tracked, not from when it is uploaded.
     */
    @JsonClass(generateAdapter = true)
    open class Record(
        bookid: String,
        isConsiderOrdered: Boolean = false
    ) {
        companion object {
            @JvmField
            val TYPE_DIGITAL = "数媒"

            @JvmField
            val TYPE_BUTTON = "按钮"

            @JvmField
            val TYPE_EVENT = "事件"

            @JvmField
            val TYPE_CONTROL = "控制"

            @JvmField
            val TYPE_PAGE_STAY = "页面停留"

            @JvmField
            val TYPE_BOOK_STAY = "单次使用"
        }
        /**
         * Left out of the JSON; only init uses it, to decide whether the book's order state is
         * looked up.
         */
        @Json(ignore = true)
        var isConsiderOrdered: Boolean = false

        var action: String? = null
        var objectid: String? = null
        var objectvalue: String? = null

        /**
         * 1 for landscape and 0 otherwise, taken from the shared flag set through notifyLandscape.
         */
        var screen_mode = if (isLandscape) 1 else 0

        var order_state: Int = 0

        var schedule_id: String? = null
        var platform: String = ""
        var appver: String = ""
        var userid: String? = null
        var uuid: String = ""
        var date: String = ""
        var bookid: String = ""
        var province: String? = null
        var city: String? = null

        init {
            this.isConsiderOrdered = isConsiderOrdered
            schedule_id = scheduleId
            screen_mode = if(isLandscape) 1 else 0
            // Looks up the book synchronously. A missing book, an empty order_state or a value
            // that is not an integer leaves order_state at 0, and any exception is logged rather
            // than thrown.
            if (isConsiderOrdered) {
                try {
                    val bookItem = BookDBManager.getBookSync(bookid)
                    if (bookItem != null) {
                        if (!TextUtils.isEmpty(bookItem.order_state)) {
                            this.order_state = bookItem.order_state?.toInt() ?: 0
                        }
                    } else {
                        LOG.e(TAG, "数据上报order_state报错,bookItem为空,bookid=$bookid")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LOG.e(TAG, "数据上报order_state报错,bookid=$bookid")
                }
            } else {
                this.order_state = 0
            }
            platform = "android"
            // appver holds the version code as text, and date holds the formatted creation time.
            appver = AppUtil.getVersionCode().toString()
            userid = UserUtils.getUserId()
            uuid = AppUtil.getDeviceID()
            date = DateUtil.formatCurrentTime()
            this.bookid = bookid
            province = UserPreferences.userProvince
            city = UserPreferences.userCity.value
        }

        override fun toString(): String {
            return "{action='$action', objectid='$objectid', date='$date'}"
        }

    }

    /**
     * Adds track and page ids, which stay null unless createEvaluationRecord sets them; its
     * default of true for isConsiderOrdered differs from Record's default of false.
     */
    @JsonClass(generateAdapter = true)
    class EvaluationRecord(bookid: String, isConsiderOrdered: Boolean = true): Record(bookid,isConsiderOrdered) {
        var trackid: Int? = null
        var pageid: Int? = null
    }
}

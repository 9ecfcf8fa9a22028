/*
 * Measures how long a book stays open in the reader and how long each page is shown, and reports
 * both through NewClickTrackUtil. Reading time is kept as begin/end intervals in elapsed-realtime
 * milliseconds. onResume/onStop open and close these intervals, and playStart/playEnd do so while
 * the activity is in the background, so playback keeps a session running. Each stop writes the
 * intervals as JSON to a per-book preference cache; release uploads them and clears the cache, and
 * recoverCache uploads whatever is cached. init must run first so the lifecycle callbacks arrive.
 */
package com.valletix.booknb.delegate

import android.os.SystemClock
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BookPage
import com.valletix.booknb.data.BookStayData
import com.valletix.booknb.preference.BookStayPreference
import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.logkit.LOG

/**
 * 书籍停留时长与页面停留时长的统计上传
 */
class BookStayDelegate(private val activity: BookReaderActivity) : DefaultLifecycleObserver {

    /**
     * Closing code ends only the first interval whose end is null, and uploadBookStay stops
     * summing at that first open interval.
     */
    private val bookStayBeginEndList = mutableListOf<BookStayData>()

    private var engineType:String?=null
    /**页面切换记录 和页面停留一起上传时候的page_id  */
    private var lastPage: BookPage? = null

    /**
     * Null means no page is being timed; uploadPageStay clears it after each measurement.
     */
    private var pageStayBeginTime: Long? = null

    companion object {
        //每页停留至少2s才上传
        private const val PAGE_STAY_TIME = 2

        private const val TAG = "BookStayDelegate"

        fun uploadBookStay(bookId:String,list: List<BookStayData>){
            Log.d(TAG, "uploadBookStay:$list")
            // Example: intervals 0–1500 and 3000–open at now 4200 give 1500 + 1200 = 2700 ms,
            // which ceil turns into 3 seconds.
            var duration = 0L
            for (it in list){
                val end=it.end
                if (end == null) {
                    //未结束的一段计到当前时间，并结束累加
                    duration += (SystemClock.elapsedRealtime() - it.start)
                    break
                }
                duration += (end - it.start)
            }
            //时长向上取整为秒
            val duration_seconds=Math.ceil(duration / 1000.0).toLong()

            Log.d(TAG, "uploadBookStay duration:$duration_seconds")
            NewClickTrackUtil.getInstance().trackBookStay(bookId, duration_seconds.toString(),
                    true, true)
        }
        fun recoverCache(){
            // Each cached map's first key is taken as the book id and its first value as the
            // interval list; an entry that throws is logged and the loop goes on.
            BookStayPreference.getAllBookStayCache().forEach { map ->
                Log.d(TAG, "recoverCache:${map.keys.first()}--${map.values.first()}")
                try {
                    uploadBookStay(map.keys.first(),map.values.first())
                } catch (e: Exception) {
                    LOG.e(TAG, "recoverCache 报错", e)
                }
            }
        }
    }

    fun init(engineType: String?) {
        bookStayBeginEndList.clear()

        this.engineType = engineType

        activity.lifecycle.addObserver(this)
    }

    private var pageWhenStop:BookPage?=null

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        Log.d(TAG, "onResume:${lastPage?.page_id}")
        // Restarts page timing on the page shown at stop, because uploadPageStay cleared lastPage;
        // on the first resume this is null and no page is timed.
        onPageChange(pageWhenStop)
        pageWhenStop=null
        getBookId()?.let {  BookStayPreference.saveBookStayCache(it,"") }
        // While playing, the interval opened by playStart is still running, so no second one is
        // added.
        if (!isPlaying){
            bookStayBeginEndList.add(BookStayData(SystemClock.elapsedRealtime(), null))
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Log.d(TAG, "onStop:${lastPage?.page_id}")

        // Saved before uploadPageStay nulls lastPage.
        pageWhenStop=lastPage

        uploadPageStay()

        saveBookStayDuration()

        if (!isPlaying) {
            bookStayBeginEndList.find { it.end == null }?.end = SystemClock.elapsedRealtime()
        }
    }

    //结束上一页的停留统计，开始记录新页面
    fun onPageChange(bookPage: BookPage?) {
        Log.d(TAG, "onPageChange:${bookPage?.page_id}")
        uploadPageStay()

        pageStayBeginTime = SystemClock.elapsedRealtime()
        lastPage = bookPage
    }

    private fun uploadPageStay(){
        //lastPage为null时什么都不做
        val locallastPage=lastPage ?: return
        pageStayBeginTime?.let {
            // Seconds are rounded up, e.g. 4300 ms gives 5.
            var pageTime = Math.ceil( (SystemClock.elapsedRealtime() - it) / 1000.0).toInt()
            // Stays under 2 seconds are not reported, but the timing is still reset below.
            if (pageTime >= PAGE_STAY_TIME) {
                locallastPage.rightBookPage?.takeIf {
                    !it.isEmptyPage()
                }?.let { rightBookPage ->
                    //双页模式，停留时间两页平分
                    pageTime = Math.ceil(pageTime/ 2.0).toInt()
                    pageTime.takeIf {
                        it > 0
                    }?.let {
                        getBookId()?.let {  bookId ->
                            NewClickTrackUtil.getInstance().trackPageStay(bookId,
                                rightBookPage.page_id.toString(),
                                pageTime.toString()
                            )
                        }
                    }
                }

                // In double-page mode the left page is reported with the halved value too; empty
                // pages are skipped.
                pageTime.takeIf {
                    it > 0 && !locallastPage.isEmptyPage()
                }?.let {
                    getBookId()?.let {  bookId ->
                        NewClickTrackUtil.getInstance().trackPageStay(bookId,
                                locallastPage.page_id.toString(),
                                pageTime.toString()
                        )
                    }
                }
            }
            //用完赋值null
            pageStayBeginTime = null
            // The reset runs only when a begin time existed.
            lastPage = null
        }
    }

    fun release(){
        getBookId()?.let {  bookId ->
            uploadBookStay(bookId,bookStayBeginEndList)
            BookStayPreference.saveBookStayCache(bookId,"")
        }
        activity.lifecycle.removeObserver(this)
    }

    //引擎开始播放；
    fun playStart(){
        isPlaying=true
        // In the foreground onResume has already opened an interval, so playback opens one only
        // from the background.
        if (!isResumed()) {
            bookStayBeginEndList.add(BookStayData(SystemClock.elapsedRealtime(), null))
        }
    }

    //播放暂停
    fun playEnd(){
        isPlaying=false
        //不在前台时，由播放结束来结束计时
        if (!isResumed()){
            saveBookStayDuration()
        }
    }

    private fun isResumed() =activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
    private var isPlaying=false

    //保存书籍停留时长到缓存
    private fun saveBookStayDuration() {
        if (!isPlaying) {
            bookStayBeginEndList.find { it.end == null }?.end = SystemClock.elapsedRealtime()
        }

        getBookId()?.let {  bookId ->
            var json = ""
            try {
                // If serialization throws, json stays empty and that empty string is what gets
                // saved.
                json = MoshiUtil.moshi.adapter<List<BookStayData>>(object :
                    TypeReference<List<BookStayData>>() {}.type)
                    .toJson(bookStayBeginEndList)
            } catch (e: Exception) {
                e.printStackTrace()
                debugToast("moshi-toJson:${e.message}")
            }
            BookStayPreference.saveBookStayCache(
                bookId,
                json
            )
        }
    }

    /**
     * A null book id skips every upload and cache write.
     */
    private fun getBookId() = activity.viewModel.initRepo.bookId
}

/*
 * Downloads the resources of one book and reports start, progress, finish or error through
 * DownloadCallback, always posted on the Main dispatcher of the given scope. startDownload fetches
 * the book JSON with BookHelper and parses it into a MagicBook. checkDiffDownload then lists the
 * resource files missing from the book directory. With no missing files the book finishes at once,
 * with fewer than 100 each missing file is fetched, and otherwise the zip packages are fetched and
 * unzipped. resourceList, downloadStatus, exception and isFailed are shared between the download
 * listeners and checkCompleted, which decides the final outcome. The four name maps filled by
 * checkDiffDownload are read by getUrlByName while unzipping, so the diff check must run before
 * any unzip.
 */
package com.renvatec.sdk.bookreader.download

import android.content.Context
import com.renvatec.sdk.bookreader.activity.printerType
import com.renvatec.sdk.bookreader.data.BookAudio
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.MagicBook
import com.renvatec.sdk.bookreader.data.Resource
import com.renvatec.sdk.bookreader.data.TrackInfo
import com.renvatec.sdk.bookreader.data.VideoInfo
import com.renvatec.sdk.callback.DownloadCallback
import com.renvatec.sdk.nb_tools.md5
import com.renvatec.sdk.nb_tools.book.BookHelper
import com.renvatec.sdk.nb_tools.download.OkDownload
import com.renvatec.sdk.nb_tools.download.core.DownloadManager
import com.renvatec.sdk.nb_tools.download.core.InternalDownloadListener
import com.valletix.download.error.DownloadError
import com.valletix.download.error.DownloadException
import com.renvatec.sdk.nb_tools.download.utils.ratio
import com.valletix.utils.BookDirHelper
import com.renvatec.sdk.nb_tools.file.NBFile
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.moshi.TypeReference
import com.renvatec.sdk.nb_tools.persistence.db.NBMagicBookDB
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One instance handles one bookId; pause, resume and cancel act on the DownloadManager created by
 * whichever path download chose.
 */
internal class BookDownload(
    private val context: Context,
    private val downloadUrl: String,
    val bookId: String,
    private val scope: CoroutineScope,
    private val callback: DownloadCallback
) {
    /**
     * Stays null until download picks a path, so pause or cancel before that only changes
     * downloadStatus.
     */
    private var downloadManager: DownloadManager? = null
    /**
     * Each of these four maps goes from a resource name to the md5 of its url; checkDiffDownload
     * fills them and getUrlByName reads them.
     */
    private val trackMap = HashMap<String, String>()
    private val bookShowMap = HashMap<String, String>()
    private val hiqMap = HashMap<String, String>()
    private val videoMap = HashMap<String, String>()
    // 0 正常下载，1暂停下载 2取消下载
    private var downloadStatus = STATUS_NORMAL
    /**
     * Holds the tasks of the current run; the ResourceTask statuses are what checkCompleted
     * counts.
     */
    internal val resourceList: MutableList<ResourceTask> = mutableListOf()
    /**
     * Holds the most recent failure; its error is reported on completion, or INTERNAL_ERROR if no
     * failure was recorded.
     */
    internal var exception: DownloadException? = null
    /**
     * Makes sure onDownloadError is posted at most once until resumeDownload clears it.
     */
    private var isFailed = false

    fun startDownload() {
        scope.launch(Dispatchers.Main) { callback.onDownloadStart(bookId) }
        // The book JSON is fetched asynchronously; the rest of the flow continues from one of
        // these two callbacks.
        BookHelper(downloadUrl, bookId).getBookByUrl(object : BookHelper.JsonCallback {
            override fun onSuccess(content: String) {
                // Empty content or a parse error both yield a null book, which is reported as an error.
                val responseModel: MagicBook? = if (content.isEmpty()) {
                    null
                } else {
                    try {
                        NBMoshi.moshi.adapter<MagicBook>(object : TypeReference<MagicBook>() {}.type)
                            .fromJson(content)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        NBLog.d("moshi报错", "content:$content \n errMes : ${e.message}")
                        NBLog.d(PrinterType.PDP_RJ, "moshi报错", "content:$content \n errMes : ${e.message}")
                        null
                    }
                }
                if (responseModel == null) {
                    doOnError("book json is empty or invalid", DownloadError.INTERNAL_ERROR)
                    return
                }
                download(responseModel)
            }

            override fun onFailure(reason: String) {
                // A failed fetch is always reported as INVALID_URL, whatever the reason text says.
                doOnError(reason, DownloadError.INVALID_URL)
            }

        })
    }

    /**
     * The flag is set before cancelTask so that failures raised by the cancel leave tasks PENDING
     * instead of FAILURE, and checkCompleted still reports an error because the status is no
     * longer normal.
     */
    fun cancelDownload() {
        downloadStatus = STATUS_CANCEL
        downloadManager?.cancelTask()
    }

    fun pauseDownload() {
        downloadStatus = STATUS_PAUSE
        downloadManager?.pauseTask()
    }

    /**
     * Clearing isFailed lets a later failure be reported again; the statuses already stored in
     * resourceList are not reset here.
     */
    fun resumeDownload() {
        isFailed = false
        downloadStatus = STATUS_NORMAL
        scope.launch(Dispatchers.Main) { callback.onDownloadStart(bookId) }
        downloadManager?.resumeTask()
    }

    private fun download(magicBook: MagicBook?) {
        // Worked example: 0 missing files posts finish, 99 uses incrementalDownload, and 100 or
        // more uses fullDownload.
        val diffList = checkDiffDownload(magicBook, bookId)
        if (diffList.isEmpty()) {
            log("diffList: 下载列表为空，已经全部下载完成")
            // 已经全部下载
            scope.launch(Dispatchers.Main) { callback.onDownloadFinish(bookId) }
        } else if (diffList.size < INCREMENTAL_DOWNLOAD_NUMBER) {
            log("diffList: ${diffList.size} 增量下载")
            incrementalDownload(diffList)
        } else {
            log("diffList: ${diffList.size} 全量下载")
            fullDownload(magicBook)
        }
    }

    /**
     * Replaces the list in place, so tasks from an earlier run never mix with the new ones.
     */
    private fun addResourceList(list: List<ResourceTask>) {
        resourceList.clear()
        resourceList.addAll(list)
    }

    /**
     * 增量下载
     */
    private fun incrementalDownload(diffList: MutableList<ResourceTask>) {
        // 缓存下载列表
        addResourceList(diffList)
        // A fresh manager is created per run; every missing file becomes its own task written
        // straight to its md5 path.
        downloadManager = DownloadManager()
        resourceList.forEach {
            OkDownload.Builder(context).url(it.url).scope(scope)
                .destinationPath(it.path)
                .disableMultiTaskDownload(true)
                .disableBreakPoint(true)
                .build().let { downloadTask ->
                    downloadManager?.addTask(downloadTask)
                }
        }
        downloadManager?.addOnDownloadListener(object : InternalDownloadListener {
            override fun onDownloadProgress(url: String, downloadBytes: Long) {
                super.onDownloadProgress(url, downloadBytes)
            }

            override fun onDownloadSuccess(url: String, file: File) {
                // The task is matched by url, so if two tasks share a url only the first one in
                // the list is updated.
                resourceList.firstOrNull { it.url == url }?.status = DownloadStatus.COMPLETED
                // Failed tasks are counted here too, so progress shows how many tasks have ended,
                // not how many succeeded.
                val complete = resourceList.count { it.status != DownloadStatus.PENDING }
                ratio(complete, resourceList.size).let { progress ->
                    scope.launch(Dispatchers.Main) { callback.onDownloadProgress(bookId, progress) }
                }
                checkCompleted()
            }

            override fun onDownloadFailure(url: String, error: DownloadException) {
                // 暂停或者取消时不给状态赋值
                if (downloadStatus == STATUS_NORMAL) {
                    // Only a failure during normal running is recorded as FAILURE; a failure
                    // during pause or cancel leaves the task PENDING.
                    resourceList.firstOrNull { it.url == url }?.status = DownloadStatus.FAILURE
                }
                // 记录最后一次下载错误原因
                exception = error
                checkCompleted()
            }
        })
    }

    // 通过ResourceTask来判断是否全部下载完成
    @Synchronized
    private fun checkCompleted() {
        // 暂停或者取消的时候也要检查
        if (resourceList.none { it.status == DownloadStatus.PENDING }
            || downloadStatus == STATUS_PAUSE || downloadStatus == STATUS_CANCEL) {
            // When paused or cancelled, PENDING tasks also count as not completed, so this branch
            // reports an error rather than a finish.
            if (resourceList.any { it.status != DownloadStatus.COMPLETED }) {
                if (!isFailed) {
                    isFailed = true
                    scope.launch(Dispatchers.Main) {
                        callback.onDownloadError(bookId, exception?.error ?: DownloadError.INTERNAL_ERROR)
                    }
                }
            } else {
                // The database flag is written only when every task is COMPLETED, and progress 100
                // is posted just before finish.
                updateBookStatus(bookId)
                scope.launch(Dispatchers.Main) {
                    callback.onDownloadProgress(bookId, 100)
                    callback.onDownloadFinish(bookId)
                }
            }
        }
    }

    // 全量下载
    private fun fullDownload(magicBook: MagicBook?) {
        // 取出下载资源
        addResourceList(getDownloadResource(magicBook))
        // Up to four zip packages are downloaded in parallel.
        downloadManager = DownloadManager().apply {
            maxConcurrentRequests = 4
        }
        // The total comes from the declared package sizes and is the denominator for byte
        // progress.
        val totalSize = resourceList.sumOf { it.fileSize }
        // Bytes of packages already on disk are counted as done from the start; the progress
        // listener captures this variable.
        var finishedDownloadBytes = 0L
        // 如果大小为0 则不可能下载到文件 直接过滤 (marked before any unzip callback can check completion)
        resourceList.filter { it.fileSize == 0L }.forEach { it.status = DownloadStatus.COMPLETED }
        // 过滤出未下载的资源加入任务并回调
        resourceList.forEach { resource ->
            if (resource.fileSize == 0L) return@forEach
            val file = File(resource.path)
            // A zip already on disk whose length equals the declared size is not downloaded again
            // and is unzipped directly.
            if (file.exists() && file.length() == resource.fileSize) {
                finishedDownloadBytes += resource.fileSize
                zipFile(file) {
                    // This locks the same monitor as the @Synchronized checkCompleted, so the
                    // status change and the completion check happen as one step.
                    synchronized(this@BookDownload) {
                        resource.status = getStatus(it)
                        checkCompleted()
                    }
                }
            } else {
                OkDownload.Builder(context).url(resource.url).scope(scope)
                    .destinationPath(resource.path)
                    .build().let { downloadTask ->
                        downloadManager?.addTask(downloadTask)
                    }
            }
        }
        // With every size at 0, or an empty list, no task or unzip would ever call checkCompleted,
        // so it runs here; an empty list ends in finish.
        if (resourceList.all { it.fileSize == 0L }) checkCompleted()
        downloadManager?.addOnDownloadListener(object : InternalDownloadListener {
            override fun onDownloadSuccess(url: String, file: File) {
                // A package counts as COMPLETED only if unzipping succeeds, not merely when the
                // download succeeds.
                zipFile(file) { result ->
                    synchronized(this@BookDownload) {
                        resourceList.firstOrNull { it.url == url }?.status = getStatus(result)
                        checkCompleted()
                    }
                }
            }

            override fun onDownloadProgress(url: String, downloadBytes: Long) {
                // Worked example: 40 bytes already on disk, a total of 100 and a reported 10 give
                // ratio(50, 100).
                updateProgress(ratio((finishedDownloadBytes + downloadBytes), totalSize))
            }

            override fun onDownloadFailure(url: String, error: DownloadException) {
                // 暂停或者取消时不给状态赋值
                if (downloadStatus == STATUS_NORMAL) {
                    resourceList.firstOrNull { it.url == url }?.status = DownloadStatus.FAILURE
                }
                // 记录最后一次下载错误原因
                exception = error
                checkCompleted()
            }
        })
    }

    /**
     * Maps an unzip result to a final task status: true gives COMPLETED and false gives FAILURE.
     */
    internal fun getStatus(result: Boolean) = if (result) {
        DownloadStatus.COMPLETED
    } else {
        DownloadStatus.FAILURE
    }

    // 下载进度回调的缓存滤重
    private var lastCallbackTime = 0L
    /**
     * Posts at most one progress update per 1000 ms, but progress 100 always gets through.
     */
    private fun updateProgress(progress: Int) {
        val now = System.currentTimeMillis()
        // 判断是否需要更新
        if (now - lastCallbackTime >= 1000L || progress == 100) {
            lastCallbackTime = now
            scope.launch(Dispatchers.Main) { callback.onDownloadProgress(bookId, progress) }
        }
    }

    /**
     * 修改下载状态
     */
    private fun updateBookStatus(bookId: String) {
        // Marks the book as downloaded by writing state 1 on the IO dispatcher; the callbacks do
        // not wait for this write.
        scope.launch(Dispatchers.IO) {
            // 下载完成，更新下载状态
            NBMagicBookDB.getBookInfoDao(context)
                .updateDownloadState(bookId, 1)
        }
    }

    /**
     * 下载完成后的解压压缩包保存
     *
     * @param file
     * @param callback 解压完成后回调解压结果
     */
    private fun zipFile(file: File, callback: ((Boolean) -> Unit)? = null) {
        //在IO线程解压缩zip文件
        scope.launch(Dispatchers.IO) {
            // 图书资源目录
            val bookDir = BookDirHelper.getBookResourceDir(bookId)
            val fileInputStream = file.inputStream()
            // Each entry name goes through getUrlByName, which returns the same md5 names that
            // checkDiffDownload looks for in this directory.
            val result = NBFile.unzip(fileInputStream, bookDir) { getUrlByName(it) }
            // 删除zip文件
            NBFile.fileDelete(file)
            callback?.invoke(result)
        }
    }

    // 取出下载资源
    private fun getDownloadResource(magicBook: MagicBook?): MutableList<ResourceTask> {
        // Packages are saved in the zip directory, separate from the resource directory that
        // unzipping writes to.
        val dir = BookDirHelper.getBookResourceZipDir(bookId)
        val resource = mutableListOf<ResourceTask>()

        // Each package is saved under the md5 of its url; a null resource or a blank url adds no
        // task.
        fun getPatchTask(dir: File, resourceInfo: Resource?): ResourceTask? {
            return resourceInfo?.let {
                val url = it.url
                if (url.isNullOrBlank()) null else {
                    val md5 = url.md5()
                    val path = File(dir, md5).absolutePath
                    val fileSize = it.filesize.toLong()
                    ResourceTask(url, path, fileSize)
                }
            }
        }

        // At most four packages are listed, in this order: show, video, unit, track.
        getPatchTask(dir, magicBook?.resource?.show)?.let { resource.add(it) }
        getPatchTask(dir, magicBook?.resource?.video)?.let { resource.add(it) }
        getPatchTask(dir, magicBook?.resource?.unit)?.let { resource.add(it) }
        getPatchTask(dir, magicBook?.resource?.track)?.let { resource.add(it) }
        return resource
    }

    //根据图片或音频名字来获取url
    internal fun getUrlByName(entryName: String) = entryName
        .split("/".toRegex())
        .dropLastWhile { it.isEmpty() }
        .takeIf { it.size > 1 }
        ?.takeIf { it[0] == HIQ || it[0] == TRACK || it[0] == VIDEO || it[0] == BOOK_SHOW }
        ?.let { names ->
            when (names[0]) {
                // Worked example: "hiq/a.mp3" splits into ["hiq","a.mp3"] and returns
                // hiqMap["a.mp3"]; a single segment, an unknown prefix or a missing key returns
                // the name unchanged, and for "bookshow/x/y.png" only "x" is looked up.
                HIQ -> hiqMap[names[1]]
                TRACK -> trackMap[names[1]]
                VIDEO -> videoMap[names[1]]
                BOOK_SHOW -> bookShowMap[names[1]]
                else -> null
            }
        } ?: entryName

    /**
     * 检查哪些书页需要下载
     */
    private fun checkDiffDownload(magicBook: MagicBook?, bookId: String): MutableList<ResourceTask> {
        // The maps are rebuilt on every check, so names from an earlier book.json do not survive.
        hiqMap.clear()
        bookShowMap.clear()
        trackMap.clear()
        videoMap.clear()
        // The check looks at the unzipped resource directory, not at the zip directory.
        val dir = BookDirHelper.getBookResourceDir(bookId)
        val diffCheckLists = mutableListOf<ResourceTask>()
        //对比音频
        magicBook
            ?.bookaudio
            ?.forEach { bookAudio: BookAudio -> getResourceInfo(bookAudio.mp3name, bookAudio.mp3url, dir, diffCheckLists, hiqMap) }
        //对比图片
        magicBook
            ?.bookpage
            ?.forEach { bookPage: BookPage ->
                getResourceInfo(bookPage.page_name, bookPage.page_url, dir, diffCheckLists, bookShowMap)
                //对比跟读
                bookPage.track_info?.forEach { trackInfo: TrackInfo ->
                    getResourceInfo(
                        trackInfo.track_name,
                        trackInfo.track_url,
                        dir,
                        diffCheckLists,
                        trackMap
                    )
                }
                //对比视频
                bookPage.video_info?.forEach { videoInfo: VideoInfo ->
                    getResourceInfo(
                        videoInfo.video_id.toString(),
                        videoInfo.video_url,
                        dir,
                        diffCheckLists,
                        videoMap
                    )
                }
            }
        return diffCheckLists
    }

    /**
     * 对比图书资源信息,并且写入相应的HashMap，  其中key为资源的名字，values为资源url的MD5
     * name = key
     * md5(url) = values
     */
    private fun getResourceInfo(
        name: String?, url: String?, dir: File?,
        diffCheckLists: MutableList<ResourceTask>,
        urlHashMap: HashMap<String, String>
    ) {
        //这个图书信息字段可能为空，非空判断
        if (name.isNullOrBlank() || url.isNullOrBlank()) return
        // When two resources share a name, the later one overwrites the earlier one in the map,
        // but both can still add tasks.
        val md5 = url.md5()
        urlHashMap[name] = md5
        val resourceFile = File(dir, md5)
        // load resource
        if (!resourceFile.exists()) {
            // A missing file adds a task with no size given; a file that exists is never checked
            // for size or content.
            diffCheckLists.add(ResourceTask(url, resourceFile.absolutePath))
        }
    }

    /**
     * Logs the message and posts the error on Main; it does not set isFailed or change any task
     * status.
     */
    private fun doOnError(message: String, downloadError: DownloadError) {
        NBLog.e(context.printerType(), TAG, message)
        scope.launch(Dispatchers.Main) { callback.onDownloadError(bookId, downloadError) }
    }

    private fun log(msg: String) {
        NBLog.d(context.printerType(), TAG, msg)
    }

    companion object {
        private const val TAG = "bookDownload"
        /**
         * This is the number of missing files at which download switches from per-file downloads
         * to whole packages.
         */
        private const val INCREMENTAL_DOWNLOAD_NUMBER = 100
        /**
         * These three values are stored in downloadStatus by resume, pause and cancel.
         */
        private const val STATUS_NORMAL = 0
        private const val STATUS_PAUSE = 1
        private const val STATUS_CANCEL = 2
        private const val HIQ = "hiq"
        private const val TRACK = "track"
        private const val VIDEO = "video"
        private const val BOOK_SHOW = "bookshow"
    }


}

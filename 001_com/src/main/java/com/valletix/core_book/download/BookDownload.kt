/*
 * Downloads a book's resources after fetching its JSON description and parsing it into a
 * MagicBook. checkDiffDownload lists every page, track, video and audio file missing from the
 * book's resource directory and fills four name-to-MD5 maps along the way. A short list is fetched
 * file by file; a list of at least INCREMENTAL_DOWNLOAD_NUMBER entries, unless the caller forces
 * incremental mode, is replaced by a few archive downloads that are unzipped into the same
 * directory. During unzipping, getUrlByName reads the maps filled by checkDiffDownload, so the
 * diff check must run before any archive completes. Task status codes 1000, 1001 and 1004 decide
 * when a batch has ended and whether it succeeded.
 */
package com.valletix.core_book.download

import com.valletix.common.book.BookHelper
import com.valletix.core_book.download.data.MagicBook
import com.valletix.core_book.download.data.Resource
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.network.download.bean.PatchTask
import com.valletix.network.download.core.DownloadManager
import com.valletix.network.download.helper.ratio
import com.valletix.network.download.listener.DownloadManagerListener
import com.valletix.utils.BookDirHelper
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import com.valletix.utils.MD5Util
import com.valletix.utils.NetworkUtil
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Every result reaches the caller through downloadManagerListener; each outcome ends in
 * onCompleted() or onError().
 */
class BookDownload(
    private val downloadUrl: String,
    private val bookId: String,
    private val scope: CoroutineScope,
    private val downloadManagerListener: DownloadManagerListener,
) {
    /**
     * Maps hold entry name to MD5 of the resource URL for each archive folder type;
     * checkDiffDownload fills them and getUrlByName reads them while unzipping.
     */
    private val trackMap = hashMapOf<String, String>()
    private val bookShowMap = hashMapOf<String, String>()
    private val hiqMap = hashMapOf<String, String>()
    private val videoMap = hashMapOf<String, String>()

    /**
     * Holds the active manager so cancelDownload can reach it; it stays null until a download
     * starts, and each new download replaces it.
     */
    private var downloadManager: DownloadManager? = null

    suspend fun startDownload(isIncrementalDownload: Boolean = false) {
        BookHelper(downloadUrl, bookId).apply {
            getBookByUrl(object : BookHelper.JsonCallback {
                override fun onSuccess(json: String) {
                    val moshi = MoshiUtil.moshi
                    var magicBook: MagicBook? = null
                    if (json.isNotEmpty()) {
                        try {
                            magicBook = moshi
                                .adapter<MagicBook>(object : TypeReference<MagicBook>() {}.type)
                                .fromJson(json)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            LOG.debugD("moshi报错", "content:$json")
                            "moshi-fromJson:${e.message}".debugToast()
                            errorProcessing("moshi-fromJson:${e.message}")
                            // Returning here keeps download from running after the parse error has
                            // already been reported.
                            return
                        }
                    }
                    // When the JSON is empty, magicBook is null. That gives an
                    // empty diff list, which download reports as completed.
                    download(magicBook, isIncrementalDownload)
                }

                override fun onFailure(reason: String, errorMessage: String) {
                    errorProcessing(reason, errorMessage)
                }
            })
        }
    }

    /**
     * Does nothing if no download has been started yet.
     */
    fun cancelDownload() {
        downloadManager?.run {
            cancelAllTask()
        }
    }

    private fun download(magicBook: MagicBook?, isIncrementalDownload: Boolean) {
        val diffList = checkDiffDownload(magicBook, bookId)
        when {
            diffList.isEmpty() -> {
                LOG.d(TAG, "diffList: 下载列表为空，已经全部下载完成")
                downloadManagerListener.onCompleted()
            }

            // With a threshold of 100, 150 missing files and isIncrementalDownload false go to
            // fullDownload; the same 150 with the flag set, or 99 files, go file by file.
            diffList.size >= INCREMENTAL_DOWNLOAD_NUMBER && !isIncrementalDownload -> {
                LOG.d(TAG, "diffList: ${diffList.size} 全量下载")
                fullDownload(magicBook)
            }

            else -> {
                LOG.d(TAG, "diffList: ${diffList.size} 增量下载")
                incrementalDownload(diffList)
            }
        }
    }

    /**
     * Counts every task no longer queued (status other than 1000) as handled, so 10 tasks with 3
     * still at 1000 report ratio(7, 10).
     */
    private fun updateProgress(list: List<PatchTask>, delayTime: Long = 0L) {
        scope.launch(Dispatchers.Main) {
            if (delayTime > 0L) delay(delayTime)
            // 1000：排队中，其余状态视为已处理
            val downloaded = list.count { it.status != 1000 }
            downloadManagerListener.onProgress(downloaded.toLong().ratio(list.size.toLong()))
        }
    }

    private fun incrementalDownload(resourceList: List<PatchTask>) {
        downloadManager = DownloadManager(
            scope,
            6,
            true,
            resourceList,
            object : DownloadManagerListener {
                // Progress for this mode is sent through updateProgress from the completion and
                // error callbacks, not from here.
                override fun onProgress(percent: Int) {
                    super.onProgress(percent)
                }

                override fun onCompleted(url: String) {
                    // 1001：下载成功
                    getResourceTask(resourceList, url)?.status = 1001
                    updateProgress(resourceList)
                    // The batch ends only when no task is still at 1000; it succeeds only if every
                    // task reached 1001, otherwise one failure turns the whole batch into an
                    // error.
                    if (allDownloadCompleted(resourceList)) {
                        if (resourceList.all { it.status == 1001 }) {
                            downloadManagerListener.onCompleted()
                        } else {
                            downloadManagerListener.onError()
                        }
                    }
                }

                override fun onError(url: String, errorMessage: String) {
                    // 1004：下载失败
                    getResourceTask(resourceList, url)?.status = 1004
                    // Without a network, the remaining tasks are cancelled and the error is
                    // reported at once instead of waiting for every task to end.
                    if (NetworkUtil.isNetworkConnected()) {
                        updateProgress(resourceList)
                        if (allDownloadCompleted(resourceList)) {
                            downloadManagerListener.onError(errorMessage = errorMessage)
                        }
                    } else {
                        cancelDownload()
                        downloadManagerListener.onError(errorMessage = "当前无网络")
                    }
                }
            }
        ).apply { patchDownload() }
    }

    /**
     * Unlike the incremental path, this fetches the book's archives, not the single files in the
     * diff list.
     */
    private fun fullDownload(magicBook: MagicBook?) {
        val resourceList = arrayListOf<PatchTask>()
        getDownloadResource(magicBook, resourceList)

        // Compares free space with the summed fileSize of every archive task, including ones
        // already on disk; free space 500 against archives of 300 and 400 (sum 700) stops with the
        // disk-space message.
        val sdcardFreeSpace = FileUtil.getSDFreeSpace()
        val resourceSum = resourceList.sumOf { task ->
            task.fileSize
        }
        if (sdcardFreeSpace < resourceSum) {
            errorProcessing(
                "存储空间不足：可用空间${FileUtil.getSDFreeSpace()}, 下载任务大小${resourceList.sumOf { task -> task.fileSize }}",
                "磁盘空间不足"
            )
            return
        }

        downloadManager = DownloadManager(
            scope, 4, false, resourceList,
            object : DownloadManagerListener {
                // Progress in this mode is the manager's own percent, passed through unchanged.
                override fun onProgress(percent: Int) = downloadManagerListener.onProgress(percent)

                override fun onCompleted(url: String) {
                    LOG.d(TAG, "压缩包资源下载成功：url = $url")
                    getResourceTask(resourceList, url)?.status = 1001
                    val destDir = BookDirHelper.getBookResourceDir(bookId)

                    // Each archive is unzipped into the resource directory as soon as its own
                    // download finishes, with getUrlByName deciding the output name of each entry.
                    getResourceTask(resourceList, url)?.file?.let { file ->
                        if (file.exists()) {
                            val inputStream = FileInputStream(file)
                            FileUtil.unzip(inputStream, destDir, ::getUrlByName)
                        }
                    }
                    val zipDir = BookDirHelper.getBookResourceZipDir(bookId)
                    // The zip directory is deleted only once no task is still queued, whether the
                    // batch succeeded or failed.
                    if (allDownloadCompleted(resourceList)) {
                        if (resourceList.all { it.status == 1001 }) {
                            downloadManagerListener.onCompleted()
                        } else {
                            // A single failed archive removes the whole resource directory,
                            // including files unzipped from archives that succeeded, and reports
                            // an error.
                            resourceClear()
                        }
                        FileUtil.fileDelete(zipDir)
                    }
                }

                override fun onError(url: String, errorMessage: String) {
                    LOG.d(TAG, "压缩包资源下载失败：url = $url")
                    getResourceTask(resourceList, url)?.status = 1004
                    if (allDownloadCompleted(resourceList)) {
                        resourceClear()
                    }
                }

                private fun resourceClear() {
                    FileUtil.fileDelete(BookDirHelper.getBookResourceDir(bookId))
                    downloadManagerListener.onError()
                }
            }
        ).apply { patchDownload() }
    }

    /**
     * Returns null for a missing resource or blank URL, so that archive is left out of the list.
     */
    private fun getPatchTask(resource: Resource?): PatchTask? {
        if (resource == null || resource.url.isNullOrBlank()) return null
        val zipDir = BookDirHelper.getBookResourceZipDir(bookId)
        val fileName = MD5Util.md5(resource.url.orEmpty())
        return PatchTask(
            resource.url.orEmpty(),
            File(zipDir, fileName),
            resource.filesize
        ).apply {
            // A file in the zip directory with the same MD5 name and a length equal to the
            // declared filesize counts as already downloaded and is marked 1001.
            val list = zipDir.listFiles()
            if (zipDir.exists() && !list.isNullOrEmpty()) {
                list.forEach {
                    if (it.name == fileName &&
                        it.length() == resource.filesize
                    ) { // 已下载
                        status = 1001
                        return this
                    }
                }
            }
        }
    }

    /**
     * 获取需要下载的资源
     */
    private fun getDownloadResource(
        magicBook: MagicBook?,
        resourceList: MutableList<PatchTask>
    ) {
        // 下载书
        val bookTask = getPatchTask(magicBook?.resource?.show)
        // Archives are added in a fixed order (show, video, unit, track); absent ones are skipped.
        bookTask?.let {
            resourceList.add(it)
        }

        // 下载视频
        val videoTask = getPatchTask(magicBook?.resource?.video)
        videoTask?.let {
            resourceList.add(it)
        }

        // 下载单元
        val unitTask = getPatchTask(magicBook?.resource?.unit)
        unitTask?.let {
            resourceList.add(it)
        }

        // 下载 track 资源
        val trackTask = getPatchTask(magicBook?.resource?.track)
        trackTask?.let {
            resourceList.add(it)
        }
    }

    /**
     * Matches by URL and takes the first hit, so a callback updates only one task per URL.
     */
    private fun getResourceTask(
        resourceList: List<PatchTask>,
        url: String
    ): PatchTask? = resourceList.firstOrNull { it.url == url }

    /**
     * 队列中已没有排队中（1000）的任务时，视为全部下载结束（成功或失败）
     */
    private fun allDownloadCompleted(
        resourceList: List<PatchTask>
    ): Boolean = !resourceList.any { it.status == 1000 }

    /**
     * 从 entryName 中获取对应的下载 url
     */
    private fun getUrlByName(entryName: String): String {
        // Trailing empty segments are dropped, so "bookshow/" becomes one segment and is returned
        // unchanged.
        val splits = entryName.split("/".toRegex()).dropLastWhile { it.isEmpty() }
        return if (splits.size > 1) {
            // Only the first two segments are used: "bookshow/p1.jpg" looks up
            // bookShowMap["p1.jpg"] and yields the MD5 stored there.
            val type = splits[0]
            val name = splits[1]
            // Types with no map, such as the unit archive's folder, fall through to entryName.
            val url = when (type) {
                BOOK_SHOW -> bookShowMap[name]
                VIDEO -> videoMap[name]
                TRACK -> trackMap[name]
                HIQ -> hiqMap[name]
                else -> entryName
            } ?: entryName
            // A miss, or an unknown type, falls back to the entry's own path and is logged as a
            // lookup failure.
            if (url == entryName) {
                LOG.e(
                    TAG,
                    "通过 name 查找 url 失败; entryName = $entryName; type = $type; name = $name"
                )
            }
            url
        } else {
            entryName
        }
    }

    /**
     * 通过 url 查找是否下载过，还有同步更新对应的名称 url
     */
    private fun checkDiffDownload(magicBook: MagicBook?, bookId: String): List<PatchTask> {
        // Clearing first keeps names from an earlier run from leaking into the maps for this book.
        trackMap.clear()
        bookShowMap.clear()
        hiqMap.clear()
        videoMap.clear()

        val resourceDir = BookDirHelper.getBookResourceDir(bookId)
        val diffList = arrayListOf<PatchTask>()
        // Audio entries are recorded in hiqMap under their mp3name.
        magicBook?.bookaudio?.let { list ->
            list.forEach {
                getResourceInfo(it.mp3name, it.mp3url, resourceDir, diffList, hiqMap)
            }
        }

        magicBook?.bookpage?.let { page ->
            page.forEach {
                getResourceInfo(
                    name = it.page_name,
                    url = it.page_url,
                    resourceDir = resourceDir,
                    diffList = diffList,
                    infoMap = bookShowMap
                )
                it.track_info?.forEach { t ->
                    getResourceInfo(t.track_name, t.track_url, resourceDir, diffList, trackMap)
                }
                // Videos are keyed by their video_id converted to a string, not by a name field.
                it.video_info?.forEach { v ->
                    getResourceInfo(
                        v.video_id.toString(),
                        v.video_url,
                        resourceDir,
                        diffList,
                        videoMap
                    )
                }
            }
        }
        return diffList
    }

    private fun getResourceInfo(
        name: String?,
        url: String?,
        resourceDir: File,
        diffList: MutableList<PatchTask>,
        infoMap: HashMap<String, String>
    ) {
        // Entries with a null or blank name or URL are skipped and neither mapped nor downloaded.
        if (!name.isNullOrBlank() && !url.isNullOrBlank()) {
            val md5 = MD5Util.md5(url)
            // The name is mapped even when the file already exists, so a later unzip still finds
            // its target name; a repeated name keeps the last URL's hash.
            infoMap[name] = md5
            val file = File(resourceDir, md5)
            // A missing file becomes a task named by the URL's MD5 inside the resource directory,
            // the same name that unzipping produces.
            if (!file.exists()) {
                diffList.add(PatchTask(url, file))
            }
        }
    }

    /**
     * The detailed error goes only to the log; the listener receives the shorter msg, which
     * defaults to a generic failure message.
     */
    private fun errorProcessing(error: String, msg: String = "下载失败") {
        LOG.e(TAG, error)
        downloadManagerListener.onError(errorMessage = msg)
    }

    companion object {
        private const val TAG = "bookDownload"

        /**
         * Each value matches the first path segment of entries inside a downloaded archive.
         */
        private const val BOOK_SHOW = "bookshow"
        private const val VIDEO = "video"
        private const val TRACK = "track"
        private const val HIQ = "hiq"

        // 增量下载单页文件的数量
        private const val INCREMENTAL_DOWNLOAD_NUMBER = 100
    }
}

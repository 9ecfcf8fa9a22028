/*
 * Uploads the app's log files and other diagnostic files to object storage, then reports each
 * stored object key to a server endpoint. The automatic path runs upload() → prepareData() →
 * uploadFile(). It appends the sorted log files one at a time, moving to the next file only after
 * a success, and records the append position and file name through LogHelper so a later run skips
 * what was already sent. uploadWholeLog() merges the newest files from the files-dir log folder
 * and uploads the result whole, while the speech-evaluation and hprof methods each upload one
 * file. prepareData() blocks until setTarget() is called with isUpload true, so some other thread
 * must call it during that wait.
 */
package com.valletix.log

import android.text.TextUtils
import com.alibaba.sdk.android.oss.model.AppendObjectRequest
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.valletix.app.AbsTgaEvent
import com.valletix.app.AppUtil
import com.valletix.extension.showToast
import com.valletix.liboss.OssUploadManager
import com.valletix.liboss.data.OssEventType
import com.valletix.log.data.SaveLogRequest
import com.valletix.log.service.LogService
import com.valletix.manager.ActivityManager
import com.valletix.utilkit.monitor.HprofDump
import com.valletix.network.di.NetworkModule
import com.valletix.preferences.AppPreferences
import com.valletix.utils.DateUtil
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import com.valletix.utils.NetworkUtil
import com.valletix.utils.UserUtils
import com.valletix.utils.obtainExternalCacheDir
import com.valletix.utils.obtainExternalFilesDir
import com.orhanobut.logger.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.Volatile
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * 上传日志管理器。单例，管理上传日志相关操作
 */
class UploadLogControl private constructor() {

    companion object {
        const val TAG = "UploadLogControl"
        val instance: UploadLogControl = UploadLogControl()
        /**
         * Minimum gap in milliseconds between two automatic upload() runs.
         */
        private const val UPLOAD_TIME_INTERVAL = 60000L
        /**
         * Compared with the status code of a storage service exception in uploadFile().
         */
        private const val ERROR_CODE_POSITION = 409
        /**
         * These two fields guard uploadWholeLog(): the time holds when the last manual run
         * started, for its 30-second throttle, and the flag makes a second call return while a run
         * is in progress.
         */
        private var uploadWholeLogTime = 0L
        private var isUploadingWholeLog = false
    }

    @Volatile
    private var canUpload = false
    /**
     * Stays null until the first upload() that passes the login and privacy checks; after that it
     * holds the start time in milliseconds of the latest automatic upload.
     */
    private var lastUploadTimestamp: AtomicLong? = null

    /**
     * The log file currently being written; prepareData() leaves it out of the upload list.
     */
    var target: File? = null
        private set
    /**
     * Object keys that notifyPlatform() reported successfully; uploadFile() skips notifying keys
     * already here. notifyPlatform() adds to it on the Main dispatcher while uploadFile() reads it
     * on IO, so a concurrent list type is used.
     */
    internal val objectKeyList = CopyOnWriteArrayList<String>()

    /**
     * Makes uploadHprofData() runs take turns.
     */
    private val mutex = Mutex()

    /**
     * Logs exceptions that escape the coroutines launched by upload() and notifyPlatform() instead
     * of letting them propagate.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        LOG.e(TAG, "coroutineExceptionHandler: $throwable")
    }

    /**
     * Sets the file to exclude from uploads; passing isUpload true releases the wait loop in
     * prepareData().
     */
    fun setTarget(target: File?, isUpload: Boolean) {
        this.target = target
        this.canUpload = isUpload
    }

    fun upload() {
        // A new scope on the IO dispatcher, not tied to any lifecycle, so the upload keeps running
        // after the caller returns.
        CoroutineScope(Dispatchers.IO).launch(coroutineExceptionHandler) {
            if (!UserUtils.isLogin() || !AppPreferences.isPrivacyAgree) {
                LOG.d(TAG, "upload -> 无法上传日志： 是否登录：${UserUtils.isLogin()}, 隐私政策是否同意：${AppPreferences.isPrivacyAgree}")
                return@launch
            }
            // Throttle: if the last run started at 1,000,000 ms and now is 1,030,000 ms, the gap
            // of 30,000 is under 60,000 and the call returns.
            lastUploadTimestamp?.let {
                if (it.get() != 0L && System.currentTimeMillis() - it.get() < UPLOAD_TIME_INTERVAL) {
                    LOG.d(TAG, "upload -> 两次上报日志间隔小于1分钟，不再上传")
                    return@launch
                }
            }
            // The timestamp is stored before any file is sent, so a run that finds nothing or
            // fails still starts the one-minute wait.
            if (lastUploadTimestamp == null) {
                lastUploadTimestamp = AtomicLong(System.currentTimeMillis())
            } else {
                lastUploadTimestamp?.set(System.currentTimeMillis())
            }
            // A null result means the logs folder does not exist; an empty list means nothing is
            // left to send.
            prepareData()?.let {
                if (it.isNotEmpty()) {
                    uploadFile(it, 0)
                }
            }
        }
    }

    /**
     * Builds the upload queue: log files in name order without the current target, with
     * future-dated files and already uploaded files removed from the list and deleted from disk.
     */
    private fun prepareData(): List<File>? {
        // Clears the flag and writes a marker line through Logger; the loop then keeps this IO
        // thread busy until setTarget(…, true) is called, and never exits if that call does not
        // come.
        canUpload = false
        Logger.log(-1, null, "开始分片", null)
        while (true) {
            if (canUpload) {
                break
            }
        }
        // The logs folder under the external cache dir, not the files-dir folder that
        // uploadWholeLog() reads.
        val logsFile = File(obtainExternalCacheDir(ActivityManager.application), "logs")
        if (!logsFile.exists()) {
            return null
        }
        // 所有日志文件列表，不包括当前正在写入的日志文件
        val filter = logsFile.listFiles { file ->
            target?.name != file.name
        }
        val appLogFiles = mutableListOf<File>()
        filter?.let {
            if (it.isNotEmpty()) {
                appLogFiles.addAll(it.asList())
                // Names are expected as "<number>_<number>.txt": the last four characters are
                // dropped, the name is split on "_", and the parts are compared as integers. For
                // example "5_2.txt" sorts before "5_10.txt", since the first parts are equal and 2
                // − 10 is negative. A part that does not parse makes the pair compare as equal.
                appLogFiles.sortWith(Comparator { f0, f1 ->
                    val name0 = f0.name.substring(0, f0.name.length - 4)
                    val name1 = f1.name.substring(0, f1.name.length - 4)
                    val arr0 = name0.split("_")
                    val arr1 = name1.split("_")
                    val arr0FirstValue: Int
                    val arr1FirstValue: Int
                    try {
                        arr0FirstValue = arr0[0].toInt()
                        arr1FirstValue = arr1[0].toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.e(TAG, "prepareData-> prepareData1 Exception = $e")
                        return@Comparator 0
                    }
                    if (arr0FirstValue != arr1FirstValue) {
                        return@Comparator arr0FirstValue - arr1FirstValue
                    }
                    val arr0SecondValue: Int
                    val arr1SecondValue: Int
                    try {
                        arr0SecondValue = arr0[1].toInt()
                        arr1SecondValue = arr1[1].toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.e(TAG, "prepareData -> prepareData2 Exception = $e")
                        return@Comparator 0
                    }
                    arr0SecondValue - arr1SecondValue
                })
            }
        }
        // Files whose first name part is greater than LogHelper's current date are removed and
        // deleted. The loop runs from the end so that removeAt() does not shift indices that have
        // not been visited yet.
        val curDate = LogHelper.getCurDate()
        for (i in appLogFiles.size - 1 downTo 0) {
            val nameParts = appLogFiles[i].name.split("_")
            val fileDate = nameParts[0].toInt()
            if (fileDate > curDate) {
                appLogFiles.removeAt(i).delete()
            }
        }

        // 删除已上传的文件及排在它之前的文件
        LogHelper.getUploadedFileName()?.let {
            // The saved name is stored without its extension, so ".txt" is added back before
            // matching.
            if (!TextUtils.isEmpty(it)) {
                val uploadedFileName = "$it.txt"
                var isUploaded = false
                // Walks from the last file back to the first. Once the saved name is seen, that
                // file and every earlier one are removed and deleted. For [a, b, c, d] with c
                // saved, only [d] remains.
                appLogFiles.indices.reversed().forEach { i ->
                    if (appLogFiles[i].name == uploadedFileName) {
                        isUploaded = true
                    }
                    if (isUploaded) {
                        appLogFiles.removeAt(i).delete()
                    }
                }
            }
        }
        return appLogFiles
    }

    /**
     * Sends appLogFiles[fileIndex] as an append request at the saved position. On success it calls
     * itself with the next index. The chain stops when the index passes the end, when no token is
     * returned, or when an ERROR event or flow error arrives.
     */
    private suspend fun uploadFile(appLogFiles: List<File>, fileIndex: Int) {
        if (fileIndex >= appLogFiles.size) {
            return
        }
        val params = mutableMapOf("objectKey" to "vschool/applog")
        val ossToken = OssUploadManager.getOssTokenSuspend(params)?.copy()
        if (ossToken == null) {
            LOG.d(TAG, "uploadFile-> ossToken == null")
            return
        }
        val file = appLogFiles[fileIndex]
        ossToken.uploadFile = file
        // LogHelper derives the remote object key from the file and the token.
        val ossFileKey = LogHelper.getOssFileKey(file, ossToken)
        val append = AppendObjectRequest(
            ossToken.bucketName,
            ossFileKey, file.absolutePath
        )
        // The saved append position; 0 means a new remote object, so LogHelper first inserts
        // device info into the local file before it is sent.
        val ossFileOffset = LogHelper.getAppendPos()
        if (ossFileOffset == 0L) {
            LogHelper.insertDeviceInfo(file)
        }
        val objectMetadata = ObjectMetadata()
        objectMetadata.contentType = "application/octet-stream"
        append.metadata = objectMetadata
        append.position = ossFileOffset
        LOG.d(
            TAG, "uploadFile-> fileLen = " + file.length()
                    + ", pos = " + ossFileOffset
        )
        ossToken.let {
            // catch() only logs a flow error; collection then ends and no later file is tried in
            // this run.
            OssUploadManager.uploadFileWithOssTokenAppend(it, append, false).catch { throwable ->
                LOG.e(
                    TAG,
                    "uploadFile -> uploadFileWithOssTokenAppend, cache  Throwable = $throwable"
                )
            }.collect { event ->
                when (event.type) {
                    // On RESULT the returned position and the file's base name are saved. The next
                    // run continues appending from that position, and prepareData() then drops
                    // this file and the files before it.
                    OssEventType.RESULT -> {
                        val position = event.position
                        LOG.d(
                            TAG, "uploadFile -> uploadFileWithOssTokenAppend, collect " +
                                    "日志上传成功, userId=${UserUtils.getUserId()}, ossFileOffset = $position " +
                                    ", thread = ${Thread.currentThread().name}"
                        )
                        val f = event.file
                        if (f != null) {
                            val name = f.name.substring(0, f.name.length - 4)
                            LogHelper.saveAppendPosAndFileName(position, name)
                            val objectKey = event.objectKey
                            if (objectKey != null) {
                                // Each key is reported only once per process, but the chain moves
                                // to the next file either way. It moves on only when the event
                                // carries an object key.
                                if (!objectKeyList.contains(objectKey)) {
                                    notifyPlatform(objectKey, "网校自动上传")
                                }
                                // The next upload runs inside this collect block, so the files are
                                // sent one after another with each call nested in the previous
                                // one.
                                uploadFile(appLogFiles, fileIndex + 1)
                            }
                        }
                    }
                    // An ERROR event is only logged and ends the chain, so the remaining files
                    // wait for a later upload().
                    OssEventType.ERROR -> {
                        val clientExcepion = event.clientException
                        if (clientExcepion != null) {
                            LOG.d(
                                TAG,
                                "uploadFile -> 日志上传client exception: $clientExcepion"
                            )
                        }

                        val serviceException = event.serviceException
                        if (serviceException != null) {
                            LOG.d(
                                TAG,
                                "uploadFile -> 日志上传Service exception: $serviceException"
                            )
                            // On this status the saved random code is overwritten with an empty
                            // value through LogHelper.
                            if (serviceException.statusCode == ERROR_CODE_POSITION) {
                                LogHelper.saveRandomCode("")
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Posts the log type and object key to the "vschool/save_log" endpoint on the Main dispatcher.
     * A non-null response records the key in objectKeyList; a null response or a thrown error
     * counts as failure. Toasts appear only when toast is true, which only the manual whole-log
     * upload passes.
     */
    private fun notifyPlatform(objectKey: String, logType: String, toast: Boolean = false) {
        CoroutineScope(Dispatchers.Main).launch(coroutineExceptionHandler) {
            kotlin.runCatching {
                NetworkModule.retrofit.create(LogService::class.java).notifyPlatform(
                    "vschool/save_log",
                    SaveLogRequest(
                        logType, objectKey
                    )
                )
            }.onSuccess {
                it?.let { _ ->
                    objectKeyList.add(objectKey)
                    if (toast) {
                        showToast(
                            ActivityManager.application.getString(
                                com.valletix.language.R.string.send_log_success
                            )
                        )
                    }
                } ?: kotlin.run {
                    LOG.d(TAG, "notifyPlatform-> 通知平台失败 ResponseBody==null")
                    if (toast) {
                        showToast(
                            ActivityManager.application.getString(
                                com.valletix.language.R.string.send_log_fail
                            )
                        )
                    }
                }
            }.onFailure {
                it.printStackTrace()
                LOG.d(TAG, "notifyPlatform -> onFailure 通知平台失败$it")
                if (toast) {
                    showToast(
                        ActivityManager.application.getString(
                            com.valletix.language.R.string.send_log_fail
                        )
                    )
                }
            }
        }
    }

    /**
     * Manual upload, which shows toasts. The flags are read and set on the calling thread before
     * the IO coroutine starts.
     */
    fun uploadWholeLog() {
        if (isUploadingWholeLog) {
            return
        }
        // For example, with the last start at 100,000 ms and now at 120,000 ms, the gap of 20,000
        // is under 30,000, so only the "too frequent" toast is shown.
        if (System.currentTimeMillis() - uploadWholeLogTime < 30000) {
            showToast(ActivityManager.application.getString(com.valletix.language.R.string.send_log_too_frequent))
            return
        }
        LOG.d(TAG, "全量上传日志：" + AppUtil.getDomainIpMap())
        uploadWholeLogTime = System.currentTimeMillis()
        showToast(ActivityManager.application.getString(com.valletix.language.R.string.sending_log))
        isUploadingWholeLog = true
        CoroutineScope(Dispatchers.IO).launch {
            // This reads the logs folder under the external files dir.
            val logFiles = obtainExternalFilesDir(
                ActivityManager.application, null
            )
            val logsFile = File(logFiles, "logs")
            val files = getWholeLogFile(logsFile)
            val summaryLogFile = File(
                obtainExternalFilesDir(
                    ActivityManager.application, null
                ), "summaryLog.txt"
            )
            // Any earlier merged output is removed before the new merge writes into this file.
            if (summaryLogFile.exists()) {
                summaryLogFile.delete()
            }
            // If merging fails, the code falls back to today's "log_yyyyMMdd.txt" in the logs
            // folder; that file is not checked for existence.
            var appLogFile = mergeFiles(files, summaryLogFile)
            if (appLogFile == null) {
                val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
                val date = Date()
                date.time = System.currentTimeMillis()
                val suffix = dateFormat.format(date)
                val appLog = String.format(Locale.US, "log_%s.txt", suffix)
                appLogFile = File(logsFile, appLog)
            }
            // A token without an object key is treated like a missing token: a failure toast is
            // shown and the in-progress flag is cleared.
            val ossToken = OssUploadManager.getOssTokenSuspend(mutableMapOf("objectKey" to "vschool/applog"))?.copy()
            if (ossToken == null || ossToken.objectKey.isNullOrEmpty()) {
                LOG.e(TAG, "uploadWholeLog-> 获取token失败：$ossToken")
                showToast(
                    ActivityManager.application.getString(
                        com.valletix.language.R.string.send_log_fail
                    )
                )
                isUploadingWholeLog = false
                return@launch
            }
            // The remote key becomes the token's key plus "/log.txt".
            val objectKey = ossToken.objectKey + "/log.txt"
            ossToken.objectKey = objectKey
            ossToken.uploadFile = appLogFile
            val resultFile = OssUploadManager.uploadFileWithOssNoProgress(ossToken)
            // Only a RESULT event counts as success. It triggers notifyPlatform() with a toast;
            // any other event shows a failure toast and records a status event.
            if (resultFile.type == OssEventType.RESULT) {
                LOG.d(
                    TAG, "uploadWholeLog-> jsonElement:" + JSONObject()
                )
                notifyPlatform(ossToken.objectKey ?: "", "设置主动上传", toast = true)
            } else {
                LOG.d(TAG, "uploadWholeLog-> 上报日志到oss服务器失败:$resultFile")
                showToast(
                    ActivityManager.application.getString(
                        com.valletix.language.R.string.send_log_fail
                    )
                )
                AbsTgaEvent.eventStatus(
                    mapOf(
                        "status_name" to "设置中主动上报日志失败",
                        "desc" to "上报日志到oss服务器失败:$resultFile"
                    )
                )
            }
            // The flag is cleared after either outcome, which lets the next manual upload run.
            isUploadingWholeLog = false
        }
    }

    /**
     * Returns the folder's entries sorted by last-modified time, oldest first, keeping only the
     * three newest when there are more. If the folder cannot be listed, a one-element null array
     * is returned; FileInputStream then throws on it in mergeFiles(), and mergeFiles() returns
     * null.
     */
    private fun getWholeLogFile(fileDir: File): Array<File?> {
        // 目录无法列出时返回只含一个空元素的数组
        val name = fileDir.list() ?: return arrayOfNulls(1)
        val array = mutableListOf<File?>()
        name.forEach {
            val logFile = File(fileDir, it)
            array.add(logFile)
        }
        // The comparator sorts in ascending modification time; a null entry on either side
        // compares as −1.
        array.sortWith { o1, o2 ->
            o1?.let {
                o2?.let {
                    val diff = o1.lastModified() - o2.lastModified()
                    when {
                        diff > 0 -> 1
                        diff == 0L -> 0
                        else -> -1
                    }
                }
            } ?: -1
        }
        val size = array.size
        // With five sorted files, indices 2, 3 and 4 are returned, oldest of the three first.
        return if (size > 3) {
            arrayOf(array[size - 3], array[size - 2], array[size - 1])
        } else {
            array.toTypedArray()
        }
    }

    /**
     * Concatenates the given files in order into resultFile by channel transfer; any exception, a
     * null entry included, is logged and turns into a null result.
     */
    private fun mergeFiles(paths: Array<File?>, resultFile: File): File? {
        return try {
            // 新建一个此文件的对象，如果文件不存在则创建它
            FileOutputStream(resultFile).use { fos ->
                val fc = fos.channel
                for (path in paths) {
                    // Each input stream is closed by use() before the next file is opened.
                    FileInputStream(path).use { fis ->
                        val fic = fis.channel
                        fic.transferTo(0, fic.size(), fc)
                    }
                }
            }
            resultFile
        } catch (e: Exception) {
            e.printStackTrace()
            LOG.e(TAG, "mergeFiles-> 报错", e)
            null
        }
    }

    /**
     * 上传语音测评日志
     */
    fun uploadSpeechEvaluationLog(logType: String) {
        // Runs in GlobalScope on IO; all exceptions, including a missing token, are caught below
        // and only logged.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // The file is crash.txt in the external files dir, or null if it is absent.
                val crashFile = getSpeechEvaluationLog()
                LOG.d(TAG, "Start upload speech evalution log crashFile = $crashFile")
                crashFile?.let {
                    if (!crashFile.exists()) {
                        return@launch
                    }
                    val ossToken = OssUploadManager.getOssTokenSuspend(mutableMapOf("objectKey" to "vschool/applog"))?.copy()
                    ossToken?.apply {
                        // oss 文件名
                        val fileName =
                            "/Android_SpeechEvaluation_${DateUtil.formatCurrentTime("yyyyMMdd_HHmmss")}.text"
                        // The remote key becomes the token's key plus a timestamped
                        // "Android_SpeechEvaluation" name.
                        objectKey += fileName
                        uploadFile = it
                        val resultFile = OssUploadManager.uploadFileWithOssNoProgress(ossToken)
                        if (resultFile.type == OssEventType.RESULT) {
                            // A successful upload is reported without a toast; a non-RESULT event
                            // is dropped without logging.
                            notifyPlatform(ossToken.objectKey ?: "", logType)
                            LOG.d(
                                TAG,
                                "End upload speech evalution log ${resultFile.domain}/${ossToken.objectKey}"
                            )
                        }
                    } ?: throw Exception("uploadToOssAndServer -> ossToken == null")
                }
            } catch (e: Exception) {
                LOG.e(TAG, "upload speech evalution log exception", e)
            }
        }
    }

    /**
     * Returns null when the external files dir is unavailable or missing, or when crash.txt does
     * not exist there.
     */
    private fun getSpeechEvaluationLog(): File? {
        val f =
            ActivityManager.application.getExternalFilesDir(null) ?: return null
        if (!f.exists()) {
            return null
        }
        val file = File(f, "crash.txt")
        if (file.exists()) {
            return file
        }
        return null
    }

    /**
     * The Wi-Fi check happens once, on the caller's thread, before the coroutine starts.
     */
    fun uploadHprofData() {
        // 只有在 wifi 状态下才去上传
        if (!NetworkUtil.isWifi()) {
            return
        }

        GlobalScope.launch(Dispatchers.IO) {
            // The lock makes concurrent calls run one after another. A later run checks the file
            // again, and finds nothing once an earlier run has deleted it.
            mutex.withLock {
                try {
                    val hprofFile = HprofDump.getHprofFile()
                    LOG.d(TAG, "Start upload hprof data = $hprofFile")
                    if (!hprofFile.exists()) {
                        return@launch
                    }
                    val ossToken = OssUploadManager.getOssTokenSuspend(mutableMapOf("objectKey" to "vschool/applog"))?.copy()
                    ossToken?.apply {
                        val formattedTime = DateUtil.formatCurrentTime("yyyyMMdd_HHmmss")
                        objectKey += "/Android_Hprof_${formattedTime}.hprof"
                        uploadFile = hprofFile

                        val resultFile = OssUploadManager.uploadFileWithOssNoProgress(ossToken)
                        if (resultFile.type == OssEventType.RESULT) {
                            notifyPlatform(ossToken.objectKey ?: "", "Hprof data")
                            LOG.d(
                                TAG,
                                "End upload hprof data ${resultFile.domain}/${ossToken.objectKey}"
                            )
                            // After a successful upload and report request, the hprof file's whole
                            // parent directory is deleted through FileUtil, so the same dump is
                            // not sent twice.
                            hprofFile.parentFile?.let { file -> FileUtil.fileDelete(file) }
                        }
                    } ?: throw Exception("uploadToOssAndServer -> ossToken == null")
                } catch (e: Exception) {
                    LOG.e(TAG, "upload speech evalution log exception", e)
                }
            }
        }
    }
}

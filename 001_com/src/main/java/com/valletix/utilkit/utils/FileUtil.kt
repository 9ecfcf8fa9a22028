/*
 * File helpers for the app: cache-file naming, zip extraction, copying, moving and writing files,
 * storage-space queries, expiry checks, download file naming and Uri/path conversion. The object
 * holds only constants, so every call is independent apart from the files themselves. Copy and
 * write helpers do not throw on failure: they log, show a toast when the disk is full, and delete
 * the partial target. unzip differs, because it rethrows non-errno copy failures. moveFile chains
 * createFile, writeBuffer and fileDelete, and the byte and string writers share createFile plus
 * delete-on-failure.
 */
package com.valletix.utilkit.utils

import android.content.ContentUris
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.system.ErrnoException
import androidx.core.content.FileProvider
import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.showToast
import com.valletix.utilkit.manager.ActivityManager
import com.valletix.utils.MD5Util
import com.valletix.utils.StringUtil
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.text.DecimalFormat
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import java.util.zip.ZipInputStream
import okhttp3.Response

object FileUtil {

    private const val TAG = "FileUtil"

    // 文件缓存项的缓存目录
    private const val FILE_CACHE_DIR = "file_cache"

    /**
     * 604,800,000 ms; the L suffix makes the multiplication run in Long.
     */
    private const val SEVEN_DAYS_MILLIS = 7 * 24 * 60 * 60 * 1000L

    /**
     * Puts the file directly in the application's cache directory, named by path.md5(). It differs
     * from getCachedFile, which uses filesDir/file_cache and MD5Util.
     */
    fun cacheFile(path: String): File {
        val fileName = path.md5()
        return File(ActivityManager.application.cacheDir, fileName)
    }

    /**
     * Picks the largest unit below which the length falls and keeps two decimals. For example,
     * 1536 becomes 1536/1024 = 1.5 and prints "1.50K", and 1024 prints "1.00K". Any value under
     * 1024, including negatives, prints raw bytes such as "-5B". The ".00" pattern drops a leading
     * zero, though no branch can produce a fraction below 1.
     */
    fun formatLengthString(length: Long): String {
        return when {
            length < 1024f -> {
                "${length}B"
            }
            length < 1024f * 1024f -> {
                val s = (length / 1024f)
                "${DecimalFormat(".00").format(s)}K"
            }
            length < 1024f * 1024f * 1024f -> {
                val s = (length / (1024f * 1024f))
                "${DecimalFormat(".00").format(s)}M"
            }
            else -> {
                val s = (length / (1024f * 1024f * 1024f))
                "${DecimalFormat(".00").format(s)}G"
            }
        }
    }

    /**
     * 使用 url 或 path 的 md5 来生成文件名
     * @param url 文件路径（网络或本地）
     * @return 缓存文件，文件名 = md5(url)
     */
    @JvmStatic
    fun getCachedFile(context: Context, url: String?): File {
        // The name depends only on the url string, so the same url always maps to the same file.
        return File(getFileCacheDir(context), MD5Util.md5(url))
    }

    /**
     * @return 文件缓存目录
     */
    fun getFileCacheDir(c: Context): File {
        // Falls back to the application cache directory when file_cache can be neither found nor
        // created. Callers therefore always get a directory path back, though not always the same
        // one.
        return with(File(c.applicationContext.filesDir, FILE_CACHE_DIR)) {
            if (exists() || mkdirs()) {
                this
            } else {
                LOG.e(TAG, "getFileCacheDir-> can't create dir: $absolutePath")
                c.applicationContext.cacheDir
            }
        }
    }

    /**
     * 是否是本地路径
     * @param uri 路径
     * @return 是否是本地路径
     */
    @JvmStatic
    fun isLocalFileUri(uri: Uri): Boolean {
        // A missing or empty scheme counts as local, as does "file". "content" and "http" do not.
        return uri.scheme.let {
            (it.isNullOrEmpty() || "file" == it)
        }
    }

    /**
     * 将 zip 流解压到[destDir]，[fileName] 可改写每个条目的文件名
     */
    @Throws(IOException::class)
    fun unzip(
        inputStream: InputStream, destDir: File,
        fileName: ((path: String) -> String)? = null
    ) {

        // Entries are processed in stream order. Any early return leaves the files already
        // extracted in place.
        ZipInputStream(inputStream).use { zipInput ->
            var entry = zipInput.nextEntry
            while (entry != null) {
                // The optional mapper renames each entry. When it is absent, the entry's own name,
                // which may contain subdirectories, is resolved under destDir.
                val destFile = fileName?.invoke(entry.name)?.let { File(destDir, it) }
                    ?: File(destDir, entry.name)

                // An entry whose canonical path leaves destDir, such as "../x", stops extraction
                // of that entry and all later ones. This path returns without throwing.
                if (!isInsideDir(destDir, destFile)) {
                    LOG.e(TAG, "unzip-> entry ${entry.name} resolves outside of $destDir")
                    zipInput.closeEntry()
                    return
                }

                if (entry.isDirectory) {
                    // A failure to create the directory also ends the whole extraction quietly.
                    if (!destFile.isDirectory && !destFile.mkdirs()) {
                        LOG.e(TAG, "unzip-> isDirectory = true, Failed to create directory $destFile")
                        return
                    }
                } else {
                    val parent = destFile.parentFile
                    if (parent != null) {
                        if (!parent.isDirectory && !parent.mkdirs()) {
                            LOG.e(TAG, "unzip-> isDirectory = false, Failed to create directory $parent")
                            return
                        }
                    }
                    try {
                        // copyTo reads only up to the end of the current entry, so each output
                        // file receives just that entry's bytes.
                        FileOutputStream(destFile).use { zipInput.copyTo(it) }
                    } catch (e: ErrnoException) {
                        // Errno failures end the extraction without an exception. Only the
                        // full-disk message triggers a toast.
                        if (e.message?.contains("No space left on device") == true) {
                            showToast("磁盘空间不足")
                        }
                        zipInput.closeEntry()
                        return
                    } catch (e: Exception) {
                        LOG.e(TAG, "unzip-> FileOutputStream copyTo", e)
                        zipInput.closeEntry()
                        // Other failures are logged and rethrown, so callers still see the
                        // IOException promised by @Throws.
                        throw e
                    }

                }
                entry = zipInput.nextEntry
            }
            zipInput.closeEntry()
        }
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved before the check.
     * Without the trailing separator on the prefix, "/data/out" would wrongly match
     * "/data/outside/a".
     */
    @Throws(IOException::class)
    private fun isInsideDir(dir: File, file: File): Boolean {
        val base = dir.canonicalPath
        val target = file.canonicalPath
        val prefix = if (base.endsWith(File.separator)) base else base + File.separator
        return target == base || target.startsWith(prefix)
    }

    /**
     * The JvmName annotations keep these wrappers from clashing on the JVM with the File extension
     * functions of the same name.
     */
    @JvmName("fileDeleteOf") fun fileDelete(file: File) = file.fileDelete()

    @JvmName("createFileOf") fun createFile(file: File) = file.createFile()

    /**
     * 删除文件和文件夹
     */
    fun File.fileDelete(): Boolean {
        // A path that does not exist counts as successfully deleted and returns true. Directories
        // are removed with all their contents.
        if (exists()) {
            when {
                isFile -> {
                    return delete()
                }
                isDirectory -> {
                    return this.deleteRecursively()
                }
            }
        }
        return true
    }

    /**
     * 创建文件，同时会创建文件的目录
     */
    fun File.createFile() {
        try {
            // Missing parent directories are created first, because createNewFile fails when the
            // parent is absent. The result of mkdirs is ignored.
            parentFile?.takeIf {
                !it.exists()
            }?.apply {
                mkdirs()
            }
            if (!exists()) {
                createNewFile()
            }
        } catch (e: IOException) {
            // IOException is only logged, so callers cannot tell from the return value whether the
            // file exists.
            LOG.e(TAG, "File.createFile() 创建文件失败，文件路径 ${this.absolutePath}, IOException = $e")
        }
    }

    fun File.createDir() {
        if (!exists()) {
            mkdirs()
        }
    }

    /**
     * 将文件移动到[destFile]
     */
    fun File.moveFile(destFile: File) {
        // An empty or missing source, or a target equal to the source, makes the call a no-op. In
        // those cases nothing is copied or deleted.
        if (!exists() || length() <= 0 || absolutePath == destFile.absolutePath) {
            return
        }
        destFile.createFile()
        // On failure writeBuffer deletes the target, so the length check below fails and the
        // source is kept.
        writeBuffer(this, destFile)
        if (this.absolutePath != destFile.absolutePath) {
            // The source is removed only when the copy's length equals the source's. A 0-byte or
            // partial copy therefore never costs the original.
            if (exists() && destFile.length() == length()) {
                fileDelete()
            }
        }
    }

    /**
     * 将文件[originFile]复制到[destFile]
     */
    fun writeBuffer(originFile: File, destFile: File) {
        // The target is overwritten from the start rather than appended to. Both streams are
        // closed by use even when the copy throws.
        try {
            BufferedInputStream(FileInputStream(originFile)).use { input ->
                BufferedOutputStream(FileOutputStream(destFile)).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: CancellationException) {
            LOG.e("任务取消，文件写入可能未完成", e)
            // Every failure branch deletes the target so that no partial copy is left behind. None
            // of them rethrows.
            destFile.fileDelete()
        } catch (e: ErrnoException) {
            if (e.message?.contains("No space left on device") == true) {
                showToast("磁盘空间不足")
            }
            destFile.fileDelete()
        } catch (e: Exception) {
            LOG.e("writeBuffer", e)
            destFile.fileDelete()
        }
    }

    /**
     * 将二进制数组写入本地文件
     * @param byteArray 二进制数组
     * @param file 目标文件
     */
    fun writeByteArrayToFile(byteArray: ByteArray, file: File) {
        try {
            // createFile runs first so that missing parent directories exist before writeBytes
            // opens the file.
            file.createFile()
            file.writeBytes(byteArray)
        } catch (e: ErrnoException) {
            if (e.message?.contains("No space left on device") == true) {
                showToast("磁盘空间不足")
            }
            // On failure the target is deleted. If the file already existed, its previous content
            // is lost too.
            file.fileDelete()
        } catch (e: Exception) {
            LOG.e(TAG, "writeByteArrayToFile-> e = $e")
            file.fileDelete()
        }
    }

    /**
     * 将字符串写入文件（字符串采用UTF-8编码）
     * @param value 内容（字符串）
     * @param file 目标文件
     */
    fun writeStringToFile(value: String, file: File) {
        // toByteArray with no argument encodes the string as UTF-8.
        writeByteArrayToFile(value.toByteArray(), file)
    }

    /**
     * 读取文本内容（请确认文件是文本文件）
     * @param file 源文件
     * @return 文本内容
     */
    fun readFileToString(file: File): String? {
        // Returns null only for a missing file. A directory or unreadable file makes readText
        // throw, and the text is decoded as UTF-8.
        if (!file.exists()) {
            return null
        }
        return file.readText()
    }

    /**
     * 获取手机内部总的存储空间
     *
     * @return 以字节为单位
     */
    fun getTotalInternalMemorySize(): Long {
        // Measures the partition that holds the data directory. The size is block count times
        // block size, computed in Long.
        val statFs = StatFs(Environment.getDataDirectory().path)
        val blockSize = statFs.blockSizeLong
        val totalBlockCount = statFs.blockCountLong
        return totalBlockCount * blockSize
    }

    /**
     * 获取手机内部剩余存储空间(磁盘状态良好可用)
     *
     * @return 以字节为单位
     */
    fun getInternalFreeSpace(): Long {
        val statFs = StatFs(Environment.getDataDirectory().path)
        val blockSize = statFs.blockSizeLong
        // Counts only blocks available to the app, which can be fewer than the free blocks on the
        // partition.
        val availableBlock = statFs.availableBlocksLong
        return availableBlock * blockSize
    }

    /**
     * 外部文件目录的路径及其剩余/总空间
     */
    fun getDeviceFreeSpace(context: Context): String {
        // When no external files directory is returned, the path is "" and File("") does not
        // exist, so the result is "". A typical result looks like "/path (1.50G/32.00G)", with
        // free space first and total second.
        var size = context.obtainExternalFilesDir(null)?.absolutePath.orEmpty()
        val file = File(size)
        if (file.exists()) {
            val all = formatLengthString(file.totalSpace)
            val free = formatLengthString(file.freeSpace)
            size += " ($free/$all)"
        }
        return size
    }

    /**
     * 检测外部存储是否可用
     *
     * @return 是否可用
     */
    fun isSDCardEnable(): Boolean {
        // Reports true when external storage is mounted, or whenever it is not removable, whatever
        // its current state.
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()
    }

    /**
     * 获取手机外部总的存储空间
     *
     * @return 以字节为单位
     */
    fun getTotalExternalMemorySize(): Long {
        if (isSDCardEnable()) {
            val externalStorageDirectory = Environment.getExternalStorageDirectory()
            val statFs = StatFs(externalStorageDirectory.path)
            // 获取SDCard上BLOCK总数
            val totalBlocks = statFs.blockCountLong
            // 获取SDCard上每个block的SIZE
            val blockSize = statFs.blockSizeLong
            return blockSize * totalBlocks
        }
        // Returns -1 as the "unavailable" marker, while getSDFreeSpace uses 0 for the same case.
        return -1
    }

    /**
     * 获取手机外部剩余存储空间
     *
     * @return 以字节为单位
     */
    fun getSDFreeSpace(): Long {
        if (isSDCardEnable()) {
            try {
                val statFs = StatFs(Environment.getExternalStorageDirectory().absolutePath)
                // 获取可用区块的个数
                val availableBlocks = statFs.availableBlocksLong
                // 获取单个数据区块的大小(byte)
                val blockSize = statFs.blockSizeLong
                return blockSize * availableBlocks
            } catch (e: Exception) {
            }
        }
        // Returns 0 when storage is unavailable or when the StatFs query throws.
        return 0
    }

    /**
     * 文件过期判断，以修改时间为基准
     * @param file 文件
     * @return 是否过期
     */
    fun isFileExpired(file: File): Boolean {
        // File.lastModified returns 0 for a missing file, so such a file always counts as expired.
        // Exactly seven days old is not yet expired, because the comparison is strictly greater.
        return System.currentTimeMillis() - file.lastModified() > SEVEN_DAYS_MILLIS
    }

    /**
     * 文件过期判断，以时间长度为基准
     * @param file 文件
     * @param duration 时间长度
     * @return 是否过期
     */
    fun isFileExpired(file: File, duration: Long): Boolean {
        return System.currentTimeMillis() - file.lastModified() > duration
    }

    /**
     * The path must refer to a mounted filesystem location for StatFs to succeed.
     */
    @JvmStatic
    fun getFreeSize(path: File): Long {
        return StatFs(path.path).let {
            val blockSize = it.blockSizeLong
            val freeSize = it.availableBlocksLong
            freeSize * blockSize
        }
    }

    @JvmStatic
    fun getDirSize(dir: File?): Long {
        // A null dir takes the first branch, but listFiles is skipped, so it yields 0. A missing
        // path or a plain file yields 0 through the else branch.
        if ((dir == null || dir.exists()) && (dir == null || dir.isDirectory)) {
            var result = 0L
            // Recurses into subdirectories and sums file lengths. An unreadable directory returns
            // null from listFiles and so contributes 0.
            dir?.listFiles()?.forEach {
                when {
                    it.isFile -> {
                        result += it.length()
                    }
                    it.isDirectory -> {
                        result += getDirSize(it)
                    }
                }
            }
            return result
        } else {
            return 0
        }
    }

    /**
     * 获取url的后缀名
     * @param url url或uri
     * @return 文件后缀名
     */
    fun getFileExtensionFromUrl(url: String): String {
        var urlStr = url
        if (urlStr.isNotEmpty()) {
            var index = urlStr.lastIndexOf('#')
            if (index > 0) {
                urlStr = urlStr.substring(0, index)
            }
            index = urlStr.lastIndexOf('?')
            if (index > 0) {
                urlStr = urlStr.substring(0, index)
            }
            index = urlStr.lastIndexOf('/')
            if (index >= 0) {
                urlStr = urlStr.substring(index + 1)
            }
            val REGEX = "[a-zA-Z_\\d\\.\\-\\(\\)\\%\\s]+"
            // Only names made of ASCII letters, digits, '_', '.', '-', '(', ')', '%' and
            // whitespace are accepted. A name without any '.' also returns "".
            if (urlStr.isNotEmpty() && Pattern.matches(REGEX, urlStr)) {
                index = urlStr.lastIndexOf('.')
                if (index >= 0) {
                    return urlStr.substring(index + 1)
                }
            }
        }
        return ""
    }

    /**
     * 生成文件名：有 response 时取 Content-Disposition 或请求路径中的文件名（最多保留末尾 20 个字符），
     * 否则使用 url 的后缀名
     */
    fun getFileName(url: String, random: String = "", response: Response? = null): String {
        // With a response, the name starts as the last segment of the request's raw path. A
        // Content-Disposition header can then override it.
        if (url.isEmpty()) return ""
        if (response != null) {
            val disposition = response.header("Content-Disposition")
            val rawPath = response.request.url.toUri().rawPath
            var fileName = rawPath.substring(rawPath.lastIndexOf("/") + 1)
            // 获取文件名
            var code = "UTF-8"
            if (disposition != null) {
                val filenameKey = "filename"
                val filenameIndex = disposition.indexOf(filenameKey)
                // Handles the extended form. For "attachment; filename*=UTF-8''report%20v2.pdf",
                // code becomes "UTF-8" and fileName becomes "report%20v2.pdf".
                val index = disposition.indexOf("*=", filenameIndex)
                if (index >= 0) {
                    val index2 = disposition.indexOf("''", index)
                    if (index2 >= 0) {
                        code = disposition.substring(index + 2, index2)
                        fileName = disposition.substring(index2 + 2)
                    } else {
                        fileName = disposition.substring(index + 2)
                    }
                } else {
                    // For the plain form, fileName becomes everything after the first '=' that
                    // follows "filename". If "filename" is absent, filenameIndex is -1 and the
                    // search starts at the beginning of the header.
                    val index3 = disposition.indexOf("=", filenameIndex)
                    if (index3 >= 0) {
                        fileName = disposition.substring(index3 + 1)
                    }
                }
            }
            try {
                // Percent-decodes the name, so "report%20v2.pdf" becomes "report v2.pdf". If the
                // charset is unknown or the escapes are malformed, the undecoded name is kept.
                fileName = URLDecoder.decode(fileName, code)
            } catch (e: UnsupportedEncodingException) {
                LOG.e(TAG, "getFileName-> unsupported encoding exception e = $e")
            } catch (e: IllegalArgumentException) {
                LOG.e(TAG, "getFileName-> decode failed e = $e")
            }
            // 文件名的唯一标识
            val uniqueTag = StringUtil.getUniqueTag(url)
            // Keeps only the last 20 characters, so an extension at the end survives. A
            // 25-character name loses its first 5 characters.
            fileName = if (fileName.length > 20) {
                fileName.substring(fileName.length - 20)
            } else {
                fileName
            }
            // A random prefix and the url's unique tag are placed before the name to keep
            // different downloads apart.
            return "$random${uniqueTag}_$fileName"
        } else {
            // 文件名的唯一标识
            val uniqueTag = StringUtil.getUniqueTag(url)
            // 文件类型
            val extension: String = getFileExtensionFromUrl(url)
            // When no extension is found, the result ends with a bare '.'.
            return "$random$uniqueTag.$extension"
        }
    }

    /**
     * 通过 uri 获取文件的绝对路径
     * @param context
     * @param uri
     * @return 文件绝对路径(查询不到时返回 null)
     */
    fun getRealPathFromUri(context: Context, uri: Uri): String? {
        // Android 10 及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and above, the path is read from the DATA column of the content
            // provider.
            val projection = arrayOf(MediaStore.MediaColumns.DATA)
            context.contentResolver.query(uri, projection, null, null, null)?.use {
                return if (it.moveToFirst()) {
                    val dataIndex = it.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                    it.getString(dataIndex)
                } else null
            }
            // Returns null when the query yields no cursor or when the cursor has no first row.
            return null
        }
        // Below Android 10, the Uri's own path is returned as is, without any query.
        return uri.path
    }

    /**
     * 获取文件 uri
     *
     * @param context 上下文
     * @param filePath 文件路径
     * @return Uri
     */
    fun getUriFromFilePath(context: Context, filePath: String): Uri? {
        // On Android 10 and above, only the MediaStore images table is searched, so non-image
        // paths return null.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getMediaStoreUri(context, filePath)
        } else {
            Uri.fromFile(File(filePath))
        }
    }

    /**
     * 根据 filePath 获取 FileProvider Uri
     *
     * @param context 上下文
     * @param filePath 文件路径
     * @return 文件 Uri
     */
    private fun getFileProviderUri(context: Context, filePath: String): Uri {
        val file = File(filePath)
        // The authority is the package name plus ".fileprovider". It must match a FileProvider
        // declared for the app, or getUriForFile throws.
        val uri: Uri = FileProvider.getUriForFile(
            context, context.packageName + ".fileprovider", file
        )
        return uri
    }

    /**
     * 从 android 10.0 及以上 根据 filePath 获取 Uri
     *
     * @param context 上下文
     * @param filePath 文件路径
     * @return 文件 Uri
     */
    private fun getMediaStoreUri(context: Context, filePath: String): Uri? {
        val projection = arrayOf(MediaStore.Images.Media._ID)
        // The path is bound as a selection argument rather than concatenated into the SQL.
        val selection = "${MediaStore.Images.Media.DATA} = ?"
        val selectionArgs = arrayOf(filePath)

        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null
        )

        return cursor?.use {
            if (it.moveToFirst()) {
                val idIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val id = it.getLong(idIndex)
                // Appends the row id to the images content Uri. For example, id 42 gives
                // EXTERNAL_CONTENT_URI/42.
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id)
            } else {
                null
            }
        }
    }

}

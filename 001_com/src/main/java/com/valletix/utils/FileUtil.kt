/*
 * File and storage helpers: writing bytes or strings to files, picking writable app directories
 * with internal fallbacks, per-version config folders, url-keyed cache files, zip extraction kept
 * inside a target folder, size and free-space queries, file names from urls or HTTP responses, and
 * Uri/path conversion. The write paths create the file with createFile first. On failure they
 * delete the partial file with fileDelete and show a toast when the error message reports a full
 * disk. Several helpers resolve the Application through ActivityManager, so it must be available
 * before they are called.
 */
package com.valletix.utils

import com.valletix.utilkit.utils.md5
import android.content.Context
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import com.valletix.logkit.LOG
import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.provider.MediaStore
import android.system.ErrnoException
import androidx.core.content.FileProvider
import com.valletix.app.AppUtil
import com.valletix.extension.showToast
import com.valletix.manager.ActivityManager
import com.valletix.preferences.AppPreferences
import okhttp3.Response
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.FileInputStream
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.text.DecimalFormat
import java.util.concurrent.CancellationException
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Copies the array into the file through a BUFFER_SIZE buffer and creates the file if needed.
 * FileOutputStream truncates existing content. Any Exception is only printed, so the caller gets
 * no failure signal.
 */
@Deprecated(level = DeprecationLevel.WARNING,
        message = "moved to writeByteArrayToFile()", replaceWith = ReplaceWith("FileUtil.writeByteArrayToFile()", "com.valletix.utils.FileUtil"))
fun ByteArray.toFile(file: File) {
    try {
        val input = ByteArrayInputStream(this)
        if (!file.exists()) file.createNewFile()
        FileOutputStream(file).use { output ->
            val buffer = ByteArray(BUFFER_SIZE)
            var n = 0
            while (true) {
                n = input.read(buffer)
                if (n > 0) output.write(buffer, 0, n)
                else break
            }
        }
        input.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Uses the same chunked copy as ByteArray.toFile, but encodes the string as UTF-8 and lets
 * IOException reach the caller.
 */
@Deprecated(level = DeprecationLevel.WARNING,
        message = "moved to writeStringToFile()", replaceWith = ReplaceWith("FileUtil.writeStringToFile()", "com.valletix.utils.FileUtil"))
@Throws(IOException::class)
fun String.toFile(file: File) {
    val input = ByteArrayInputStream(this.toByteArray(Charset.forName("utf-8")))
    if (!file.exists()) file.createNewFile()
    FileOutputStream(file).use { output ->
        val buffer = ByteArray(BUFFER_SIZE)
        var n = 0
        while (true) {
            n = input.read(buffer)
            if (n > 0) output.write(buffer, 0, n)
            else break
        }
    }
    input.close()
}

/**
 * Reads a text asset line by line and appends "\n" after every line, so a non-empty result ends
 * with a newline. Returns null when opening or reading the asset fails.
 */
@Throws(IOException::class)
fun Context.loadFileFromAssets(assetFileName: String): String? {
    val result = StringBuilder()
    var inputStream: InputStream? = null
    var reader: BufferedReader? = null
    var content: String? = null
    try {
        inputStream = assets.open(assetFileName)
        reader = BufferedReader(InputStreamReader(inputStream))
        var line: String? = ""
        // The readLine result is stored in line and tested for null in one expression; null marks
        // the end of the stream.
        while (reader.readLine().let { line = it; it != null }) {
            result.append(line)
            result.append("\n")
        }
        content = result.toString()
    } catch (e: Exception) {
        // Missing or unreadable asset: fall through and return null
    } finally {
        inputStream?.close()
        reader?.close()
    }
    return content
}

/**
 * The JVM names let Java callers reach these extension functions as static methods, with the
 * Context passed first.
 */
@JvmName("externalCacheDirOf") fun obtainExternalCacheDir(context: Context) = context.obtainExternalCacheDir()
@JvmName("externalFilesDirOf") fun obtainExternalFilesDir(context: Context, type: String?) = context.obtainExternalFilesDir(type)

/**
 * Uses externalCacheDir only when isSDCardEnable reports storage and that directory exists and is
 * writable; every other case gets the internal cacheDir.
 */
fun Context.obtainExternalCacheDir(): File? {
    return if (FileUtil.isSDCardEnable())
        if (externalCacheDir != null && externalCacheDir?.canWrite() == true)
            externalCacheDir
        else
            cacheDir
    else
        cacheDir
}

/**
 * Follows the same rule for the files directory: a null or unwritable external directory falls
 * back to the internal filesDir.
 */
fun Context.obtainExternalFilesDir(type: String?): File? {
    return if (FileUtil.isSDCardEnable())
        getExternalFilesDir(type)?.takeIf { it.canWrite() } ?: filesDir
    else
        filesDir
}

/**
 * Chunk size for the buffered copies: 1024 * 8 = 8192 bytes.
 */
const val BUFFER_SIZE: Int = 1024 * 8

/**
 * 文件操作工具
 */
object FileUtil {
    private const val TAG = "FileUtil"

    /**
     * 存放缓存文件的文件夹名
     */
    private const val FILE_CACHE_DIR = "file_cache"

    /**
     * 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms. The L suffix makes the final multiplication a
     * Long.
     */
    private const val SEVEN_DAYS_MILLIS = 7 * 24 * 60 * 60 * 1000L

    /**
     * Returns filesDir/version/<versionCode> and creates it if absent. When the stored
     * lastAppVersion differs from the current code, the old folder is deleted recursively and the
     * preference is updated first. As a result, config files from getAppVersionConfigFile are
     * dropped on each version change. Example: stored "41", current 42 → version/41 is deleted,
     * lastAppVersion becomes "42", and version/42 is created.
     */
    private fun versionDir(): File {
        val lastAppVersion = AppPreferences.lastAppVersion
        val currentVersion = AppUtil.getVersionCode().toString()
        if (lastAppVersion != currentVersion) {
            // 删除老版本目录
            val lastAppVersionDir = File(ActivityManager.getApplication().filesDir, "version/$lastAppVersion")
            if (lastAppVersionDir.exists()) {
                lastAppVersionDir.deleteRecursively()
            }
            AppPreferences.lastAppVersion = currentVersion
        }
        val currentAppVersionDir = File(ActivityManager.getApplication().filesDir, "version/${currentVersion}")
        if (!currentAppVersionDir.exists()) {
            // 创建目录
            if (currentAppVersionDir.parentFile?.exists() == false) {
                currentAppVersionDir.parentFile?.mkdir() // mkdir() can create just one level directory like Unix
            }
            currentAppVersionDir.mkdir()
        }
        return currentAppVersionDir
    }

    /**
     * Maps a path string to a file directly inside the internal cacheDir, named by path.md5().
     */
    fun cacheFile(path: String): File {
        return File(ActivityManager.getApplication().cacheDir, path.md5())
    }

    /**
     * 获取App版本号下的配置文件
     * @param fileName
     */
    fun getAppVersionConfigFile(fileName: String): File {
        // Going through versionDir means each call may clear an old version folder and create the
        // current one.
        return File(versionDir(), fileName)
    }

    /**
     * 返回Image缓存文件夹
     *
     * @return 程序缓存文件夹
     */
    fun externalImageFile(): File =
        File(obtainExternalCacheDir(ActivityManager.getApplication()), "extra_resource/image")

    /**
     * 返回Audio缓存文件夹
     *
     * @return 程序缓存文件夹
     */
    fun externalAudioFile(): File =
        File(obtainExternalCacheDir(ActivityManager.getApplication()), "extra_resource/audio")


    /**
     * Like the image and audio folders, this path sits under extra_resource in the directory from
     * obtainExternalCacheDir and is not created here.
     */
    fun externalLottieDir(): File =
        File(obtainExternalCacheDir(ActivityManager.getApplication()), "extra_resource/lottie")


    /**
     * Formats a byte count in 1024-based units with two decimals. Examples: 512 → "512B"; 1536 →
     * 1536 / 1024 = 1.5 → "1.50K"; 3,145,728 → "3.00M".
     */
    fun formatLengthString(length: Long): String {
        val size = length.toFloat()
        return if (size < 1024f) {
            "${length}B"
        } else if (size < 1024 * 1024f) {
            DecimalFormat(".00").format(size / 1024F) + "K"
        } else if (size < 1024 * 1024 * 1024f) {
            DecimalFormat(".00").format(size / (1024F * 1024F)) + "M"
        } else {
            DecimalFormat(".00").format(size / (1024F * 1024F * 1024F)) + "G"
        }
    }

    /**
     * The cache name is MD5Util.md5(url) with no extension. The PDF and MP4 variants below add
     * ".pdf" or ".mp4" to the same name, so one url can have each kind side by side.
     */
    @JvmStatic
    fun getCachedFile(context: Context, url: String?): File {
        return File(getFileCacheDir(context), MD5Util.md5(url))
    }

    @JvmStatic
    fun getCachedPDFFile(context: Context, url: String?): File {
        return File(
            getFileCacheDir(context),
            MD5Util.md5(url) + ".pdf"
        )
    }

    @JvmStatic
    fun getCachedMP4File(context: Context, url: String?): File {
        return File(
            getFileCacheDir(context),
            MD5Util.md5(url) + ".mp4"
        )
    }

    /**
     * Gets the cache dir.
     *
     * @param c context
     * @return cache dir
     */
    fun getFileCacheDir(c: Context): File {
        // Prefers filesDir/file_cache. If mkdirs fails, the internal cacheDir is returned instead,
        // so callers can't assume the result is the file_cache folder.
        val f = File(c.applicationContext.filesDir, FILE_CACHE_DIR)
        if (!f.exists()) {
            if (!f.mkdirs()) {
                LOG.e(TAG, "getFileCacheDir-> can't create dir: ${f.absolutePath}")
                return c.applicationContext.cacheDir
            }
        }
        return f
    }

    @JvmStatic
    fun isLocalFileUri(uri: Uri): Boolean {
        val scheme = uri.scheme
        // A Uri with a null or empty scheme counts as local, as does the "file" scheme; content
        // and http Uris return false.
        return scheme.isNullOrEmpty() || "file" == scheme
    }

    /**
     * 解压文件
     *
     * @param inputStream 文件流
     * @param destDir     解压到的文件夹
     */
    fun unzip(inputStream: InputStream, destDir: File, fileName: ((String) -> String)? = null) {
        // Extracts entries one by one into destDir, optionally renaming each entry path through
        // fileName. Any of these problems logs or toasts and returns at once: an entry resolving
        // outside destDir, a folder that can't be made, or a write error. Entries already written
        // stay on disk, the rest are skipped, and nothing is thrown for these cases.
        ZipInputStream(inputStream).use { zip ->
            val canonicalDestDir = destDir.canonicalFile
            var zipEntry: ZipEntry? = zip.nextEntry
            while (zipEntry != null) {
                val destEntryFile =
                    File(destDir, if (fileName == null) zipEntry.name else fileName(zipEntry.name))
                // An entry name such as "../x" resolves outside the canonical destination, so
                // extraction stops instead of writing there.
                if (!isInsideDir(canonicalDestDir, destEntryFile)) {
                    LOG.e(TAG, "unzip-> entry outside destination directory: ${zipEntry.name}")
                    zip.closeEntry()
                    return
                }
                if (zipEntry.isDirectory) {
                    if (!destEntryFile.isDirectory) {
                        if (!destEntryFile.mkdirs()) {
                            LOG.e(TAG, "unzip-> isDirectory = true, Failed to create directory $destEntryFile")
                            return
                        }
                    }
                } else {
                    val parent = destEntryFile.parentFile
                    if (parent != null && !parent.isDirectory) {
                        if (!parent.mkdirs()) {
                            LOG.e(TAG, "unzip-> isDirectory = false, Failed to create directory $parent")
                            return
                        }
                    }
                    try {
                        // copyTo reads only to the end of the current entry, so each entry's bytes
                        // land in their own file.
                        FileOutputStream(destEntryFile).use { outStream ->
                            zip.copyTo(outStream)
                        }
                    } catch (e: ErrnoException) {
                        val msg = e.message
                        if (msg != null && msg.contains("No space left on device")) {
                            showToast("磁盘空间不足")
                        }
                        zip.closeEntry()
                        return
                    } catch (e: Exception) {
                        LOG.e(TAG, "unzip-> FileOutputStream copyTo", e)
                        zip.closeEntry()
                        return
                    }
                }
                zipEntry = zip.nextEntry
            }
            zip.closeEntry()
        }
    }

    /**
     * Canonicalizes the target and compares it against the directory path plus a trailing
     * separator. This way /data/out2/a is not taken as inside /data/out. The directory itself also
     * counts as inside.
     */
    private fun isInsideDir(canonicalDir: File, file: File): Boolean {
        val canonicalFile = file.canonicalFile
        val dirPath = canonicalDir.path
        val prefix = if (dirPath.endsWith(File.separator)) dirPath else dirPath + File.separator
        return canonicalFile == canonicalDir || canonicalFile.path.startsWith(prefix)
    }

    /**
     * 删除文件
     */
    @JvmName("createDirOf") fun createDir(file: File) = file.createDir()
    @JvmName("createFileOf") fun createFile(file: File) = file.createFile()
    @JvmName("fileDeleteOf") fun fileDelete(file: File) = file.fileDelete()

    /**
     * Deletes a file or a whole folder tree. A missing path returns true. A path that exists but
     * is neither a file nor a directory also returns true without deleting anything.
     */
    fun File.fileDelete(): Boolean {
        if (this.exists()) {
            if (this.isFile) {
                return this.delete()
            } else if (this.isDirectory) {
                return this.deleteRecursively()
            }
        }
        return true
    }

    /**
     * 创建文件
     */
    fun File.createFile() {
        // The mkdirs result isn't checked. If the parent can't be made, createNewFile throws
        // IOException, which is only logged, so callers have to check exists() themselves.
        try {
            if (this.parentFile?.exists() == false) {
                // 创建目录
                this.parentFile?.mkdirs()
            }
            // 创建文件
            if (!this.exists()) {
                this.createNewFile()
            }
        } catch (e: IOException) {
            LOG.e(
                TAG,
                "File.createFile() 创建文件失败，文件路径 ${this.absolutePath}, IOException = $e"
            )
        }
    }

    /**
     * 创建文件夹
     */
    fun File.createDir() {
        // mkdirs also creates missing parents; its result is ignored.
        if (!this.exists()) {
            this.mkdirs()
        }
    }

    /***
     * 移动文件 如果originFile文件大小为0，就直接返回，不进行复制操作了
     */
    fun File.moveFile(destFile: File) {
        // Copies the file, then deletes the source only when the destination length equals the
        // source length, so a failed or partial copy keeps the original. Empty or missing sources
        // and identical paths are left untouched.
        if (this.exists() && this.length() > 0) {
            if (this.absolutePath == destFile.absolutePath) return
            destFile.createFile()
            writeBuffer(this, destFile)
            if (this.absolutePath != destFile.absolutePath) {
                if (this.exists() && destFile.length() == this.length()) {
                    this.fileDelete()
                }
            }
        }
    }

    /***
     * 写文件
     */
    fun writeBuffer(originFile: File, destFile: File) {
        // Any failure, including a CancellationException from a cancelled job, deletes destFile so
        // no partial copy stays behind. A full disk also shows a toast. Nothing is rethrown.
        try {
            BufferedInputStream(FileInputStream(originFile)).use { input ->
                BufferedOutputStream(FileOutputStream(destFile)).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: CancellationException) {
            LOG.e("任务取消，文件写入可能未完成", e)
            destFile.fileDelete()
        } catch (e: ErrnoException) {
            val msg = e.message
            if (msg != null && msg.contains("No space left on device")) {
                showToast("磁盘空间不足")
            }
            destFile.fileDelete()
        } catch (e: Exception) {
            LOG.e("writeBuffer", e)
            destFile.fileDelete()
        }
    }


    /**
     * 写数据到一个文件中
     *
     * @param byteArray 数据
     * @param file 文件
     */
    fun writeByteArrayToFile(byteArray: ByteArray, file: File) {
        // createFile makes the parents and an empty file first; writeBytes then replaces its
        // content. On any Exception the file is deleted and nothing is rethrown.
        try {
            file.createFile()
            file.writeBytes(byteArray)
        } catch (e: ErrnoException) {
            val msg = e.message
            if (msg != null && msg.contains("No space left on device")) {
                showToast("磁盘空间不足")
            }
            file.fileDelete()
        } catch (e: Exception) {
            LOG.e(TAG, "writeByteArrayToFile-> e = $e")
            file.fileDelete()
        }
    }

    /**
     * 写字符串到文件中
     *
     * @param value 数据
     * @param file 文件
     */
    fun writeStringToFile(value: String, file: File) {
        // Kotlin's toByteArray encodes as UTF-8 by default.
        val dataBytes = value.toByteArray()
        writeByteArrayToFile(dataBytes, file)
    }

    /**
     * 从文件中读取字符串
     *
     * @param file 文件
     * @return 数据
     */
    fun readFileToString(file: File): String? {
        return if (file.exists()) {
            // readText decodes as UTF-8 and can throw IOException; only a missing file gives null.
            file.readText()
        } else {
            null
        }
    }

    /**
     * 获取内部存储空间大小
     *
     */
    fun getTotalInternalMemorySize(): Long {
        // Total bytes = block count × block size of the data partition, read through StatFs.
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val totalBlocks = stat.blockCountLong
        return totalBlocks * blockSize
    }

    /**
     * 获取内部可用空间大小
     *
     */
    fun getInternalFreeSpace(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        return availableBlocks * blockSize
    }

    /**
     * 获取外部存储应用目录路径及其可用/总空间
     *
     */
    fun getDeviceFreeSpace(context: Context): String {
        val file = obtainExternalFilesDir(context, null)
        var path = file?.absolutePath ?: ""
        val f = File(path)
        if (f.exists()) {
            val totalSize = formatLengthString(f.totalSpace)
            val freeSize = formatLengthString(f.freeSpace)
            path = "$path ($freeSize/$totalSize)"
        }
        return path
    }

    /**
     * 判断SD卡是否存在
     *
     */
    fun isSDCardEnable(): Boolean {
        // Storage counts as usable when it is mounted, or when it is built in (not removable) even
        // if not mounted.
        return (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() ||
                !Environment.isExternalStorageRemovable())
    }

    /**
     * 获取外部存储空间空间大小
     *
     */
    fun getTotalExternalMemorySize(): Long {
        // Returns -1 when storage is unavailable, while getSDFreeSpace returns 0 in that case.
        return if (isSDCardEnable()) {
            val path = Environment.getExternalStorageDirectory()
            val stat = StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val totalBlocks = stat.blockCountLong
            totalBlocks * blockSize
        } else {
            -1
        }
    }

    /**
     * 获取外部存储空间可用空间
     *
     * @return 返回Byte数
     */
    fun getSDFreeSpace(): Long {
        return if (isSDCardEnable()) {
            try {
                val stat = StatFs(Environment.getExternalStorageDirectory().absolutePath)
                val blockSize = stat.blockSizeLong
                val availableBlocks = stat.availableBlocksLong
                availableBlocks * blockSize
            } catch (ignored: Exception) {
                0
            }
        } else {
            0
        }
    }

    /**
     * 文件是否过期，默认七天过期
     */
    fun isFileExpired(file: File): Boolean {
        // A file is expired when it is older than 604,800,000 ms. A missing file has lastModified
        // 0, so it reads as expired.
        return System.currentTimeMillis() - file.lastModified() > SEVEN_DAYS_MILLIS
    }

    /**
     * 文件是否过期，达到自定义规则过期
     */
    fun isFileExpired(file: File, duration: Long): Boolean {
        // duration is in milliseconds; for example, 3,600,000 marks files older than one hour as
        // expired.
        return System.currentTimeMillis() - file.lastModified() > duration
    }

    /**
     * 获取存储可用空间大小
     *
     * @param path
     * @return
     */
    @JvmStatic
    fun getFreeSize(path: File): Long {
        val stat = StatFs(path.path)
        return stat.availableBlocksLong * stat.blockSizeLong
    }

    /**
     * 获取指定文件夹内所有文件大小的和
     *
     * @param dir dir
     * @return size
     */
    @JvmStatic
    fun getDirSize(dir: File?): Long {
        // Recursively sums the lengths of regular files. A null, missing or non-directory argument
        // gives 0, and a folder whose listFiles returns null adds nothing.
        if (dir?.exists() == true && dir.isDirectory) {
            var size: Long = 0
            dir.listFiles()?.forEach {
                if (it.isFile) {
                    size += it.length()
                } else if (it.isDirectory) {
                    size += getDirSize(it)
                }
            }
            return size
        }
        return 0
    }

    /**
     * 根据url获取文件后缀名，考虑#和?，匹配不到则返回空字符串
     */
    fun getFileExtensionFromUrl(url: String): String {
        if (url.isNotEmpty()) {
            var fileUrl = url
            val fragment = url.lastIndexOf('#')
            if (fragment > 0) {
                fileUrl = fileUrl.substring(0, fragment)
            }
            val query = fileUrl.lastIndexOf('?')
            if (query > 0) {
                fileUrl = fileUrl.substring(0, query)
            }
            val filenamePos = fileUrl.lastIndexOf('/')
            val filename =
                if (0 <= filenamePos) fileUrl.substring(filenamePos + 1) else fileUrl
            // if the filename contains special characters, we don't
            // consider it valid for our matching purposes:
            if (filename.isNotEmpty() && Pattern.matches(
                    "[a-zA-Z_\\d\\.\\-\\(\\)\\%\\s]+",
                    filename
                )
            ) {
                val extensionPosition = filename.lastIndexOf('.')
                if (0 <= extensionPosition) {
                    // Takes the text after the last dot, so "a.tar.gz" gives "gz" and "name."
                    // gives "".
                    return filename.substring(extensionPosition + 1)
                }
            }
        }
        return ""
    }

    /**
     * 先用content-disposition获取文件名，拿不到再根据url进行截取
     */
    fun getFileName(url: String, random: String = "", response: Response? = null): String {
        // Without a response, the name is random + StringUtil.getUniqueTag(url) + "." + the url's
        // extension. With a response, the base is the last segment of the request path, replaced
        // by the Content-Disposition filename when one is present. That base is then URL-decoded,
        // cut to its last 20 characters and prefixed with random + unique tag + "_".
        if (url.isEmpty()) return ""
        var fileFullName = ""
        if (response == null) {
            fileFullName += random + StringUtil.getUniqueTag(url) + "." + getFileExtensionFromUrl(
                url
            )
        } else {
            val raw = response.request.url.toUri().rawPath
            var fileName = raw.substring(raw.lastIndexOf("/") + 1)
            val contentDisposition = response.header("Content-Disposition")
            var decodeCharter = "UTF-8"  //服务器返回的文件名一般是UTF-8编码的
            if (contentDisposition != null) {
                val headerFileNameIndex = contentDisposition.indexOf("filename")
                // For the form "filename*=UTF-8''report.pdf", the text between "*=" and "''"
                // becomes the charset ("UTF-8") and the text after "''" becomes the name
                // ("report.pdf"). Without "''", the name is everything after "*=".
                var charterIndex = contentDisposition.indexOf("*=", headerFileNameIndex)
                if (charterIndex >= 0) {
                    val charterEndIndex = contentDisposition.indexOf("''", charterIndex)
                    if (charterEndIndex >= 0) {
                        decodeCharter = contentDisposition.substring(charterIndex + 2, charterEndIndex)
                        charterIndex = charterEndIndex
                    }
                    fileName = contentDisposition.substring(charterIndex + 2)
                } else {
                    // For the plain form "attachment; filename=a.pdf", everything after the '=' is
                    // the name: "a.pdf".
                    val fileNameIndex = contentDisposition.indexOf("=", headerFileNameIndex)
                    if (fileNameIndex >= 0) {
                        fileName = contentDisposition.substring(fileNameIndex + 1)
                    }
                }
            }
            //编码格式不生效时，文件名会出现乱码， 这里要手动解码
            try {
                // Decoding failures are logged, and the undecoded name is kept.
                fileName = URLDecoder.decode(fileName, decodeCharter)
            } catch (e: UnsupportedEncodingException) {
                LOG.e(TAG, "getFileName-> unsupported encoding exception e = $e")
            } catch (e: IllegalArgumentException) {
                LOG.e(TAG, "getFileName-> illegal argument exception e = $e")
            }
            val uniqueTag = StringUtil.getUniqueTag(url)
            // Keeps the tail so the extension survives; a 25-character name loses its first 5
            // characters.
            if (fileName.length > 20) {
                fileName = fileName.substring(fileName.length - 20)
            }
            fileFullName += random + uniqueTag + "_" + fileName
        }
        return fileFullName
    }


    /**
     * 系统版本 >= 29 时通过 ContentResolver 查询文件路径，否则直接取 uri 的 path
     */
    fun getRealPathFromUri(context: Context, uri: Uri): String? {
        // From Android 10 (API 29) on, the DATA column is read through the ContentResolver; an
        // empty cursor or a null query result gives null. Earlier versions return the Uri's path
        // component as it is.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val projection = arrayOf(MediaStore.MediaColumns.DATA)
            context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)
                    cursor.getString(columnIndex)
                } else {
                    null
                }
            }
        } else {
            uri.path
        }
    }

    /**
     * 将文件路径转换为 Uri，兼容 Android 10 及以上
     */
    fun getUriFromFilePath(context: Context, filePath: String): Uri? {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Android 10 及以上版本处理
            getMediaStoreUri(context, filePath) ?: Uri.fromFile(File(filePath)) // 如果 MediaStore 无法获取，使用 Uri.fromFile
        } else {
            // Android 9 及以下版本直接使用 Uri.fromFile
            Uri.fromFile(File(filePath))
        }
    }

    /**
     * 使用 FileProvider 获取 Uri
     */
    private fun getFileProviderUri(context: Context, filePath: String): Uri {
        val file = File(filePath)
        return FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )
    }

    /**
     * 使用 MediaStore 获取媒体文件的 Uri
     */
    private fun getMediaStoreUri(context: Context, filePath: String): Uri? {
        // Matches the exact path in the DATA column of external images and builds a content Uri
        // from the first row's _ID.
        val projection = arrayOf(MediaStore.Images.Media._ID)
        val selection = "${MediaStore.Images.Media.DATA} = ?"
        val selectionArgs = arrayOf(filePath)
        val cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selection,
            selectionArgs,
            null
        )
        cursor?.use {
            if (it.moveToFirst()) {
                val columnIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val id = it.getLong(columnIndex)
                return ContentUris.withAppendedId(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    id
                )
            }
        }
        return null
    }
}

/*
 * Works out where the SDK keeps its files, reports free space, and creates, deletes, copies, moves
 * and unzips files, and builds names for downloaded files. Every SDK directory comes from
 * obtainExternalFilesDir, which picks writable external app storage and otherwise internal
 * storage. moveFile calls createFile, then writeBuffer, and deletes the source only after a
 * full-length copy exists. unzip checks every entry against the target directory before writing
 * it. getFileName puts the random prefix, the result of url.getUniqueTag() and an extension or
 * header-derived name together, and the Java-named wrappers at the end expose the extension
 * functions as plain methods.
 */
package com.renvatec.sdk.nb_tools.file

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import android.os.StatFs
import android.system.ErrnoException
import com.renvatec.sdk.nb_tools.getUniqueTag
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.showToast
import okhttp3.Response
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object NBFile {
    private const val TAG = "NBFile"
    /**
     * The directory is chosen when this is called and is not created here, so callers must create
     * it; if external storage availability changes, the same call can point to a different root.
     */
    fun getSDKBaseDir(context: Context): File {
        return File(obtainExternalFilesDir(context, null), "nb_book")
    }
    fun getSDKLogFile(context: Context): File {
        return File(getSDKBaseDir(context), "logs")
    }
    fun getSDKVideoCacheDir(context: Context): File {
        return File(getSDKBaseDir(context), "nami_video")
    }
    /**
     * 获取外部存储的私有目录，不可用或不可写时退回内部存储目录
     * @param type 子目录名
     */
    fun obtainExternalFilesDir(context: Context, type: String?): File {
        // Internal filesDir is used in three cases: the storage check fails, getExternalFilesDir
        // returns null, or the external directory cannot be written.
        val file: File = if (isSDCardEnable()) {
            val externalFilesDir = context.getExternalFilesDir(type)
            if (externalFilesDir == null || !externalFilesDir.canWrite()) {
                context.filesDir
            } else {
                externalFilesDir
            }
        } else {
            context.filesDir
        }
        return file
    }

    /**
     * 判断SD卡是否可用
     */
    @SuppressLint("UsableSpace")
    fun isSDCardEnable(): Boolean {
        // True when external storage is mounted, and also whenever it is not removable, even if it
        // is not mounted.
        return (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
                || !Environment.isExternalStorageRemovable())
    }

    /**
     * 获取SD卡剩余空间
     */
    @Suppress("DEPRECATION")
    fun getSDFreeSpace(): Long {
        // Zero is returned both when storage is unavailable and when StatFs throws, so a zero does
        // not tell "full" apart from "unknown".
        if (isSDCardEnable()) {
            try {
                // Worked example: 1,000 available blocks of 4,096 bytes give 4,096,000 free bytes;
                // both values are Long, so large volumes do not overflow Int.
                val sf = StatFs(Environment.getExternalStorageDirectory().absolutePath)
                val blockSize = sf.blockSizeLong // block的size
                val freeBlocks = sf.availableBlocksLong // 可用的block数量
                // 返回SD卡空闲大小
                return freeBlocks * blockSize // 剩余空间
            } catch (e: Exception) {
            }
        }
        return 0
    }


    /**
     * 获取Android 保存临时文件的目录
     */
    fun Context.obtainExternalCacheDir(): File? {
        // Uses the same storage check as obtainExternalFilesDir, falling back to the internal
        // cacheDir when the external cache is null or not writable.
        return if (isSDCardEnable()) {
            val externalCacheDir = externalCacheDir
            if (externalCacheDir != null && externalCacheDir.canWrite()) {
                externalCacheDir
            } else {
                cacheDir
            }
        } else {
            cacheDir
        }
    }
    /**
     * 获取rom剩余大小
     */
    @Suppress("DEPRECATION")
    fun getInternalFreeSpace(): Long {
        // Unlike getSDFreeSpace, nothing catches here, so a StatFs failure reaches the caller.
        val stat = StatFs(Environment.getDataDirectory().path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        return availableBlocks * blockSize
    }

    fun File.createDir() {
        if (!this.exists()) {
            // The mkdirs result is dropped, so a failed creation is silent.
            this.mkdirs()
        }
    }
    /**
     * 删除文件 返回是否删除成功
     * @return
     * 如果是文件直接删除
     * 如果是文件夹因为可能有内容 所以递归删除
     */
    fun File.fileDelete(): Boolean {
        // A missing path counts as deleted, and a path that exists but is neither file nor
        // directory also returns true without being deleted.
        if (!this.exists()) return true
        when {
            this.isFile -> return this.delete()
            this.isDirectory -> return this.deleteRecursively()
        }
        return true
    }

    /**
     * 移动文件到目标文件
     * @receiver
     * 原文件
     *@param destFile
     * 目标文件
     */
    fun File.moveFile(destFile: File) {
        if (!this.exists()) return
        // A missing or zero-length source is left as is and no destination is created.
        if (this.length() <= 0) return
        destFile.createFile()
        writeBuffer(this, destFile)
        if (this.absolutePath != destFile.absolutePath) {
            // The source is kept unless the destination holds a full copy.
            if (this.exists() && destFile.length() == this.length()) {
                this.fileDelete()
            }
        }
    }

    /**
     * 创建空文件
     */
    fun File.createFile() {
        // Parent directories are made first because createNewFile fails without them; an
        // IOException is only logged, so callers cannot detect failure.
        try {
            val parentFile = this.parentFile
            if (parentFile != null) {
                if (!parentFile.exists()) {
                    parentFile.mkdirs()
                }
            }
            if (!this.exists()) {
                this.createNewFile()
            }
        }catch (e: IOException) {
            NBLog.e(TAG,
                "File.createFile() 创建文件失败，文件路径 ${this.absolutePath}, " +
                        "IOException = $e")
        }
    }

    /**
     * 缓存分段写入，失败时删除目标文件
     * @param originFile
     * 原文件
     *@param destFile
     * 目标文件
     */
    fun writeBuffer(originFile: File, destFile: File) {
        try {
            // Copying a file onto itself would truncate it, so it is left as it is.
            if (originFile.canonicalFile == destFile.canonicalFile) return
            // Both streams are closed by use even when copying throws, and the destination is
            // opened for overwrite, not append.
            BufferedInputStream(originFile.inputStream()).use { input ->
                BufferedOutputStream(destFile.outputStream()).use { output ->
                    input.copyTo(output)
                }
            }
        }catch (e: ErrnoException) {
            e.message?.let {
                if (it.contains("No space left on device")) {
                    showToast("磁盘空间不足")
                }
            }
            destFile.fileDelete()
        }catch (e: Exception) {
            NBLog.e(TAG, "writeBuffer", e)
            destFile.fileDelete()
        }
    }

    /**
     * 解压输入流到指定目录，返回是否解压成功
     * @param inputStream
     * zip压缩包当前的输入流
     * @param fileName
     * 需要替换名字的function(原生的文件名) -> 文件名
     * @param destDir
     * 需要解压到的目录
     */
    @Suppress("BlockingMethodInNonBlockingContext")
    fun unzip(inputStream: InputStream, destDir: File, fileName: ((String) -> String)? = null): Boolean {
        try {
            // Entries are written in order and the first failure returns false, leaving entries
            // already extracted on disk; use also closes the caller's inputStream.
            ZipInputStream(inputStream).use { zipInputStream ->
                var zipEntry: ZipEntry? = zipInputStream.nextEntry
                while (zipEntry != null) {
                    val name = zipEntry.name

                    // The renaming function runs before the path check, so renamed names are
                    // checked too.
                    val entryDestination = when(fileName == null) {
                        true -> File(destDir, name)
                        false -> File(destDir, fileName.invoke(name))
                    }
                    // 重要，防止路径穿越  zipEntry.name:../../data/xxx/018769888.txt
                    val destDirPath = destDir.canonicalPath
                    val entryPath = entryDestination.canonicalPath
                    // The separator suffix stops a sibling such as /data/appx from passing for
                    // /data/app; an entry named ../x under /data/app resolves to /data/x and is
                    // rejected.
                    if (entryPath != destDirPath && !entryPath.startsWith(destDirPath + File.separator)) {
                        NBLog.e(TAG, "unzip -> Unsafe path detected: ${entryDestination.canonicalPath}")
                        return false
                    }

                    // A directory entry that already exists as a directory is accepted without
                    // calling mkdirs.
                    if (zipEntry.isDirectory) {
                        // 如果 zipEntry 是一个目录，它会创建相应的目录
                        if (!entryDestination.isDirectory && !entryDestination.mkdirs()) {
                            // 当前文件路径不是目录，并且创建失败了
                            NBLog.e(TAG, "unzip-> isDirectory = true, Failed to create directory ${entryDestination}")
                            return false
                        }
                    } else {
                        // 如果 zipEntry 是文件，它会创建相应的文件父级的目录
                        val parentFile = entryDestination.parentFile
                        if (parentFile != null) {
                            if (!parentFile.isDirectory && !parentFile.mkdirs()) {
                                NBLog.e(TAG, "unzip-> isDirectory = false, Failed to create directory ${parentFile}")
                                return false
                            }
                        }

                        // 然后开始解压
                        try {
                            // An existing file is overwritten; copyTo reads only the current
                            // entry's bytes up to its end.
                            FileOutputStream(entryDestination).use { fileOutputStream ->
                                zipInputStream.copyTo(fileOutputStream) //只要报错了，都认为是解压失败
                            }
                        }catch (e: ErrnoException) {
                            e.message?.let {
                                if (it.contains("No space left on device")) {
                                    showToast("磁盘空间不足")
                                }
                            }
                            return false
                        }catch (e: Exception) {
                            NBLog.e(TAG, "unzip-> FileOutputStream copyTo", e)
                            return false
                        }
                    }
                    // nextEntry closes the current entry before moving on.
                    zipEntry = zipInputStream.nextEntry
                }
                zipInputStream.closeEntry()
                return true
            }
        } catch (e: Exception) {
            NBLog.e(TAG, "unzip-> unzip failure", e)
            return false
        }
    }

    /**
     * 获取文件存储名字
     * @param url
     * @param response 如果为空则只以url参数为准设置名称
     */
    fun getFileName(url: String, random: String = "", response: Response? = null): String {
        // Without a response the name is random + tag + "." + extension, so a URL ending in
        // /b.mp4?t=1 gives ".mp4", while a URL with no usable extension leaves a trailing dot.
        if (url.isEmpty()) return ""
        return if (null == response) { //没有信息直接以url为准
            "${random}${url.getUniqueTag()}.${getFileExtensionFromUrl(url)}"
        } else {
            val request = response.request
            // Defaults to the last segment of the raw, still percent-encoded path.
            var fileName: String = request.url.toUri().rawPath.let {
                it.substring(it.lastIndexOf("/") + 1)
            }
            var charsetName = "UTF-8"
            val contentDisposition = response.header("Content-Disposition")
            if (contentDisposition != null) {
                // If "filename" is absent, index is -1 and indexOf treats it as 0, so any "*=" or
                // "=" in the header is used.
                val index = contentDisposition.indexOf("filename")
                var fIndex: Int
                if (contentDisposition.indexOf("*=", index).also { fIndex = it } >= 0) {
                    val eIndex = contentDisposition.indexOf("''", fIndex)
                    if (eIndex >= 0) {
                        // For filename*=UTF-8''na%20me.txt this yields charset UTF-8 and, after
                        // decoding, "na me.txt"; when no '' follows, the substring below still
                        // starts right after "*=" because both markers are two characters long.
                        charsetName = contentDisposition.substring(fIndex + "*=".length, eIndex)
                        fIndex = eIndex
                    }
                    fileName = contentDisposition.substring(fIndex + "''".length)
                } else if (contentDisposition.indexOf("=", index).also { fIndex = it } >= 0) {
                    // The plain form keeps everything after "=", including quotes and any later
                    // parameters.
                    fileName = contentDisposition.substring(fIndex + "=".length)
                }
            }
            // URLDecoder also turns '+' into a space. An unknown charset or a malformed escape keeps
            // the undecoded name.
            fileName = try {
                // Errors other than these two exceptions are not caught here and reach the caller.
                URLDecoder.decode(fileName, charsetName)
            } catch (e: UnsupportedEncodingException) {
                NBLog.e(TAG, "getFileName-> unsupported encoding exception e = $e")
                fileName
            } catch (e: IllegalArgumentException) {
                NBLog.e(TAG, "getFileName-> illegal argument exception e = $e")
                fileName
            }
            "${random}${url.getUniqueTag()}_${
                if (fileName.length > 20) fileName.substring(fileName.length - 20)
                else fileName
            }"
        }
    }

    /**
     * 根据url获取文件扩展名
     */
    fun getFileExtensionFromUrl(url: String): String {
        var url = url
        if (url.isNotEmpty()) {
            // Remove fragment and query params
            var end = url.lastIndexOf('#')
            // The check is end > 0, so a '#' or '?' at index 0 is not stripped.
            if (end > 0) {
                url = url.substring(0, end)
            }
            end = url.lastIndexOf('?')
            if (end > 0) {
                url = url.substring(0, end)
            }

            // Remove leading path
            val start = url.lastIndexOf('/')
            if (start >= 0) {
                url = url.substring(start + 1)
            }
            if (url.length == 0) return ""

            // Check if leftover is valid filename
            if (Pattern.matches("[a-zA-Z_\\d\\.\\-\\(\\)\\%\\s]+", url)) {
                val dotPos = url.lastIndexOf('.')
                if (0 <= dotPos) {
                    // Only the text after the last dot is returned: "a.tar.gz" gives "gz", and
                    // "name." gives "".
                    return url.substring(dotPos + 1)
                }
            }
        }
        return ""
    }

    /**
     * 获取当前目录大小
     */
    fun getDirSize(dir: File?): Long {
        var size: Long = 0
        // A null dir passes this check, but dir?.listFiles() is then null, so the size is 0; a
        // missing path or a plain file also gives 0.
        if (dir == null || dir.exists() && dir.isDirectory) {
            val children = dir?.listFiles()
            if (children != null) {
                for (f in children) {
                    if (f.isFile) {
                        size += f.length()
                    } else if (f.isDirectory) {
                        size += getDirSize(f)
                    }
                }
            }
        }
        return size
    }

    /**
     * The extension function compiles to the same JVM signature, so each wrapper needs its own
     * JvmName to avoid a clash.
     */
    @JvmName("fileDeleteOf")
    fun fileDelete(file: File) = file.fileDelete()

    @JvmName("createDirOf")
    fun createDir(file: File) = file.createDir()

    @JvmName("createFileOf")
    fun createFile(file: File) = file.createFile()

    @JvmName("obtainExternalCacheDirOf")
    fun obtainExternalCacheDir(context: Context) = context.obtainExternalCacheDir()
}

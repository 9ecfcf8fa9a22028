/*
 * Builds the app's on-disk layout for books and tape recordings, rooted at jalrorix/main inside
 * the directory that ActivityManager.application.obtainExternalFilesDir(null) returns. Every
 * per-book path goes through getBookStorageDir (main/books/<bookId>), and tape paths go through
 * getBookDir("tapes"). All directory getters except the two cache getters pass their result to
 * FileUtil.createDir; the file getters only build a path. The object holds no state beyond the
 * fixed root, so its methods can be called in any order.
 */
package com.valletix.utils

import com.valletix.utilkit.utils.md5
import com.valletix.logkit.LOG
import com.valletix.manager.ActivityManager
import java.io.File

object BookDirHelper {
    /**
     * Relative root jalrorix/main, joined with the platform separator; getBookCacheDir returns its
     * parent, jalrorix.
     */
    private val rootDir = "jalrorix" + File.separator + "main"

    /**
     * 存放WYBook, nsebook, nsweekly, 以及nseaudio的目录。
     */
    fun getBookDir(flag: String): File {
        val dir = File(ActivityManager.application.obtainExternalFilesDir(null), rootDir + File.separator + flag)
        FileUtil.createDir(dir)
        return dir
    }

    /**
     * 存放nsebook缓存的cache目录。
     */
    fun getBookCacheDir(): File {
        // Points at jalrorix, one level above rootDir, and skips FileUtil.createDir, so the folder
        // may not exist.
        return File(ActivityManager.application.obtainExternalFilesDir(null), "jalrorix")
    }

    /**
     * 获取我要学音频缓存文件夹
     */
    fun getWYBookCacheDir(): File? {
        // Looks for an existing nse-file folder next to the external files directory, under that
        // directory's parent. It returns null if the base, the parent or nse-file is missing, and
        // never creates anything.
        val filePath = ActivityManager.application.obtainExternalFilesDir(null)
        if (filePath != null && filePath.exists()) {
            val jalrorixDir = filePath.parentFile

            if (jalrorixDir != null && jalrorixDir.exists()) {
                val wbookDir = File(jalrorixDir, "nse-file")
                if (wbookDir.exists()) {
                    return wbookDir
                }
            }
        }

        return null
    }

    /**
     * 获取单个nsebook的文件存储根目录
     */
    fun getBookStorageDir(bookId: String): File {
        // For example, bookId "42" gives <base>/jalrorix/main/books/42. The other, details, zip
        // and json helpers build on this path, so each of them also runs createDir on the book
        // folder.
        val bookDir = File(ActivityManager.application.obtainExternalFilesDir(null), rootDir + File.separator + "books" + File.separator + bookId)
        FileUtil.createDir(bookDir)
        return bookDir
    }

    /**
     * 获取nsebook的other目录
     */
    fun getBookOtherDir(bookId: String): File {
        val otherDir = File(getBookStorageDir(bookId), "other")
        FileUtil.createDir(otherDir)
        return otherDir
    }

    /**
     * 获取nsebook中页面及图片和音视频资源的存放目录。
     */
    fun getBookResourceDir(bookId: String): File {
        val detailsDir = File(getBookStorageDir(bookId), "details")
        FileUtil.createDir(detailsDir)
        return detailsDir
    }

    /**
     * 获取nsebook文件夹下载资源包下载存放目录
     */
    fun getBookResourceZipDir(bookId: String): File {
        val zipDir = File(getBookStorageDir(bookId), "zip")
        FileUtil.createDir(zipDir)
        return zipDir
    }

    /**
     * 获取nsebook中单个页面资源的路径。
     */
    fun getBookDetailResource(bookId: String, url: String?): File {
        // Names the file by the md5 of url inside the same details folder that getBookResourceDir
        // returns, but this method does not create details.
        val filename = if (url != null) url.md5() else null
        return File(getBookStorageDir(bookId), "details" + File.separator + filename)
    }

    /**
     * 获取nsebook json文件的路径
     */
    fun getJsonFile(bookId: String): File {
        val bookDir = getBookStorageDir(bookId)
        return File(bookDir, "book_json")
    }

    /**
     * 获取nsebook json地址，获取json对应的URL
     */
    fun getJsonUrlFromFile(bookId: String): String {
        val bookDir = getBookStorageDir(bookId)
        val file = File(bookDir, "book_json_url.txt")
        // A missing file yields an empty string instead of null.
        return if (file.exists()) {
            file.readText()
        } else {
            return ""
        }
    }

    /**
     *  把URL写入json文件，存储json文件时进行使用
     */
    fun writeJsonUrlToFile(bookId: String, url: String) {
        val bookDir = getBookStorageDir(bookId)
        val file = File(bookDir, "book_json_url.txt")
        // writeText replaces any earlier URL; getJsonUrlFromFile reads it back.
        file.writeText(url)
    }

    /**
     * 获取录音盒的文件存储目录
     */
    fun getTapeDir(bookId: String): File {
        // Tapes live under main/tapes/<bookId>, outside the books tree, so deleteBookStorageDir
        // does not touch them.
        val tapeDir = File(getBookDir("tapes"), bookId)
        FileUtil.createDir(tapeDir)
        return tapeDir
    }

    /**
     * 获取录音盒的json文件
     */
    fun getTapeJsonFile(bookId: String, url: String): File {
        val tapeDir = getTapeDir(bookId)
        val filename = url.md5()
        return File(tapeDir, filename)
    }

    /**
     * 获取录音盒的音频文件
     */
    fun getTapeResource(bookId: String, audioName: String, isHiq: Boolean): File {
        val detailsDir = getTapeDir(bookId)
        return if (isHiq) {
            // The hiq subfolder is only named here; it is not created.
            File(detailsDir, "hiq" + File.separator + audioName)
        } else {
            File(detailsDir, audioName)
        }
    }

    fun deleteBookStorageDir(bookId: String): Boolean {
        // An empty id would make getBookStorageDir resolve to the books folder itself, and
        // deleting that folder would remove every book.
        if (bookId.length == 0) {
            LOG.d("删除图书失败: bookId is null")
            return false
        }

        // Resolving the path through getBookStorageDir runs createDir just before
        // FileUtil.fileDelete.
        val result = FileUtil.fileDelete(getBookStorageDir(bookId))
        LOG.d("删除图书($bookId)成功: $result")
        return result
    }
}

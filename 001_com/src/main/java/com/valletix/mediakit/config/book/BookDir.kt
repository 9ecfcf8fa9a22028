/*
 * Resolves where a book's detail resource lives on disk, deferring to a configured IBookDir when
 * one is set and otherwise building a path under the app's external files directory.
 */
package com.valletix.mediakit.config.book

import com.valletix.mediakit.MediaKitModule
import com.valletix.utilkit.manager.ActivityManager
import com.valletix.utilkit.utils.FileUtil
import com.valletix.utilkit.utils.md5
import com.valletix.utilkit.utils.obtainExternalFilesDir
import java.io.File

internal object BookDir: IBookDir {

    private val rootDir =
        "jalrorix" + File.separator + "main"

    override fun getBookDetailResource(bookId: String, url: String?): File {
        return if(MediaKitModule.getMediaKitConfig()?.bookDir != null){
            // The configured delegate takes priority, and its nullable result is asserted
            // non-null.
            MediaKitModule.getMediaKitConfig()?.bookDir?.getBookDetailResource(bookId, url)!!
        }else{
            // The fallback file name is the url's md5, inside a details subfolder of the book's
            // directory.
            File(getBookStorageDir(bookId), "details" + File.separator + url?.md5())
        }
    }

    private fun getBookStorageDir(bookId: String): File {
        val file = File(
            ActivityManager.application.obtainExternalFilesDir(null),
            rootDir + File.separator + "books" + File.separator + bookId
        )
        FileUtil.run { file.createDir() }
        return file
    }

}

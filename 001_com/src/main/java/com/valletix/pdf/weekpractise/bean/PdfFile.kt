/*
 * Maps a PDF url to a local file named from the url's md5 hash, creating directories on demand.
 */
package com.valletix.pdf.weekpractise.bean

import com.valletix.manager.ActivityManager
import com.valletix.utils.MD5Util
import com.valletix.utils.obtainExternalFilesDir
import java.io.File

object PdfFile {
  /**
   * The directory is created on first access under the app's external files directory.
   */
  val pdfDir: File by lazy {
    File(ActivityManager.application.obtainExternalFilesDir(null), "weekpractise_pdf").let {
      if (!it.exists()) {
        it.mkdirs()
      }
      it
    }
  }
  /**
   * Each url gets its own md5-named folder, created when missing.
   */
  fun getSecondDir(url: String): File {
    return File(pdfDir, MD5Util.md5(url)).apply {
      if (!exists()) {
        mkdirs()
      }
    }
  }

  fun getPdfFile(url: String): File {
    return File(getSecondDir(url), MD5Util.md5(url) + ".pdf")
  }
}

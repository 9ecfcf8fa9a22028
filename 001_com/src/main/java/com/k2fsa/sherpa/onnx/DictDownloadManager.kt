/*
 * Downloads two data files into the app's files directory and maps JSON from one of them into
 * WordMapping. Each public entry point skips the download when the URL equals the one recorded
 * after the last success and the local file has content. Otherwise it goes through innerDownload,
 * which records the URL only from the success callback. The word-mapping file is then parsed off
 * the calling thread as a string-to-string JSON object and handed to WordMapping.
 */
package com.k2fsa.sherpa.onnx

import com.valletix.download.OkDownload
import com.valletix.download.core.DownloadListener
import com.valletix.download.error.DownloadException
import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.debugToast
import com.valletix.utilkit.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.utilkit.manager.ActivityManager
import com.valletix.utilkit.preferences.BasePreference
import com.valletix.utilkit.preferences.mmkvString
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.io.readText

object DictDownloadManager : BasePreference() {
    private val TAG = "DictDownloadManager"


    /**
     * Written only on success, so after a failed download the next call with the same URL retries
     * instead of skipping.
     */
    private var enDictUrl by mmkvString()
    private var wordMappingUrl by mmkvString()


    val enDictFile: File by lazy {
        File(ActivityManager.application.filesDir,"en_dict")
    }
    val wordMappingFile: File by lazy {
        File(ActivityManager.application.filesDir,"word_mapping")
    }
    fun downloadEnDict(url: String?) {
        if (!url.isNullOrEmpty()) {
            // Both conditions must hold to skip; a changed URL or a zero-length file starts a
            // fresh download over the same path.
            if (enDictUrl == url && enDictFile.let { it.isFile && it.exists() && it.length()>0 }) {
                LOG.d(TAG, "downloadEnDict,链接相同,文件且存在,跳过")
                return
            }
            innerDownload(url,enDictFile){
                enDictUrl = url
                LOG.d(TAG, "EnDict下载成功 ${it.absolutePath}")
            }
        }

    }

    fun downloadWordMapping(url: String?) {
        if (!url.isNullOrEmpty()) {
            if (wordMappingUrl == url && wordMappingFile.let { it.isFile && it.exists() && it.length()>0 }) {
                LOG.d(TAG, "downloadWordMapping,链接相同,文件且存在,跳过")
                // Unlike the dictionary path, a skip still parses the existing file, so
                // WordMapping receives the downloaded map on every call.
                parseMappingJson(wordMappingFile)
                return
            }
            innerDownload(url,wordMappingFile){
                wordMappingUrl = url
                LOG.d(TAG, "WordMapping下载成功 ${it.absolutePath}")
                parseMappingJson(it)
            }
        }
    }

    private fun parseMappingJson(file:File){
        // Launched in GlobalScope on the IO dispatcher, so the caller returns before WordMapping
        // is updated and the job is tied to no lifecycle.
        GlobalScope.launch (Dispatchers.IO){
            try {
                val content = file.readText()
                val moshi = MoshiUtil.moshi
                var mapping: Map<String, String>? = null
                if (content.isNotEmpty()) {
                    try {
                        mapping = moshi.adapter<Map<String, String>>(object : TypeReference<Map<String, String>>() {}.type)
                            .fromJson(content)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        LOG.debugD("moshi报错", "content:$content")
                        debugToast("moshi-fromJson:${e.message}")
                    }
                }
                // Receives null when the file is empty or the JSON fails to parse, which makes
                // WordMapping fall back to its asset map.
                WordMapping.setFileEnglishWordMapping(mapping)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }
    }


    private fun innerDownload(url: String,file: File, success: (File) -> Unit) {
        val builder = OkDownload.Builder(ActivityManager.application)
            .url(url)
            .disableBreakPoint(true)
            .disableMultiTaskDownload(true)
            .destinationPath(file.absolutePath)
            .build()
        builder.addDownloadListener(object : DownloadListener {
            override fun onDownloadProgress(downloadBytes: Long, totalBytes: Long) {
            }

            override fun onDownloadSuccess(file: File) {
               success(file)
            }

            // Failures are only logged, and the recorded URL stays as it was.
            override fun onDownloadFailure(error: DownloadException) {
                LOG.d(TAG, "下载失败$url,$error")

            }
        })
        builder.download()
    }


}

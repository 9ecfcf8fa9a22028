/*
 * Supplies an English word mapping, choosing between a map set from a downloaded file and one
 * parsed from the bundled "word_mapping" asset. getWordMapping returns the downloaded map when it
 * is non-null and non-empty. Otherwise it returns the asset map, which is parsed on first use of
 * that fallback and then cached.
 */
package com.k2fsa.sherpa.onnx

import com.valletix.logkit.LOG
import com.valletix.utilkit.extension.debugToast
import com.valletix.utilkit.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.utilkit.manager.ActivityManager
import java.io.InputStream

object WordMapping {

    //从下载文件解析的
    private var englishWordMapping: Map<String, String>? = null

    //加载assets中的文件
    private val nativeEnglishWordMapping: Map<String, String>? by lazy {
        // Lazy, so the asset is read at most once; a null from a failed read stays cached for the
        // life of the process.
        getAssetsWordMapping()
    }

    /**
     * Passing null or an empty map makes getWordMapping use the asset map again.
     */
    fun setFileEnglishWordMapping(map: Map<String, String>?) {
        this.englishWordMapping = map
    }

    fun getWordMapping(): Map<String, String>? {
        // An empty downloaded map counts as absent, so a file containing {} yields the asset map.
        return if (englishWordMapping.isNullOrEmpty()) {
            nativeEnglishWordMapping
        } else {
            englishWordMapping
        }
    }

    private fun getAssetsWordMapping(): Map<String, String>? {
        return try {
            val mInputStream: InputStream =
                ActivityManager.application.assets.open("word_mapping")
            val size = mInputStream.available()
            // Read the entire asset into a local byte buffer.
            val buffer = ByteArray(size)
            mInputStream.read(buffer)
            mInputStream.close()
            val content = String(buffer)
            val moshi = MoshiUtil.moshi
            if (content.isNotEmpty()) {
                try {
                    moshi.adapter<Map<String, String>>(object : TypeReference<Map<String, String>>() {}.type)
                        .fromJson(content)
                } catch (e: Exception) {
                    e.printStackTrace()
                    LOG.debugD("moshi报错", "content:$content")
                    debugToast("moshi-fromJson:${e.message}")
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            // A missing asset or a read error ends in null rather than an exception reaching the
            // caller.
            e.printStackTrace()
            null
        }
    }
}

/*
 * Parses the data array of a JSON payload into WebAnimResource entries, queues downloads of each
 * entry's background image and lottie zip into a per-product directory, then deletes files in
 * those directories that the payload no longer lists. downloadResources drives the flow: it
 * parses, calls downloadResource once per URL, then passes a map from product id to kept file
 * names to cleanOldFiles. All downloads go through one DownloadManager capped at two concurrent
 * requests and run in the activity's lifecycle scope.
 */
package com.valletix.webview.manager

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.valletix.download.OkDownload
import com.valletix.download.core.DownloadManager
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.utils.FileDirHelper
import com.valletix.logkit.LOG
import com.valletix.webview.data.WebAnimResource
import org.json.JSONObject

class WebAnimResourceManager(private val activity: FragmentActivity?) {

    /**
     * One instance serves every download this manager queues, so the concurrency cap covers all
     * products together.
     */
    private val downloadManager = DownloadManager().apply {
        maxConcurrentRequests = 2
    }

    fun downloadResources(data: JSONObject) {
        // Returns when the data key is missing or is not an array; the array is turned back into
        // text so Moshi can parse it.
        val content = data.optJSONArray("data")?.toString() ?: return

        val moshi = MoshiUtil.moshi
        var list: List<WebAnimResource>? = null
        if (content.isNotEmpty()) {
            try {
                list = moshi.adapter<List<WebAnimResource>>(
                    object : TypeReference<List<WebAnimResource>>() {}.type
                ).fromJson(content)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$content")
                debugToast("moshi-fromJson:${e.message}")
            }
        }
        // A parse failure leaves list null, so nothing is downloaded or cleaned; the same happens
        // when no activity was given.
        if (list == null) return
        val context = activity ?: return

        // cleanOldFiles visits only the products in this map, so directories of products absent
        // from the payload are left untouched.
        val validFilesMap = mutableMapOf<String, Set<String>>()

        for (resource in list) {
            // Entries without a product id are skipped and never enter the map, so their
            // directories are not cleaned either.
            val productId = resource.ai_product_id ?: continue
            val currentFiles = mutableSetOf<String>()

            resource.background_image?.let { url ->
                currentFiles.add(with(FileDirHelper) { url.getWebAnimFileName() })
                downloadResource(context, productId, url)
            }

            resource.lottie_zip?.let { url ->
                currentFiles.add(with(FileDirHelper) { url.getWebAnimFileName() })

                downloadResource(context, productId, url)
            }

            // A duplicate product id overwrites the earlier set, so cleaning keeps only the last
            // entry's files, although downloads for both entries were queued.
            validFilesMap[productId] = currentFiles
        }

        // Cleaning runs right after the tasks are queued, not after they finish.
        cleanOldFiles(context, validFilesMap)
    }

    private fun cleanOldFiles(context: Context, validFilesMap: Map<String, Set<String>>) {
        validFilesMap.forEach { (productId, keepFiles) ->
            val dir = FileDirHelper.getWebAnimResourceDir(context, productId)
            if (!dir.exists()) return@forEach
            dir.listFiles()?.forEach { file ->
                if (file.name !in keepFiles) {
                    // Files ending in .tmp are never deleted here, even when they are not in the
                    // keep set.
                    if (!file.name.endsWith(".tmp")) {
                        file.delete()
                    }
                }
            }
        }
    }

    private fun downloadResource(activity: FragmentActivity, id: String, url: String) {
        if (id.isEmpty() || url.isEmpty()) return
        val targetFile = FileDirHelper.getWebAnimResource(
            context = activity,
            id = id,
            url = url
        )

        // An existing target file is reused as it stands and no task is queued for it.
        if (!targetFile.exists()) {
            val task = OkDownload.Builder(activity)
                .url(url)
                .scope(scope = activity.lifecycleScope)
                .destinationPath(destinationPath = targetFile.absolutePath)
                .disableMultiTaskDownload(true)
                .disableBreakPoint(true)
                .build()
            downloadManager.addTask(task)
        }
    }

}

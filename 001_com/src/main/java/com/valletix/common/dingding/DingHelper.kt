/*
 * Sends error reports as text messages to a DingTalk robot webhook, off the calling thread. Each
 * public method launches a coroutine on the IO dispatcher, adds app, user, network, disk, memory
 * and device details to the caller's JSON object, wraps it in a msgtype/text envelope and posts it
 * to its own webhook through the lazily created service. Calls return at once, and failures are
 * only logged. The memory figures come from the two private helpers, which read the JVM Runtime.
 */
package com.valletix.common.dingding

import android.os.Build
import android.util.Log
import com.valletix.app.AppUtil
import com.valletix.manager.ActivityManager
import com.valletix.network.di.NetworkModule
import com.valletix.network.service.CommonService
import com.valletix.utils.FileUtil
import com.valletix.logkit.LOG
import com.valletix.utils.NetworkUtil
import com.valletix.utils.UserUtils
import com.valletix.utils.obtainExternalFilesDir
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File

object DingHelper {

    private const val TAG = "DingHelper"

    private const val DING_HOOK_COMMON_ERROR =
        "https://oapi.dingtalk.com/robot/send?access_token=YOUR_COMMON_ERROR_ACCESS_TOKEN"

    private const val DING_HOOK_VIDEO_ERROR =
        "https://oapi.dingtalk.com/robot/send?access_token=YOUR_VIDEO_ERROR_ACCESS_TOKEN"

    /**
     * Created on first use, so NetworkModule.retrofit must be ready before the first report is
     * sent.
     */
    private val service by lazy { NetworkModule.retrofit.create(CommonService::class.java) }

    fun upload2DingVideoError(content: JSONObject) {
        // The scope is not kept, so the caller cannot await or cancel the report, and the method
        // returns before anything is sent.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val externalFilesDir = ActivityManager.application.obtainExternalFilesDir(null)?.absolutePath ?: ""
                val file = File(externalFilesDir)
                var diskMsg = externalFilesDir
                // If the directory does not exist, diskMsg stays the bare path without the free
                // and total space figures.
                if (file.exists()) {
                    val totalSpace = FileUtil.formatLengthString(file.totalSpace)
                    val freeSpace = FileUtil.formatLengthString(file.freeSpace)
                    diskMsg = "$externalFilesDir ($freeSpace/$totalSpace)"
                }

                // Integer division truncates to whole megabytes; for example, 379,584,512 bytes
                // gives 362.
                val freeMemory = getAvailableMemory() / 1024 / 1024
                val totalMemory = getMaxMemory() / 1024 / 1024

                // This changes the caller's object, and put replaces any value already stored
                // under these keys.
                content.put("关键字", "视频报错")
                content.put("用户ID", UserUtils.getUserId())
                content.put("app版本", "${AppUtil.versionName}-${AppUtil.versionCode}")
                content.put("ip信息", "${AppUtil.domainIpMap}")
                content.put("网络类型", "${NetworkUtil.getNetWorkType()}")
                content.put("系统版本", "Android-${Build.VERSION.RELEASE}")
                content.put("磁盘剩余空间", diskMsg)
                content.put("可用内存", "${freeMemory}M/${totalMemory}M")
                content.put("品牌", Build.BRAND)
                content.put("型号", Build.MODEL)

                // The envelope has the shape {"msgtype":"text","text":{"content":{...}}}, with
                // content nested as a JSON object rather than a string.
                val msg = JSONObject()
                msg.put("msgtype", "text")
                val text = JSONObject()
                text.put("content", content)
                msg.put("text", text)

                val postJson = service.commonJsonPost(DING_HOOK_VIDEO_ERROR, msg)
                // A null result counts as no reply, and nothing is logged for it.
                if (postJson != null) {
                    Log.d(TAG, "upload2DingVideoError====>上报钉钉成功:" + postJson.string())
                }
            } catch (e: Exception) {
                // Network and JSON errors are caught here, so a failed report never escapes the
                // coroutine.
                LOG.e(TAG, "upload2DingVideoError====>上报钉钉报错", e)
            }
        }
    }

    /**
     * The steps match upload2DingVideoError; only the keyword label and the target webhook differ.
     */
    fun upload2DingCommonError(content: JSONObject) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val externalFilesDir = ActivityManager.application.obtainExternalFilesDir(null)?.absolutePath ?: ""
                val file = File(externalFilesDir)
                var diskMsg = externalFilesDir
                if (file.exists()) {
                    val totalSpace = FileUtil.formatLengthString(file.totalSpace)
                    val freeSpace = FileUtil.formatLengthString(file.freeSpace)
                    diskMsg = "$externalFilesDir ($freeSpace/$totalSpace)"
                }

                val freeMemory = getAvailableMemory() / 1024 / 1024
                val totalMemory = getMaxMemory() / 1024 / 1024

                content.put("关键字", "通用告警")
                content.put("用户ID", UserUtils.getUserId())
                content.put("app版本", "${AppUtil.versionName}-${AppUtil.versionCode}")
                content.put("ip信息", "${AppUtil.domainIpMap}")
                content.put("网络类型", "${NetworkUtil.getNetWorkType()}")
                content.put("系统版本", "Android-${Build.VERSION.RELEASE}")
                content.put("磁盘剩余空间", diskMsg)
                content.put("可用内存", "${freeMemory}M/${totalMemory}M")
                content.put("品牌", Build.BRAND)
                content.put("型号", Build.MODEL)

                val msg = JSONObject()
                msg.put("msgtype", "text")
                val text = JSONObject()
                text.put("content", content)
                msg.put("text", text)

                val postJson = service.commonJsonPost(DING_HOOK_COMMON_ERROR, msg)
                if (postJson != null) {
                    Log.d(TAG, "upload2DingCommonError====>上报钉钉成功:" + postJson.string())
                }
            } catch (e: Exception) {
                LOG.e(TAG, "upload2DingCommonError====>上报钉钉报错", e)
            }
        }
    }

    /**
     * 获取程序当前可用内存
     *
     * @return long
     */
    private fun getAvailableMemory(): Long {
        val runtime = Runtime.getRuntime()
        // Used heap is totalMemory minus freeMemory, and subtracting it from maxMemory gives the
        // room the heap can still use. For example, max 512 MB, total 200 MB and free 50 MB give
        // 512 - 150 = 362 MB.
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory())
    }

    /**
     * 获取程序最大可用内存
     *
     * @return long
     */
    private fun getMaxMemory(): Long {
        // This is the heap limit the JVM will try to use, and it is reported as the second memory
        // figure.
        return Runtime.getRuntime().maxMemory()
    }
}

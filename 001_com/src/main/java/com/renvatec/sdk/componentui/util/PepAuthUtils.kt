/*
 * Builds signed request parameters for a book and user: app, device, user, book and time fields,
 * an MD5 check id, then a SHA-1 signature over every entry.
 */
package com.renvatec.sdk.componentui.util

import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.DateUtil
import com.renvatec.sdk.nb_tools.DevicesUtils
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.md5
import com.renvatec.sdk.nb_tools.sha1

/**
 * 人教鉴权
 */
object PepAuthUtils {
    private const val TAG = "人教鉴权"

    fun bodyEncrypt(bookId: String, userId: String): HashMap<String, Any> {
        val queryMap = HashMap<String, Any>()
        val config = PdpSDKManager.config
        val deviceId = DevicesUtils.getDeviceId(PdpSDKManager.application)
        // An empty device id is only logged; it still goes into the map and into the signature.
        if (deviceId.isEmpty()) {
            NBLog.d(PrinterType.PDP_RJ, TAG, "获取deviceId失败为空")
        }
        queryMap.apply {
            put("app_key", config.appKey)
            put("user_id", userId)
            put("timestamp", DateUtil.formatCurrentTime("yyyyMMddHHmmss"))
            put("device_id", deviceId)
            put("device_name", DevicesUtils.deviceName)
            put("book_id", bookId)
            put("fixed_key", "YOUR_FIXED_KEY")
        }

        val checkId = "${PdpSDKManager.application.packageName}.sdk.${userId}"
        NBLog.d(PrinterType.PDP_RJ, TAG, "checkId:$checkId")
        // Added before signing, so the hash of package name and user id is covered by the
        // signature.
        queryMap["check_id"] = checkId.md5()
        // 按key排序后拼接成 k=v&k=v 的形式再做 sha1 签名
        queryMap["sign"] = queryMap.toSortedMap().toString()
            .replace(",", "&")
            .replace(" ", "")
            .replace("{", "")
            .replace("}", "").sha1()
        // fixed_key is part of the signed string, e.g. {app_key=a, book_id=b} becomes
        // app_key=a&book_id=b; spaces or commas inside values are rewritten the same way. It is
        // removed before the map is returned.
        queryMap.remove("fixed_key")
        NBLog.d(PrinterType.PDP_RJ, TAG, "queryMap:$queryMap")
        return queryMap
    }
}

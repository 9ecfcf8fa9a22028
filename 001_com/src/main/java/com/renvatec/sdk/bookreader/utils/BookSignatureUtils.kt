/*
 * Checks the app's signing certificate against a signature supplied by the server.
 * getAppSignatureMD5 hashes the first signing certificate into colon-separated hex.
 * contrastSignature appends a fixed key to that value, hashes it again and compares the result as
 * a string.
 */
package com.renvatec.sdk.bookreader.utils

import android.content.pm.PackageManager
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.md5
import java.security.MessageDigest

/**
 * 文件签名校验工具
 */
object BookSignatureUtils {

    /**
     * 校验逻辑：以":"分隔的应用签名MD5拼接固定key后再进行md5，与服务端签名比较。
     * 服务端签名为空时视为校验通过。
     */
    fun contrastSignature(serviceSignature: String?): Boolean {
        if (serviceSignature.isNullOrEmpty()) {
            return true
        }

        //应用签名
        val appSignatureMD5 = getAppSignatureMD5()

        // Plain string equality follows, so the letter case and format of the md5() output must
        // match the server value exactly.
        val verifyResult = (appSignatureMD5 + "SIGNATURE_SALT_PLACEHOLDER").md5()

        NBLog.d(
            "校验签名",
            "appSignature：$appSignatureMD5,verifyResult:$verifyResult"
        )

        return verifyResult == serviceSignature

    }

    /**
     * 获取应用签名MD5值
     */
    fun getAppSignatureMD5(): String {
        var result = ""
        try {
            val packageName = PdpSDKManager.application.packageName
            val packageManager = PdpSDKManager.application.packageManager
            val packageInfo = packageManager.getPackageInfo(
                packageName,
                PackageManager.GET_SIGNATURES
            )
            val signatures = packageInfo.signatures
            // With no certificate the result is "", and contrastSignature still appends the key,
            // hashes it and compares.
            val signature = signatures.firstOrNull() ?: return ""
            //创建摘要算法类
            val md = MessageDigest.getInstance("MD5")
            //获得MD5摘要算法的 byte[]
            val md5 = md.digest(signature.toByteArray())

            // Each byte becomes two upper-case hex digits joined by ":", for example bytes 0x0A
            // and 0xFF give "0A:FF"; the 16-byte MD5 digest gives 47 characters.
            result = md5.joinToString(":") {
                "%02X".format(it)
            }
        } catch (e: Exception) {
            // Any failure leaves the result as "".
            e.printStackTrace()
        }
        return result
    }

}

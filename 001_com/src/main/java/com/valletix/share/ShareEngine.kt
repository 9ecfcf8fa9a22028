/*
 * Picks a share channel from a type string and hands typed share data to that channel's
 * channelShare, returning its Boolean result. Incoming JSON is first checked for a supported
 * shareType and then parsed with Moshi into CommandShareData. A parse failure is logged and shown
 * with debugToast, and the call returns false instead of throwing. An unsupported type throws
 * IllegalStateException before any parsing. Mini-program and customer-service calls skip type
 * routing and go straight to the WX protocol.
 */
package com.valletix.share

import androidx.fragment.app.FragmentActivity
import com.valletix.extension.debugToast
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.share.data.CommandShareData
import com.valletix.share.protocol.QQShareProtocol
import com.valletix.share.protocol.ShareProtocol
import com.valletix.share.protocol.WXShareProtocol
import com.valletix.share.protocol.WhatAppProtocol
import com.valletix.logkit.LOG
import com.valletix.utilkit.listener.MethodCallBack
import org.json.JSONObject

object ShareEngine {

    /**
     * 微信好友
     */
    const val SHARE_TYPE_WX_FRIEND = "sharefriend"

    /**
     * WhatAPP分享
     */
    const val SHARE_TYPE_WHATSAPP = "whatsapp"

    /**
     * 微信朋友圈
     */
    const val SHARE_TYPE_WX_TIMELINE = "sharetimeline"

    /**
     * qq好友
     */
    const val SHARE_TYPE_QQ_FRIEND = "qq"

    /**
     * qq空间
     */
    const val SHARE_TYPE_QQ_ZONE = "qzone"

    /**
     * 小程序
     */
    private const val SHARE_TYPE_WX_MINIPROGRAM = "shareminiprogram"


    /**
     * Each protocol is built on first use and then reused; this one WX instance serves the friend,
     * timeline and mini-program types.
     */
    private val wxShareProtocol by lazy { WXShareProtocol() }

    /**
     * Public, unlike the other two, so callers outside this object get the same instance that
     * handles the QQ and Qzone types.
     */
    val qqShareProtocol by lazy { QQShareProtocol() }

    private val whatAppProtocol by lazy { WhatAppProtocol() }

    /**
     * Returns null for any unlisted value, including an empty string; both share overloads turn
     * that null into an exception.
     */
    private fun getShareProtocol(shareType: String): ShareProtocol? {
        return when (shareType) {
            SHARE_TYPE_WX_FRIEND -> wxShareProtocol
            SHARE_TYPE_WX_TIMELINE -> wxShareProtocol
            SHARE_TYPE_QQ_FRIEND -> qqShareProtocol
            SHARE_TYPE_QQ_ZONE -> qqShareProtocol
            SHARE_TYPE_WHATSAPP -> whatAppProtocol
            SHARE_TYPE_WX_MINIPROGRAM -> wxShareProtocol
            else -> {
                null
            }
        }
    }

    /**
     * Normalises a type to a reporting name, where a constant and its Chinese label give the same
     * result, e.g. "sharetimeline" and "朋友圈" both give "wx_timeline"; whatsapp, mini-program and
     * unknown values come back unchanged.
     */
    fun getShareType(shareType: String): String {
        return when (shareType) {
            SHARE_TYPE_WX_FRIEND, "微信好友" -> "wx_friend"
            SHARE_TYPE_WX_TIMELINE, "朋友圈" -> "wx_timeline"
            SHARE_TYPE_QQ_FRIEND, "QQ好友" -> "qq"
            SHARE_TYPE_QQ_ZONE, "QQ空间" -> "qzone"
            else -> {
                shareType
            }
        }
    }

    fun share(activity: FragmentActivity, sharedata: JSONObject, callBack: MethodCallBack?): Boolean {
        // optString yields an empty string for a missing key, which getShareProtocol cannot map,
        // so a payload without shareType throws here.
        val shareType = sharedata.optString("shareType")

        val shareProtocol = getShareProtocol(shareType)
        if (shareProtocol == null) {
            throw IllegalStateException("【module：share】 不支持的分享类型：$shareType")
        }
        // The whole object is serialised again and parsed, so the protocol receives every field as
        // CommandShareData and not only the type.
        val jsonShareData = sharedata.toString()
        var shareDataObject: CommandShareData? = null
        if (jsonShareData.isNotEmpty()) {
            try {
                shareDataObject = MoshiUtil.moshi
                    .adapter<CommandShareData>(object : TypeReference<CommandShareData>() {}.type)
                    .fromJson(jsonShareData)
            } catch (e: Exception) {
                // Parse errors are caught and not rethrown, so a malformed payload reaches the
                // caller only as a false return.
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$jsonShareData")
                ("moshi-fromJson:" + e.message).debugToast()
            }
        }
        return if (shareDataObject != null) {
            shareProtocol.channelShare(activity, shareDataObject, callBack)
        } else {
            false
        }
    }

    /**
     * Typed overload with no parsing step; a null shareType becomes an empty string through
     * orEmpty and so throws like an unknown type.
     */
    fun share(activity: FragmentActivity, shareObject: CommandShareData, callBack: MethodCallBack? = null): Boolean {
        val shareType = shareObject.shareType.orEmpty()

        val shareProtocol = getShareProtocol(shareType)
        if (shareProtocol == null) {
            throw IllegalStateException("【module：share】 不支持的分享类型：$shareType")
        }
        return shareProtocol.channelShare(activity, shareObject, callBack)
    }


    /**
     * Ignores shareType and always uses the WX protocol; only a non-null parse result is passed
     * on, otherwise false is returned.
     */
    fun openMiniProgram(activity: FragmentActivity, data: JSONObject?): Boolean {
        val jsonShareData = data.toString()
        var shareDataObject: CommandShareData? = null
        if (jsonShareData.isNotEmpty()) {
            try {
                shareDataObject = MoshiUtil.moshi
                    .adapter<CommandShareData>(object : TypeReference<CommandShareData>() {}.type)
                    .fromJson(jsonShareData)
            } catch (e: Exception) {
                e.printStackTrace()
                LOG.debugD("moshi报错", "content:$jsonShareData")
                ("moshi-fromJson:" + e.message).debugToast()
            }
        }
        return if (shareDataObject != null) {
            wxShareProtocol.openMiniProgram(activity, shareDataObject)
        } else {
            false
        }
    }

    fun openWxCustomerServiceChat(activity: FragmentActivity, data: JSONObject?): Boolean {
        // The raw JSON goes through unparsed, so the WX protocol reads its fields itself.
        return wxShareProtocol.openWxCustomerServiceChat(activity, data)
    }
}

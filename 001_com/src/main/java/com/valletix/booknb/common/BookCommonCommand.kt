/*
 * Extension functions on JSONObject that prepare and dispatch book-reader command payloads.
 * addCommonParam and addUrlExtentInfo add book, page and unit data to a command. addUrlExtentInfo
 * also rewrites the command's "url" with the status-bar height, the engine type and a URL-encoded
 * JSON of page details. The three command functions each consume a command: commandAppAction
 * re-dispatches it to a CommandManager, commandEventReport sends a click-tracking event, and
 * commandToolsPopup shows a tools dialog through a router service.
 */
package com.valletix.booknb.common

import android.os.Build
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.valletix.app.AppUtil
import com.valletix.common.command.CommandManager
import com.valletix.common.router.service.IAppBaseService
import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.extension.addUrlQuery
import com.valletix.logkit.LOG
import com.therouter.TheRouter
import com.therouter.theRouterInited

import java.net.URLEncoder
import java.nio.charset.Charset

import org.json.JSONArray
import org.json.JSONObject

/**
 * 默认参数
 */
fun JSONObject.addCommonParam(bookId: String?, pageNo: String?, audioId: Int?) {
    // Commands that already carry "android_native_type" are left untouched. Otherwise the book and
    // page fields are added only when bookId is non-empty, while the unit id is added whenever
    // audioId is non-null.
    if (!has("android_native_type")) {
        if (!bookId.isNullOrEmpty()) {
            putOpt("extra_book_id", bookId)
            // putOpt skips a null value, so a null pageNo leaves "page_no" absent.
            putOpt("page_no", pageNo)
        }
        audioId?.let {
            putOpt("extra_unit_id", audioId)
        }
    }
}

/**
 * 添加UrlExtent信息
 */
fun JSONObject.addUrlExtentInfo(
    bookId: String?,
    engineType: String,
    pageId: Int?,
    rightPageId: Int?,
    pageNo: String?,
    audioId: Int?,
    orderState: Int,
) {
    try {
        val oldUrl = this.optString("url")

        // The marker check keeps the url from being extended twice when this runs again on the
        // same command.
        if (!oldUrl.contains("_app_extendinfo")) {
            val statusBarHeight = AppUtil.statusHeightDip()
            val pageIds = JSONArray()
            // Only positive ids go into page_ids, so pageId 12 with rightPageId 0 gives [12],
            // while a two-page spread with 12 and 13 gives [12,13].
            if (pageId != null && pageId > 0) {
                pageIds.put(pageId)
            }
            if (rightPageId != null && rightPageId > 0) {
                pageIds.put(rightPageId)
            }
            val extendInfo = JSONObject()
            // A null argument to put removes the key instead of writing JSON null, so missing ids
            // are simply absent from the extend info.
            extendInfo.put("page_id", pageId)
            extendInfo.put("page_ids", pageIds)
            extendInfo.put("page_no", pageNo)
            extendInfo.put("unit_id", audioId)
            extendInfo.put("book_id", bookId)
            extendInfo.putOpt("order_state", orderState)

            // The Charset overload exists only from API 33; older devices use the charset-name
            // overload, and both produce UTF-8 percent-encoding.
            val encodedList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                URLEncoder.encode(extendInfo.toString(), Charset.forName("UTF-8"))
            } else {
                URLEncoder.encode(extendInfo.toString(), "utf-8")
            }
            // The "_app_extendinfo" parameter is appended only when encoding produced text; the
            // other two parameters are always added.
            val url = if (TextUtils.isEmpty(encodedList)) {
                oldUrl.addUrlQuery(
                    "statusBarHeight" to statusBarHeight,
                    "engine_type" to engineType,
                )
            } else {
                oldUrl.addUrlQuery(
                    "statusBarHeight" to statusBarHeight,
                    "engine_type" to engineType,
                    "_app_extendinfo" to encodedList,
                )
            }
            this.putOpt("url", url)
        }
    } catch (e: Exception) {
        // On any failure the error is logged and the command keeps its previous url.
        LOG.e("", "addUrlExtentInfo报错", e)
    }
}

/**
 * Handles an "openbook" command only once. It marks the command "handled" and adds the unit id
 * before re-dispatching it, so a second pass through here returns false. With a null audioId
 * nothing is changed and false is returned.
 */
fun JSONObject.commandAppAction(command: CommandManager, audioId: Int?): Boolean {
    if (optString("name") == "openbook" && !has("handled")) {
        audioId?.let {
            putOpt("handled", true)
            putOpt("extra_unit_id", audioId)
            command.handleCommand(this)
            return true
        }
    }
    return false
}

fun JSONObject.commandEventReport(): Boolean {
    val book_id = optString("bookid")
    val action = optString("action")
    val object_id = optString("objectid")
    val object_value = optString("objectvalue")
    // A tracking event is sent only when bookid, action, objectid and objectvalue are all
    // non-empty; otherwise the function returns false without tracking.
    if (object_id.isNullOrEmpty() || object_value.isNullOrEmpty()) return false
    if (book_id.isNullOrEmpty()) return false
    if (action.isNullOrEmpty()) return false
    NewClickTrackUtil.getInstance().trackAction(book_id, action, object_id, object_value)
    return true
}

fun JSONObject.commandToolsPopup(
    command: CommandManager,
    bookId: String,
    activity: FragmentActivity,
) {
    // 路由未初始化时无法获取服务
    val service = if (!theRouterInited()) {
        // With the router uninitialised the service is null, so the safe call below shows no
        // dialog.
        LOG.d("getProvider -> TheRouter未初始化 " + IAppBaseService::class)
        null
    } else {
        TheRouter.get(IAppBaseService::class.java)
    }
    service
        ?.showAiToolsDialog(activity, this) { action, buttonTxt ->
            NewClickTrackUtil.getInstance().trackButton(bookId, buttonTxt)
            // When a dialog button is chosen, the click is tracked and the chosen action is
            // dispatched. If the host is a BookReaderActivity, its continuous reading and repeat
            // reading are paused and click-track playback is stopped.
            command.handleCommand(action)
            (activity as? BookReaderActivity)?.controller?.apply {
                pauseContinueReading()
                pauseRepeatReading()
                stopClickTrackPlay()
            }
        }
}

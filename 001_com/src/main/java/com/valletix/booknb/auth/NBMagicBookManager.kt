/*
 * Connects the reader SDK's book callbacks to the app. It decides whether a book opens in the tape
 * page instead of the SDK reader, builds the extra JSON passed when a book opens, refreshes
 * authorization after a payment, and turns SDK buttons, events and evaluation results into
 * click-tracking records. tryOpenV0Tape and tryOpenV2Tape return true once they have navigated,
 * telling the caller to stop; false lets the normal opening path continue. addOpenExtraParam is
 * called through the interface and also by notifyPaySuccess, which has no engine parameters. All
 * tracking goes through the NewClickTrackUtil singleton, keyed by the opened book id.
 */
package com.valletix.booknb.auth

import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.callback.AuthResultCallback
import com.renvatec.sdk.data.OpenBookParam
import com.renvatec.sdk.data.PDPSDKEvent
import com.renvatec.sdk.data.PdpSDKBookInfo
import com.renvatec.sdk.data.PdpSDKButton
import com.renvatec.sdk.data.SimpleEvaluationResult
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.init.manager.PdpSDKManager
import com.renvatec.sdk.nb_tools.toInt
import com.valletix.PDPBookInterface
import com.valletix.app.UAUtils
import com.valletix.booknb.ui.BookReadFragment
import com.valletix.core_book.data.BookEngineParam
import com.valletix.core_book.data.BookInitialize
import com.valletix.core_book.manager.BookOpenController
import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.extension.debugToast
import com.valletix.isV2
import com.valletix.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.manager.ActivityManager
import com.valletix.router.NavigationUtils
import com.valletix.logkit.LOG
import com.valletix.utils.SoundPoolUtils
import com.valletix.utils.UserUtils
import org.json.JSONObject

/**
 * Holds no mutable state of its own; every method works only on its arguments and the app-wide
 * singletons it calls.
 */
object NBMagicBookManager : PDPBookInterface {

    private val TAG = NBMagicBookManager::class.java.simpleName

    /**
     * 尝试打开听读磁带(V0)
     * 如果使用了听读磁带(V0)打开成功，则 return true，外层不需要在进行下面的操作了
     */
    fun tryOpenV0Tape(engineType: String, bookInitialize: BookInitialize, isBuy: Int, param: BookEngineParam): Boolean {

        // Only the V0 click-read engine type is handled here; any other type returns false so the
        // caller can try the next opener.
        if (engineType != "engine_v0_clickread") {
            return false
        }

        val engineInfo = bookInitialize.engine_info

        // A missing engine_info or a click-read book is refused: the method logs, shows a debug
        // toast and returns false, so the caller goes on with its own opening path instead of
        // stopping.
        if (engineInfo == null || engineInfo.isClickread) {
            LOG.e(TAG, "v0 只处理磁带")

            debugToast("已不支持V0课本")

            return false
        }

        val jsonString = try {
            // The anonymous TypeReference subclass captures the BookInitialize type for the Moshi
            // adapter, and the whole init data is serialized for the tape page; if Moshi throws,
            // init_info becomes an empty string and navigation still happens.
            val type = object : TypeReference<BookInitialize>() {}.getType()
            MoshiUtil.moshi.adapter<BookInitialize>(type).toJson(bookInitialize)
        } catch (e: Exception) {
            e.printStackTrace()
            debugToast("moshi-toJson:${e.message}")
            ""
        }

        // V0 passes the catalogue URL as jsonurl, or an empty string when it is absent; the V2
        // path uses engine_info.jsonurl instead.
        val jsonurl = engineInfo.catalogueurl ?: ""

        val transParams = param.mainParams?.transParam ?: ""

        // experience_mode is true whenever isBuy is not exactly 1, so 0 or any other value opens
        // the tape in trial mode.
        NavigationUtils.navigate(
            "page/book/book_tape", mapOf(
                "init_info" to jsonString,
                "engine_type" to engineInfo.engineType,
                "book_id" to engineInfo.bookId,
                "jsonurl" to jsonurl,
                "experience_mode" to (isBuy != 1),
                "transParams" to transParams,
            )
        )

        return true
    }

    /**
     * 尝试打开听读课本(V2)
     * 如果使用了听读课本(V2)打开成功，则 return true，外层不需要在进行下面的操作了
     */
    fun tryOpenV2Tape(bookInitialize: BookInitialize, isBuy: Int, param: BookEngineParam): Boolean {

        // The V2 tape path is chosen by product type "B" alone, not by engine type. A null
        // engine_info returns false silently, without the log and toast of the V0 path.
        if (param.productType != "B") {
            return false
        }

        val engineInfo = bookInitialize.engine_info ?: return false

        //V2
        val jsonString = try {
            val type = object : TypeReference<BookInitialize>() {}.getType()
            MoshiUtil.moshi.adapter<BookInitialize>(type).toJson(bookInitialize)
        } catch (e: Exception) {
            e.printStackTrace()
            debugToast("moshi-toJson:${e.message}")
            ""
        }

        val transParams = param.mainParams?.transParam ?: ""

        // This uses the same route and keys as the V0 path, so one tape page serves both versions;
        // only the source of jsonurl differs.
        NavigationUtils.navigate(
            "page/book/book_tape",
            mapOf(
                "init_info" to jsonString,
                "engine_type" to engineInfo.engineType,
                "book_id" to engineInfo.bookId,
                "jsonurl" to (engineInfo.jsonurl),
                "experience_mode" to (isBuy != 1),
                "transParams" to transParams
            )
        )

        return true
    }

    override fun onBookPageChanged(data: PdpSDKBookInfo) {

    }

    override fun bookOpened(data: PdpSDKBookInfo) {
        //打开后向阅读页注入 BookReadFragment
        ActivityManager.getTopActivity()?.get()?.let {
            // The fragment is injected only when the top activity, resolved through its reference,
            // is the SDK's BookReaderActivity; otherwise the reader stays open without it.
            if (it is BookReaderActivity) {
                BookReadFragment.inject(it)
            }
        }

        //打开书本上报
        NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "打开书本")

        // The welcome sound plays only when UAUtils.isApps() returns false.
        if (!UAUtils.isApps()) {
            //打开课本欢迎音
            SoundPoolUtils.getInstance().playImmediatelyWithAssetsName("init_sounds/welcome.mp3")
        }

        //埋点恢复
        NewClickTrackUtil.getInstance().recover(true)
    }

    override fun bookClosed(data: PdpSDKBookInfo) {
        //关闭时立刻上报埋点
        NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "关闭书本", false)
        // The close record is made first, with false as its third argument unlike the open record,
        // and only then is segmentFlush called.
        NewClickTrackUtil.getInstance().segmentFlush()
    }

    /**
     * 打开课本时传递额外参数
     */
    override fun addOpenExtraParam(bookInitialize: BookInitialize, param: BookEngineParam?, bookId: String, data: JSONObject) {
        //书本id
        data.put("book_id", bookId)

        //初始化数据
        val jsonString = try {
            val type = object : TypeReference<BookInitialize>() {}.getType()
            MoshiUtil.moshi.adapter<BookInitialize>(type).toJson(bookInitialize)
        } catch (e: Exception) {
            e.printStackTrace()
            debugToast("moshi-toJson:${e.message}")
            ""
        }
        // If serialization fails, init_info is an empty string, as in the tape openers.
        data.put("init_info", jsonString)

        //课程结束任务额外参数
        val taskExtra = param?.mainParams?.taskExtra ?: ""
        // Each of the three main-param values falls back to an empty string, so the keys are
        // always present. With a null param, as passed from notifyPaySuccess, all three are empty.
        data.put("end_task_extra", taskExtra)

        //链路参数
        val detailParams = param?.mainParams?.detailParams ?: ""
        data.put("arg_detail_params", detailParams)

        //链路参数
        val transParams = param?.mainParams?.transParam ?: ""
        data.put("transParams", transParams)
    }

    /**
     * The book id and purchase flag are ignored; the id comes from the logged-in user store.
     */
    override suspend fun getUserId(bookId: String, isBuy: Boolean): String? {
        return UserUtils.getUserId()
    }

    override suspend fun notifyPaySuccess(userId: String, bookId: String) {
        // Init info is fetched again for the paid book, so the refreshed open parameters carry the
        // same extras as a normal open.
        val initialize = BookOpenController.requestBookInitialInfo(
            BookEngineParam(bookId)
        )
        val openedBookInfo = OpenBookParam(bookId)

        val extraParam = JSONObject()
        // If the request returns null, extraParam stays an empty JSON object, but the auth refresh
        // still runs.
        initialize?.let {
            //拓展信息 -- 额外按钮数据
            it.public_init_info?.extraButton?.let { b ->
                extraParam.put("key_extra_button", b.toString())
            }
            // No engine params exist here, so end_task_extra, arg_detail_params and transParams
            // are all empty strings.
            addOpenExtraParam(it, null, bookId, extraParam)
        }
        openedBookInfo.pepExtraInfo = extraParam

        // The callback only logs the outcome. A failure also shows a debug toast, and nothing is
        // retried.
        PdpSDKManager.refreshBookAuthStatus(
            openedBookInfo,
            object : AuthResultCallback {
                override fun success(bookId: String, isBuy: Boolean) {
                    LOG.d(TAG, "notifyPaySuccess 成功, bookId =$bookId, isbuy = $isBuy")
                }

                override fun fail(bookId: String, t: Throwable) {
                    LOG.d(TAG, "notifyPaySuccess 失败，bookId =$bookId, msg = ${t.message}")
                    debugToast("购买PDP课本同步失败：${t.message}")
                }
            }
        )
    }

    /**
     * Maps an SDK button to a click-tracking label for the opened book; buttons that are not
     * listed fall to else and record nothing.
     */
    fun trackButton(button: PdpSDKButton, data: PdpSDKBookInfo) {
        when (button) {
            PdpSDKButton.FOLLOW -> {
                // Entering follow-reading is recorded only for engines that isV2 accepts. Exiting
                // it is always recorded, with the left page id, which may be null.
                if (isV2(data.engineType)) {
                    NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "跟读")
                }
            }
            PdpSDKButton.EXIT_FOLLOW -> {
                NewClickTrackUtil.getInstance().trackButton(
                    data.openedBookId,
                    "点击停止跟读",
                    data.leftPage?.pageId?.toString()
                )
            }
            PdpSDKButton.REPEAT -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "开启复读")
            }
            PdpSDKButton.EXIT_REPEAT -> {
                // Both exits from repeat share one label; the third argument tells cancelling
                // during playback apart from cancelling in settings.
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "取消复读", "复读中取消")
            }
            PdpSDKButton.EXIT_REPEAT_PREPARE -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "取消复读", "设置中取消")
            }
            PdpSDKButton.CONTINUE -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "开启连读")
            }
            PdpSDKButton.EXIT_CONTINUE -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "关闭连读")
            }
            PdpSDKButton.RECITE -> {
                // As with FOLLOW, entering recite is tracked only for engines that isV2 accepts,
                // while its exit is always tracked.
                if (isV2(data.engineType)) {
                    NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "背诵")
                }
            }
            PdpSDKButton.EXIT_RECITE -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "背诵_退出", data.leftPage?.pageId?.toString())
            }
            PdpSDKButton.CATALOG -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "快捷导航_目录")
            }
            PdpSDKButton.EXIT_CATALOG -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "关闭目录")
            }
            PdpSDKButton.SETTING -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "快捷导航_更多")
            }
            PdpSDKButton.BOOK_SHARE -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "快捷导航_分享")
            }
            PdpSDKButton.FEEDBACK -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "反馈")
            }
            else -> {}
        }
    }

    /**
     * Records one tracking entry per SDK event. Events that carry data are matched with is checks,
     * while data-less ones such as ReciteStart are matched by equality.
     */
    fun trackEvent(event: PDPSDKEvent, data: PdpSDKBookInfo) {
        when (event) {
            is PDPSDKEvent.RepeatStart -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "复读标记起点", event.trackId)
            }
            is PDPSDKEvent.RepeatEnd -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "复读标记结束点", event.trackId)
            }
            is PDPSDKEvent.FollowTrack -> {
                //跟读点读
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "点击跟读", event.trackId)
            }
            is PDPSDKEvent.FollowTrackAgain -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "跟读再次评测", event.trackId)
            }
            is PDPSDKEvent.ClickTrack -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "点击点读", event.trackId)
            }
            is PDPSDKEvent.ClickVideo -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "点击动画", event.videoId)
            }
            is PDPSDKEvent.FollowSplitEvaluation -> {
                // Split-sentence events join the track id and the evaluation id with an
                // underscore; for example, track 12 and evaluation 3 give "12_3".
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "智能拆分长句评测", event.evaluationData.trackId.toString() + "_" + event.evaluationData.evaluationId)
            }
            is PDPSDKEvent.FollowSplitEvaluationAgain -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "智能拆分长句再次评测", event.evaluationData.trackId.toString() + "_" + event.evaluationData.evaluationId)
            }
            is PDPSDKEvent.FollowSplitPlayRecord -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "智能拆分长句播放录音", event.evaluationData.trackId.toString() + "_" + event.evaluationData.evaluationId)
            }
            PDPSDKEvent.ReciteStart -> {
                // Recite start, hint and cancel have no track id, so the left page id is sent
                // instead, or null when there is no left page.
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "开始背诵", data.leftPage?.pageId?.toString())
            }
            PDPSDKEvent.ReciteHint -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "背诵提示", data.leftPage?.pageId?.toString())
            }
            is PDPSDKEvent.ReciteTrack -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "点击背诵", event.trackId)
            }
            PDPSDKEvent.ReciteTrackCancel -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "取消本次背诵", data.leftPage?.pageId?.toString())
            }
            PDPSDKEvent.ClickCatalogItem -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "点击目录")
            }
            is PDPSDKEvent.PlaySpeed -> {
                // The speed value is appended to the label; for example, speed 1.5 yields the
                // label followed by "1.5".
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "倍速" + event.speed)
            }
            is PDPSDKEvent.TranslateSwitch -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, if (event.isOpen) "打开翻译" else "关闭翻译")
            }
            is PDPSDKEvent.FocusMode -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, if (event.isOpen) "开启专注模式" else "关闭专注模式")
            }
            is PDPSDKEvent.EvaluationPlayOriginal -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "跟读时播放原声", if (event.isOpen) "开" else "关")
            }
            is PDPSDKEvent.ProtectEyesight -> {
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, if (event.isOpen) "开启护眼" else "关闭护眼")
            }
            is PDPSDKEvent.ScheduleStopFollowOrRecite -> {
                // A null scheduleTime is recorded as the not-enabled text rather than as an empty
                // value.
                NewClickTrackUtil.getInstance().trackButton(data.openedBookId, "定时关闭复读或连读", event.scheduleTime?.toString() ?: "不开启")
            }
        }
    }

    fun trackEvaluation(data: PdpSDKBookInfo, result: SimpleEvaluationResult) {
        // Builds a label prefix from the track mode. Follow-reading uses one word for engines that
        // isV2 accepts and another word otherwise, recite has its own word, and any other mode
        // leaves the prefix empty, so the label is just the failure or result suffix.
        val isV2 = isV2(data.engineType)
        val keyStr = when (result.trackMode) {
            TrackMode.FOLLOW_READING -> {
                if (isV2) {
                    "跟读"
                } else {
                    "朗读"
                }
            }
            TrackMode.RECITE -> "背诵"
            else -> {
                ""
            }
        }
        // A non-null error marks a failed evaluation, which is recorded as a JSON string of track
        // id, sub id, error code and reason. org.json removes a key whose value is null, so a
        // missing message leaves out reason.
        if (result.error != null) { //失败
            val mJson = JSONObject()
            try {
                mJson.put("trackid", result.trackId)
                mJson.put("subid", result.evaluationId)
                mJson.put("errcode", result.error?.errorCode)
                mJson.put("reason", result.error?.errorMsg)
            } catch (e: Exception) {
                // A failed put is only logged; the event is still sent with whatever fields were
                // already added.
                LOG.e(TAG, "组合${keyStr}评测报错数据报错", e)
            }
            NewClickTrackUtil.getInstance().trackEvent(data.openedBookId, "${keyStr}失败", mJson.toString())
        } else {
            // With an evaluation id, the detail is trackId_evaluationId; without one, the raw
            // originalEvalResult is sent. Both calls pass trackId.toInt(0) and the page id, or 0
            // when the page or its id is null.
            if (result.evaluationId != null) {
                NewClickTrackUtil.getInstance().trackEvent(
                    data.openedBookId,
                    "${keyStr}结果",
                    result.trackId + "_" + result.evaluationId,
                    result.trackId.toInt(0),
                    result.page?.pageId?.toInt() ?: 0
                )
            } else {
                NewClickTrackUtil.getInstance().trackEvent(
                    data.openedBookId,
                    "${keyStr}结果",
                    result.originalEvalResult,
                    result.trackId.toInt(0),
                    result.page?.pageId?.toInt() ?: 0
                )
            }
        }
    }

}

/*
 * Keeps the coin and study counters for an open book and uploads the learner's study progress.
 * Reader events enter addEnergy as a type string. Each type raises counters in coinInfo and adds
 * coin up to a cap taken from coinInfo's limits and ruleInfo's rates, then pushes the new values
 * to the screen's view model. Many types also call postCoin. postCoin merges the pending counts
 * with amounts kept from failed uploads (errorInfo), encodes them as Base64 JSON and sends them.
 * On failure, postFail stores those amounts per book id, and the constructor reloads them.
 * refreshCoinData must run first to load coinInfo and ruleInfo, because initCoin does nothing
 * without a coin rule.
 */
package com.valletix.booknb.delegate

import android.util.Base64
import com.renvatec.sdk.bookreader.activity.BookReaderActivity
import com.renvatec.sdk.bookreader.data.BaseElementInfo
import com.renvatec.sdk.bookreader.data.BookAudio
import com.renvatec.sdk.bookreader.data.BookPage
import com.renvatec.sdk.bookreader.data.ControlInfo
import com.renvatec.sdk.bookreader.viewmodel.BookVM
import com.renvatec.sdk.data.RuleInfo
import com.renvatec.sdk.data.StudyCoinInfo
import com.renvatec.sdk.data.TrackMode
import com.renvatec.sdk.nb_tools.TAG
import com.renvatec.sdk.nb_tools.log.NBLog
import com.renvatec.sdk.nb_tools.log.data.PrinterType
import com.renvatec.sdk.nb_tools.moshi.NBMoshi
import com.renvatec.sdk.nb_tools.moshi.TypeReference
import com.valletix.app.UAUtils
import com.valletix.book.BookUtils
import com.valletix.booknb.bean.GameBean
import com.valletix.booknb.bean.StudyErrorInfo
import com.valletix.booknb.bean.UpdateCoinBean
import com.valletix.booknb.bean.UpdateEnergyBean
import com.valletix.booknb.bean.VideoBean
import com.valletix.booknb.data.getNBBookId
import com.valletix.booknb.data.isV2
import com.valletix.booknb.data.isV4
import com.valletix.booknb.preference.NBBookPreference
import com.valletix.booknb.repository.BookDataRepository
import com.valletix.booknb.ui.BookReadFragment.Companion.getBookFragment
import com.valletix.booknb.ui.BookReadViewModel
import com.valletix.booknb.util.uploadDataWithScope
import com.valletix.core_book.manager.bookstack.BookStackManager
import com.valletix.core_book.util.NewClickTrackUtil
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import com.valletix.utils.uiThreadDelay
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.max

class CoinEnergyDelegate(private val activity: BookReaderActivity) {
    /**
     * Both view models are read once, at construction. If the fragment is not attached then,
     * bookDataViewModel stays null and every screen update below is skipped.
     */
    private val viewModel: BookVM = activity.viewModel
    private val bookDataViewModel: BookReadViewModel? =
        getBookFragment(activity)?.bookReadViewModel

    /**
     * Created on the first upload.
     */
    private val repository by lazy { BookDataRepository() }
    /**
     * Recite count and coin gathered by RECITE_TYPE and uploaded and zeroed by RECITE_POST_TYPE;
     * the repeat pair works the same way with REPEAT_TYPE and REPEAT_POST_TYPE.
     */
    private var reciteCountPost = 0
    private var reciteCoinPost = 0
    private var repeatCountPost = 0
    private var repeatCoinPost = 0
    /**
     * Clicks in NORMAL track mode that have not yet been rewarded; CLICK_TYPE keeps only the
     * remainder after whole batches of CLICK_GET_ENERGY_COUNT.
     */
    private var clickCount = 0

    /**
     * Raised by VIDEO_10_TYPE, sent with the next VIDEO_TYPE upload and then reset to 0.
     */
    private var videoCountPost = 0

    /**
     * Click coin and click count gathered across CLICK_TYPE calls; postCoin's CLICK branch sends
     * them and resets both to 0.
     */
    private var clickCoinPost = 0

    private var clickCountPost = 0

    // 金币相关数据
    private var isUpdateCoinData = false

    /**
     * Null until the first refreshCoinData; it then holds the coin total from the server, and
     * being non-null stops later reloads.
     */
    var currentOriginalTotalCoin: Int? = null

    var playRecords: MutableMap<String, Long> = mutableMapOf()

    /**
     * Page ids from savePageIds; only the DESTROY upload sends them, and this list is never
     * cleared here.
     */
    var pageFinishedList = mutableListOf<Long>()
    private var clickStudyTimeStart = System.currentTimeMillis()
    /**
     * Live counters and limits. refreshCoinData replaces them with the server's study_info, and
     * every reward adds to them locally.
     */
    var coinInfo = StudyCoinInfo()
    /**
     * coin_rule holds the per-action rates; when it is null, the get*Coin helpers fall back to
     * their defaults.
     */
    var ruleInfo = RuleInfo()
    /**
     * Amounts from failed uploads waiting to be resent. Null only if the stored JSON could not be
     * parsed; mergePostBean then treats it as nothing pending.
     */
    private var errorInfo: StudyErrorInfo? = StudyErrorInfo()
    /**
     * Null until first used. postCoin sends a list only when it is non-empty, and createStudyData
     * empties the lists once their contents are in an upload.
     */
    private var videoScores: MutableList<VideoBean>? = null
    private var gameScores: MutableList<GameBean>? = null
    private var pkScores: MutableList<GameBean>? = null
    /**
     * May be null; then nothing is loaded from or saved to the per-book store.
     */
    private fun getBookId() = getNBBookId(activity.bookDataProvider)

    init {
        getBookId()?.let {
            var c = NBBookPreference.getBookPostFail(it)
            // A stored value is parsed only when it is non-empty; otherwise errorInfo stays a
            // fresh StudyErrorInfo.
            if (!c.isNullOrEmpty() && c.isNotEmpty()) {
                errorInfo = try {
                    NBMoshi.moshi.adapter<StudyErrorInfo>(
                        object : TypeReference<StudyErrorInfo>() {}.type
                    ).fromJson(c)
                } catch (e: Exception) {
                    e.printStackTrace()
                    NBLog.d("moshi报错", "content:$c \n errMes : ${e.message}")
                    NBLog.d(PrinterType.PDP_RJ, "moshi报错", "content:$c \n errMes : ${e.message}")
                    // A parse failure leaves errorInfo null, so stored amounts are dropped rather
                    // than resent.
                    null
                }
            }
        }
    }


    /**
     * Runs on each refreshCoinData. It returns at once when no coin rule is loaded. Otherwise it
     * pushes the whole coinInfo to the screen. updateCoin(-1) then adds nothing, because -1 is
     * clamped to 0, but it still schedules a display refresh and skips the click tracking.
     */
    private fun initCoin() {
        this.ruleInfo.coin_rule ?: return
        bookDataViewModel?.updateCoinEnergy(coinInfo)
        updateCoin(-1)
        getControlEnergy()
    }

    /**
     * Adds only non-negative amounts to both the local coin total and the shared
     * BookStackManager.gainCoinCount. The screen gets the old total and the gain one second later,
     * as an animation. Example: coin 10 and add 3 give coin 13, and after 1 s the screen gets
     * UpdateCoinBean(10, 3, isPlaySound). Every add except -1 is tracked, including 0.
     */
    private fun updateCoin(add: Int, isPlaySound: Boolean = true) {
        // When UAUtils.isApps() is true, no coin is counted or shown.
        if (UAUtils.isApps()) {
            return
        }
        val currenCoin = coinInfo.coin
        val end = max(add.toDouble(), 0.toDouble()).toInt()
        coinInfo.coin += end
        BookStackManager.gainCoinCount += end
        LOG.d(TAG(), "updateCoin 本次获得金币数：$end  --保存的金币数： ${BookStackManager.gainCoinCount}")
        uiThreadDelay(1000) {
            bookDataViewModel?.updateCoinEnergy(UpdateCoinBean(currenCoin, end, isPlaySound))
        }
        if (add != -1) {
            getNBBookId(viewModel.bookDataProvider)?.let {
                NewClickTrackUtil.getInstance().trackButton(it, "产生金币")
            }
        }
    }

    /**
     * First audio entry of the book that either has the page's id or contains the page.
     */
    private fun getCurrentAudioDetail(bookPage: BookPage?): BookAudio? {
        return viewModel.bookDataProvider.magicBook?.getBookAudio()?.firstOrNull {
            it.page_id == bookPage?.page_id || it.isContainPage(bookPage)
        }
    }

    /**
     * Builds one upload of the given type and sends it. Only the type's own pending values are
     * copied in. The coin argument is used for video, duration, pk and game; click, recite and
     * repeat use their own counters. Without the fragment's studyTimeDelegate, it returns before
     * anything is built or reset, and the callback is never called.
     */
    private fun postCoin(type: String, coin: Int, callback: PostEnergyCallback?) {
        val studyTimeDelegate = getBookFragment(activity)?.studyTimeDelegate ?: return
        val studyPostData = JSONObject().apply {
            put("book_id", getBookId())
            put("update_time", coinInfo.server_time)
            if (viewModel.bookDataProvider.isV2()) {
                // V2 books also send the current page's audio id, or -1 when none matches.
                put("unit_id", getCurrentAudioDetail(viewModel.currentBookPage)?.audio_id ?: -1L)
            }
        }
        val studyData = JSONObject()
        val newPostBean = StudyErrorInfo()
        // Study time since the last upload plus any time kept from failed uploads.
        // refreshStartTime right after makes the next upload start counting from now, so time is
        // not sent twice.
        newPostBean.todayDuration = studyTimeDelegate.studyTime + (errorInfo?.todayDuration ?: 0L)
        studyTimeDelegate.refreshStartTime()
        when (type) {
            RECITE_TYPE -> {
                newPostBean.recite_success_count = reciteCountPost
                newPostBean.recite_coin = reciteCoinPost
            }
            VIDEO_TYPE -> {
                val list = videoScores
                // Video, pk and game amounts go out only when their score list has entries;
                // otherwise those fields stay at their defaults.
                if (!list.isNullOrEmpty()) {
                    newPostBean.video_success_count = videoCountPost
                    newPostBean.video_coin = coin
                    newPostBean.videoScores.addAll(list)
                }
            }
            DURATION_1_TYPE -> {
                newPostBean.read_duration_coin = coin
            }
            CLICK_TYPE -> {
                newPostBean.todayClick = clickCountPost
                newPostBean.click_coin = clickCoinPost
                clickCoinPost = 0
                clickCountPost = 0
            }
            PK_TYPE -> {
                val list = pkScores
                if (!list.isNullOrEmpty()) {
                    newPostBean.exercise_success_count = list.size
                    newPostBean.exercise_coin = coin
                    newPostBean.pkScores.addAll(list)
                }
            }
            GAME_TYPE -> {
                val list = gameScores
                if (!list.isNullOrEmpty()) {
                    newPostBean.exercise_success_count = list.size
                    newPostBean.exercise_coin = coin
                    newPostBean.gameScores.addAll(list)
                }
            }
            // Sent when the reader is left. It carries clicks already counted plus clicks not yet
            // rewarded, the finished page ids and quit_book = true.
            DESTROY_TYPE -> {
                // A negative study time is sent as 0.
                if (newPostBean.todayDuration < 0) {
                    newPostBean.todayDuration = 0
                    clickStudyTimeStart = System.currentTimeMillis()
                }
                newPostBean.todayClick = clickCountPost + clickCount
                newPostBean.click_coin = clickCoinPost
                newPostBean.page_id_list = pageFinishedList.map { it.toString() }.toMutableList()
                studyPostData.put("quit_book", true)
            }
            REPEAT_POST_TYPE -> {
                newPostBean.repeat_success_count = repeatCountPost
                newPostBean.repeat_coin = repeatCoinPost
            }
            else -> {
            }
        }
        // The stored amounts from failed uploads are added to this upload.
        val postBean = mergePostBean(newPostBean, errorInfo)
        // Writes the merged totals and empties the delegate's score lists, whose entries now live
        // only in postBean.
        createStudyData(studyData, postBean)
        // newPostBean's duration is used because it already holds the stored time, and the merged
        // bean copies it unchanged.
        studyData.put("read_duration", newPostBean.todayDuration)
        studyPostData.put("study_data", studyData)
        runCatching {
            // If extraInfo is missing, is not JSON or has no transParams string, the error is
            // logged and the upload goes on without trans_param.
            val transParams = JSONObject(viewModel.initRepo.extraInfo ?: "").getString("transParams")
            if (transParams.isNotEmpty()) {
                studyPostData.put("trans_param", JSONObject(transParams))
            }
        }.onFailure {
            LOG.e(TAG(), "trans_param", it)
        }
        LOG.d(TAG(), "prepare post energy :$studyPostData")
        // The whole JSON body travels as one Base64 text under the study_info key.
        val studyInfo: String? =
            Base64.encodeToString(studyPostData.toString().toByteArray(), Base64.DEFAULT)
        val dataMap = HashMap<String, String>()
        dataMap["study_info"] = studyInfo ?: ""
        // When no user is logged in, nothing is sent and errorInfo keeps its amounts. Counters and
        // lists cleared above stay cleared.
        if (!UserUtils.isLogin()) return
        // The stored amounts now travel with this upload, so later uploads start without them.
        errorInfo = StudyErrorInfo()
        requestStudyV2(dataMap, postBean, callback)

    }

    /**
     * Returns newBean unchanged when nothing is stored. Otherwise it returns a new bean: counts
     * and coins are summed, and score and page lists are joined with the new entries first.
     */
    private fun mergePostBean(
        newBean: StudyErrorInfo,
        oldBean: StudyErrorInfo?
    ): StudyErrorInfo {
        if (oldBean == null) {
            return newBean
        }
        return StudyErrorInfo().apply {
            // 相加
            // newBean's duration already includes the stored one when built by postCoin.
            todayDuration = newBean.todayDuration
            todayClick = newBean.todayClick + oldBean.todayClick
            click_coin = newBean.click_coin + oldBean.click_coin
            read_duration_coin = newBean.read_duration_coin + oldBean.read_duration_coin
            recite_success_count = newBean.recite_success_count + oldBean.recite_success_count
            recite_coin = newBean.recite_coin + oldBean.recite_coin
            repeat_success_count = newBean.repeat_success_count + oldBean.repeat_success_count
            repeat_coin = newBean.repeat_coin + oldBean.repeat_coin
            video_success_count = newBean.video_success_count + oldBean.video_success_count
            video_coin = newBean.video_coin + oldBean.video_coin
            videoScores.addAll(newBean.videoScores)
            videoScores.addAll(oldBean.videoScores)
            gameScores.addAll(newBean.gameScores)
            gameScores.addAll(oldBean.gameScores)
            exercise_success_count = newBean.exercise_success_count + oldBean.exercise_success_count
            exercise_coin = newBean.exercise_coin + oldBean.exercise_coin
            pkScores.addAll(newBean.pkScores)
            pkScores.addAll(oldBean.pkScores)
            //赋值
            newBean.todayClick += oldBean.todayClick
            newBean.click_coin += oldBean.click_coin

            page_id_list.addAll(newBean.page_id_list)
            page_id_list.addAll(oldBean.page_id_list)
        }

    }


    /**
     * Fills studyData from the merged bean. Each list is turned into JSON text by a JSON adapter
     * and then parsed into a JSONArray. If either step fails, the key is put with null, which
     * org.json treats as removing it, so that list is left out of the upload.
     */
    private fun createStudyData(
        studyData: JSONObject,
        postBean: StudyErrorInfo
    ) {
        studyData.put("click_count", postBean.todayClick)
        studyData.put("click_coin", postBean.click_coin)
        studyData.put("read_duration_coin", postBean.read_duration_coin)
        studyData.put("recite_success_count", postBean.recite_success_count)
        studyData.put("recite_coin", postBean.recite_coin)
        studyData.put("repeat_success_count", postBean.repeat_success_count)
        studyData.put("repeat_coin", postBean.repeat_coin)
        try {
            val videoJson = try {
                NBMoshi.moshi.adapter<List<VideoBean>>(
                    object : TypeReference<List<VideoBean>>() {}.type
                ).toJson(postBean.videoScores)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            studyData.put("video", JSONArray(videoJson))
        } catch (e: Exception) {
            LOG.e(TAG(), "createStudyData video ", e)
            studyData.put("video", null)
        }

        studyData.put("video_success_count", postBean.video_success_count)
        studyData.put("video_coin", postBean.video_coin)
        // Pending videos carried in postBean are removed from the delegate's list, because they
        // now live in postBean, and in errorInfo if the request fails.
        videoScores?.removeAll { video -> postBean.videoScores.any { it === video } }

        try {
            val gameJson = try {
                NBMoshi.moshi.adapter<List<GameBean>>(
                    object : TypeReference<List<GameBean>>() {}.type
                ).toJson(postBean.gameScores)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            studyData.put("game", JSONArray(gameJson))
        } catch (e: Exception) {
            LOG.e(TAG(), "createStudyData game ", e)
            studyData.put("game", null)
        }
        // Game and pk lists are emptied completely once serialised, because their entries are in
        // postBean.
        gameScores?.clear()


        try {
            val pkJson = try {
                NBMoshi.moshi.adapter<List<GameBean>>(
                    object : TypeReference<List<GameBean>>() {}.type
                ).toJson(postBean.pkScores)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            studyData.put("pk", JSONArray(pkJson))
        } catch (e: Exception) {
            LOG.e(TAG(), "createStudyData pk ", e)
            studyData.put("pk", null)
        }


        studyData.put("exercise_success_count", postBean.exercise_success_count)
        studyData.put("exercise_coin", postBean.exercise_coin)



        try {
            val pageIdJson = try {
                NBMoshi.moshi.adapter<List<String>>(
                    object : TypeReference<List<String>>() {}.type
                ).toJson(postBean.page_id_list)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            studyData.put("page_id_list", JSONArray(pageIdJson))
        } catch (e: Exception) {
            LOG.e(TAG(), "createStudyData ", e)
            studyData.put("page_id_list", null)
        }
        pkScores?.clear()

    }


    /**
     * Sends the encoded body through uploadDataWithScope. On success, the per-book store is
     * cleared only if nothing new failed meanwhile. On error, onFail is called first, and then
     * this upload's merged amounts are kept for the next upload.
     */
    private fun requestStudyV2(
        dataMap: HashMap<String, String>,
        newPostBean: StudyErrorInfo,
        callback: PostEnergyCallback?
    ) {
        uploadDataWithScope({
            repository.postCoin2(dataMap)
        }, {
            clickStudyTimeStart = System.currentTimeMillis()
            // errorInfo was emptied when this upload was built; amounts a failed upload stored
            // since then stay, in memory and stored.
            if (errorInfo == StudyErrorInfo()) {
                getBookId()?.let {
                    NBBookPreference.setBookPostFail(it, "")
                }
            }
            callback?.onSuccess()
        }, {
            LOG.e(TAG(), "requestStudyV2 onError 报错", it)
            callback?.onFail()
            postFail(newPostBean)
        })
    }

    /**
     * Adds the merged totals to errorInfo and persists them as JSON under this book's id.
     * If serialisation fails, an empty value is stored, and init skips it.
     */
    private fun postFail(postBean: StudyErrorInfo) {
        // A null from a bad stored value is replaced so that the merge below has a target.
        if (errorInfo == null) {
            errorInfo = StudyErrorInfo()
        }
        // Amounts stored by other failed uploads since are kept by merging them in.
        val pendingDuration = errorInfo?.todayDuration ?: 0L
        // errorInfo is updated in place: counts are set to the merged sums, and the lists are
        // replaced by the merged lists.
        mergePostBean(postBean, errorInfo).let { postBean -> errorInfo?.apply {
            todayClick = postBean.todayClick
            todayDuration = postBean.todayDuration + pendingDuration
            read_duration_coin = postBean.read_duration_coin
            click_coin = postBean.click_coin
            exercise_coin = postBean.exercise_coin
            exercise_success_count = postBean.exercise_success_count
            video_coin = postBean.video_coin
            video_success_count = postBean.video_success_count
            repeat_coin = postBean.repeat_coin
            repeat_success_count = postBean.repeat_success_count
            recite_coin = postBean.recite_coin
            recite_success_count = postBean.recite_success_count
            gameScores = postBean.gameScores
            pkScores = postBean.pkScores
            videoScores = postBean.videoScores
            page_id_list = postBean.page_id_list
        } }
        // A serialisation error stores an empty value.
        val content = try {
            errorInfo?.let {
                NBMoshi.moshi.adapter<StudyErrorInfo>(
                    object : TypeReference<StudyErrorInfo>() {}.type
                ).toJson(it)
            } ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        // Without a book id, the amounts are kept in memory only.
        getBookId()?.let {
            NBBookPreference.setBookPostFail(it, content)
        }
    }


    /**
     * Needs the initialised book data with public_init_info; otherwise it does nothing. Server
     * coin and rule data are taken only on the first call, or when isUpdateCoinData is set. Later
     * calls keep the local counters and only refresh the display through initCoin.
     */
    fun refreshCoinData() {
        val bookInfo = this.viewModel.initRepo.bookInitializeBean
        bookInfo?.public_init_info?.let { info ->
            // 全局
            if (currentOriginalTotalCoin == null || isUpdateCoinData) {
                info.study_info?.let { coinInfo = it }
                info.rule_info?.let { ruleInfo = it }
                currentOriginalTotalCoin = coinInfo.coin
                isUpdateCoinData = false
            }
            initCoin()
        }
    }


    /**
     * When clicks earn no coin, each call counts one click at once with no coin. Otherwise the
     * CLICK reward runs only after CLICK_GET_ENERGY_COUNT clicks have gathered.
     */
    fun showEnergyAnimation() {
        if (!clickTrackAddCoin()) {
            addEnergy(CLICK_TYPE, coin = 0)
            return
        }
        if (clickCount >= CLICK_GET_ENERGY_COUNT) {
            addEnergy(CLICK_TYPE)
        }
    }

    /**
     * Clicks in any track mode other than NORMAL are ignored.
     */
    fun addClickCount(trackInfo: BaseElementInfo?) {
        if (this.viewModel.currentTrackMode != TrackMode.NORMAL) return
        clickCount++
        LOG.i("连续点读次数：$clickCount")
    }

    /**
     * Applies one study event. V4 books are ignored. A null or unknown type does nothing. Coin is
     * always capped by canGet*CoinNumber before it is added. Types with no upload call onSuccess
     * at once; the others hand the callback to postCoin.
     */
    fun addEnergy(type: String?, coin: Int = 1, callback: PostEnergyCallback? = null) {
        if (viewModel.bookDataProvider.isV4()) return
        when (type) {
            LESSON_TYPE -> {
                coinInfo.exercise_success_count += 1
                // Lesson, recite, repeat and video_10 events only count locally; recite and repeat
                // also queue counts for their *_POST uploads.
                updateStudyInfo(1, 0)
                val getCoin = canGetActionCoinNumber(coin)
                if (canGetActionCoin()) {
                    coinInfo.read_action_coin += getCoin
                    coinInfo.exercise_coin += getCoin
                    updateCoin(getCoin)
                    updateStudyProgress()
                }
                callback?.onSuccess()
            }
            RECITE_TYPE -> {
                reciteCountPost += 1  // 用于上传数据的统计数目
                coinInfo.recite_success_count += 1
                updateStudyInfo(1, 0)
                val getCoin = canGetActionCoinNumber(coin)
                if (getCoin != 0) {
                    if (canGetActionCoin()) {
                        reciteCoinPost += getCoin // 用于上传数据的统计数目
                        coinInfo.read_action_coin += getCoin
                        coinInfo.recite_coin += getCoin
                        updateCoin(getCoin)
                        updateStudyProgress()
                    }
                }
                callback?.onSuccess()
            }
            REPEAT_TYPE -> {
                coinInfo.repeat_success_count += 1
                updateStudyInfo(1, 0)
                repeatCountPost++
                val getCoin = canGetActionCoinNumber(coin)
                if (getCoin != 0) {
                    if (canGetActionCoin()) {
                        repeatCoinPost += getCoin
                        coinInfo.repeat_coin += getCoin
                        LOG.d(TAG(), "当前跟读金币：${coinInfo.repeat_coin} 新增金币：$getCoin")
                        coinInfo.read_action_coin += getCoin
                        updateCoin(getCoin)
                        updateStudyProgress()
                    }
                }
                callback?.onSuccess()
            }
            VIDEO_10_TYPE -> {
                // 视频10s领取
                coinInfo.video_success_count += 1
                updateStudyInfo(1, 0)
                updateStudyProgress()
                videoCountPost ++
                callback?.onSuccess()
            }
            // The upload is built before the coin is added locally, and it reads videoCountPost
            // before that counter is reset.
            VIDEO_TYPE -> {
                // 视频学习完成
                val getCoin = canGetActionCoinNumber(coin)
                postCoin(VIDEO_TYPE, getCoin, callback)
                videoCountPost = 0
                if (canGetActionCoin()) {
                    coinInfo.read_action_coin += getCoin
                    coinInfo.video_coin += getCoin
                    updateCoin(getCoin)
                    updateStudyProgress()
                }
            }
            CLICK_TYPE -> {
                // With click coin on, only whole batches of 5 clicks are rewarded. Example: click
                // rate 2 and clickCount 7 give addCoin 5, getClickCoin(5) = 2*5/5 = 2, and
                // clickCount left at 2. With click coin off, one click is counted and getClickCoin
                // gives 0.
                val addCoin = if (clickTrackAddCoin()) {
                    // 每5次点读才上传金币
                    clickCount - clickCount % CLICK_GET_ENERGY_COUNT
                } else 1

                coinInfo.click_count += addCoin
                coinInfo.click_success_count += addCoin
                updateStudyInfo(addCoin, 0)
                val getCoin = canGetActionCoinNumber(getClickCoin(addCoin))
                clickCoinPost += getCoin
                val coinNow = clickCoinPost
                clickCountPost += addCoin
                // Click amounts are uploaded once 25 or more clicks have gathered; otherwise they
                // wait, and the callback is not used.
                if (clickCountPost >= 5 * 5) {
                    postCoin(CLICK_TYPE, coin = coinNow, callback)
                }
                if (canGetActionCoin()) {
                    coinInfo.read_action_coin += getCoin
                    coinInfo.click_coin += getCoin
                    if (getCoin != 0) {
                        updateCoin(getCoin)
                    }
                    updateStudyProgress()
                }
                clickCount %= CLICK_GET_ENERGY_COUNT
            }
            DESTROY_TYPE -> {
                postCoin(DESTROY_TYPE, coin = clickCoinPost, callback)
            }
            REPEAT_POST_TYPE -> {
                // Skipped when nothing is pending. The counters are zeroed after the call because
                // postCoin has already copied them.
                if (repeatCoinPost == 0 && repeatCountPost == 0) return
                postCoin(REPEAT_POST_TYPE, repeatCoinPost, callback)
                repeatCoinPost = 0
                repeatCountPost = 0
            }
            RECITE_POST_TYPE -> {
                if (reciteCoinPost == 0 && reciteCountPost == 0) return
                // Recite amounts are sent through postCoin's RECITE branch.
                postCoin(RECITE_TYPE, reciteCoinPost, callback)
                reciteCoinPost = 0
                reciteCountPost = 0
            }
            GAME_TYPE -> {
                coinInfo.exercise_success_count += 1
                updateStudyInfo(1, 0)
                val getCoin = canGetActionCoinNumber(coin)
                postCoin(GAME_TYPE, getCoin, callback)
                if (canGetActionCoin()) {
                    coinInfo.read_action_coin += getCoin
                    coinInfo.exercise_coin += getCoin
                    updateCoin(getCoin)
                    updateStudyProgress()
                }
            }
            GAME_ACTION_TYPE -> {
                // For the *_ACTION types, coin is the number of successes. They upload with 0 coin
                // and add no coin locally.
                coinInfo.exercise_success_count += coin
                updateStudyInfo(coin, 0)
                postCoin(GAME_TYPE, 0, callback)
            }
            PK_TYPE -> {
                coinInfo.exercise_success_count += coin
                updateStudyInfo(coin, 0)
                // coin is the number of successes here; the reward is the pk rate times that
                // number, capped.
                val getCoin = canGetActionCoinNumber(getPkCoin(coin))
                postCoin(PK_TYPE, getCoin, callback)
                if (canGetActionCoin()) {
                    coinInfo.read_action_coin += getCoin
                    coinInfo.exercise_coin += getCoin
                    updateCoin(getCoin)
                    updateStudyProgress()
                }
            }
            PK_ACTION_TYPE -> {
                coinInfo.exercise_success_count += coin
                updateStudyInfo(coin, 0)
                postCoin(PK_TYPE, 0, callback)
            }
            DURATION_1_TYPE -> {
                // coin is a number of duration units. read_duration is set to the current study
                // minutes, and the capped coin is added without sound. The upload is sent even
                // when no coin is earned.
                val getCoin = getDurationCoin(coin)
                val studyTimeDelegate = getBookFragment(activity)?.studyTimeDelegate
                val duration = studyTimeDelegate?.getCurrentStudyMinute()?.toInt() ?: 0
                updateStudyInfo(0, duration)
                val canGetCoin = canGetDurationCoinNumber(getCoin)
                if (canGetDurationCoin()) {
                    coinInfo.read_duration_coin += canGetCoin
                    updateStudyProgress()
                    updateCoin(canGetCoin, false)
                }
                postCoin(DURATION_1_TYPE, canGetCoin, callback)
            }
        }
    }

    /**
     * Actions add up, but a non-zero duration replaces read_duration, because it is a total in
     * minutes.
     */
    private fun updateStudyInfo(action: Int, duration: Int) {
        coinInfo.read_action += action
        if (duration != 0) {
            coinInfo.read_duration = duration
        }
    }

    /**
     * Pushes only the duration and the action coin total to the screen.
     */
    private fun updateStudyProgress() {
        bookDataViewModel?.updateCoinEnergy(
            UpdateEnergyBean(
                coinInfo.read_duration,
                coinInfo.read_action_coin
            )
        )
    }

    /**
     * Cap on the total coin for duration rewards. Without a rule it is 60. Otherwise it is the
     * current coin plus the duration allowance left, but never below coin_max. Example:
     * read_duration_max 30 and rate 2 allow 60; read_duration_coin 50 leaves 10; coin 100 and
     * coin_max 80 give max(110, 80) = 110.
     */
    private fun getDurationCoinMax(): Int {
        if (ruleInfo.coin_rule == null) return 60
        val maxDurationLeft =
            coinInfo.read_duration_max * ruleInfo.coin_rule!!.read_duration
        val b =
            if (coinInfo.read_duration_coin > maxDurationLeft) 0 else maxDurationLeft - coinInfo.read_duration_coin
        return max(
            (coinInfo.coin + b).toDouble(),
            coinInfo.coin_max.toDouble()
        )
            .toInt()
    }

    /**
     * The same cap for action rewards, with read_action_max as the allowance. Example: max 20 and
     * 25 already earned leave 0, so coin 100 and coin_max 80 give 100, and no more action coin can
     * be earned.
     */
    fun getActionCoinMax(): Int {
        val maxCoinLeft = coinInfo.read_action_max
        val b = if (coinInfo.read_action_coin > maxCoinLeft)
            0 else maxCoinLeft - coinInfo.read_action_coin
        return max(coinInfo.coin + b, coinInfo.coin_max)
    }

    private fun canGetDurationCoin(): Boolean {
        return coinInfo.coin < getDurationCoinMax()
    }

    private fun canGetActionCoin(): Boolean {
        return coinInfo.coin < getActionCoinMax()
    }

    /**
     * Returns the requested coin, or whatever still fits under the cap. Example: coin 100, cap 103
     * and request 5 give 3.
     */
    private fun canGetDurationCoinNumber(getCoin: Int): Int {
        if (canGetDurationCoin().not()) return 0
        return if (coinInfo.coin + getCoin >= getDurationCoinMax()) getDurationCoinMax() - coinInfo.coin else getCoin
    }

    private fun canGetActionCoinNumber(getCoin: Int): Int {
        if (canGetActionCoin().not()) return 0
        return if (coinInfo.coin + getCoin >= getActionCoinMax()) getActionCoinMax() - coinInfo.coin else getCoin
    }


    /**
     * 点读是否可以产生金币
     */
    private fun clickTrackAddCoin(): Boolean {
        return (ruleInfo.coin_rule?.click ?: 0) > 0
    }

    fun getFollowScore():Int{
        return BookUtils.STAR2
    }
    fun getReciteScore():Int{
        return BookUtils.STAR2
    }
    /**
     * Integer division by 5: rate 3 gives 3 for five clicks and 12/5 = 2 for four.
     */
    fun getClickCoin(num: Int): Int {
        return ruleInfo.coin_rule?.click?.times(num)?.div(5) ?:0
    }

    /**
     * Without a coin rule, repeat gives 1, recite gives one per right answer and duration gives
     * one per unit, while pk, exercise and video give 0.
     */
    fun getFollowCoin() = ruleInfo.coin_rule?.repeat ?: 1

    fun getVideoCoin() = ruleInfo.coin_rule?.video ?:0

    fun getReciteCoin(rightSize: Int) =
        ruleInfo.coin_rule?.recite?.let { it * rightSize } ?: rightSize

    fun getPkCoin(num: Int) = ruleInfo.coin_rule?.pk?.times(num) ?:0

    fun getExerciseCoin(num: Int) = ruleInfo.coin_rule?.exercise?.times(num)?:0

    fun getDurationCoin(unit: Int) = ruleInfo.coin_rule?.read_duration?.let { it * unit } ?: unit

    fun getUpdateTime(): String {
        return coinInfo.server_time ?: ""
    }

    /**
     * Queues one video result for the next VIDEO upload, creating the list on first use; the page
     * id is 0 when the control has no page.
     */
    fun createVideoUpdate(
        videoDuration: Long,
        videoLength: Long,
        energyTotalLimit: String,
        controlInfo: ControlInfo
    ) {
        if (videoScores == null) videoScores = mutableListOf()
        val bean = VideoBean()
        bean.video_duration = videoDuration
        bean.video_length = videoLength
        bean.milesson_item_id = controlInfo.rel_object_id
        bean.page_id = controlInfo.bookPage?.page_id ?: 0
        bean.type = "milesson"
        bean.energy_total_limit = energyTotalLimit
        bean.control_info = controlInfo   // 此控件中包含视频控件信息
        videoScores?.add(bean)
    }

    /**
     * Records the page and its right-hand page, if any, with no duplicates.
     */
    fun savePageIds(bookPage: BookPage?) {
        if (bookPage != null && !pageFinishedList.contains(bookPage.page_id)) {
            pageFinishedList.add(bookPage.page_id)
        }
        if (bookPage != null && !pageFinishedList.contains(bookPage.rightBookPage?.page_id)) {
            bookPage.rightBookPage?.page_id?.let { pageFinishedList.add(it) }
        }
    }

    private fun getControlEnergy() {
    }


    /**
     * onSuccess comes after a successful upload, or at once for events with no upload. onFail
     * comes on an upload error. Neither is called when postCoin returns early.
     */
    interface PostEnergyCallback {
        fun onSuccess()
        fun onFail()
    }

    /**
     * Type strings passed to addEnergy; CLICK_GET_ENERGY_COUNT is the number of clicks in one
     * rewarded batch.
     */
    companion object {
        const val RECITE_TYPE = "recite"
        const val RECITE_POST_TYPE = "recite_post"
        const val REPEAT_TYPE = "repeat"

        const val REPEAT_POST_TYPE = "repeat_post"
        const val PK_TYPE = "pk"
        const val GAME_TYPE = "game"
        const val PK_ACTION_TYPE = "pk_action"
        const val GAME_ACTION_TYPE = "game_action"
        const val VIDEO_TYPE = "video"
        const val VIDEO_10_TYPE = "video_10"
        const val DURATION_1_TYPE = "duration_1"
        const val LESSON_TYPE = "lesson"

        const val CLICK_TYPE = "click"
        const val DESTROY_TYPE = "destroy"
        const val CLICK_GET_ENERGY_COUNT = 5

        private const val INIT_COUNT = -1
    }


}

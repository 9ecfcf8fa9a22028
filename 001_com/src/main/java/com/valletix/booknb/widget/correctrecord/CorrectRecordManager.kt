/*
 * Runs one pronunciation-correction session: it shows an overlay view, records and scores speech
 * into a WAV file named by activityid, uploads that audio to OSS, then posts a base64-encoded JSON
 * report to the book API and reports the outcome through CorrectRecordCallback. initCorrectRecord
 * sets mCorrectEvaAudio first, and the later upload and report steps read it to fill in and store
 * their data. A failure at the upload or report stage is saved in NBBookPreference under the
 * activityid, tagged with its stage, and reSubmit resumes from that stage. Network work runs in
 * the activity's lifecycleScope.
 */
package com.valletix.booknb.widget.correctrecord

import android.net.Uri
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valletix.booknb.data.CampaignReportBean
import com.valletix.booknb.data.CorrectEvaAudio
import com.valletix.booknb.data.CorrectRecordFailData
import com.valletix.booknb.data.ResultBean
import com.valletix.booknb.preference.NBBookPreference
import com.valletix.booknb.service.BookApiService
import com.valletix.evaluatekit.EngineInitCallback
import com.valletix.evaluatekit.EvaluationCallback
import com.valletix.evaluatekit.EvaluationManager
import com.valletix.evaluatekit.EvaluationUtil
import com.valletix.evaluatekit.constant.EvalConstants
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationCoreType
import com.valletix.evaluatekit.data.EvaluationEngineConfig
import com.valletix.evaluatekit.data.EvaluationErrorCode
import com.valletix.evaluatekit.data.EvaluationParam
import com.valletix.evaluatekit.data.EvaluationServerType
import com.valletix.json.MoshiUtil
import com.valletix.liboss.OssUploadManager
import com.valletix.liboss.data.OssEventType
import com.valletix.manager.ActivityManager
import com.valletix.network.di.NetworkModule
import com.valletix.utils.DateUtil
import com.valletix.logkit.LOG
import com.valletix.utils.UserUtils
import com.valletix.utilkit.utils.base64
import com.valletix.utils.obtainExternalFilesDir
import com.valletix.utils.uiThreadDelay
import com.jalrorix.exoplayer.aduio.AudioPlayManager
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File

/**
 * context has three jobs: it is the Android context for the engine, the host whose content frame
 * receives the overlay, and the LifecycleOwner whose scope runs uploads and reports. When callback
 * is null, no result reaches the caller.
 */
class CorrectRecordManager(
    val context: FragmentActivity,
    val callback: CorrectRecordCallback? = null
) {

    /**
     * Set once by initVoiceEngine during construction, so it is non-null for the rest of the
     * object's life.
     */
    private var evaluationManager: EvaluationManager? = null

    private val bookService: BookApiService by lazy {
        NetworkModule.retrofit.create(BookApiService::class.java)
    }

    private var correctRecordView: CorrectRecordView? = null
    /**
     * Read asynchronously by the upload and report callbacks. If initCorrectRecord or reSubmit
     * runs again before they finish, those callbacks use the newer activityid.
     */
    private var mCorrectEvaAudio: CorrectEvaAudio? = null

    /**
     * Stays null until initAudioPlayerManager runs; until then requestPlayRecord and
     * requestStopPlayRecord do nothing.
     */
    private var audioPlayerManager: AudioPlayManager? = null

    init {
        initVoiceEngine()
    }

    /**
     * The session data is stored before the overlay is attached and evaluation starts, because the
     * evaluation callbacks read it.
     */
    fun initCorrectRecord(correctEvaAudio: CorrectEvaAudio) {
        LOG.d(TAG, "initCorrectRecord 纠音初始化")
        mCorrectEvaAudio = correctEvaAudio
        initCorrectRecordManager(correctEvaAudio)
        startRecord(correctEvaAudio)
    }

    private fun initVoiceEngine() {
        val evaluationEngineConfig = EvaluationEngineConfig.Builder()
            .userId(UserUtils.getUserId())
            .engineInitCallback(object : EngineInitCallback {
                // The init result is only logged; startRecord does not wait for it or check it.
                override fun onInitResult(success: Boolean, code: Int, msg: String) {
                    LOG.d(TAG, "评测引擎初始化结果,success:$success-code:$code-msg:$msg")
                }
            })
            .build()
        evaluationManager = EvaluationManager(context, evaluationEngineConfig)
    }

    private fun startRecord(correctEvaAudio: CorrectEvaAudio) {
        LOG.d(TAG, "startRecord 纠音开始评测：$correctEvaAudio")
        // Playback of an earlier recording is halted before a new recording starts.
        requestStopPlayRecord()
        val wordsString = correctEvaAudio.getWordsString()
        // The same words string serves as both show text and evaluation text; the boolean picks
        // between English and non-English evaluation types.
        val typePair = EvaluationUtil.getEvaluationTypeByShowText(
            wordsString,
            wordsString,
            EvalConstants.isEnglishEvalType(correctEvaAudio.coretype)
        )

        var evalType = typePair.first
        var serverType = typePair.second
        // The coretype "en.nsp.score" overrides whatever the utility chose and forces the English
        // NSP type on the cloud server.
        if (correctEvaAudio.coretype == "en.nsp.score") {
            evalType = EvaluationCoreType.ENGLISH_NSP
            serverType = EvaluationServerType.CLOUD
        }

        val evaluationCallback = object : EvaluationCallback {
            override fun onError(error: EvaluationErrorCode) {
                LOG.d(TAG, "评测报错：${error.code}--${error.desc}")
                // An empty CampaignReportBean is sent, and nothing is stored for reSubmit on this
                // path.
                callback?.sendJSCommand(ERROR, CampaignReportBean())
            }

            override fun onSuccess(data: EvalResult?, originalResult: JSONObject?) {
                LOG.i(TAG, "onResultUiThread-> convertedResult = ${originalResult}, originalResult = $originalResult")
                // A null result ends the flow without any JS command.
                data?.let {
                    uploadToOss(data)
                }
            }

            override fun onVolume(volume: Int) {}
        }

        val evaluationParam = EvaluationParam.Builder()
            .timeOutMillis(correctEvaAudio.getTimeoutMillis())
            .evalType(evalType)
            .serverType(serverType)
            .evaluationText(wordsString)
            .evaluationCallback(evaluationCallback)//回调
            .wavPath(getCorrectFile(correctEvaAudio.activityid).absolutePath)//录音文件保存的路径
            .text(wordsString)
            .build()

        evaluationManager?.startEval(evaluationParam)
    }

    fun initAudioPlayerManager() {
        // Calling this again does nothing, so the player is created and bound to the activity
        // lifecycle only once.
        if (audioPlayerManager == null) {
            audioPlayerManager = AudioPlayManager.newInstance(false)
            audioPlayerManager?.bindActivityLifeCycle(context)
        }
    }

    fun requestPlayRecord(path: String) {
        // Tapping the path that is already playing works as a stop toggle. In every other case the
        // path is passed to play.
        if (audioPlayerManager?.isPlaying() == true && audioPlayerManager?.getUris()?.contains(Uri.parse(path)) == true) {
            requestStopPlayRecord()
            return
        }
        audioPlayerManager?.play(Uri.parse(path))
    }

    private fun requestStopPlayRecord() {
        audioPlayerManager?.apply {
            setPlayWhenReady(false)
            stop()
        }
    }

    /**
     * On an OSS RESULT, the report is built with the uploaded URL and sent. On an OSS ERROR, ERROR
     * is sent with no audio URL, and the serialized EvalResult is stored as "type_oss" so reSubmit
     * can upload again. Nothing is stored when mCorrectEvaAudio has no activityid.
     */
    fun uploadToOss(convertedResult: EvalResult) {
        // uploadToOssAndServer returns without invoking this listener when localpath is empty or
        // the file is missing, so no JS command is sent in those cases.
        uploadToOssAndServer(context, convertedResult.localpath) { resultType, audioUrl ->
            LOG.i(TAG, "onResultUiThread-> resultType = $resultType ; audioUrl = $audioUrl")
            if (resultType == OssEventType.RESULT) {
                val requestParams: CampaignReportBean = createRequestParams(convertedResult, audioUrl)
                requestCampaignReport(requestParams) { isSuccess ->
                    processJsCommand(isSuccess, requestParams)
                }
            } else if (resultType == OssEventType.ERROR) {
                callback?.sendJSCommand(ERROR, createRequestParams(convertedResult, null))
                mCorrectEvaAudio?.activityid?.let {
                    val correctRecordFailData = CorrectRecordFailData(
                        "type_oss",
                        MoshiUtil.toJson<EvalResult>(convertedResult)
                    )
                    NBBookPreference.setCorrectRecordFailData(it, correctRecordFailData)
                }
            }
        }
    }

    /**
     * If no failure is stored, SUCCESS is sent with an empty bean. "type_oss" uploads again, or
     * reports SUCCESS without an audio URL if the recording file is gone. "type_report" sends the
     * saved request again. Any other errorType sends nothing.
     */
    fun reSubmit(correctEvaAudio: CorrectEvaAudio) {
        mCorrectEvaAudio = correctEvaAudio
        val activityid = correctEvaAudio.activityid
        val correctRecordFailData = NBBookPreference.getCorrectRecordFailData(activityid)
        LOG.i(TAG, "reSubmit-> activityid = $activityid, failData = $correctRecordFailData")
        if (correctRecordFailData == null) {
            callback?.sendJSCommand(SUCCESS, CampaignReportBean())
        } else if (correctRecordFailData.errorType == "type_oss") {
            val evalResult = MoshiUtil.fromJson<EvalResult>(correctRecordFailData.data)
            // If the stored data fails to deserialize, nothing is sent.
            evalResult?.run {
                if (!getCorrectFile(activityid).exists()) {
                    callback?.sendJSCommand(SUCCESS, createRequestParams(evalResult, null))
                } else {
                    uploadToOss(evalResult)
                }
            }
        } else if (correctRecordFailData.errorType == "type_report") {
            val requestParams: CampaignReportBean? = MoshiUtil.fromJson<CampaignReportBean>(correctRecordFailData.data)
            requestParams?.let {
                requestCampaignReport(it) { isSuccess ->
                    LOG.i(TAG, "reSubmit -> 重新上传是否成功 $isSuccess")
                    processJsCommand(isSuccess, it)
                }
            }
        }
    }

    /**
     * A report failure is stored as "type_report" and replaces any "type_oss" entry for the same
     * activityid, so the next reSubmit skips the upload and only sends the report again.
     */
    private fun processJsCommand(isSuccess: Boolean, requestParams: CampaignReportBean) {
        if (isSuccess) {
            callback?.sendJSCommand(SUCCESS, requestParams)
            // The report went through, so any failure stored for this activityid is dropped.
            mCorrectEvaAudio?.activityid?.let { NBBookPreference.setCorrectRecordFailData(it, null) }
        } else {
            callback?.sendJSCommand(ERROR, requestParams)
            mCorrectEvaAudio?.activityid?.let {
                val correctRecordFailData = CorrectRecordFailData(
                    "type_report",
                    MoshiUtil.toJson(requestParams)
                )
                NBBookPreference.setCorrectRecordFailData(it, correctRecordFailData)
            }
        }
    }

    /**
     * The overlay is added to the android.R.id.content frame. It ends in one of two ways: when the
     * progress animation finishes, it hides and stops at once; when the user clicks, it hides and
     * stops after a 1000 ms delay.
     */
    private fun initCorrectRecordManager(correctEvaAudio: CorrectEvaAudio) {
        correctRecordView = CorrectRecordView(context)
        val viewParent = context.findViewById(android.R.id.content) as FrameLayout
        correctRecordView?.run {
            viewParent.addView(this)
            setProgressListener {
                LOG.d(TAG, "initCorrectRecordManager 动画结束取消评测")
                hide()
                stopRecord()
            }
            setCorrectRecordClickListener {
                LOG.d(TAG, "initCorrectRecordManager 主动取消评测")
                correctRecordView?.hide()
                uiThreadDelay(1000) {
                    stopRecord()
                }
            }
            setData(correctEvaAudio)
        }
    }

    private fun stopRecord() {
        evaluationManager?.stopEval()
    }

    private fun uploadToOssAndServer(
        lifecycleOwner: LifecycleOwner,
        localpath: String?,
        audioUploadListener: ((OssEventType, String?) -> Unit)? = null
    ) {
        if (localpath.isNullOrEmpty()) {
            return
        }
        val filePath = Uri.parse(localpath).path ?: return
        val file = File(filePath)
        if (!file.exists()) {
            return
        }
        lifecycleOwner.lifecycleScope.launch {
            // The same map is used to fetch the token and, on failure, to invalidate it.
            val map = mutableMapOf("objectKey" to OSS_OBJECTKEY)
            runCatching {
                val ossToken = OssUploadManager.getOssTokenSuspend(map)
                ossToken ?: throw Exception("uploadToOssAndServer -> ossToken==null")
                // The token is copied before its objectKey and uploadFile are changed, so the
                // fetched token object is left as it was. An objectKey K becomes
                // K/android_camp_eva_<yyyyMMddHHmmss>.wav.
                val uploadToken = ossToken.copy()
                val yyyyMMddHHmmss = DateUtil.formatCurrentTime("yyyyMMddHHmmss")
                uploadToken.objectKey = uploadToken.objectKey + "/android_camp_eva_$yyyyMMddHHmmss" + ".wav"
                uploadToken.uploadFile = file
                OssUploadManager.uploadFileWithOssNoProgress(uploadToken)
            }.onSuccess {
                LOG.i(TAG, "uploadToOssAndServer success $it")
                // An event of any type other than RESULT or ERROR invokes nothing.
                if (it.type == OssEventType.RESULT) {
                    audioUploadListener?.invoke(OssEventType.RESULT, it.domain + "/" + it.objectKey)
                } else if (it.type == OssEventType.ERROR) {
                    audioUploadListener?.invoke(OssEventType.ERROR, null)
                }
            }.onFailure {
                // Every exception, including a null token, invalidates the token for this
                // objectKey before ERROR is reported.
                OssUploadManager.invalidToken(map)
                LOG.e(TAG, "uploadToOssAndServer 报错", it)
                audioUploadListener?.invoke(OssEventType.ERROR, null)
            }
        }
    }

    /**
     * audio_dur and wavetime both come from wavetime. The session fields are read from
     * mCorrectEvaAudio when this is called, not when recording started.
     */
    private fun createRequestParams(convertedResult: EvalResult, audioUrl: String?): CampaignReportBean {
        val resultBean = ResultBean()
        resultBean.pron = convertedResult.pron
        resultBean.fluency = convertedResult.fluency
        resultBean.score = convertedResult.score
        resultBean.audio_dur = convertedResult.wavetime
        resultBean.audio_url = audioUrl
        resultBean.integrity = convertedResult.integrity
        resultBean.wavetime = convertedResult.wavetime
        resultBean.detail = convertedResult.detail
        val campaignReportBean = CampaignReportBean()
        campaignReportBean.activityid = mCorrectEvaAudio?.activityid
        campaignReportBean.trans_params = mCorrectEvaAudio?.trans_params
        campaignReportBean.text = mCorrectEvaAudio?.getWordsString()
        campaignReportBean.result = resultBean
        return campaignReportBean
    }

    private fun requestCampaignReport(campaignReportBean: CampaignReportBean, block: (isSuccess: Boolean) -> Unit) {
        context.lifecycleScope.launch {
            runCatching {
                val json = MoshiUtil.toJson<CampaignReportBean>(campaignReportBean)
                // The serialized report is base64-encoded under the key "reslut_info". Success
                // follows the response's isSuccess, and any thrown exception counts as false.
                bookService.campaignReport(mapOf("reslut_info" to json.base64()))
            }.onSuccess {
                LOG.i(TAG, "requestCampaignReport-> onSuccess $it")
                block(it.isSuccess)
            }.onFailure {
                LOG.i(TAG, "requestCampaignReport-> onFailure $it")
                it.printStackTrace()
                block(false)
            }
        }
    }

    companion object {
        private const val TAG = "CorrectRecordManager"
        //回传jsbridge的type字段
        const val ERROR = 0
        const val SUCCESS = 1

        private const val OSS_OBJECTKEY = "camp/record"

        private const val PATH_CORRECT_RECORD = "correct_record"


        /**
         * Created on first use under the application's external files directory; mkdirs runs only
         * when the directory is missing.
         */
        private val correctRecordDir: File by lazy {
            val dir = File(obtainExternalFilesDir(ActivityManager.getApplication(), null), PATH_CORRECT_RECORD)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            dir
        }

        fun getCorrectFile(activityid: String): File {
            // For example, activityid "42" maps to correct_record/nb_42.wav.
            return File(correctRecordDir, "nb_$activityid.wav")
        }

        fun getJsCommandData(success: Int, params: CampaignReportBean): JSONObject {
            val commandData = JSONObject()
            with(commandData) {
                put("command", "camp_eva_result")
                put("activityid", params.activityid)
                put("success", success)
                put("state", params.state)
                put("audio_url", params.result?.audio_url)
                // wavetime is divided by 1000 to give seconds, so 2500 becomes 2.5. A missing
                // result or wavetime gives 0.
                put("audio_dur", params.result?.wavetime?.div(1000.0f) ?: 0)
                // This changes the caller's params object: trans_params is cleared before
                // serialization, so reslut_data leaves it out, and the object no longer carries it
                // afterwards.
                params.trans_params = null
                put("reslut_data", MoshiUtil.toJson(params))
            }
            return commandData
        }

    }

    /**
     * success is ERROR or SUCCESS from the companion object.
     */
    interface CorrectRecordCallback {
        fun sendJSCommand(success: Int, params: CampaignReportBean)
    }
}

/*
 * Wraps a speech-evaluation engine behind one Android lifecycle-bound manager. At construction it
 * picks one of two paths from the config: a nested manager of this same class (the Xs path), or an
 * SkEgnManager engine that records and scores audio (the St path). The caller invokes startEval;
 * results come back through mOnRecorderListener or the nested manager's callback, are converted to
 * EvalResult, and reach the stored EvaluationCallback on the main thread. engineState is the
 * shared state that drives the flow: DEFAULT until init succeeds, READY after, START while
 * evaluating, then STOP, CANCEL, GET_RESULT or END. On the owner's destroy event the engine and
 * all per-evaluation state are released.
 */
package com.valletix.evaluatekit

import android.Manifest
import android.content.Context
import android.os.Build
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.valletix.evaluatekit.constant.EngineState
import com.valletix.evaluatekit.data.Detail
import com.valletix.evaluatekit.data.EvalResult
import com.valletix.evaluatekit.data.EvaluationCoreType
import com.valletix.evaluatekit.data.EvaluationEngineConfig
import com.valletix.evaluatekit.data.EvaluationParam
import com.valletix.evaluatekit.data.EvaluationServerType
import com.valletix.evaluatekit.data.STResult
import com.valletix.evaluatekit.util.DingHelper
import com.valletix.logkit.LOG
import com.valletix.utilkit.ContextHolder
import com.valletix.utilkit.extension.debugToast
import com.valletix.extension.getContext
import com.valletix.utilkit.json.MoshiUtil
import com.valletix.utilkit.json.TypeReference
import com.valletix.utilkit.utils.FileUtil
import com.valletix.utils.NetworkUtil
import com.valletix.utilkit.utils.PermissionUtil
import com.valletix.utilkit.utils.obtainExternalFilesDir
import com.valletix.evaluatekit.data.EvaluationErrorCode
import com.stkouyu.CustomParam
import com.stkouyu.SkEgnManager
import com.stkouyu.listener.OnInitEngineListener
import com.stkouyu.listener.OnRecorderListener
import com.stkouyu.setting.EngineSetting
import com.stkouyu.setting.RecordSetting
import java.io.File
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** 口语评测引擎 */
class EvaluationManager
/**
 * Registers itself as an observer of the owner's lifecycle in init, so it must be built while that
 * lifecycle is still live; engineConfig is public and can be replaced, but the copied evalType,
 * serverType and isXsEval flags are read only once, in init.
 */
constructor(
    private val lifecycleOwner: LifecycleOwner,
    var engineConfig: EvaluationEngineConfig
) : DefaultLifecycleObserver {
    // key and secret are passed with engineConfig.userId to SkEgnManager.initEngine and are not
    // used anywhere else here.
    internal val key = "YOUR_APP_KEY"
    internal val secret = "YOUR_APP_SECRET"
    private var evalType = EvaluationCoreType.ENGLISH_SENTENCE
    // The setter logs every transition as before/after, so the log shows the full state sequence
    // of an evaluation. stopEval, cancelEval and the St start path all branch on this value.
    var engineState = EngineState.DEFAULT
        set(value) {
            LOG.d(TAG, "engineState:before:$field,after:$value")
            field = value
        }
    // Holds only the latest parameter passed to startStEval while the state is DEFAULT; a second
    // early call overwrites the first, and onInitEngineSuccess replays whichever one is left.
    internal var evaluationParamWhenNotReady: EvaluationParam? = null//未准备时（引擎需要初始化时）的评测配置
    // Set at each start and cleared once a result or error has been delivered, so each callback
    // hears about a single evaluation only.
    internal var evaluationCallback: EvaluationCallback? = null
    internal var singEngine: SkEgnManager? = null
    // Kept from the last startEval; parseResult uses it when the engine reply has no refText, and
    // the oov fallback uses it as the text for the cloud re-evaluation.
    internal var elevationText: String? = null
    // Used as the result's local path when SkEgnManager reports no last record path.
    internal var recordFilePath: String? = null
    // Non-null only on the Xs path; it is another instance of this class, registered on the same
    // lifecycle owner, so its own onDestroy runs releaseEngine for it.
    private var mXsEvaluationManager: com.valletix.evaluatekit.EvaluationManager? = null
    private val evaluationUtil: EvaluationUtil by lazy { EvaluationUtil() }
    private var wavPath: String? = null
    private var lastTypeEnum: EvaluationServerType? = null
    // Timeout job for a live recording; it is cancelled at the next startStEval, so a fresh start
    // cannot be stopped by the previous timeout.
    private var evalTimer: Job? = null
    private var isXsEval: Boolean = false
    // Resolved lazily from the owner, so it is read only when first used, for example by
    // verifyCaller during init.
    internal val context by lazy { lifecycleOwner.getContext() }
    internal var serverType: EvaluationServerType? = null
        private set(value) {
            field = value
            if (lastTypeEnum != value) {
                lastTypeEnum = value
            }
        }

    // Order matters here: the observer is added first, then the flags are copied, and only then is
    // one engine path started. Both init paths read these copied fields.
    init {
        LOG.d(TAG, "初始化参数：$engineConfig")
        lifecycleOwner.lifecycle.addObserver(this)
        isXsEval = engineConfig.isXsEval
        evalType = engineConfig.evalType
        serverType = engineConfig.serverType
        if (isXsEval) {
            initXsEval()
        } else {
            // When the caller check fails, the failure is reported synchronously with code 0 and
            // the state stays DEFAULT; later St starts then only park their parameter and never
            // run.
            if (verifyCaller(context)) {
                initStEval()
            } else {
                engineConfig.engineInitCallback?.onInitResult(false, 0, "初始化评测引擎失败")
            }
        }
    }

    /** 校验调用方 */
    private fun verifyCaller(context: Context): Boolean {
        // Accepts the app if its package name is on a fixed allow-list of one entry; after that
        // only the Context's own class is examined.
        if (listOf("com.gumi.spokenenglish").contains(context.packageName)) {
            return true
        }
        // The package of the Context class is read through Class.packageName from Android S and
        // through getPackage() before that, where it may be null; null fails the prefix test
        // below.
        val packageName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context.javaClass.packageName
        } else {
            context.javaClass.getPackage()?.name
        }
        // Any Context class whose package name contains the fixed prefix is accepted; a single
        // named reader activity class is the one other accepted caller.
        if (packageName?.contains("com.valletix") == true) return true
        //阅读器页面调用方校验
        if (context.javaClass.name == "com.renvatec.sdk.bookreader.activity.BookReaderActivity") {
            return true
        }
        return false
    }

    // Re-scores an existing audio file on the cloud server. It switches serverType to CLOUD first,
    // so when this result arrives in onScore the NATIVE-only oov fallback is not taken again. It
    // uses evalType.coreType and the raw text, without the per-type handling of startStEval.
    internal fun cloudEvaluate(evaluationText: String, recordFile: File) {
        this.serverType = EvaluationServerType.CLOUD
        val evaluationParam = RecordSetting(evalType.coreType, evaluationText)
        evaluationParam.setCoreProvideType(EvaluationServerType.CLOUD.value)
        evaluationParam.recordFilePath = recordFile.parent
        evaluationParam.recordName = recordFile.name
        SkEgnManager.getInstance(context).existsAudioTrans(evaluationParam, mOnRecorderListener)
    }

    // Skips init when both an engine reference exists and the shared SkEgnManager reports an
    // engine type; otherwise the engine settings and init run on the IO dispatcher inside the
    // owner's lifecycleScope.
    private fun initStEval() {
        // SkEgnManager.getInstance returns a shared instance, so an engine already set up
        // elsewhere counts as ready even while singEngine here is still null only if both checks
        // pass; one null is enough to re-init.
        if (singEngine == null || SkEgnManager.getInstance(context).currentEngineType == null) {
            lifecycleOwner.lifecycleScope.launch {
                try {
                    withContext(Dispatchers.IO) {
                        val engineSetting = EngineSetting.getInstance(context)
                        // EngineSetting is obtained from a per-context getInstance, and the
                        // listener set on it is the one that receives this init's result; it must
                        // be set before initEngine is called.
                        engineSetting.setEngineType("multi")
                        engineSetting.setVADEnabled(engineConfig.useVad)
                        engineSetting.onInitEngineListener = object : OnInitEngineListener {
                            var start = System.currentTimeMillis()

                            override fun onStartInitEngine() {
                                LOG.d(TAG, "ST开始初始化引擎")
                            }

                            override fun onInitEngineSuccess() {
                                LOG.d(TAG, "ST初始化评测引擎成功")
                                // The callback is cleared before the state becomes READY; a parked
                                // parameter replayed below installs its own callback again inside
                                // startStEval.
                                this@EvaluationManager.evaluationCallback = null
                                this@EvaluationManager.engineState = EngineState.READY
                                dispatchMainThread {
                                    engineConfig.engineInitCallback?.onInitResult(
                                        true,
                                        0,
                                        "初始化评测引擎成功:${System.currentTimeMillis() - start}ms"
                                    )
                                }
                                // Replays the parameter parked while the state was DEFAULT, now
                                // with READY state, so startStEval passes its state check and
                                // starts the recording.
                                evaluationParamWhenNotReady?.let { startEval(it) }
                            }

                            override fun onInitEngineFailed(reason: String?) {
                                LOG.e(TAG, "ST初始化评测引擎失败")
                                dispatchMainThread {
                                    engineConfig.engineInitCallback?.onInitResult(
                                        false,
                                        0,
                                        "初始化评测引擎失败:${System.currentTimeMillis() - start}ms"
                                    )
                                }
                            }
                        }
                        // singEngine is assigned only after initEngine returns; the success
                        // listener may run before or after this line, depending on how
                        // SkEgnManager reports it.
                        singEngine = SkEgnManager.getInstance(context).apply {
                            initEngine(key, secret, engineConfig.userId, engineSetting)
                        }
                    }
                } catch (e: Exception) {
                    // Any exception during setup is reported as an init failure with code 0;
                    // engineState is left unchanged, so it stays DEFAULT.
                    LOG.e(TAG, "ST初始化评测引擎失败：$e")
                    dispatchMainThread {
                        engineConfig.engineInitCallback?.onInitResult(false, 0, "初始化评测引擎失败")
                    }
                }
            }
        } else {
            LOG.d(TAG, "ST引擎已经实例化")
        }
    }

    // Builds a nested manager whose config carries the mapped evalType and serverType, the userId
    // (empty when null) and a callback that turns its init result into this manager's state and
    // init report. A second call returns early, so only one nested instance exists.
    private fun initXsEval() {
        if (mXsEvaluationManager != null) {
            LOG.d(TAG, "先声引擎已经实例化")
            return
        }
        //转换参数
        val evalType = getXsEvalTypeFromStType(engineConfig.evalType)
        val serverType = getXsServerTypeFromStType(engineConfig.serverType)
        val start = System.currentTimeMillis()
        // The nested result code is only logged; the caller always receives code 0, plus the
        // elapsed time since this method started when init succeeded.
        val evaluationEngineConfig =
            com.valletix.evaluatekit.data.EvaluationEngineConfig.Builder()
                .userId(engineConfig.userId ?: "")
                .serverType(serverType)
                .engineInitCallback(object : com.valletix.evaluatekit.EngineInitCallback {
                    override fun onInitResult(success: Boolean, code: Int, msg: String) {
                        LOG.d(TAG, "Xs先声初始化评测引擎结果=$success code=$code msg=$msg")
                        if (success) {
                            engineState = EngineState.READY
                            dispatchMainThread {
                                engineConfig.engineInitCallback?.onInitResult(
                                    true,
                                    0,
                                    "初始化评测引擎成功:${System.currentTimeMillis() - start}ms"
                                )
                            }
                        } else {
                            engineState = EngineState.DEFAULT
                            dispatchMainThread {
                                engineConfig.engineInitCallback?.onInitResult(
                                    false,
                                    0,
                                    "初始化评测引擎失败"
                                )
                            }
                        }
                    }
                }).evalType(evalType).build()
        // The nested instance is built with the same lifecycle owner, so its callbacks and
        // coroutines share this manager's lifecycleScope.
        mXsEvaluationManager = com.valletix.evaluatekit.EvaluationManager(
            lifecycleOwner, evaluationEngineConfig
        )
    }

    // The text and record path are stored before dispatch, so parseResult and the oov fallback can
    // read them later; the isXsEval flag from init picks the path.
    fun startEval(evalParam: EvaluationParam) {
        this.elevationText = evalParam.evaluationText
        this.recordFilePath = evalParam.recordFilePath
        if (isXsEval) {
            startXsEval(evalParam)
        } else {
            startStEval(evalParam)
        }
    }

    //先声评测
    private fun startXsEval(evalParam: EvaluationParam) {
        LOG.i(TAG, "startXsEval=$evalParam")
        // With no nested manager the call returns without calling any callback, so the caller gets
        // neither a result nor an error.
        if (mXsEvaluationManager == null) {
            LOG.d(TAG, "先声评测的XsEvaluationManager是null")
            return
        }
        //转换参数
        val evalType = if (evalParam.evalType != null) {
            getXsEvalTypeFromStType(evalParam.evalType!!)
        } else {
            getXsEvalTypeFromStType(this.evalType)
        }
        val serverType = if (evalParam.serverType != null) {
            getXsServerTypeFromStType(evalParam.serverType!!)
        } else {
            getXsServerTypeFromStType(this.serverType)
        }
        // When no wavPath is given, a new one is made under the config's base directory, or under
        // the file cache dir if the config has none.
        val baseFile = engineConfig.defaultBaseFile ?: FileUtil.getFileCacheDir(context)
        this.wavPath = evalParam.wavPath ?: EvaluationUtil.initWavPath(baseFile)
        evaluationCallback = evalParam.evaluationCallback
        // The nested callback converts every reply: results are copied and tagged, errors go
        // through handleEngineError, and volume is forwarded on the main thread.
        val param = com.valletix.evaluatekit.data.EvaluationParam.Builder()
            .timeOutMillis(evalParam.timeOutMillis)
            .evalType(evalType)
            .serverType(serverType)
            //中文语句去除首尾括号
            .text(
                when (evalType) {
                    // Only CHINESE_SENT text has its outer brackets removed; all other types pass
                    // the evaluation text through unchanged.
                    com.valletix.evaluatekit.data.EvaluationCoreType.CHINESE_SENT ->
                        evalParam.evaluationText.removeOuterBrackets()

                    else -> evalParam.evaluationText
                }
            )
            .wavPath(this.wavPath ?: "")
            .isEnglish(evalParam.isEnglish)
            .evaluationCallback(object :
                com.valletix.evaluatekit.SimpleEvaluationCallback() {
                override fun onSuccess(
                    data: com.valletix.evaluatekit.data.EvalResult?,
                    originalResult: JSONObject?
                ) {
                    super.onSuccess(data, originalResult)
                    engineState = EngineState.GET_RESULT
                    dispatchMainThread {
                        try {
                            //对象复制
                            var content = ""
                            // data and result have the same EvalResult type; writing it to JSON
                            // and reading it back gives the caller a separate object that can be
                            // tagged without changing the nested instance's copy.
                            if (data != null) {
                                try {
                                    content = MoshiUtil.moshi.adapter<com.valletix.evaluatekit.data.EvalResult>(
                                        object : TypeReference<com.valletix.evaluatekit.data.EvalResult>() {}.type
                                    ).toJson(data)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    debugToast("moshi-toJson:${e.message}")
                                }
                            }
                            val originalJson = JSONObject(content)
                            val result: EvalResult? = if (content.isNotEmpty()) {
                                try {
                                    MoshiUtil.moshi.adapter<EvalResult>(
                                        object : TypeReference<EvalResult>() {}.type
                                    ).fromJson(content)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LOG.debugD("moshi报错", "content:$content")
                                    debugToast("moshi-fromJson:${e.message}")
                                    null
                                }
                            } else {
                                null
                            }
                            // The copy is tagged with the engine name so the caller can tell Xs
                            // results apart from the St results tagged in handleResult.
                            result?.evalEngine = "XS_SDK"
                            LOG.i(TAG, "startXsEval onSuccess2=$result")
                            //保留原生数据
                            evaluationCallback?.onSuccess(result, originalJson)
                        } catch (e: Exception) {
                            LOG.e(TAG, "startXsEval onError=" + e.localizedMessage)
                            evaluationCallback?.onSuccess(
                                null,
                                null
                            )
                        } finally {
                            // The callback is cleared after delivery whether the conversion worked
                            // or not, so a late reply cannot reach the caller twice.
                            evaluationCallback = null
                        }
                    }
                }

                // Errors set the state to END and are routed by code: code 20009 becomes a
                // no-network error, 20014 goes to the init callback, and any other code becomes a
                // CustomError.
                override fun onError(error: EvaluationErrorCode) {
                    super.onError(error)
                    LOG.e(TAG, "startXsEval onError=" + error)
                    engineState = EngineState.END
                    handleEngineError(error.code)
                }

                override fun onVolume(volume: Int) {
                    super.onVolume(volume)
                    dispatchMainThread {
                        evaluationCallback?.onVolume(volume)
                    }
                }
            })
            .build()
        // The state is set to START before the nested start call, so stopEval and cancelEval
        // issued right after the start are passed on to the nested instance.
        engineState = EngineState.START
        mXsEvaluationManager?.startEval(param)
    }

    // Strips only leading and trailing runs of bracket characters; for example "（你好）" becomes
    // "你好", and "[a]b[c]" becomes "a]b[c" because inner brackets stay.
    private fun String.removeOuterBrackets(): String {
        val regex = "^[\\[\\](){}<>（）【】「」]+|[\\[\\](){}<>（）【】「」]+$".toRegex()
        return replace(regex, "")
    }

    private fun startStEval(evalParam: EvaluationParam) {
        LOG.d(TAG, "startSTEval ,开始评测 engineState:$engineState,参数：$evalParam")
        // The checks run in this order: record permission, then network (only when the parameter
        // itself asks for CLOUD), then non-empty text. Each failure reports on the parameter's own
        // callback and returns before any state changes.
        if (!PermissionUtil.checkPermission(Manifest.permission.RECORD_AUDIO)) {
            LOG.d(TAG, "startEval 评测失败，缺少录音权限")
            evalParam.evaluationCallback?.onError(com.valletix.evaluatekit.data.EvaluationErrorCode.EvaluationErrorNoPermission)
            return
        }
        if (evalParam.serverType == EvaluationServerType.CLOUD && !NetworkUtil.isNetworkConnected()) {
            LOG.d(TAG, "startEval 评测失败，该评测须联网，请检查网络")
            evalParam.evaluationCallback?.onError(com.valletix.evaluatekit.data.EvaluationErrorCode.EvaluationErrorNoNetwork)
            return
        }
        val text = evalParam.text
        val evaluationText = evalParam.evaluationText
        if (text.isNullOrEmpty()) {
            LOG.d(TAG, "startEval 评测验证失败，文本：$text")
            evalParam.evaluationCallback?.onError(com.valletix.evaluatekit.data.EvaluationErrorCode.CustomError(0, "评测文本错误"))
            return
        }
        // The old timeout is cancelled even when this call only parks its parameter.
        evalTimer?.cancel()
        // handleEvalText runs before the state check, so for ENGLISH_SENTENCE_PRO the
        // EvaluationUtil source map is updated even for a call that is only parked, and again when
        // it is replayed.
        val tempText = handleEvalText(evalParam.evalType, evalParam.text)
        // While the state is DEFAULT, the engine is not ready yet (or init failed), so the
        // parameter is parked for onInitEngineSuccess and no callback is called.
        if (engineState == EngineState.DEFAULT) {
            evaluationParamWhenNotReady = evalParam
            return
        } else {
            LOG.d(TAG, "startEval 评测文本：${tempText}")
            evaluationParamWhenNotReady = null
        }
        this.evaluationCallback = evalParam.evaluationCallback
        this.wavPath = evalParam.wavPath
        this.evalType = evalParam.evalType ?: this.evalType
        // When the parameter gives no server type, the config's type is used rather than the
        // previous one; evalType keeps its previous value instead.
        this.serverType = evalParam.serverType ?: engineConfig.serverType
        // With a null engine nothing is started and the state is not set to START, even though the
        // checks above passed.
        singEngine?.let {
            val param = ArrayList<CustomParam>()
            val recordSetting: RecordSetting = when (evalType) {
                // Pinyin reference mode; it adds a tone_weight of 0.5 as a custom parameter, which
                // setNewParams attaches below.
                EvaluationCoreType.CHINESE_RAW -> {
                    RecordSetting().apply {
                        setRefPinyin(evaluationText)
                        param.add(CustomParam("tone_weight", 0.5))
                        LOG.d(TAG, "中文拼音 startEval refPinyin：$evaluationText")
                        coreType = evalType.coreType
                    }
                }

                // The reference text is trimmed by EvaluationUtil, while the untrimmed text is
                // converted to JSON; a JSON whose type is IPA88 is sent as a custom pronunciation,
                // and any other is sent as a custom lexicon with the type key removed.
                EvaluationCoreType.ENGLISH_NSP -> {
                    RecordSetting().apply {
                        val trimZiRanEvalText = evaluationUtil.trimZiRanEvalText(evaluationText)
                        setRefText(trimZiRanEvalText)
                        val jsonText = EvaluationConverter.convertToJson(evaluationText)
                        LOG.d(
                            TAG,
                            "startEval evaluationText：${evaluationText} refText=$trimZiRanEvalText jsonText=$jsonText"
                        )
                        if (jsonText.optString("type") == "IPA88") {
                            setCustomized_pron(jsonText.toString())
                        } else {
                            jsonText.remove("type")
                            setCustomized_lexicon(jsonText.toString())
                        }
                        coreType = evalType.coreType
                    }
                }

                //中文语句
                EvaluationCoreType.CHINESE_SENT -> {
                    RecordSetting().apply {
                        // tempText equals text here, because handleEvalText changes text only for
                        // ENGLISH_SENTENCE_PRO. The other branches, except ENGLISH_SENTENCE_PRO,
                        // use evaluationText.
                        setRefText(evaluationUtil.trimCNTone(tempText))
                        coreType = evalType.coreType
                    }
                }

                EvaluationCoreType.ENGLISH_SENTENCE_PRO -> {
                    RecordSetting(evalType.coreType, tempText)
                }

                else -> {
                    RecordSetting(evalType.coreType, evaluationText)
                }
            }
            // Every branch's setting gets the same extras: the custom parameter list (empty except
            // for CHINESE_RAW), the server type value and the raw-text output flag.
            recordSetting.setNewParams(param)
            recordSetting.setCoreProvideType(serverType?.value)
            recordSetting.setOutput_rawtext(evalParam.outputRawtext)
            // A non-empty recordFilePath means an existing file is scored through
            // existsAudioTrans, with no timeout; otherwise live recording starts with the timeout
            // armed.
            if (evalParam.recordFilePath.isNotEmpty()) {
                File(evalParam.recordFilePath).let { file ->
                    recordSetting.setRecordFilePath(file.parent)
                    recordSetting.setRecordName(file.name)
                }
                SkEgnManager.getInstance(context).existsAudioTrans(recordSetting, mOnRecorderListener)
            } else {
                // For live recording, an optional wavPath is split into folder and file name as
                // the output location; when it is empty, the engine's own location is used.
                val temPath = evalParam.wavPath
                if (!temPath.isNullOrEmpty()) {
                    File(temPath).let { file ->
                        recordSetting.setRecordFilePath(file.parent)
                        recordSetting.setRecordName(file.name)
                    }
                }
                SkEgnManager.getInstance(context).startRecord(recordSetting, mOnRecorderListener)
                // After timeOutMillis the timer calls stopEval, which ends recording and still
                // lets the score arrive; it runs on the lifecycleScope, so it dies with the owner.
                evalTimer = delayJob(evalParam.timeOutMillis) {
                    LOG.d(TAG, "评测超时，停止评测")
                    stopEval()
                }
            }
            // START is set after the engine call, so stopEval and cancelEval pass their state
            // guards from here on.
            engineState = EngineState.START
        }
    }

    /**
     * 处理评测文本
     */
    private fun handleEvalText(evalType: EvaluationCoreType?, text: String): String {
        //处理英文混合状态
        return if (evalType == EvaluationCoreType.ENGLISH_SENTENCE_PRO) {
            // Only ENGLISH_SENTENCE_PRO text is encoded: replaceAlpha output that is not empty is
            // passed to convertAlpha, and an empty encoding falls back to the original text.
            evaluationUtil.updateSourceMap(text)
            val replaceAlpha: Array<String>? = evaluationUtil.replaceAlpha(text)
            val encodeText =
                if (!replaceAlpha.isNullOrEmpty()) evaluationUtil.convertAlpha(replaceAlpha) else ""
            if (!TextUtils.isEmpty(encodeText)) {
                encodeText
            } else text
        } else {
            text
        }
    }

    /**
     * 根据评测引擎类型返回先声类型
     * @param evalType [com.valletix.evaluatekit.data.EvaluationCoreType]
     * @return [com.valletix.evaluatekit.data.EvaluationCoreType]
     */
    private fun getXsEvalTypeFromStType(evalType: EvaluationCoreType?): com.valletix.evaluatekit.data.EvaluationCoreType {
        // Both sides use the same EvaluationCoreType, so the listed cases map to themselves;
        // ENGLISH_SENTENCE_PRO has no case and falls into else, becoming ENGLISH_ALPHA.
        return when (evalType) {
            EvaluationCoreType.CHINESE_RAW -> com.valletix.evaluatekit.data.EvaluationCoreType.CHINESE_RAW
            EvaluationCoreType.ENGLISH_ALPHA -> com.valletix.evaluatekit.data.EvaluationCoreType.ENGLISH_ALPHA
            EvaluationCoreType.ENGLISH_NSP -> com.valletix.evaluatekit.data.EvaluationCoreType.ENGLISH_NSP
            EvaluationCoreType.ENGLISH_SENTENCE -> com.valletix.evaluatekit.data.EvaluationCoreType.ENGLISH_SENTENCE
            EvaluationCoreType.ENGLISH_WORD -> com.valletix.evaluatekit.data.EvaluationCoreType.ENGLISH_WORD
            EvaluationCoreType.CHINESE_WORD -> com.valletix.evaluatekit.data.EvaluationCoreType.CHINESE_WORD
            EvaluationCoreType.CHINESE_PRED -> com.valletix.evaluatekit.data.EvaluationCoreType.CHINESE_PRED
            EvaluationCoreType.CHINESE_SENT -> com.valletix.evaluatekit.data.EvaluationCoreType.CHINESE_SENT
            EvaluationCoreType.ENGLISH_PRED -> com.valletix.evaluatekit.data.EvaluationCoreType.ENGLISH_PRED
            // With no type given, the Xs path evaluates as ENGLISH_WORD.
            null -> com.valletix.evaluatekit.data.EvaluationCoreType.ENGLISH_WORD
            else -> com.valletix.evaluatekit.data.EvaluationCoreType.ENGLISH_ALPHA
        }
    }

    /**
     * 根据评测引擎类型返回先声类型
     * @param serverType [com.valletix.evaluatekit.data.EvaluationServerType]
     * @return [com.valletix.evaluatekit.data.EvaluationServerType]
     */
    private fun getXsServerTypeFromStType(serverType: EvaluationServerType?): com.valletix.evaluatekit.data.EvaluationServerType {
        // The when has no else and still compiles, so the enum has exactly these three values;
        // null maps to AUTO.
        return when (serverType) {
            EvaluationServerType.NATIVE -> com.valletix.evaluatekit.data.EvaluationServerType.NATIVE
            EvaluationServerType.CLOUD -> com.valletix.evaluatekit.data.EvaluationServerType.CLOUD
            EvaluationServerType.AUTO -> com.valletix.evaluatekit.data.EvaluationServerType.AUTO
            null -> com.valletix.evaluatekit.data.EvaluationServerType.AUTO
        }
    }

    /** 停止录音并开始评测，停止之后还有结果回调 */
    fun stopEval() {
        LOG.d(TAG, "停止评测，等待结果回调:$engineState")
        // STOP and END make a repeated stop do nothing; any other state, including CANCEL, is set
        // to STOP and passed to the active engine.
        if (engineState != EngineState.STOP && engineState != EngineState.END) {
            engineState = EngineState.STOP
            if (isXsEval) {
                mXsEvaluationManager?.stopEval()
            } else {
                singEngine?.stopRecord()
            }
        } else {
            LOG.d(TAG, "stopEval 评测已经停止,不重复停止")
        }
    }

    /** 取消评测，取消之后不会接收评测结果 */
    fun cancelEval() {
        LOG.d(TAG, "取消评测，丢弃结果")
        // Here CANCEL and END are the guarded states; a cancel after a stop is still passed on.
        if (engineState != EngineState.CANCEL && engineState != EngineState.END) {
            engineState = EngineState.CANCEL
            if (isXsEval) {
                mXsEvaluationManager?.cancelEval()
            } else {
                singEngine?.cancel()
            }
        } else {
            LOG.d(TAG, "cancelEval 评测已经取消,不重复取消")
        }
    }

    /** 释放引擎 */
    private fun releaseEngine() {
        // The observer is removed first so this instance receives no further lifecycle events; the
        // engine is cancelled before recycle, and then every per-evaluation field goes back to its
        // starting value, including the state DEFAULT.
        lifecycleOwner.lifecycle.removeObserver(this)
        singEngine?.cancel()
        singEngine?.recycle()
        singEngine = null
        engineConfig.clearConfig()
        lastTypeEnum = null
        evalType = EvaluationCoreType.ENGLISH_SENTENCE
        engineState = EngineState.DEFAULT
        evaluationParamWhenNotReady = null
        wavPath = null
        evaluationCallback = null
    }

    // Releasing on destroy matches lifecycleScope being cancelled at the same point, so pending
    // main-thread dispatches and the timeout no longer run.
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        LOG.d(TAG, "onDestroy")
        releaseEngine()
    }

    // Results are posted through the owner's lifecycleScope on the main dispatcher, so once the
    // owner is destroyed any block that has not run yet is dropped.
    internal fun dispatchMainThread(block: () -> Unit) {
        lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) { block.invoke() }
    }

    // The job runs on the lifecycleScope's default dispatcher and can be cancelled during the
    // delay; it is used only for the recording timeout.
    private fun delayJob(delay: Long, block: () -> Unit): Job {
        return lifecycleOwner.lifecycleScope.launch {
            delay(delay)
            block.invoke()
        }
    }

    // Called with no arguments, as onStartRecordFail does with its message, the code is -1, which
    // takes the else branch and becomes CustomError(-1, msg).
    internal fun handleEngineError(errorCode: Int = -1, errorMsg: String = "") {
        LOG.e(TAG, "handleEngineError errorCode = $errorCode,errorMsg = $errorMsg")
        when (errorCode) {
            //无网络
            20009 -> {
                dispatchMainThread {
                    evaluationCallback?.onError(com.valletix.evaluatekit.data.EvaluationErrorCode.EvaluationErrorNoNetwork)
                    evaluationCallback = null
                }
            }

            // This code is reported to the init callback rather than the evaluation callback,
            // although the evaluation callback is still cleared.
            20014 -> {
                dispatchMainThread {
                    engineConfig.engineInitCallback?.onInitResult(false, errorCode, errorMsg)
                    evaluationCallback = null
                }
            }

            else -> {
                dispatchMainThread {
                    evaluationCallback?.onError(com.valletix.evaluatekit.data.EvaluationErrorCode.CustomError(errorCode, errorMsg))
                    evaluationCallback = null
                }
            }
        }
    }

    private fun isChineseEval(): Boolean {
        return when (evalType) {
            EvaluationCoreType.CHINESE_SENT -> true
            EvaluationCoreType.CHINESE_WORD -> true
            EvaluationCoreType.CHINESE_PRED -> true
            else -> false
        }
    }

    internal fun parseResult(obj: Any): EvalResult {
        val result = EvalResult()
        // Parsing depends on the current evalType field, which startStEval sets at each start.
        // Types not listed here return an empty EvalResult.
        when (evalType) {
            EvaluationCoreType.CHINESE_PRED,
            EvaluationCoreType.ENGLISH_PRED,
            EvaluationCoreType.ENGLISH_SENTENCE_PRO,
            EvaluationCoreType.CHINESE_RAW,
            EvaluationCoreType.ENGLISH_NSP,
            EvaluationCoreType.CHINESE_SENT,
            EvaluationCoreType.ENGLISH_ALPHA,
            EvaluationCoreType.ENGLISH_WORD,
            EvaluationCoreType.ENGLISH_SENTENCE,
            EvaluationCoreType.CHINESE_WORD -> {
                // The argument's toString is parsed as STResult; when parsing fails, or the reply
                // has no result, result_type becomes "exception" with all other fields left empty.
                val content = obj.toString()
                val fromJson: STResult? = if (content.isNotEmpty()) {
                    try {
                        MoshiUtil.moshi.adapter<STResult>(object : TypeReference<STResult>() {}.type)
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
                if (fromJson?.result != null) {
                    val stWord = fromJson.result
                    var durationTime =
                        (fromJson.result?.duration?.toFloatOrNull() ?: 0f) * 1000
                    result.wavetime = durationTime.toLong()
                    result.result_type = "success"
                    result.enginetype = evalType.coreType
                    result.content = fromJson.refText ?: elevationText
                    val isEnglishAlpha = evalType == EvaluationCoreType.ENGLISH_ALPHA
                    val isChineseRaw = evalType == EvaluationCoreType.CHINESE_RAW
                    if (stWord != null) {
                        result.rhythm = stWord.rhythm
                        result.tone = stWord.tone.toFloat()
                        // For CHINESE_RAW, pron is the mean of pronunciation and tone, so 80 and
                        // 60 give 70; all other types use pronunciation as it is.
                        var pron = stWord.pronunciation.toFloat() * 0.5 + stWord.tone * 0.5
                        result.pron = if (isChineseRaw) pron.toFloat()
                        else stWord.pronunciation.toFloat()
                        result.fluency = stWord.fluency.toFloat()
                        result.integrity = if (isEnglishAlpha) -1f
                        else stWord.integrity.toFloat()
                        // A reply with exactly one word uses overall; otherwise the score is the
                        // rounded mean of pron, fluency and integrity, for example 80, 70 and 90
                        // give 80.
                        result.score = if (stWord.words?.size == 1) stWord.overall.toFloat()
                        else ((result.pron + result.fluency + stWord.integrity) / 3f).roundToInt().toFloat()
                        result.isEnglishLesson = !isChineseEval()
                        stWord.words?.let {
                            result.detail = mutableListOf()
                            var preWord = ""
                            val isChineseRaw = EvaluationCoreType.CHINESE_RAW == this.evalType
                            it.forEach { stword ->
                                if (stword.word == "\n") return@forEach
                                // charType为1的字符拼接到前一个词上，没有前一个词时暂存
                                if (stword.charType == 1) {
                                    // For example, words "Hello", "," and "world" where the comma
                                    // has charType 1 give the details "Hello," and "world".
                                    val detail = result.detail
                                    if (!detail.isNullOrEmpty()) {
                                        detail.lastOrNull()?.apply {
                                            word += stword.word ?: ""
                                            chWord += stword.word ?: ""
                                        }
                                    } else {
                                        // A charType 1 word at the start has no detail to join
                                        // yet, so it is held in preWord and put in front of the
                                        // next word; for example an opening quote followed by Hi
                                        // gives one detail for both.
                                        val currentWord = stword.word ?: ""
                                        preWord = if (preWord.isBlank()) currentWord else preWord + currentWord
                                    }
                                } else {
                                    // CHINESE_RAW words are passed through
                                    // EvaluationUtil.convertRawWord, and their score comes from
                                    // overall_pron instead of overall.
                                    var currentWord = stword.word ?: ""
                                    if (isChineseRaw) {
                                        currentWord =
                                            EvaluationUtil.convertRawWord(currentWord).toString()
                                    }
                                    result.detail?.add(Detail().apply {
                                        word = preWord + currentWord
                                        chWord = preWord + currentWord
                                        score = if (isChineseRaw) stword.scores?.overall_pron?.toString()
                                        else stword.scores?.overall?.toString()
                                    })
                                    preWord = ""
                                }
                            }
                        }
                    }
                    // 拼接音频地址及后缀名
                    if (!fromJson.audioUrl.isNullOrEmpty()) {
                        if (fromJson.audioUrl?.startsWith("http") != true) {
                            result.url = "http://${fromJson.audioUrl}.mp3"
                        } else {
                            result.url = fromJson.audioUrl + ".mp3"
                        }
                    }
                    // The engine's last record path wins over the path stored at startEval.
                    result.localpath =
                        SkEgnManager.getInstance(context).lastRecordPath ?: recordFilePath
                } else {
                    result.result_type = "exception"
                }
            }

            else -> {}
        }
        return result
    }

    // One lazily built listener serves live recording, existing-file scoring and the cloud
    // re-evaluation, so all of them report through the same state and callback fields.
    private val mOnRecorderListener: OnRecorderListener by lazy {
        object : OnRecorderListener() {
            override fun onStart() {
                LOG.d(TAG, "ResultListener onBegin:" + "开始评测")
            }

            /**
             * A failed recording start sets the state to END and reports CustomError with code -1
             * and the engine's message.
             */
            override fun onStartRecordFail(msg: String?) {
                engineState = EngineState.END
                handleEngineError(errorMsg = msg ?: "")
            }

            override fun onRecording(position: Int, mlvl: Int) {
                dispatchMainThread {
                    evaluationCallback?.onVolume(mlvl)
                }
            }

            override fun onTick(time: Long, volume: Double) {

            }

            override fun onPause() {
            }

            override fun onRecordEnd() {
                LOG.i(TAG, "ResultListener onRecordStop：录音结束，等待评测结果")
            }

            /**
             * The state moves to GET_RESULT at once, and all further handling is posted to the
             * main thread. An errId in the reply is routed through handleEngineError; otherwise
             * the result is handled directly, unless an oov fallback applies.
             */
            override fun onScore(result: String?) {
                LOG.i(
                    TAG,
                    "ResultListener onResult 评测结果完成：" + result + ",callback:" + evaluationCallback.toString()
                )
                engineState = EngineState.GET_RESULT
                // An empty or null reply becomes an empty JSON object, which has no errId and no
                // oov, so it goes straight to handleResult.
                val json = if (!result.isNullOrEmpty()) JSONObject(result) else JSONObject()
                dispatchMainThread {
                    if (json.has("errId")) {
                        val errId = json.optInt("errId")
                        val error = json.optString("error")
                        handleEngineError(errId, error)
                    } else {
                        // A non-blank result.oov value can trigger the fallback: native scoring is
                        // repeated on the cloud server with the same recorded file.
                        val oovText = json.optJSONObject("result")?.optString("oov")
                        if (!oovText.isNullOrBlank()) {
                            val lastFilePath =
                                SkEgnManager.getInstance(context).lastRecordPath ?: recordFilePath
                            if (!lastFilePath.isNullOrBlank()) {
                                val isNetworkConnected = NetworkUtil.isNetworkConnected()
                                val isNative = serverType == EvaluationServerType.NATIVE
                                val elevationText = elevationText
                                val file = File(lastFilePath).takeIf { it.exists() && it.length() > 0 }
                                // The fallback needs all four conditions: network, a NATIVE server
                                // type, stored text, and an existing non-empty file; otherwise the
                                // native result is delivered as it is.
                                if (isNetworkConnected && isNative && !elevationText.isNullOrEmpty() && file != null) {
                                    DingHelper.uploadDing(context, oovText)
                                    // The callback is not cleared here, so the cloud result that
                                    // arrives later in onScore reaches the same caller.
                                    cloudEvaluate(
                                        elevationText,
                                        file
                                    )
                                } else {
                                    handleResult(json)
                                }
                            } else {
                                handleResult(json)
                            }
                        } else {
                            handleResult(json)
                        }
                    }
                }
            }

            /**
             * Parses the reply, tags it as the ST engine's result, adds the converted JSON, then
             * clears the callback so the result is delivered once.
             */
            private fun handleResult(json: JSONObject) {
                val evalResult = parseResult(json)
                evalResult.evalEngine = "ST_SDK"
                val jsonObject = EvaluationUtil.covertEvalResultToJson(evalResult, json)
                evaluationCallback?.onSuccess(evalResult, jsonObject)
                evaluationCallback = null
            }
        }
    }

    /** 是否正在评测 */
    fun isEvaluating(): Boolean {
        // Only START counts; STOP, which still waits for a result, and GET_RESULT both report
        // false.
        return engineState == EngineState.START
    }

    // Resolves the name under the app-wide external files directory from ContextHolder, not under
    // the lifecycle owner's context.
    fun getEvaluationDir(file: String): File {
        return File(ContextHolder.get().obtainExternalFilesDir(null), file)
    }

    companion object {
        private const val TAG = "EvaluationManager"
    }
}

/*
 * Adapts the SpeechEval SDK to the SOEEngine interface for spoken-English evaluation, recording 16
 * kHz audio and turning SDK results into SOEEvaluationResult objects. Builder.build creates the
 * engine and calls initialize, which starts an asynchronous SDK init whose outcome arrives in
 * ZhiYanOnRecorderListener.engineInitState and is kept in engineStatus. start checks that status:
 * it reports config or init errors, queues one request while init is still running, or maps the
 * request to SDK parameters and starts recording. The inner listener carries the start
 * acknowledgement, volume, results and errors back to the callback stored by the last start,
 * sharing isStarted, engineStatus and the queued request with the outer class.
 */
package cn.alnora.soe.core.engine.impl;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.core.SOEEvaluationCallback;
import cn.alnora.soe.core.SOEEvaluationParam;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.core.common.SOEConstant;
import cn.alnora.soe.core.engine.SOEEngine;
import cn.alnora.soe.core.util.SOEFileUtils;
import cn.alnora.soe.core.util.SOEParseResultUtils;

import com.zhiyan.speech_eval_sdk.SpeechEval;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SOEZhiYanEngine implements SOEEngine {
    private static final String TAG = SOEZhiYanEngine.class.getSimpleName();
    private static final int ERROR_MAX_UPLOAD_LOG_NUM = 3;
    /**
     * 开始
     */
    private static final int ENGINE_STATUS_START = 0;
    /**
     * 初始化中
     */
    private static final int ENGINE_STATUS_INITIALIZING = 1;

    /**
     * 初始化成功
     */
    private static final int ENGINE_STATUS_SUCCESS = 2;

    /**
     * 初始化失败
     */
    private static final int ENGINE_STATUS_FAILED = 3;

    /**
     * 配置错误
     */
    private static final int ENGINE_STATUS_CONFIG = 4;
    private Application mContext;
    private boolean mDebug;
    private String mBaseUrl;
    private String mSecretId;
    private String mSecretKey;
    private SpeechEval eval;
    private ZhiYanOnRecorderListener mRecorderListener;
    /**
     * Set true when the SDK reports that recording began, and false on result, error, cancel or
     * destroy; start uses it to cancel a still-running session first.
     */
    private volatile boolean isStarted = false;

    /**
     * 引擎初始化状态
     */
    private volatile int engineStatus = ENGINE_STATUS_START;
    /**
     * Last init failure, assigned only in engineInitState; start appends its desc and the
     * milliseconds since errorTimestamp to later init-failure errors.
     */
    private SOEError initError;
    private volatile long errorTimestamp;

    /**
     * Request that arrived while init was still running; only one is held, so a second queued
     * start replaces the first, and engineInitState either replays it through retryStart or fails
     * it.
     */
    private SOEEvaluationParam currentParam;
    private SOEStartEvaluationCallback currentCallback;

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public String getName() {
        return "zhiyan";
    }

    /**
     * Without context, secret id or secret key the status becomes ENGINE_STATUS_CONFIG and no SDK
     * instance is created, so start later answers 99506. A call during a pending init returns at
     * once; otherwise a new SDK instance and listener are assigned and eval.init begins an init
     * whose outcome comes back through engineInitState.
     */
    @Override
    public synchronized void initialize() {
        if (this.mContext == null || TextUtils.isEmpty(this.mSecretId) || TextUtils.isEmpty(this.mSecretKey)) {
            Log.e(TAG, " zhiyan engine fail please set secretId and secretKey");
            engineStatus = ENGINE_STATUS_CONFIG;
            return;
        }
        // 正在初始化中
        if (engineStatus == ENGINE_STATUS_INITIALIZING) {
            return;
        }
        engineStatus = ENGINE_STATUS_INITIALIZING;
        this.eval = SpeechEval.createInstance(this.mContext);
        this.mRecorderListener = new ZhiYanOnRecorderListener();
        this.eval.setListener(mRecorderListener);
        this.eval.setInitLanguageEn(SpeechEval.InitSettingOnline.OralOnLine);
        this.eval.setLangType(SpeechEval.LangType.enUS);
        this.eval.setSampleRate(16000);
        this.eval.setAudioUrl(true);
        this.eval.setSaveAudio(true);
        this.eval.init(mSecretId, mSecretKey, "android_default");
    }

    /**
     * Each branch but the last returns early: bad parameters give 99603, a missing instance or
     * config status gives 99506, a failed or never-started init triggers initialize again yet
     * still fails this call so the caller must retry, and a pending init only queues the request.
     */
    @Override
    public synchronized void start(SOEEvaluationParam engineParam, SOEStartEvaluationCallback callback) {
        if (engineParam == null || TextUtils.isEmpty(engineParam.refText) || engineParam.coreType == null || engineParam.rank == null) {
            callError(callback, SOEError.error(99603, " zhiyan evaluation parameter error ", 5));
            return;
        }
        // 1. assert engine is init
        if (eval == null || engineStatus == ENGINE_STATUS_CONFIG) {
            callError(callback, SOEError.error(99506, "secretId and secretKey is required! ", 5));
            return;
        }

        if (engineStatus == ENGINE_STATUS_FAILED || engineStatus == ENGINE_STATUS_START) {
            initialize();
            // Appends the stored error's desc and its age, e.g. desc D recorded 1500 ms ago gives
            // "zhiyan engine init fail :D:1500"; with errorTimestamp still 0 the age shows as 0,
            // and with no stored error only the prefix is sent.
            String errorMessage = "zhiyan engine init fail :";
            if (this.initError != null) {
                long diffTime = 0;
                if (this.errorTimestamp > 0) {
                    diffTime = System.currentTimeMillis() - this.errorTimestamp;
                }
                errorMessage = errorMessage + this.initError.desc + ":" + diffTime;
            }
            callError(callback, SOEError.error(SOEConstant.INIT_FAIL_ZHIYAN, errorMessage, 5));
            return;
        }

        // The callback is not answered here; it is later replayed by retryStart after a successful
        // init or failed from engineInitState.
        if (engineStatus == ENGINE_STATUS_INITIALIZING) {
            this.currentParam = engineParam;
            this.currentCallback = callback;
            return;
        }

        // Clearing the queue means a retryStart thread that runs after this point finds nothing to
        // replay.
        this.currentParam = null;
        this.currentCallback = null;

        // A session still marked as started is cancelled and the thread waits 300 ms before the
        // same SDK instance is reconfigured; cancel(null) only logs its outcome.
        if (this.isStarted) {
            cancel(null);
            SystemClock.sleep(300);
        }

        // A null result means coreType matched none of the supported values and no phoneme list
        // was given.
        JSONObject jsonObject = createZhiYanEvaluationParam(engineParam);
        if (jsonObject == null) {
            callError(callback, SOEError.error(SOEConstant.EVALUATION_PARAM_TYPE_ERROR, " zhiyan evaluation coreType does not match ", 5));
            return;
        }
        // The listener keeps only the latest callback and parameter, so every later listener event
        // goes to this call's callback.
        if (mRecorderListener != null) {
            this.mRecorderListener.setCallback(callback);
            this.mRecorderListener.setEngineParam(engineParam);
        }
        // Parameters are applied before eval.start, which records through a recorder created by
        // the same instance.
        this.eval.setParamsJson(jsonObject);
        this.eval.start(this.eval.createRecorder());
    }

    /**
     * Success is reported as soon as eval.stop returns; the evaluation itself arrives later
     * through onResult, which also clears isStarted.
     */
    @Override
    public void stop(SOEEvaluationCallback callback) {
        if (this.eval == null) {
            callError(callback, SOEError.error(99001, " please initialize first "));
            return;
        }
        this.eval.stop();
        callSuccess(callback, null);
    }

    /**
     * isStarted is cleared before the null check, so it drops even when no SDK instance exists.
     */
    @Override
    public void cancel(SOEEvaluationCallback callback) {
        isStarted = false;
        if (this.eval == null) {
            callError(callback, SOEError.error(99002, " please initialize first "));
            return;
        }
        this.eval.cancel();
        callSuccess(callback, null);
    }

    @Override
    public String getRecordDir() {
        // The saved audio path and result parsing both build on this directory plus
        // param.fileName.
        return SOEFileUtils.getRecordDir(this.mContext, "zhiyan");
    }

    @Override
    public void destroy() {
        isStarted = false;
        if (this.eval == null) {
            return;
        }
        this.eval.destroy();
    }

    /**
     * Runs on a new thread so engineInitState never calls start itself; the thread takes the
     * engine lock, so it waits for any running start or initialize, and does nothing if the queue
     * was cleared meanwhile.
     */
    private void retryStart() {
        Thread retryThread = new Thread() {
            @Override
            public void run() {
                synchronized (SOEZhiYanEngine.this) {
                    if (currentParam == null) {
                        return;
                    }
                    SOEZhiYanEngine.this.start(currentParam, currentCallback);
                }
            }
        };
        retryThread.setName("ZhiYan-Engine");
        retryThread.start();
    }

    /**
     * Errors without a callback, such as from cancel(null) or a listener that has no callback yet,
     * are only logged.
     */
    private void callError(SOEEvaluationCallback callback, SOEError error) {
        if (callback != null) {
            callback.error(error);
        } else {
            Log.d(TAG, error.code + " : " + error.desc);
        }
    }

    private void callSuccess(SOEEvaluationCallback callback, String str) {
        if (callback != null) {
            callback.success(str);
        } else {
            Log.d(TAG, (str == null ? "" : str));
        }
    }

    /**
     * Receives SDK events for the engine; callback and engineParam belong to the last started
     * evaluation and taskId comes from onWsStart.
     */
    class ZhiYanOnRecorderListener implements SpeechEval.Listener {

        private SOEStartEvaluationCallback callback;
        private String taskId;
        private SOEEvaluationParam engineParam;

        public void setCallback(SOEStartEvaluationCallback callback) {
            this.callback = callback;
        }

        public void setEngineParam(SOEEvaluationParam engineParam) {
            this.engineParam = engineParam;
        }

        /**
         * Reason "00000" is the only success case; it marks the engine ready and replays a queued
         * request on another thread.
         */
        @Override
        public void engineInitState(String reason, String code) {
            if ("00000".equals(reason)) {
                engineStatus = ENGINE_STATUS_SUCCESS;
                if (currentParam != null) {
                    retryStart();
                }
                return;
            }
            // Status and error are written first so a concurrent start reports the failure; the
            // queued callback is then taken and cleared under the engine lock, and both it and the
            // current session callback, if any, receive the same error.
            initError = SOEError.error(SOEConstant.INIT_FAIL_ZHIYAN, reason + ":" + code, 5);
            errorTimestamp = System.currentTimeMillis();
            engineStatus = ENGINE_STATUS_FAILED;
            SOEStartEvaluationCallback queued;
            synchronized (SOEZhiYanEngine.this) {
                queued = currentCallback;
                currentParam = null;
                currentCallback = null;
            }
            if (queued != null) {
                callError(queued, initError);
            }
            callError(callback, initError);
        }

        @Override
        public void onWsStart(String taskId) {
            // 引擎开始识别时返回
            this.taskId = taskId;
        }

        @Override
        public void onRealtimeResult(String result) {
        }

        /**
         * Parsing uses engineParam.fileName, already rewritten to the .wav name in
         * createZhiYanEvaluationParam, so it receives the path the SDK was told to save audio to.
         * Any exception from parsing or the callback becomes RESULT_FORMAT_ERROR.
         */
        @Override
        public void onResult(String json, boolean isFinal) {
            try {
                isStarted = false;
                if (callback != null) {
                    callback.onEvaluationData(parseResult(engineParam, json));
                } else {
                    Log.d(TAG, "on result callback is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callError(callback, SOEError.error(SOEConstant.RESULT_FORMAT_ERROR, " zhiyan result format is wrong:" + e.getMessage(), 5));

            }
        }

        @Override
        public void onStartRecording() {
            // 录音初始化成功
            isStarted = true;
            // taskId is whatever onWsStart last stored, or null if it has not fired yet.
            callSuccess(callback, taskId);
        }

        @Override
        public void onStopSending() {
        }

        @Override
        public void onGetVolume(double volume) {
            if (callback != null) {
                // The volume is truncated toward zero, e.g. 42.7 becomes 42.
                callback.onVolumeChanged((int) volume);
            }
        }

        @Override
        public void onWarning(String reason, String code, String detail) {
        }

        @Override
        public void onError(String reason, String code, String detail) {
            isStarted = false;
            // code must be decimal text, because Integer.parseInt turns it into the numeric error
            // code.
            callError(callback, SOEError.error(Integer.parseInt(code), reason, detail, 5));
        }

        @Override
        public void onGetAudio(byte[] audio) {
        }

        @Override
        public void onSaveAudioFile(String wavUrl) {
            Log.d(TAG, "on save audio path :" + wavUrl);
        }
    }


    /**
     * Builds the audio path as getRecordDir() plus param.fileName, so param must not be null.
     */
    @Override
    public SOEEvaluationResult parseResult(SOEEvaluationParam param, String jsonStr) throws JSONException {
        return SOEParseResultUtils.parseZhiYanResult(param, jsonStr, getRecordDir() + param.fileName);
    }


    /**
     * Copies builder values only; SDK setup happens in initialize, which build calls.
     */
    private SOEZhiYanEngine(Builder builder) {
        this.mContext = builder.mContext;
        this.mDebug = builder.mDebug;
        this.mSecretId = builder.mSecretId;
        this.mSecretKey = builder.mSecretKey;
        this.mBaseUrl = builder.mBaseUrl;
    }

    /**
     * build returns an engine whose init may still be pending, or already in config status when
     * context or keys are missing.
     */
    public static class Builder {
        private Application mContext;
        private boolean mDebug;
        private String mAppId;
        private String mSecretId;
        private String mSecretKey;
        private String mBaseUrl;

        public Builder setContext(Application context) {
            this.mContext = context;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.mDebug = debug;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.mBaseUrl = baseUrl;
            return this;
        }

        public Builder setAppId(String appId) {
            this.mAppId = appId;
            return this;
        }

        public Builder setSecretId(String secretId) {
            this.mSecretId = secretId;
            return this;
        }

        public Builder setSecretKey(String secretKey) {
            this.mSecretKey = secretKey;
            return this;
        }

        public SOEZhiYanEngine build() {
            SOEZhiYanEngine engine = new SOEZhiYanEngine(this);
            engine.initialize();
            return engine;
        }
    }


    /**
     * Mutates engineParam.fileName and configures the SDK instance before building the JSON, so
     * eval must already exist; it returns null only for an unsupported coreType without a phoneme
     * list.
     */
    private JSONObject createZhiYanEvaluationParam(SOEEvaluationParam engineParam) {
        String basePath = getRecordDir();
        // An empty name becomes the current millisecond count plus ".wav"; a name such as abc.mp3
        // goes through getFileNameNoEx and then gets ".wav" appended.
        if (TextUtils.isEmpty(engineParam.fileName)) {
            engineParam.fileName = System.currentTimeMillis() + ".wav";
        } else {
            engineParam.fileName = SOEFileUtils.getFileNameNoEx(engineParam.fileName) + ".wav";
        }
        this.eval.setAudioSavePath(basePath + engineParam.fileName);
        this.eval.setScale(engineParam.rank);

        String refText = engineParam.refText;
        String userId = null;
        Float ratio = null;
        Integer looseness = null;
        Boolean needSentenceAutoConvertParagraph = null;

        List<String> phonemeList = null;

        // Extras are used only when their runtime type matches exactly; a ratio stored as Double
        // or a looseness stored as Long is skipped, and SDK setters run only for values actually
        // found.
        if (engineParam.extraParam != null && engineParam.extraParam.size() > 0) {
            Object userIdTemp = engineParam.extraParam.get("userId");
            if (userIdTemp instanceof String) {
                userId = (String) userIdTemp;
            }
            Object ratioTemp = engineParam.extraParam.get("ratio");
            if (ratioTemp instanceof Float) {
                ratio = (float) ratioTemp;
            }
            Object loosenessTemp = engineParam.extraParam.get("looseness");
            if (loosenessTemp instanceof Integer) {
                looseness = (Integer) loosenessTemp;
            }
            Object paragraphTemp = engineParam.extraParam.get("needSentenceAutoConvertParagraph");
            if (paragraphTemp instanceof Boolean) {
                needSentenceAutoConvertParagraph = (boolean) paragraphTemp;
            }

            Object phonemeListTemp = engineParam.extraParam.get("phonemeList");
            if (phonemeListTemp instanceof String) {
                phonemeList = SOEParseResultUtils.parsePhonemeList((String) phonemeListTemp);
            }

        }

        if (userId != null) {
            eval.setUserId(userId);
        }
        if (ratio != null) {
            this.eval.setRatio(ratio);
        }
        if (looseness != null) {
            this.eval.setLooseness(looseness);
        }
        JSONObject json = new JSONObject();
        SpeechEval.Mode mode;
        boolean needPhone = false;
        // A non-empty phoneme list overrides coreType and refText; e.g. the list a, b, c becomes
        // refText "a b c" in PHONEME mode.
        if (phonemeList != null && phonemeList.size() > 0) {
            // 音素列表以空格拼接作为评测文本
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < phonemeList.size(); i++) {
                sb.append(phonemeList.get(i));
                if (i != phonemeList.size() - 1) {
                    sb.append(" ");
                }
            }
            refText = sb.toString();
            mode = SpeechEval.Mode.PHONEME;
        } else {

            // coreType 1 or 2 maps to WORD, 3 or 4 to SENTENCE or CHAPTER, 5 to CHAPTER and 9 to
            // FREEDOM; any other value returns null.
            if (engineParam.coreType.intValue() == 1
                    || engineParam.coreType.intValue() == 2
            ) {
                mode = SpeechEval.Mode.WORD;
            } else if (engineParam.coreType.intValue() == 3
                    || engineParam.coreType.intValue() == 4
            ) {
                // 长文本或要求自动转段落时按篇章评测
                if (engineParam.refText.length() < 300
                        && (needSentenceAutoConvertParagraph == null || !needSentenceAutoConvertParagraph.booleanValue())) {
                    mode = SpeechEval.Mode.SENTENCE;
                } else {
                    // The length check reads the original refText; e.g. 120 characters with the
                    // flag unset gives SENTENCE, while 300 or more characters, or the flag true,
                    // gives CHAPTER with phonemes requested.
                    mode = SpeechEval.Mode.CHAPTER;
                    needPhone = true;
                }
            } else if (engineParam.coreType.intValue() == 5) {
                mode = SpeechEval.Mode.CHAPTER;
            } else if (engineParam.coreType.intValue() == 9) {
                mode = SpeechEval.Mode.FREEDOM;
            } else {
                return null;
            }
        }

        // Errors from put are only printed, so the returned object can lack keys but is never null
        // once this point is reached.
        try {
            json.put("mode", mode);
            json.put("refText", refText);
            if (needPhone) {
                json.put("phonemes", true);
            }
            if (mode == SpeechEval.Mode.PHONEME) {
                json.put("dict_input", "IPA88");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}

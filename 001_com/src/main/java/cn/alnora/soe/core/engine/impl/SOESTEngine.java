/*
 * Wraps a speech-evaluation SDK, driven through the SkEgnManager and EngineSetting singletons,
 * behind the SOEEngine interface. Builder collects the context and credentials, and build() calls
 * initialize(), which starts asynchronous engine setup; the init listener then moves engineStatus
 * to success or failure. A start() that arrives during setup is queued in
 * currentParam/currentCallback and replayed by retryStart() once setup succeeds. Otherwise start()
 * checks the request, turns it into a RecordSetting with createSTEvaluationParam, and begins
 * recording; the record listener turns the SDK's JSON reply into a result or an SOEError. Failures
 * and successes feed checkUploadLogcatLog, which pushes the SDK log after repeated consecutive
 * errors.
 */
package cn.alnora.soe.core.engine.impl;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.core.SOEEvaluationCallback;
import cn.alnora.soe.core.SOEEvaluationParam;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.core.common.SOEConstant;
import cn.alnora.soe.core.engine.SOEEngine;
import cn.alnora.soe.core.util.SOEFileUtils;
import cn.alnora.soe.core.util.SOEParseResultUtils;

import com.stkouyu.SkEgnManager;
import com.stkouyu.listener.OnInitEngineListener;
import com.stkouyu.listener.OnRecordListener;
import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.EngineSetting;
import com.stkouyu.setting.RecordSetting;
import com.stkouyu.util.LogCat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SOESTEngine implements SOEEngine {

    private static final String TAG = "SOESTEngine";
    /**
     * Multiplier for the log-upload threshold in checkUploadLogcatLog; logPushNum is only ever set
     * to 1, so a push happens on every third consecutive error.
     */
    private static final int ERROR_MAX_UPLOAD_LOG_NUM = 3;
    /**
     * Consecutive errors since the last success or log push; it is reset by either.
     */
    private AtomicInteger errorNum = new AtomicInteger(0);
    private AtomicInteger logPushNum = new AtomicInteger(1);


    private static final String START_FAILED_TIP = "skegn_start failed,engineType is null";
    /**
     * engineStatus starts at 0, this START value, because int fields default to zero, so the first
     * start() handles a never-initialized engine like a failed one.
     */
    private static final int ENGINE_STATUS_START = 0;
    private static final int ENGINE_STATUS_INITIALIZING = 1;
    private static final int ENGINE_STATUS_SUCCESS = 2;
    private static final int ENGINE_STATUS_FAILED = 3;
    /**
     * Set when either credential is empty; credentials are fixed at construction, so an instance
     * in this state keeps rejecting start() with 99506.
     */
    private static final int ENGINE_STATUS_CONFIG = 4;
    /**
     * Created on each initialize(); start() points it at the current request's callback so that
     * recorder start failures reach the right caller.
     */
    private STOnRecorderListener mRecorderListener;
    /**
     * Volatile because it is written both inside synchronized methods and from SDK listener
     * callbacks, which hold no lock.
     */
    private volatile int engineStatus;
    /**
     * True only between the SDK's onRecordStart and the end, cancel or destroy; start() uses it to
     * cancel a running session first.
     */
    private volatile boolean isStarted;
    /**
     * Time of the last init failure, used in start() to report how many milliseconds ago init
     * failed.
     */
    private volatile long errorTimestamp;

    private SOEError initError;
    private String currentRecordName;
    /**
     * Set by createSTEvaluationParam and read by parseResult, so a parsed result always refers to
     * the file of the most recent start().
     */
    private String currentRecordPath;
    private String currentRecordDir;
    private Context mContext;
    private String mAppId;
    private String mSecretId;
    private String mSecretKey;

    private EngineSetting mSetting;

    /**
     * Request queued while the engine is initializing; cleared once it is replayed, failed by the
     * init listener, or superseded by a start on a ready engine.
     */
    private SOEStartEvaluationCallback currentCallback;
    private SOEEvaluationParam currentParam;

    /**
     * Only Builder calls this; it copies the settings but does not initialize, which build() does
     * next.
     */
    private SOESTEngine(Builder builder) {
        mContext = builder.mContext;
        mAppId = builder.mAppId;
        mSecretId = builder.mSecretId;
        mSecretKey = builder.mSecretKey;
    }

    @Override
    public String getName() {
        return "st";
    }

    @Override
    public int getType() {
        return 0;
    }

    OnInitEngineListener mOnInitEngineListener = new OnInitEngineListener() {
        @Override
        public void onInitEngineSuccess() {
            // Status must be SUCCESS before the replay, or the replayed start() would queue itself
            // again.
            engineStatus = ENGINE_STATUS_SUCCESS;
            // Read without the lock; retryStart checks the fields again under the lock before
            // replaying.
            if (currentParam != null) {
                retryStart();
            }
        }

        @Override
        public void onInitEngineFailed(String code) {
            // An init failure counts toward the consecutive-error log upload.
            checkUploadLogcatLog(true);
            initError = SOEError.error(SOEConstant.INIT_FAIL_ST, code, 0);
            errorTimestamp = System.currentTimeMillis();
            engineStatus = ENGINE_STATUS_FAILED;
            // A request queued during initialization gets the init error here and is dropped, so
            // it is never replayed.
            if (currentCallback != null) {
                currentCallback.error(initError);
                currentCallback = null;
                currentParam = null;
            }
        }

        @Override
        public void onStartInitEngine() {
        }
    };


    @Override
    public synchronized void initialize() {
        // With an empty secretId or secretKey the SDK is never contacted, and start() reports the
        // missing configuration instead of an init failure.
        if (TextUtils.isEmpty(mSecretId) || TextUtils.isEmpty(mSecretKey)) {
            engineStatus = ENGINE_STATUS_CONFIG;
            return;
        }
        // Only an in-flight init is guarded; from SUCCESS or FAILED this runs initEngine again,
        // which onStartRecordFail relies on.
        if (engineStatus == ENGINE_STATUS_INITIALIZING) {
            return;
        }
        engineStatus = ENGINE_STATUS_INITIALIZING;
        // EngineSetting is a shared instance; createSTEvaluationParam later sets userId on this
        // same object.
        mSetting = EngineSetting.getInstance(mContext);
        mSetting.setEngineType("multi");
        mSetting.setOnInitEngineListener(mOnInitEngineListener);
        mSetting.setEnableSaveLogCatToFile(true);
        mRecorderListener = new STOnRecorderListener();
        SkEgnManager.getInstance(mContext).setOnRecorderListener(mRecorderListener);
        // Completion is asynchronous and arrives through mOnInitEngineListener.
        SkEgnManager.getInstance(mContext).initEngine(mSecretId, mSecretKey, null, mSetting);
    }

    @Override
    public synchronized void start(final SOEEvaluationParam param, final SOEStartEvaluationCallback callback) {
        // These early error paths call callback without a null check, so callers must pass a
        // non-null callback.
        if (param == null || TextUtils.isEmpty(param.refText) || param.coreType == null || param.rank == null) {
            callback.error(SOEError.error(99603, " st evaluation parameter error ", 0));
            return;
        }
        if (engineStatus == ENGINE_STATUS_CONFIG) {
            callback.error(SOEError.error(99506, "secretId and secretKey is required! ", 0));
            return;
        }
        // A failed or never-started engine is re-initialized, but this request fails at once
        // rather than waiting. Example: after an init failure 1500 ms ago the message is the
        // prefix plus the failure description plus ":1500"; with no recorded failure it is the
        // bare prefix.
        if (engineStatus == ENGINE_STATUS_FAILED || engineStatus == ENGINE_STATUS_START) {
            initialize();
            String error = "st engine init fail :";
            if (initError != null) {
                long interval = 0;
                if (errorTimestamp > 0) {
                    interval = System.currentTimeMillis() - errorTimestamp;
                }
                error += initError.desc + ":" + interval;
            }
            callback.error(SOEError.error(SOEConstant.INIT_FAIL_ST, error, 0));
            return;
        }
        // Only the latest request is kept; a second start during initialization replaces the
        // first, whose callback then gets no reply.
        if (engineStatus == ENGINE_STATUS_INITIALIZING) {
            currentParam = param;
            currentCallback = callback;
            return;
        }
        // Clearing the queue here stops retryStart from replaying a request; when retryStart
        // itself calls start, this clears the request being replayed.
        currentParam = null;
        currentCallback = null;

        // A session still running is cancelled first, and the 300 ms pause happens while this
        // object's lock is held.
        if (isStarted) {
            cancel(null);
            // cancel后稍作等待再开始录音
            SystemClock.sleep(300);
        }
        // Null means no core type exists for this lang/coreType combination.
        RecordSetting setting = createSTEvaluationParam(param);
        if (setting == null) {
            if (callback != null) {
                callback.error(SOEError.error(SOEConstant.EVALUATION_PARAM_TYPE_ERROR, " st evaluation coreType does not match ", 0));
            }
            return;
        }
        if (mRecorderListener != null) {
            mRecorderListener.setCallback(callback);
        }
        // The listener below is called back by the SDK; results come through onRecordEnd and are
        // reported only to this call's callback.
        SkEgnManager.getInstance(mContext).startRecord(setting, new OnRecordListener() {
            @Override
            public void onRecordStart() {
                // success(null) tells the caller recording has actually begun, not just that it
                // was requested.
                isStarted = true;
                if (callback != null) {
                    callback.success(null);
                }
            }

            @Override
            public void onRecording(int milliSeconds, int ampl) {
                if (callback != null) {
                    callback.onVolumeChanged(ampl);
                }
            }

            @Override
            public void onRecordEnd(String recordResult) {
                try {
                    // Cleared before parsing so that the exception path also leaves the engine
                    // marked as not started.
                    isStarted = false;
                    JSONObject jo = new JSONObject(recordResult);
                    int errId = jo.optInt("errId");
                    String error = jo.optString("error");
                    String recordId = jo.optString("recordId");
                    // Either signal counts as failure: a positive errId, or errId 0 with any
                    // non-empty error text.
                    if (errId > 0 || !TextUtils.isEmpty(error)) {
                        checkUploadLogcatLog(true);       //  发生错误上报客户端运行日志
                        if (callback != null) {
                            callback.error(SOEError.error(errId, recordId, error, 0));
                        }
                        return;
                    }
                    // A successful evaluation resets the consecutive-error counter.
                    checkUploadLogcatLog(false);
                    if (callback != null) {
                        callback.onEvaluationData(parseResult(param, recordResult));
                    }
                } catch (Exception e) {
                    // Catches malformed JSON in recordResult and any exception from parseResult,
                    // reporting both as a result-format error.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.error(SOEError.error(SOEConstant.RESULT_FORMAT_ERROR, " st result format is wrong:" + e.getMessage(), 0));
                    }
                }
            }
        });
    }

    @Override
    public void stop(SOEEvaluationCallback callback) {
        SkEgnManager.getInstance(mContext).stopRecord();
        if (callback != null) {
            callback.success(null);
        }
    }

    @Override
    public void cancel(SOEEvaluationCallback callback) {
        // Cleared before the SDK cancel; start() passes a null callback here, so nothing is
        // reported in that case.
        isStarted = false;
        SkEgnManager.getInstance(mContext).cancel();
        if (callback != null) {
            callback.success(null);
        }
    }

    @Override
    public String getRecordDir() {
        // Keyed by getName(), which returns "st", the same directory createSTEvaluationParam
        // writes recordings to.
        return SOEFileUtils.getRecordDir(mContext, getName());
    }

    @Override
    public void destroy() {
        // Marking the engine FAILED makes the next start() re-initialize through the failed branch
        // and fail that call.
        isStarted = false;
        SkEgnManager.getInstance(mContext).recycle();
        engineStatus = ENGINE_STATUS_FAILED;
    }

    @Override
    public SOEEvaluationResult parseResult(SOEEvaluationParam param, String result) throws JSONException {
        // Uses the path recorded by the last createSTEvaluationParam, so this matches the latest
        // start() only.
        return SOEParseResultUtils.parseSTResult(param, result, currentRecordPath);
    }

    /**
     * Registered with the manager in initialize(); only onStartRecordFail does any work.
     */
    class STOnRecorderListener extends OnRecorderListener {

        private SOEStartEvaluationCallback callback;

        public STOnRecorderListener() {
        }

        public void setCallback(SOEStartEvaluationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStartRecordFail(String message) {
            checkUploadLogcatLog(true);
            initialize();
            if (callback != null) {
                callback.error(SOEError.error(99000, message, 0));
            }
        }

        @Override
        public void onTick(long millisUntilFinished, double ampl) {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onScore(String score) {

        }

        @Override
        public void onRecording(int interval, int volume) {

        }

        @Override
        public void onRecordEnd() {
        }
    }

    /**
     * Builds the SDK settings and mutates param along the way: isNative gets a default, coreType
     * may be promoted, and fileName is rewritten.
     */
    private RecordSetting createSTEvaluationParam(SOEEvaluationParam param) {

        // Defaulting here allows isNative to be unboxed without a null check further down.
        if (param.isNative == null) {
            param.isNative = false;
        }

        String coreTypeStr = null;
        // For lang 2, 3, 4, 5 and 9, coreType 1 and 2 both map to the word core, 3 and 4 to the
        // sentence core, and 5 to the paragraph core with a language suffix; any other coreType
        // returns null.
        if (param.lang != null && param.lang == 2) {
            // 日语
            if (param.coreType == 1 || param.coreType == 2) {
                coreTypeStr = "word.eval.jp";
            } else if (param.coreType == 3 || param.coreType == 4) {
                coreTypeStr = "sent.eval.jp";
            } else if (param.coreType == 5) {
                coreTypeStr = "para.eval.jp";
            } else {
                return null;
            }
        } else if (param.lang != null && param.lang == 3) {
            // 法语
            if (param.coreType == 1 || param.coreType == 2) {
                coreTypeStr = "word.eval.fr";
            } else if (param.coreType == 3 || param.coreType == 4) {
                coreTypeStr = "sent.eval.fr";
            } else if (param.coreType == 5) {
                coreTypeStr = "para.eval.fr";
            } else {
                return null;
            }
        } else if (param.lang != null && param.lang == 4) {
            // 俄语
            if (param.coreType == 1 || param.coreType == 2) {
                coreTypeStr = "word.eval.ru";
            } else if (param.coreType == 3 || param.coreType == 4) {
                coreTypeStr = "sent.eval.ru";
            } else if (param.coreType == 5) {
                coreTypeStr = "para.eval.ru";
            } else {
                return null;
            }
        } else if (param.lang != null && param.lang == 5) {
            // 韩语
            if (param.coreType == 1 || param.coreType == 2) {
                coreTypeStr = "word.eval.kr";
            } else if (param.coreType == 3 || param.coreType == 4) {
                coreTypeStr = "sent.eval.kr";
            } else if (param.coreType == 5) {
                coreTypeStr = "para.eval.kr";
            } else {
                return null;
            }
        } else if (param.lang != null && param.lang == 9) {
            // 普通话
            if (param.coreType == 1 || param.coreType == 2) {
                coreTypeStr = "word.eval.cn";
            } else if (param.coreType == 3 || param.coreType == 4) {
                coreTypeStr = "sent.eval.cn";
            } else if (param.coreType == 5) {
                coreTypeStr = "para.eval.cn";
            } else {
                return null;
            }
        } else {
            // A word request with more than one whitespace-separated token becomes a sentence
            // request, and the caller's param keeps the change. Example: refText "good morning"
            // with coreType 2 becomes 4 and, when not native, maps to "sent.eval.pro".
            if ((param.coreType == 1 || param.coreType == 2) && param.refText.split("\\s+").length > 1) {
                param.coreType = param.coreType == 1 ? 3 : 4;
            }
            if (param.coreType == 5) {
                coreTypeStr = "para.eval";
            } else if (param.coreType == 3) {
                coreTypeStr = "sent.eval";
            } else if (param.coreType == 1) {
                coreTypeStr = "word.eval";
            } else if (param.coreType == 6) {
                coreTypeStr = "open.eval";
            } else if (param.coreType == 7) {
                coreTypeStr = "choice.rec";
            } else if (param.coreType == 9) {
                coreTypeStr = "asr.rec";
            } else if (param.coreType == 8) {
                coreTypeStr = "align.eval";
            } else if (param.coreType == 2) {
                // For coreType 2 and 4 the non-native case picks the ".pro" core and the native
                // case the plain core.
                if (!param.isNative) {
                    coreTypeStr = "word.eval.pro";
                } else {
                    coreTypeStr = "word.eval";
                }
            } else if (param.coreType == 4) {
                if (param.isNative) {
                    coreTypeStr = "sent.eval";
                } else {
                    coreTypeStr = "sent.eval.pro";
                }
            } else if (param.coreType == 10) {
                coreTypeStr = "asr.eval";
            } else {
                return null;
            }
        }

        // Read only when extraParam is non-empty; absent keys leave these null, so every
        // instanceof test below fails.
        Object qType = null;
        Object refAudio = null;
        Object audioType = null;
        if (param.extraParam != null && param.extraParam.size() > 0) {
            qType = param.extraParam.get("qType");
            refAudio = param.extraParam.get("refAudio");
            audioType = param.extraParam.get("audioType");
        }

        boolean isAudioType = false;
        String postfix = ".wav";
        // A String audioType replaces the default extension. Example: "mp3" gives ".mp3", and it
        // is also passed to setAudioType later.
        if (audioType instanceof String) {
            postfix = "." + audioType;
            isAudioType = true;
        }
        // Without a file name the current time in milliseconds plus the extension is used;
        // otherwise the name goes through getFileNameNoEx and gets the extension appended.
        if (TextUtils.isEmpty(param.fileName)) {
            param.fileName = System.currentTimeMillis() + postfix;
        } else {
            param.fileName = SOEFileUtils.getFileNameNoEx(param.fileName) + postfix;
        }
        currentRecordDir = SOEFileUtils.getRecordDir(mContext, "st");
        currentRecordName = param.fileName;
        // No separator is inserted, so this path matches the recorded file only if the directory
        // string ends with one.
        currentRecordPath = currentRecordDir + currentRecordName;

        RecordSetting setting = null;
        // Priority is an Integer qType, then a String refAudio, then the computed core type; in
        // the first two cases coreTypeStr is not passed on.
        if (qType instanceof Integer) {
            setting = new RecordSetting(param.refText, (int) qType);
        } else if (refAudio instanceof String) {
            setting = new RecordSetting((String) refAudio);
        } else {
            setting = new RecordSetting(coreTypeStr, param.refText);
        }
        // Default derived from isNative; a String coreProvideType in extraParam overrides it
        // below.
        setting.setCoreProvideType(param.isNative ? "native" : "cloud");
        setting.setScale(param.rank);
        setting.setNeedSoundIntensity(true);
        setting.setNeedAttachAudioUrlInResult(true);
        // Same directory and name as currentRecordPath, so parseResult refers to the file this
        // session records.
        setting.setRecordFilePath(currentRecordDir);
        setting.setRecordName(currentRecordName);

        // Default dictionary type, replaced when extraParam has a String dictType.
        setting.setDict_type("IPA88");
        // Each extra value is applied only when its runtime type matches exactly. Example: slack
        // given as Integer 1 fails instanceof Double and is ignored, as is ageGroup given as a
        // Long.
        if (param.extraParam != null && param.extraParam.size() > 0) {
            Object userId = param.extraParam.get("userId");
            Object slack = param.extraParam.get("slack");
            Object mode = param.extraParam.get("mode");
            Object keywords = param.extraParam.get("keywords");
            Object keypoints = param.extraParam.get("keypoints");
            Object negative_keypoints = param.extraParam.get("negativeKeypoints");
            Object negativeReftext = param.extraParam.get("negativeReftext");
            Object keypoints_weight = param.extraParam.get("keypointsWeight");
            Object agegroup = param.extraParam.get("ageGroup");
            Object precision = param.extraParam.get("precision");
            Object phoneme_diagnosis = param.extraParam.get("phonemeDiagnosis");
            Object protocol = param.extraParam.get("protocol");
            Object muteMusic = param.extraParam.get("muteMusic");
            Object coreProvideType = param.extraParam.get("coreProvideType");
            Object forceRecord = param.extraParam.get("forceRecord");
            Object seek = param.extraParam.get("seek");
            Object refLength = param.extraParam.get("refLength");
            Object needSoundIntensity = param.extraParam.get("needSoundIntensity");
            Object dict_type = param.extraParam.get("dictType");
            Object dict_dialect = param.extraParam.get("dictDialect");
            Object customizedLexicon = param.extraParam.get("customizedLexicon");
            Object realtime_feedback = param.extraParam.get("realtimeFeedback");
            Object detect_nonscorable = param.extraParam.get("detectNonscorable");
            Object customizedPron = param.extraParam.get("customizedPron");
            Object compress = param.extraParam.get("compress");
            Object max_ogg_delay = param.extraParam.get("maxOggDelay");
            Object outputRawtext = param.extraParam.get("outputRawtext");
            Object refPinyin = param.extraParam.get("refPinyin");
            Object duration = param.extraParam.get("duration");
            Object durationInterval = param.extraParam.get("durationInterval");
            Object serverTimeout = param.extraParam.get("serverTimeout");
            Object vad_detection = param.extraParam.get("vadDetection");
            Object autoRetry = param.extraParam.get("autoRetry");
            Object errIds = param.extraParam.get("errIds");
            Object newParams = param.extraParam.get("newParams");
            Object needAttachAudioUrlInResult = param.extraParam.get("needAttachAudioUrlInResult");
            Object needWordScoreInParagraph = param.extraParam.get("needWordScoreInParagraph");
            Object needPhonemeOutputInWord = param.extraParam.get("needPhonemeOutputInWord");
            Object needRequestParamsInResult = param.extraParam.get("needRequestParamsInResult");
            Object phonemeList = param.extraParam.get("phonemeList");

            if (userId instanceof String) {
                // userId goes on the shared EngineSetting rather than this RecordSetting, so it
                // stays set for later starts.
                EngineSetting.getInstance(mContext).setUserId((String) userId);
            }

            // isAudioType is true only when audioType was a String, which makes the cast valid.
            if (isAudioType) {
                setting.setAudioType((String) audioType);
            }
            if (slack instanceof Double) {
                setting.setSlack((double) slack);
            }
            if (mode instanceof String) {
                setting.setMode((String) mode);
            }
            if (keywords instanceof String) {
                setting.setKeywords((String) keywords);
            }
            if (keypoints instanceof String) {
                setting.setKeypoints((String) keypoints);
            }
            if (negative_keypoints instanceof String) {
                setting.setNegative_keypoints((String) negative_keypoints);
            }
            if (negativeReftext instanceof String) {
                setting.setNegativeReftext((String) negativeReftext);
            }
            if (keypoints_weight instanceof Double) {
                setting.setKeypoints_weight((double) keypoints_weight);
            }
            if (agegroup instanceof Integer) {
                setting.setAgegroup((int) agegroup);
            }
            if (precision instanceof Double) {
                setting.setPrecision((double) precision);
            }
            if (phoneme_diagnosis instanceof Integer) {

            }

            if (protocol instanceof String) {
                setting.setProtocol((String) protocol);
            }
            if (muteMusic instanceof Boolean) {
                setting.setMuteMusic((Boolean) muteMusic);
            }
            if (coreProvideType instanceof String) {
                setting.setCoreProvideType((String) coreProvideType);
            }
            if (forceRecord instanceof Boolean) {
                setting.setForceRecord((Boolean) forceRecord);
            }
            if (seek instanceof Integer) {
                setting.setSeek((int) seek);
            }
            if (refLength instanceof Integer) {
                setting.setRef_length((int) refLength);
            }
            if (needSoundIntensity instanceof Boolean) {
                // Overrides the true set above; the same pattern applies to
                // needAttachAudioUrlInResult.
                setting.setNeedSoundIntensity((Boolean) needSoundIntensity);
            }
            if (dict_type instanceof String) {
                setting.setDict_type((String) dict_type);
            }
            if (dict_dialect instanceof String) {
                setting.setDict_dialect((String) dict_dialect);
            }
            if (customizedLexicon instanceof String) {
                setting.setCustomized_lexicon((String) customizedLexicon);
            }
            if (realtime_feedback instanceof Integer) {
                setting.setRealtime_feedback((int) realtime_feedback);
            }
            if (detect_nonscorable instanceof Integer) {
                setting.setDetect_nonscorable((int) detect_nonscorable);
            }
            if (customizedPron instanceof String) {
                setting.setCustomized_pron((String) customizedPron);
            }
            if (compress instanceof String) {
                setting.setCompress((String) compress);
            }
            if (max_ogg_delay instanceof Integer) {
                setting.setMax_ogg_delay((int) max_ogg_delay);
            }
            if (outputRawtext instanceof Integer) {
                setting.setOutput_rawtext((int) outputRawtext);
            }
            if (refPinyin instanceof String) {
                setting.setRefPinyin((String) refPinyin);
            }
            if (duration instanceof Integer) {
                setting.setDuration((int) duration);
            }
            if (durationInterval instanceof Integer) {
                setting.setDurationInterval((int) durationInterval);
            }
            if (serverTimeout instanceof Integer) {
                setting.setServerTimeout((int) serverTimeout);
            }
            if (vad_detection instanceof Integer) {
                setting.setVad_detction((int) vad_detection);
            }
            if (autoRetry instanceof Boolean) {
                setting.setAutoRetry((boolean) autoRetry);
            }
            // The cast is unchecked; element types are not verified.
            if (errIds instanceof List) {
                setting.setErrIds((List<String>) errIds);
            }
            if (needAttachAudioUrlInResult instanceof Boolean) {
                setting.setNeedAttachAudioUrlInResult((boolean) needAttachAudioUrlInResult);
            }
            if (needWordScoreInParagraph instanceof Boolean) {
                setting.setNeedWordScoreInParagraph((boolean) needWordScoreInParagraph);
            }
            if (needPhonemeOutputInWord instanceof Boolean) {
                setting.setNeedPhonemeOutputInWord((boolean) needPhonemeOutputInWord);
            }
            if (needRequestParamsInResult instanceof Boolean) {
                setting.setNeedRequestParamsInResult((boolean) needRequestParamsInResult);
            }
            // An ArrayList is passed through as it is; any other List is copied into a new
            // ArrayList for the setter.
            if (newParams instanceof List) {
                setting.setNewParams(newParams instanceof ArrayList ? (ArrayList<String>) newParams
                        : new ArrayList<String>((List<String>) newParams));
            }
            // The parsed phonemes are joined with no separator and wrapped as
            // {"type":"IPA88","pron":{refText:[joined]}}. Example: phonemes ["h","e"] with refText
            // "he" give {"type":"IPA88","pron":{"he":["he"]}}.
            if (phonemeList instanceof String) {
                List<String> phonemes = SOEParseResultUtils.parsePhonemeList((String) phonemeList);
                String pron = null;
                if (phonemes != null && phonemes.size() > 0) {
                    try {
                        JSONObject pronJo = new JSONObject();
                        JSONObject pronContentJo = new JSONObject();
                        JSONArray phonemeJa = new JSONArray();
                        StringBuilder phoneme = new StringBuilder();
                        for (int i = 0; i < phonemes.size(); i++) {
                            phoneme.append(phonemes.get(i));
                        }
                        phonemeJa.put(phoneme.toString());
                        pronContentJo.put(param.refText, phonemeJa);
                        pronJo.put("type", "IPA88");
                        pronJo.put("pron", pronContentJo);
                        pron = pronJo.toString();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This runs after customizedPron, so a non-empty result replaces it; an empty
                // parse or a JSON failure leaves the earlier value.
                if (!TextUtils.isEmpty(pron)) {
                    setting.setCustomized_pron(pron);
                }
            }
        }
        return setting;
    }

    /**
     * Runs start on its own thread rather than inside the init listener, since start is
     * synchronized and may sleep 300 ms. The fields are read when the thread runs, and a request
     * that a later start already cleared is not replayed.
     */
    private void retryStart() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                // Java monitors are reentrant, so the synchronized start() can run inside this
                // block; the lock makes the check and the replay one step against concurrent
                // starts.
                synchronized (SOESTEngine.this) {
                    if (currentParam == null || currentCallback == null) {
                        return;
                    }
                    SOESTEngine.this.start(currentParam, currentCallback);
                }
            }
        };
        thread.setName("ST-Engine");
        thread.start();
    }

    /**
     * Success resets both counters; an error increments errorNum, and the log is pushed when the
     * count reaches logPushNum times three.
     */
    private void checkUploadLogcatLog(boolean isError) {
        if (!isError) {
            errorNum.set(0);
            logPushNum.set(1);
            return;
        }
        int errCount = errorNum.incrementAndGet();
        // Example: with logPushNum at 1 the threshold is 3, so the third consecutive error pushes
        // the log and the count starts again from 0.
        int pushNum = logPushNum.get() * ERROR_MAX_UPLOAD_LOG_NUM;
        if (errCount >= pushNum) {
            uploadLogcatLog();
            errorNum.set(0);
        }
    }

    /**
     * Public so callers can push the SDK log on demand; the automatic path goes through
     * checkUploadLogcatLog.
     */
    public void uploadLogcatLog() {
        LogCat.pushLogManually(mContext);
    }


    /**
     * Fluent setters return the builder for chaining; none of the values is validated here.
     */
    public static class Builder {

        private Context mContext;
        private String mAppId;
        private String mSecretId;
        private String mSecretKey;

        public Builder setContext(Context context) {
            mContext = context;
            return this;
        }

        public Builder setAppId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder setSecretId(String secretId) {
            mSecretId = secretId;
            return this;
        }

        public Builder setSecretKey(String secretKey) {
            mSecretKey = secretKey;
            return this;
        }

        /**
         * Returns an engine whose initialization is already under way, or one in the config state
         * if a credential is empty; build never throws for missing values.
         */
        public SOESTEngine build() {
            SOESTEngine engine = new SOESTEngine(this);
            engine.initialize();
            return engine;
        }
    }


}

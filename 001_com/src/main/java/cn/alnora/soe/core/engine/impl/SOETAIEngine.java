/*
 * Adapts the Tencent TAI oral evaluation SDK to the SOEEngine interface. A built engine holds one
 * TAIOralEvaluation, and each start call validates the parameters, maps coreType to an evalMode,
 * registers the caller's callback under a fresh UUID session id and starts recording. The SDK then
 * reports through two inner classes: SOETAIEvaluationCallback says whether the start succeeded,
 * while SOETAIEvaluationListener relays volume, writes the streamed mp3 audio to the record
 * directory and, on the final chunk, delivers a parsed result or an error. The map mStartCallback
 * is the shared state: start adds to it, a final result or error removes from it, cancel clears
 * it, and listener events are dropped while it is empty.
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
import cn.alnora.soe.core.engine.SOEEngine;
import cn.alnora.soe.core.util.SOEFileUtils;
import cn.alnora.soe.core.util.SOEParseResultUtils;

import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationCallback;
import com.tencent.taisdk.TAIOralEvaluationData;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIOralEvaluationRet;
import com.tencent.taisdk.TAIRecorderParam;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

/**
 * Engine of type 2 named "tai"; the credentials taken from the Builder are copied into every
 * evaluation request.
 */
public class SOETAIEngine implements SOEEngine {

    private final static String TAG = "SOETAIEngine";

    private Context mContext;
    private String mAppId, mSecretId, mSecretKey;

    private TAIOralEvaluation mTaiOral;

    /**
     * Used as the evalMode when coreType is 7.
     */
    public static final int TENCENT_TAI_EVALUATION_EVAL_MODE_LIMIT_BRANCH = 6;

    private TAIRecorderParam mRecordParam;
    /**
     * Pending start callbacks keyed by session id; created lazily in start, so it is null until
     * the first start, which is why every reader checks for null.
     */
    private ConcurrentHashMap<String, SOEStartEvaluationCallback> mStartCallback;
    /**
     * Scratch copy that lets an error reach every pending callback after mStartCallback has
     * already been cleared.
     */
    private ConcurrentHashMap<String, SOEStartEvaluationCallback> mTempStartCallBack;
    /**
     * Listener of the latest start, kept so its output file can be closed when a newer start
     * replaces it.
     */
    private SOETAIEvaluationListener mListener;

    private SOETAIEngine(Builder builder) {
        mContext = builder.mContext;
        mAppId = builder.mAppId;
        mSecretId = builder.mSecretId;
        mSecretKey = builder.mSecretKey;
    }

    public static class Builder {

        private String mAppId, mSecretId, mSecretKey;
        private Context mContext;

        public Builder setContext(Context mContext) {
            this.mContext = mContext;
            return this;
        }

        public Builder setAppId(String mAppId) {
            this.mAppId = mAppId;
            return this;
        }

        public Builder setSecretId(String mSecretId) {
            this.mSecretId = mSecretId;
            return this;
        }

        public Builder setSecretKey(String mSecretKey) {
            this.mSecretKey = mSecretKey;
            return this;
        }

        /**
         * build calls initialize, so mTaiOral exists before any start, stop or cancel.
         */
        public SOETAIEngine build() {
            SOETAIEngine engine = new SOETAIEngine(this);
            engine.initialize();
            return engine;
        }

    }

    @Override
    public int getType() {
        // The same value 2 is passed as the engine type to every SOEError.error call in this
        // class.
        return 2;
    }

    @Override
    public String getName() {
        return "tai";
    }

    @Override
    public synchronized void initialize() {
        mTaiOral = new TAIOralEvaluation();
    }

    @Override
    public synchronized void start(SOEEvaluationParam param, SOEStartEvaluationCallback callback) {
        // Created before validation, so even a rejected call leaves the map non-null.
        if (mStartCallback == null) {
            mStartCallback = new ConcurrentHashMap<>();
        }

        // Missing param, empty refText, or null coreType or rank is rejected with 99603 before
        // anything is recorded.
        if (param == null || TextUtils.isEmpty(param.refText) || param.coreType == null || param.rank == null) {
            callback.error(SOEError.error(99603, " tai evaluation parameter error ", 2));
            return;
        }
        // A running recording is cancelled with no callback, which drops all pending callbacks
        // without notifying them, then the thread waits 300 ms for the SDK to stop.
        if (mTaiOral.isRecording()) {
            cancel(null);
            SystemClock.sleep(300);
        }
        String sessionId = UUID.randomUUID().toString();
        // The file always ends in .mp3: with no name it becomes the current millis plus .mp3,
        // otherwise the result of getFileNameNoEx gets .mp3 appended.
        if (TextUtils.isEmpty(param.fileName)) {
            param.fileName = System.currentTimeMillis() + ".mp3";
        } else {
            param.fileName = SOEFileUtils.getFileNameNoEx(param.fileName) + ".mp3";
        }
        mTaiOral.setRecorderParam(createTaiRecorderParam());
        TAIOralEvaluationParam taiOralParams = createTaiOralEvaluationParam(sessionId, param);
        // Null means an unsupported coreType; the callback is not registered yet, so nothing needs
        // undoing.
        if (taiOralParams == null) {
            callback.error(SOEError.error(99601, " tai evaluation coreType does not match ", 2));
            return;
        }
        // Registered before starting so both the start callback and the listener can find it by
        // session id.
        mStartCallback.put(sessionId, callback);
        SOETAIEvaluationListener listener = new SOETAIEvaluationListener(param);
        // The new listener has already opened its file; the previous session's stream is closed
        // here so it is not left open.
        if (mListener != null) SOEFileUtils.closeAll(mListener.outStream);
        mListener = listener;
        mTaiOral.setListener(listener);
        // Carries the session id and the listener so a failed start can report to the right caller
        // and close this session's file.
        SOETAIEvaluationCallback startCallback = new SOETAIEvaluationCallback(sessionId);
        startCallback.listener = listener;
        mTaiOral.startRecordAndEvaluation(taiOralParams, startCallback);
    }

    @Override
    public void stop(SOEEvaluationCallback callback) {
        // Pending callbacks are left in place, so the listener can still deliver the final result
        // through them.
        mTaiOral.stopRecordAndEvaluation(new TAIOralEvaluationCallback() {
            @Override
            public void onResult(TAIError taiStopResult) {
                onNormalCallback(callback, taiStopResult);
            }
        });
    }

    @Override
    public void cancel(SOEEvaluationCallback callback) {
        if (mStartCallback != null) {
            // Cleared first, so later listener events find an empty map and only close the file.
            mStartCallback.clear();
        }
        mTaiOral.stopRecordAndEvaluation(new TAIOralEvaluationCallback() {
            @Override
            public void onResult(TAIError taiStopResult) {
                onNormalCallback(callback, taiStopResult);
            }
        });
    }

    @Override
    public String getRecordDir() {
        return SOEFileUtils.getRecordDir(mContext, getName());
    }

    @Override
    public void destroy() {
        // Cancels with no callback; mTaiOral itself is kept.
        if (mTaiOral != null) {
            cancel(null);
        }
    }

    private void onNormalCallback(SOEEvaluationCallback callback, TAIError taiError) {
        // A null callback is skipped, as with cancel(null) from start and destroy; code 0 reports
        // success with null, any other code reports the SDK code and description.
        if (callback == null) return;
        if (taiError.code == 0) {
            callback.success(null);
        } else {
            callback.error(SOEError.error(taiError.code, taiError.desc, 2));
        }
    }

    @Override
    public SOEEvaluationResult parseResult(SOEEvaluationParam param, String jsonResult) {
        // The JSON is turned into the SDK result type and handed to the private overload.
        TAIOralEvaluationRet taiOralEvaluationRet = SOEParseResultUtils.fromJson(jsonResult);
        return parseResult(param, taiOralEvaluationRet);
    }

    private SOEEvaluationResult parseResult(SOEEvaluationParam param, TAIOralEvaluationRet taiOralEvaluationRet) {
        // Built the same way as in the listener constructor, so the result points at the file
        // written for this param.fileName.
        String mp3Path = SOEFileUtils.getRecordDir(mContext, getName()) + param.fileName;
        return SOEParseResultUtils.parseTAIResult(param, taiOralEvaluationRet, mp3Path);
    }

    /**
     * 创建录音参数设置
     *
     * @return 录音参数
     */
    private TAIRecorderParam createTaiRecorderParam() {
        // Created once and reused, so changing these fields affects every later session.
        if (mRecordParam == null) {
            mRecordParam = new TAIRecorderParam();
            // 设置录音帧长
            mRecordParam.fragSize = 1024;
            // 设置录音变长帧时开关
            mRecordParam.fragEnable = true;
            // 设置录音时开启vad功能
            mRecordParam.vadEnable = true;
            mRecordParam.vadInterval = 4000;
        }
        return mRecordParam;
    }

    /**
     * 根据 coreType 和 extraParam（oovWords、scoreCoeff）创建评测参数，coreType 不支持时返回 null
     */
    private TAIOralEvaluationParam createTaiOralEvaluationParam(String sessionId, SOEEvaluationParam param) {
        TAIOralEvaluationParam taiOralParams = new TAIOralEvaluationParam();
        taiOralParams.context = mContext;
        taiOralParams.appId = mAppId;
        taiOralParams.secretId = mSecretId;
        taiOralParams.secretKey = mSecretKey;
        // sessionId 唯一标识一次评测
        taiOralParams.sessionId = sessionId;
        taiOralParams.token = "";
        // Mapping: 5 gives 2, 3 or 4 give 1, 1 or 2 give 0, 7 gives the limit-branch constant, 6,
        // 9 or 10 give 3, anything else returns null; for example coreType 4 yields evalMode 1.
        int evalMode = 1;
        if (param.coreType == 5) {
            evalMode = 2;
        } else if (param.coreType == 3 || param.coreType == 4) {
            evalMode = 1;
        } else if (param.coreType == 1 || param.coreType == 2) {
            evalMode = 0;
        } else if (param.coreType == 7) {
            evalMode = TENCENT_TAI_EVALUATION_EVAL_MODE_LIMIT_BRANCH;
        } else if (param.coreType == 6 || param.coreType == 9 || param.coreType == 10) {
            evalMode = 3;
        } else {
            return null;
        }
        String oovWord = null;
        double scoreCoeff = 0;
        // oovWords is cast to String; scoreCoeff counts only when it is a boxed Double, so an
        // Integer 3 is read as 0 and then defaults to 3.5 below.
        if (param.extraParam != null) {
            oovWord = (String) param.extraParam.get("oovWords");
            Object tempScoreCoeff = param.extraParam.get("scoreCoeff");
            scoreCoeff = tempScoreCoeff instanceof Double ? (double) tempScoreCoeff : 0;
        }
        taiOralParams.workMode = 0;
        taiOralParams.evalMode = evalMode;
        taiOralParams.storageMode = 1;
        taiOralParams.fileType = 3;
        taiOralParams.serverType = 0;
        // When oovWords is given, textMode becomes 1 and oovWords replaces refText as the text
        // sent.
        taiOralParams.textMode = oovWord != null ? 1 : 0;
        taiOralParams.scoreCoeff = scoreCoeff <= 0 ? 3.5 : scoreCoeff;
        taiOralParams.refText = oovWord != null ? oovWord : param.refText;
        // With workMode set to 0 above, the request gets a timeout of 5 and 5 retries.
        if (taiOralParams.workMode != 0) {
            taiOralParams.timeout = 30;
            taiOralParams.retryTimes = 0;
        } else {
            taiOralParams.timeout = 5;
            taiOralParams.retryTimes = 5;
        }
        return taiOralParams;
    }

    /**
     * 将mp3音频写到文件，数据结束时关闭文件。
     */
    private void writeDataToFile(TAIOralEvaluationData taiData,TAIOralEvaluationRet taiRet,  TAIError taiError,FileOutputStream out) {
        // A null stream (the file failed to open) or null data skips writing; a failed write is
        // only printed, and the stream is still closed on the last chunk.
        if (out != null && taiData != null) {
            try {
                out.write(taiData.audio);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // bEnd marks the final chunk, so the file is complete once it is closed here.
            if (taiData.bEnd) {
                SOEFileUtils.closeAll(out);
            }
        }
    }

    /**
     * Receives the SDK's answer to startRecordAndEvaluation for one session.
     */
    public class SOETAIEvaluationCallback implements TAIOralEvaluationCallback {

        private String sessionId;
        private SOETAIEvaluationListener listener;

        public SOETAIEvaluationCallback(String sessionId) {
            this.sessionId = sessionId;
        }

        @Override
        public void onResult(TAIError taiStartResult) {
            // On failure this session's file is closed first, even when no callbacks remain.
            if (taiStartResult.code != 0 && listener != null) SOEFileUtils.closeAll(listener.outStream);
            // An empty map means the session was cancelled, so nothing is reported.
            if (mStartCallback == null || mStartCallback.size() == 0) return;
            if (taiStartResult.code == 0) {
                // On success the entry is only read, not removed, so the listener can deliver the
                // final result to it.
                SOEStartEvaluationCallback callback = mStartCallback.get(sessionId);
                if (callback != null) callback.success(sessionId);
            } else {
                //回调某个SDK的错误。//识别时回调错误。通知到业务！
                SOEStartEvaluationCallback callback = mStartCallback.remove(sessionId);
                if (callback != null) callback.error(SOEError.error(taiStartResult.code, taiStartResult.desc, 2));
            }
        }
    }

    /**
     * One per start; the constructor opens the mp3 file that audio chunks are written to.
     */
    public class SOETAIEvaluationListener implements TAIOralEvaluationListener {

        private SOEEvaluationParam engineParam;
        private FileOutputStream outStream;

        public SOETAIEvaluationListener(SOEEvaluationParam engineParam) {
            // If the file cannot be opened, outStream stays null; audio is not saved but
            // evaluation continues.
            try {
                this.engineParam = engineParam;
                String mp3Path = SOEFileUtils.getRecordDir(mContext, getName()) + engineParam.fileName;
                outStream = new FileOutputStream(new File(mp3Path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onEndOfSpeech() {
            //收到音频流停止声音事件
        }

        //录音实时音量大小的回调
        @Override
        public void onVolumeChanged(int volume) {
            // Volume goes to every pending callback, not only this session's.
            if (mStartCallback == null || mStartCallback.size() == 0) return;
            Iterator<Map.Entry<String, SOEStartEvaluationCallback>> iterator = mStartCallback.entrySet().iterator();
            while (iterator.hasNext()) {
                SOEStartEvaluationCallback callback = iterator.next().getValue();
                if (callback == null) continue;
                callback.onVolumeChanged(volume);
            }
        }

        @Override
        public void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet taiRet,  TAIError taiError) {
            // An empty map means cancelled or already finished: the file is closed and the data
            // dropped.
            if (mStartCallback == null || mStartCallback.size() == 0) {
                SOEFileUtils.closeAll(outStream);
                return;
            }
            writeDataToFile(data,taiRet,taiError, outStream);
            // Only the final chunk carries the outcome.
            if (!data.bEnd) return;
            if (taiError.code == 0) {
                SOEStartEvaluationCallback callback = null;
                // The callback is removed by the session id the SDK returns, so each session gets
                // at most one result; a missing id delivers nothing.
                if (taiRet != null && !TextUtils.isEmpty(taiRet.sessionId)) {
                    callback = mStartCallback.remove(taiRet.sessionId);
                }
                if (callback != null) {
                    callback.onEvaluationData(parseResult(engineParam, taiRet));
                }
            } else { //回调某个SDK的错误。//识别时回调错误。通知到业务！
                // Pending callbacks are moved to the scratch map and mStartCallback is cleared
                // before any is notified, so a callback that starts again registers into an empty
                // map instead of receiving this error.
                if (mTempStartCallBack == null) mTempStartCallBack = new ConcurrentHashMap<>();
                mTempStartCallBack.clear();
                mTempStartCallBack.putAll(mStartCallback);
                mStartCallback.clear();
                // When the SDK gives no requestId, the session id is reported in its place.
                if (TextUtils.isEmpty(taiError.requestId) && taiRet != null) {
                    taiError.requestId = taiRet.sessionId;
                }
                callAllError(mTempStartCallBack, SOEError.error(taiError.code, taiError.requestId, taiError.desc, 2));
            }
        }

        /**
         * Notifies each non-null callback and removes every entry, leaving the given map empty.
         */
        private void callAllError(ConcurrentHashMap<String, SOEStartEvaluationCallback> callback, SOEError taiError) {
            if (callback == null || callback.size() == 0) return;
            Iterator<Map.Entry<String, SOEStartEvaluationCallback>> iterator = callback.entrySet().iterator();
            while (iterator.hasNext()) {
                SOEStartEvaluationCallback error = iterator.next().getValue();
                if (error != null) error.error(taiError);
                iterator.remove();
            }
        }
    }

}

/*
 * Wraps the aiengine SDK Engine as an SOEEngine for spoken-language evaluation. build() constructs
 * the instance and immediately calls initialize(), which asks Engine.create for an engine
 * configured by createChiVoxInitParam and stores either the engine or the failure in fields that
 * start() reads. start() validates the request, maps SOEEvaluationParam onto a JSON request via
 * createChiVoxEvaluationParam, records to a .wav file under the engine's record directory and
 * opens a session. That session's listener forwards volume, errors and the final parsed result to
 * the caller. stop, cancel and destroy act on the same stored engine, while isStarted tracks
 * whether a session is running.
 */
package cn.alnora.soe.core.engine.impl;

import android.content.Context;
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
import cn.alnora.soe.core.util.SOEChiVoxHelper;
import cn.alnora.soe.core.util.SOEFileUtils;
import cn.alnora.soe.core.util.SOEParseResultUtils;

import com.chivox.aiengine.AudioSrc;
import com.chivox.aiengine.Engine;
import com.chivox.aiengine.EvalResult;
import com.chivox.aiengine.EvalResultListener;
import com.chivox.aiengine.GlobalCfg;
import com.chivox.aiengine.RetValue;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SOEChiVoxEngine implements SOEEngine {

    private static final String TAG = SOEChiVoxEngine.class.getSimpleName();

    /**
     * Set only by a successful create callback and cleared by destroy() or a failed create, so
     * every operation checks it for null before use.
     */
    private Engine mEngine;
    private Context mContext;
    private String mAppId;
    private String mSecretId;
    private String mSecretKey;
    /**
     * If still empty when initialization builds its config, this is filled with a path produced by
     * extracting mProvisionByte or a bundled resource.
     */
    private String mProvisionPath;
    private byte[] mProvisionByte;

    /**
     * True from a successful start until the first evaluation result, an SDK error, cancel or
     * destroy; start() cancels the running session when it is set.
     */
    private volatile boolean isStarted = false;
    // 当前录音文件
    private String currentRecordPath;

    /**
     * Failure from the last failed create; start() reports its description together with the
     * milliseconds elapsed since errorTimestamp.
     */
    private SOEError initError;
    private volatile long errorTimestamp;
    /**
     * Guards initialize() so only one Engine.create request is outstanding; either create callback
     * clears it.
     */
    private volatile boolean isCreating = false;

    public static class Builder {
        private Context mContext;
        private String mAppId;          //应用ID
        private String mSecretId;       //应用密钥ID
        private String mSecretKey;      //应用密钥
        private String mProvisionPath;  //授权文件存放的路径（优先级：高）
        private byte[] mProvisionByte;  //授权文件字节数组（优先级：低）

        public Builder setContext(Context context) {
            this.mContext = context;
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

        public Builder setProvisionPath(String mProvisionPath) {
            this.mProvisionPath = mProvisionPath;
            return this;
        }

        public Builder setProvisionByte(byte[] mProvisionByte) {
            this.mProvisionByte = mProvisionByte;
            return this;
        }

        /**
         * Construction and initialization happen together, so an engine returned from the Builder
         * has already requested creation of the SDK engine.
         */
        public SOEChiVoxEngine build() {
            SOEChiVoxEngine engine = new SOEChiVoxEngine(this);
            engine.initialize();
            return engine;
        }

    }

    private SOEChiVoxEngine(Builder builder) {
        this.mContext = builder.mContext;
        this.mAppId = builder.mAppId;
        this.mSecretId = builder.mSecretId;
        this.mSecretKey = builder.mSecretKey;
        this.mProvisionPath = builder.mProvisionPath;
        this.mProvisionByte = builder.mProvisionByte;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public String getName() {
        // Besides naming the engine, this string selects the record subdirectory through
        // SOEFileUtils.getRecordDir in start, getRecordDir and the init config.
        return "chi";
    }

    @Override
    public synchronized void initialize() {
        if (isCreating) {
            return;
        }
        isCreating = true;
        Engine.create(mContext, createChiVoxInitParam(), new Engine.CreateCallback() {
            public void onSuccess(Engine engine) {
                mEngine = engine;
                isCreating = false;
            }

            public void onFail(RetValue ret) {
                Log.e(TAG, ret.errId + " : " + ret.error);
                initError = SOEError.error(SOEConstant.INIT_FAIL_CHI_VOX, ret.errId + ":" + ret.error, 1);
                errorTimestamp = System.currentTimeMillis();
                mEngine = null;
                isCreating = false;
            }
        });
    }

    @Override
    public synchronized void start(final SOEEvaluationParam engineParam, final SOEStartEvaluationCallback callback) {
        // refText must be non-empty and coreType and rank must be set. The callback is used even
        // when engineParam is null, so callback itself must not be null.
        if (engineParam == null
                || TextUtils.isEmpty(engineParam.refText)
                || engineParam.coreType == null
                || engineParam.rank == null) {
            callback.error(SOEError.error(99603, " chi vox evaluation parameter error ", 1));
            return;
        }

        // mEngine is set only by the create callback, so null means creation failed or has not
        // completed. The caller gets 99501 with the milliseconds since the recorded failure, then
        // creation is retried for a later call unless one is still pending.
        if(mEngine == null) {

            String extraInfo = "";
            if(isCreating) {
                extraInfo = "chi vox engine init pending";
            } else if(initError != null) {
                // For example, a failure recorded 1500 ms earlier produces the failure description
                // followed by ":1500".
                long elapsedRealtime = 0;
                if(errorTimestamp > 0) {
                    elapsedRealtime = System.currentTimeMillis() - errorTimestamp;
                }
                extraInfo = "chi vox engine init fail :" + initError.desc + ":" + elapsedRealtime;
            } else {
                extraInfo = "chi vox engine init fail :";
            }
            callback.error(SOEError.error(SOEConstant.INIT_FAIL_CHI_VOX, extraInfo, 1));

            initialize();
            return;
        }

        // A session still running is cancelled with a null callback, so its outcome is only
        // logged. The thread then sleeps 300 ms before the new session is built.
        if(isStarted) {
            cancel(null);
            SystemClock.sleep(300);
        }

        // Null means coreType matched no mapping or building the JSON threw.
        JSONObject evaluationParam = createChiVoxEvaluationParam(engineParam);
        if (evaluationParam == null) {
            callback.error(SOEError.error(SOEConstant.EVALUATION_PARAM_TYPE_ERROR, " chi vox evaluation coreType does not match ", 1));
            return;
        }

        // Without a name the current epoch milliseconds are used. A given name is passed through
        // getFileNameNoEx and always ends up with a .wav suffix.
        if (TextUtils.isEmpty(engineParam.fileName)) {
            engineParam.fileName = System.currentTimeMillis() + ".wav";
        } else {
            engineParam.fileName = SOEFileUtils.getFileNameNoEx(engineParam.fileName) + ".wav";
        }
        // Kept in currentRecordPath so parseResult can attach it to the result; the next start()
        // overwrites it.
        currentRecordPath = SOEFileUtils.getRecordDir(mContext, getName()) + engineParam.fileName;

        AudioSrc.InnerRecorder recorder = new AudioSrc.InnerRecorder();
        // The SDK's inner recorder saves the captured audio to this file.
        recorder.recordParam.saveFile = new File(currentRecordPath);

        // Filled by mEngine.start with the session id, which is returned on success and included
        // in the error on failure.
        final StringBuilder sessionId = new StringBuilder();
        RetValue result = relStart(recorder, sessionId, evaluationParam, engineParam, callback);
        if (result.errId != 0) {
            isStarted = false;
            callback.error(SOEError.error(99000, sessionId.toString(), result.errId + " : " + result.error, 1));
        } else {
            isStarted = true;
            callback.success(sessionId.toString());
        }
    }

    private RetValue relStart(AudioSrc.InnerRecorder recorder, final StringBuilder sessionId, final JSONObject evaluationParam, final SOEEvaluationParam engineParam, final SOEStartEvaluationCallback callback) {
        return mEngine.start(mContext, recorder, sessionId, evaluationParam, new EvalResultListener() {
            public void onEvalResult(String type, EvalResult result) {
                // Any evaluation result ends the session, but only the last one is parsed and
                // delivered.
                isStarted = false;
                if(result.isLast()) {
                    sendResult(engineParam, result, callback);
                }
            }

            public void onBinResult(String type, EvalResult result) {
            }

            public void onVad(String type, EvalResult result) {
                Log.d(TAG, "onVad" + result.text());
            }

            // Intensity arrives as JSON text. Only a sound_intensity key is forwarded, and
            // malformed text is just printed.
            public void onSoundIntensity(String type, EvalResult result) {
                try {
                    JSONObject obj = new JSONObject(result.text());
                    if(obj.has("sound_intensity")) {
                        int soundIntensity = obj.optInt("sound_intensity");
                        callback.onVolumeChanged(soundIntensity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onOther(String s, EvalResult result) {
            }

            @Override
            public void onError(String tag, EvalResult evalResult) {
                // The session is cancelled, and the SDK's tag and text reach the caller with code
                // 99000, the same code used for a failed start.
                isStarted = false;
                if(mEngine != null) {
                    mEngine.cancel();
                }
                callback.error(SOEError.error(99000, tag, evalResult.text(), 1));
            }
        });
    }

    @Override
    public void stop(SOEEvaluationCallback callback) {
        if (mEngine == null) {
            callError(callback, SOEError.error(99001, " engine init failed "));
            return;
        }

        RetValue result = mEngine.stop();
        if (result.errId != 0) {
            callError(callback, SOEError.error(99001, result.errId + " : " + result.error));
        } else {
            callSuccess(callback, " stop success ");
        }
    }

    @Override
    public void cancel(SOEEvaluationCallback callback) {
        // isStarted is cleared even when no engine exists. With a null callback, as start()
        // passes, outcomes are only logged.
        isStarted = false;
        if (mEngine == null) {
            callError(callback, SOEError.error(99001, " engine init failed "));
            return;
        }

        mEngine.cancel();
        callSuccess(callback, " cancel success ");
    }

    @Override
    public String getRecordDir() {
        return SOEFileUtils.getRecordDir(mContext, getName());
    }

    @Override
    public void destroy() {
        // After this mEngine is null, so a later start() reports an init failure and calls
        // initialize() again.
        this.isStarted = false;
        if (mEngine != null) {
            mEngine.destroy();
            mEngine = null;
            Log.d(TAG, "engine deleted: ");
        }
    }

    /**
     * Parse failures, including JSONException from parseResult, become a RESULT_FORMAT_ERROR
     * callback instead of propagating into the SDK listener.
     */
    private void sendResult(SOEEvaluationParam engineParam, EvalResult result, SOEStartEvaluationCallback callback) {
        try {
            SOEEvaluationResult evaluationResult = parseResult(engineParam, result.text());
            callback.onEvaluationData(evaluationResult);
        } catch (Exception e) {
            e.printStackTrace();
            callback.error(SOEError.error(SOEConstant.RESULT_FORMAT_ERROR, " chi vox result format is wrong:" + e.getMessage(), 1));
        }
    }

    /**
     * A null callback is allowed; the error code and description are then logged instead.
     */
    private void callError(SOEEvaluationCallback callback, SOEError error) {
        if (callback != null) {
            callback.error(error);
        } else {
            Log.d(TAG, error.code + " : " + error.desc);
        }
    }

    private void callSuccess(SOEEvaluationCallback callback, String success) {
        if (callback != null) {
            callback.success(success);
        } else {
            Log.d(TAG, success);
        }
    }

    @Override
    public SOEEvaluationResult parseResult(SOEEvaluationParam engineParam, String resultData) throws JSONException {
        // Uses currentRecordPath from the most recent start(), so a result parsed after another
        // start() carries the newer path.
        return SOEParseResultUtils.parseChiVoxResult(engineParam, resultData, currentRecordPath);
    }

    private JSONObject createChiVoxInitParam() {
        JSONObject initParam = new JSONObject();

        try {
            // An empty path with non-empty bytes writes them out via extractResourceOnce under the
            // name aiengine.provision and uses the returned path. If that still leaves it empty,
            // the bundled resource of the same name is extracted.
            if (TextUtils.isEmpty(mProvisionPath)
                    && mProvisionByte != null
                    && mProvisionByte.length > 0) {
                mProvisionPath = SOEChiVoxHelper.extractResourceOnce(mContext,
                        "aiengine.provision", mProvisionByte);
            }

            if(TextUtils.isEmpty(mProvisionPath)) {
                mProvisionPath = SOEChiVoxHelper.extractResourceOnce(mContext, "aiengine.provision", false);
            }

            // Profiling output goes to Log.txt appended directly to the record directory string,
            // the same concatenation start() uses for recording file names.
            String innerLogPath = SOEFileUtils.getRecordDir(mContext, getName());
            String appCacheDir = innerLogPath + "Log.txt";

            initParam.put("appKey", mSecretId);
            initParam.put("secretKey", mSecretKey);
            initParam.put("provision", mProvisionPath);

            //cfg.prof，性能日志设置
            JSONObject profCfg = new JSONObject();
            profCfg.put("enable", 1);
            profCfg.put("output", appCacheDir);
            initParam.put("prof", profCfg);
            //cloud 表示开启云端
            JSONObject cloud = new JSONObject();
            cloud.put("enable", 1);
            initParam.put("cloud", cloud);

        }catch (JSONException e){
            // A JSON failure is only logged, and the partly filled config is still returned and
            // passed to Engine.create.
            e.printStackTrace();
            Log.e(TAG, "init param error : " + e.getMessage());
        }
        return initParam;
    }

    private JSONObject createChiVoxEvaluationParam(SOEEvaluationParam param) {
        // Starts from fixed cloud, VAD and 16 kHz mono 16-bit wav settings, then builds a request
        // whose coreType and refText come from the phoneme list first and otherwise from
        // param.coreType.
        JSONObject evaluationParam = new JSONObject();

        try {
            // 核心能力调用方式，云端调用
            evaluationParam.put("coreProvideType", "cloud");
            // 开启音量强度
            evaluationParam.put("soundIntensityEnable", 1);

            JSONObject vad = new JSONObject();
            vad.put("vadEnable", 1);
            vad.put("refDuration", 2);
            vad.put("speechLowSeek", 20);
            evaluationParam.put("vad", vad);

            JSONObject audio = new JSONObject();
            audio.put("audioType","wav");
            audio.put("channel",1);
            audio.put("sampleBytes",2);
            audio.put("sampleRate",16000);
            evaluationParam.put("audio", audio);

            // attachAudioUrl defaults to 1 and details starts empty; extraParam and the coreType
            // branch may override or add to both.
            JSONObject request = new JSONObject();
            request.put("rank", param.rank);
            request.put("attachAudioUrl", 1);
            JSONObject result = new JSONObject();
            JSONObject details = new JSONObject();
            result.put("details", details);
            request.put("result", result);

            String userid = "soe_android";
            List<String> phonelist = null;
            Object precision = null;
            Object refAudioObj = null;
            Object keywordsObj = null;
            Object wordScoreInParagraph = null;
            Object sentenceAutoConvertParagraph = null;

            //extraParam 额外参数值处理
            if (param.extraParam != null && param.extraParam.size() > 0) {
                Object userIdObj = param.extraParam.get("userId");
                Object accentObj = param.extraParam.get("accent");
                Object slackVal = param.extraParam.get("slack");
                Object soundIntensity = param.extraParam.get("needSoundIntensity");
                Object attachAudioUrl = param.extraParam.get("needAttachAudioUrlInResult");
                param.extraParam.get("needPhonemeOutputInWord");
                param.extraParam.get("needRequestParamsInResult");
                Object phoneListObj = param.extraParam.get("phonemeList");
                refAudioObj = param.extraParam.get("refAudio");
                keywordsObj = param.extraParam.get("keywords");
                precision = param.extraParam.get("precision");
                wordScoreInParagraph = param.extraParam.get("needWordScoreInParagraph");
                sentenceAutoConvertParagraph = param.extraParam.get("needSentenceAutoConvertParagraph");

                if (userIdObj instanceof String) {
                    userid = (String) userIdObj;
                }
                if (accentObj instanceof Integer) {
                    request.put("accent", accentObj);
                }
                if (attachAudioUrl instanceof Boolean) {
                    request.put("attachAudioUrl", (boolean) attachAudioUrl ? 1 : 0);
                }
                if (slackVal instanceof Double) {
                    details.put("gop_adjust", slackVal);
                }
                if (soundIntensity instanceof Boolean) {
                    evaluationParam.put("soundIntensityEnable", (boolean) soundIntensity ? 1 : 0);
                }
                if (phoneListObj instanceof String) {
                    phonelist = SOEParseResultUtils.parsePhonemeList((String) phoneListObj);
                }
            }

            //coreType -> 核心能力
            if (phonelist != null && phonelist.size() > 0) {
                request.put("coreType", "en.nsp.score");
                StringBuilder sb = new StringBuilder();
                sb.append(param.refText);
                sb.append("(p:");
                for (int x = 0; x < phonelist.size(); x++) {
                    sb.append(phonelist.get(x));
                }
                sb.append(")");
                request.put("refText", sb.toString());
            } else if (param.coreType == 5) {
                request.put("coreType", "en.pred.score");
                request.put("refText", param.refText);
                if (wordScoreInParagraph instanceof Boolean) {
                    //返回word级别数据
                    details.put("word", (boolean) wordScoreInParagraph ? 1 : 0);
                }

            } else if (param.coreType == 3 || param.coreType == 4) {
                String refText[] = param.refText.split("\\s+");
                //返回phone级别数据
                details.put("phone", 1);
                if (refText.length < 20 && !((sentenceAutoConvertParagraph instanceof Boolean) && (boolean) sentenceAutoConvertParagraph)) {
                    //句子评测
                    request.put("coreType", "en.sent.score");
                } else {
                    //段落评测, word 级别数据
                    request.put("coreType", "en.pred.score");
                    details.put("word", 1);
                }
                request.put("refText", param.refText);
            } else if (param.coreType == 1 || param.coreType == 2) {
                //词语评测
                request.put("coreType", "en.word.score");
                request.put("refText", param.refText);
            } else if (param.coreType == 6) {
                //口语考试
                request.put("coreType", "en.prtl.exam");

                JSONObject lm = new JSONObject();
                JSONArray lmArray = new JSONArray();
                String sentences = param.refText;
                // Full-width bars are normalized before splitting, and empty pieces are skipped,
                // e.g. "A｜B||C" gives lm entries A, B and C.
                if (sentences.contains("｜")) {
                    sentences = sentences.replace("｜", "|");
                }
                String sentenceArray[] = sentences.split("\\|");
                for (int i = 0; i < sentenceArray.length; i++) {
                    String sentence = sentenceArray[i];
                    if (!TextUtils.isEmpty(sentence)) {
                        JSONObject item = new JSONObject();
                        item.put("text", sentence);
                        lmArray.put(item);
                    }
                }
                lm.put("lm", lmArray);
                request.put("refText", lm);
                if (keywordsObj != null) {
                    request.put("keywords", keywordsObj);
                }
                // precision defaults to 1 when extraParam does not supply it, and keywords are
                // passed through as given.
                request.put("precision", (precision == null) ? 1 : precision);
                details.put("use_inherit_rank", 1);
            } else if (param.coreType == 7) {
                //语音识别
                request.put("coreType", "en.sent.rec");
                request.put("refText", param.refText);
            } else if (param.coreType == 9 || param.coreType == 10) {
                //语音识别
                request.put("coreType", "en.asr.rec");
                request.put("res", "en.asr.G4");
                request.put("refText", param.refText);
            } else if (param.coreType == 8) {
                request.put("coreType", "en.comm.cont");
                request.put("refText", param.refText);
                // standard.type is whatever SOEFileUtils.getExtensionName returns for the same
                // refAudio string. A non-String refAudio adds no standard block.
                if (refAudioObj instanceof String) {
                    //比对文件
                    JSONObject standard = new JSONObject();
                    String ref = (String) refAudioObj;
                    standard.put("url", ref);
                    standard.put("type", SOEFileUtils.getExtensionName(ref));
                    request.put("standard", standard);
                }
            } else {
                // Any coreType outside 1 to 10, such as 0 or 11, returns null, which start()
                // reports as EVALUATION_PARAM_TYPE_ERROR.
                return null;
            }


            // The global user id changes only when it differs from userid, which is "soe_android"
            // unless extraParam supplies a String userId.
            GlobalCfg.setLogUpEnable(true);
            String tokenId = GlobalCfg.getUserId();
            if (TextUtils.isEmpty(tokenId) || !tokenId.equals(userid)) {
                GlobalCfg.setUserId(userid);
            }

            JSONObject app = new JSONObject();
            app.put("userId", userid);
            evaluationParam.put("app", app);
            evaluationParam.put("request", request);

        } catch (Exception e) {
            // Any exception returns null, which start() reports the same way as an unmapped
            // coreType.
            e.printStackTrace();
            return null;
        }


        return evaluationParam;

    }


}

/*
 * Adapts the shared SOEEngine contract to the Clio library, whose EngineManager singleton does the
 * recording and scoring. The Builder copies the context, debug flag, credentials and WebSocket
 * base URL into the engine, and build() initializes EngineManager at once. start() validates the
 * SOEEvaluationParam, translates it into a Clio EvaluationParam and relays each Clio callback to
 * the SOE callback, turning streamed data into results through parseResult. stop(), cancel() and
 * destroy() act on the same singleton, so they do nothing useful until initialize() has produced
 * an instance.
 */
package cn.alnora.soe.core.engine.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import cn.alnora.clio.engine.EngineError;
import cn.alnora.clio.engine.EvaluationCallback;
import cn.alnora.clio.engine.StartEvaluationCallback;
import cn.alnora.clio.engine.config.EngineConfig;
import cn.alnora.clio.engine.entity.EvaluationParam;
import cn.alnora.clio.engine.manager.EngineManager;
import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.core.SOEEvaluationCallback;
import cn.alnora.soe.core.SOEEvaluationParam;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.core.common.SOEConstant;
import cn.alnora.soe.core.engine.SOEEngine;
import cn.alnora.soe.core.util.SOEFileUtils;
import cn.alnora.soe.core.util.SOEParseResultUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class SOEClioEngine implements SOEEngine {

    private static final String TAG = "SOEClioEngine";

    /**
     * Handed to the Clio EngineConfig as the WebSocket base URL; it stays null if
     * setWebScoketBaseUrl was never called.
     */
    private String mClioWebSocketBaseUrl;
    private Application mContext;
    private boolean mDebug;
    private String mSecretId;
    private String mSecretKey;

    @Override
    public String getName() {
        return "clio";
    }

    @Override
    public synchronized void initialize() {
        // A missing context or credential makes initialization a logged no-op, and
        // EngineManager.init is never reached.
        if (mContext == null || TextUtils.isEmpty(mSecretId) || TextUtils.isEmpty(mSecretKey)) {
            Log.e(TAG, " clio engine fail please set secretId and secretKey");
            return ;
        }
        //engine初始化，用于接口调用发起测评前请确保engine调用成功
        EngineManager.init(mContext,
                new EngineConfig.Builder()
                        .setDebug(mDebug)
                        .setAppKey(mSecretId)
                        .setAppSecret(mSecretKey)
                        .setWebScoketBaseUrl(mClioWebSocketBaseUrl)
                        .build());
    }

    @Override
    public synchronized void start(final SOEEvaluationParam engineParam, final SOEStartEvaluationCallback callback) {
        // The callback is called here without a null check, unlike in stop() and cancel(), so it
        // must be non-null. The trailing 3 matches getType().
        if (engineParam == null) {
            callback.error(SOEError.error(99603, " clio evaluation parameter error ", 3));
            return;
        }
        if (engineParam.coreType == null || engineParam.rank == null) {
            callback.error(SOEError.error(99603, " clio evaluation parameter error ", 3));
            return;
        }

        // The call fails at once but still retries initialize(). Credentials come only from the
        // builder, so a missing secret makes every retry fail the same way.
        if (EngineManager.getInstance() == null) {
            callback.error(SOEError.error(SOEConstant.INIT_FAIL_CLIO, " clio engine create fail ", 3));
            initialize();
            return;
        }

        // Besides building the request, this rewrites engineParam.fileName to a .wav name, which
        // parseResult reads later to locate the recording. It must therefore run before any result
        // is parsed.
        EvaluationParam evaluationParam = createClioEvaluationParam(engineParam);
        if (evaluationParam == null) {
            callback.error(SOEError.error(SOEConstant.EVALUATION_PARAM_TYPE_ERROR, " clio evaluation coreType does not match ", 3));
            return;
        }

        EngineManager.getInstance().start(evaluationParam, new StartEvaluationCallback() {
            @Override
            public void onEvaluationData(String data) {
                // Any exception from parsing, not only JSONException, becomes a
                // RESULT_FORMAT_ERROR on the caller's callback.
                try {
                    SOEEvaluationResult engineResult = parseResult(engineParam, data);
                    callback.onEvaluationData(engineResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.error(SOEError.error(SOEConstant.RESULT_FORMAT_ERROR, " clio result format is wrong:" + e.getMessage(), 3));
                }
            }

            @Override
            public void success(String data) {
                callback.success(data);
            }

            @Override
            public void onVolumeChanged(int volume) {
                callback.onVolumeChanged(volume);
            }

            @Override
            public void error(EngineError error) {
                // Keeps Clio's own error code and session id, tagged with engine type 3.
                callback.error(SOEError.error(error.code, error.sessionId, error.desc, 3));
            }
        });
    }

    @Override
    public void stop(final SOEEvaluationCallback callback) {
        // Not synchronized and never initializes; without an instance it reports 99001 through
        // callError.
        EngineManager engineManager = EngineManager.getInstance();
        if (engineManager == null) {
            callError(callback, SOEError.error(99001, " please initialize first "));
            return;
        }
        engineManager.stop(new EvaluationCallback() {
            @Override
            public void success(String stopResult) {
                callSuccess(callback, stopResult);
            }

            @Override
            public void error(EngineError error) {
                // The Clio code is dropped; a failed stop always reports 99001 with Clio's
                // description.
                callError(callback, SOEError.error(99001, error.desc));
            }
        });
    }

    @Override
    public void cancel(final SOEEvaluationCallback callback) {
        EngineManager engineManager = EngineManager.getInstance();
        if (engineManager == null) {
            callError(callback, SOEError.error(99001, " please initialize first "));
            return;
        }
        engineManager.cancel(new EvaluationCallback() {
            @Override
            public void success(String cancelResult) {
                callSuccess(callback, cancelResult);
            }

            @Override
            public void error(EngineError error) {
                // Cancel failures use 99002, so a caller can tell them apart from stop failures by
                // code.
                callError(callback, SOEError.error(99002, error.desc));
            }
        });
    }

    @Override
    public String getRecordDir() {
        return SOEFileUtils.getRecordDir(mContext, getName());
    }

    @Override
    public void destroy() {
        // Before any initialization there is no instance, and the call returns without effect.
        EngineManager engineManager = EngineManager.getInstance();
        if (engineManager == null) {
            return;
        }
        engineManager.destroy();
    }

    /**
     * A null callback is accepted; the error is then only written to the debug log as code and
     * description.
     */
    private void callError(SOEEvaluationCallback callback, SOEError error) {
        if (callback != null) {
            callback.error(error);
        } else {
            Log.d(TAG, error.code + " : " + error.desc);
        }
    }

    /**
     * Same fallback for success; a null result is logged as an empty string.
     */
    private void callSuccess(SOEEvaluationCallback callback, String data) {
        if (callback != null) {
            callback.success(data);
        } else {
            Log.d(TAG, data == null ? "" : data);
        }
    }

    /**
     * Only reachable through Builder.build(), and nothing reassigns these fields, so the engine
     * keeps its build-time configuration.
     */
    private SOEClioEngine(Builder builder) {
        this.mContext = builder.mContext;
        this.mDebug = builder.mDebug;
        this.mSecretId = builder.mSecretId;
        this.mSecretKey = builder.mSecretKey;
        this.mClioWebSocketBaseUrl = builder.mClioWebSocketBaseUrl;
    }

    public static class Builder {
        private String mAppId;
        private Application mContext;
        private boolean mDebug;
        private String mSecretId;
        private String mSecretKey;
        private String mClioWebSocketBaseUrl;

        public Builder setContext(Application context) {
            this.mContext = context;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.mDebug = debug;
            return this;
        }

        public Builder setWebScoketBaseUrl(String webScoketBaseUrl) {
            this.mClioWebSocketBaseUrl = webScoketBaseUrl;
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

        public SOEClioEngine build() {
            // Initialization runs inside build(), so each setter must be called before build().
            SOEClioEngine SOEClioEngine = new SOEClioEngine(this);
            SOEClioEngine.initialize();
            return SOEClioEngine;
        }

    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public SOEEvaluationResult parseResult(SOEEvaluationParam engineParam, String data) throws JSONException {
        // The recording path is the record directory joined with the fileName normalized earlier
        // by createClioEvaluationParam.
        SOEEvaluationResult result = SOEParseResultUtils.parseClioResult(engineParam, data, SOEFileUtils.getRecordDir(mContext, getName()) + engineParam.fileName);
       return result;
    }

    /**
     * Returns null only for an unmapped coreType, which start() reports as
     * EVALUATION_PARAM_TYPE_ERROR.
     */
    private EvaluationParam createClioEvaluationParam(SOEEvaluationParam engineParam) {
        EvaluationParam param = new EvaluationParam();
        param.rank = engineParam.rank;  //"10" 或者"100" 和 后台AI engine的分制保持一致
        //Paragraph content
        param.transcript = engineParam.refText;
        //语音文件生成路径，请根据自己产品需求设置路径。
        param.filePath = SOEFileUtils.getRecordDir(mContext, getName());
        // An empty name becomes the current time in milliseconds plus ".wav". Any other name
        // passes through getFileNameNoEx and then gets ".wav" appended.
        if (TextUtils.isEmpty(engineParam.fileName)) {
            engineParam.fileName = System.currentTimeMillis() + ".wav";
        } else {
            engineParam.fileName = SOEFileUtils.getFileNameNoEx(engineParam.fileName) + ".wav";
        }
        //语音文件名称
        param.fileName = engineParam.fileName;
        Object userId = null;
        // Every extra entry is copied into the request parameters, including userId and
        // phonemeList themselves. A null or empty map skips this block.
        if (engineParam.extraParam != null && engineParam.extraParam.size() > 0) {
            userId = engineParam.extraParam.get("userId");
            Object phonemeList = engineParam.extraParam.get("phonemeList");
            if (param.parameters == null) {
                param.parameters = new HashMap<>();
            }
            param.parameters.putAll(engineParam.extraParam);
            // Put after putAll, so a caller-supplied audioType is always overwritten with "wav".
            param.parameters.put("audioType", "wav");
            // Only a String phonemeList is used. If it parses to at least one phoneme, the
            // reference text is replaced and phoneme and phonetic output are switched on.
            if (phonemeList instanceof String) {
                String phonemeListText = (String) phonemeList;
                List<String> phonemes = SOEParseResultUtils.parsePhonemeList(phonemeListText);
                if (phonemes != null && phonemes.size() > 0) {
                    StringBuilder stringBuilder = new StringBuilder("/");
                    param.parameters.put("phonemeOutput", 1);
                    param.parameters.put("phoneticOutput", 1);
                    // Joins the phonemes with "#" between slashes, so ["a","b","c"] gives
                    // "/a#b#c/". Null entries are skipped.
                    for (int p = 0; p < phonemes.size(); p++) {
                        String phoneme = phonemes.get(p);
                        if (phoneme != null) {
                            stringBuilder.append(phoneme);
                            if (p != (phonemes.size() - 1)) {
                                stringBuilder.append("#");
                            }
                        }
                    }
                    stringBuilder.append("/");
                    param.transcript = stringBuilder.toString();
                }
            }
        }
        //userId 为用户id
        param.userId = userId instanceof String ? (String) userId : "";
        // Maps coreType to a Clio API: 1 or 2 to word.score, 3 or 4 to sent.score, 5 to
        // pred.score, 6 to open.eval, 7 to sent.choice, 9 to asr.en and 11 to open.steam. Other
        // values, such as 8, return null after engineParam.fileName has already been rewritten.
        if (engineParam.coreType.intValue() == 1 || engineParam.coreType.intValue() == 2) {
            param.apiName = "word.score";
        } else if (engineParam.coreType.intValue() == 3 || engineParam.coreType.intValue() == 4) {
            param.apiName = "sent.score";
        } else if (engineParam.coreType.intValue() == 5) {
            param.apiName = "pred.score";
        }  else if (engineParam.coreType.intValue() == 6) {
            param.apiName = "open.eval";
        }   else if (engineParam.coreType.intValue() == 7) {
            param.apiName = "sent.choice";
        }  else if (engineParam.coreType.intValue() == 9) {
            param.apiName = "asr.en";
        }  else if (engineParam.coreType.intValue() == 11) {
            param.apiName = "open.steam";
        } else {
            return null;
        }
        return param;
    }
}

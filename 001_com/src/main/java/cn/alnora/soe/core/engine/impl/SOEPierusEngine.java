/*
 * Bridges SOEEngine to the Pierus library, whose PierusEngineManager singleton records and scores.
 * build() copies the configuration and initializes the manager right away. start() checks the
 * request, converts it with createPierusEvaluationParam and forwards Pierus callbacks, parsing
 * streamed data into SOEEvaluationResult objects. stop(), cancel() and destroy() work on that same
 * singleton and need it to exist. Unlike the Clio adapter, it requires a reference text, passes
 * extra parameters through unchanged and accepts fewer core types.
 */
package cn.alnora.soe.core.engine.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import cn.alnora.pierus.engine.EngineError;
import cn.alnora.pierus.engine.EvaluationCallback;
import cn.alnora.pierus.engine.StartEvaluationCallback;
import cn.alnora.pierus.engine.config.EngineConfig;
import cn.alnora.pierus.engine.entity.EvaluationParam;
import cn.alnora.pierus.engine.manager.PierusEngineManager;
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

import org.json.JSONException;

/**
 * Pierus 引擎
 */
public class SOEPierusEngine implements SOEEngine {

    private static final String TAG = "SOEPierusEngine";

    /**
     * Given to the Pierus EngineConfig as its base URL, and null unless setBaseUrl was called.
     */
    private String mBaseUrl;
    private Application mContext;
    private boolean mDebug;
    private String mSecretId;
    private String mSecretKey;

    @Override
    public String getName() {
        return "pierus";
    }

    @Override
    public synchronized void initialize() {
        // Without context, secretId or secretKey it only logs, and PierusEngineManager.init is
        // never reached.
        if (mContext == null || TextUtils.isEmpty(mSecretId) || TextUtils.isEmpty(mSecretKey)) {
            Log.e(TAG, " pierus engine fail please set secretId and secretKey");
            return ;
        }
        //engine初始化，用于接口调用发起测评前请确保engine调用成功
        PierusEngineManager.init(mContext,
                new EngineConfig.Builder()
                        .setDebug(mDebug)
                        .setAppKey(mSecretId)
                        .setAppSecret(mSecretKey)
                        .setBaseUrl(mBaseUrl)
                        .build());
    }

    @Override
    public synchronized void start(final SOEEvaluationParam engineParam, final SOEStartEvaluationCallback callback) {
        // A null or empty refText is rejected here along with a null request. The callback itself
        // must be non-null because it is used unguarded.
        if (engineParam == null || TextUtils.isEmpty(engineParam.refText) ) {
            callback.error(SOEError.error(99603, " pierus evaluation parameter error ", 4));
            return;
        }
        if (engineParam.coreType == null || engineParam.rank == null) {
            callback.error(SOEError.error(99603, " pierus evaluation parameter error ", 4));
            return;
        }

        // Reports INIT_FAIL_PIERUS and retries initialize() for later calls. The credentials are
        // fixed by the builder, so a missing secret keeps failing.
        if (PierusEngineManager.getInstance() == null) {
            callback.error(SOEError.error(SOEConstant.INIT_FAIL_PIERUS, " pierus engine create fail ", 4));
            initialize();
            return;
        }
        // This call also rewrites engineParam.fileName to a .wav name, which parseResult needs to
        // build the recording path.
        EvaluationParam evaluationParam = createPierusEvaluationParam(engineParam);
        if (evaluationParam == null) {
            callback.error(SOEError.error(SOEConstant.EVALUATION_PARAM_TYPE_ERROR, " pierus evaluation coreType does not match ", 4));
            return;
        }

        PierusEngineManager.getInstance().start(evaluationParam, new StartEvaluationCallback() {
            @Override
            public void onEvaluationData(String data) {
                // Any exception raised while parsing is reported as RESULT_FORMAT_ERROR with the
                // exception message appended, tagged with type 4.
                try {
                    SOEEvaluationResult EngineEvaluationResult = parseResult(engineParam, data);
                    callback.onEvaluationData(EngineEvaluationResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.error(SOEError.error(SOEConstant.RESULT_FORMAT_ERROR, " pierus result format is wrong:" + e.getMessage(), 4));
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
                // Preserves the Pierus code and session id in the SOEError.
                callback.error(SOEError.error(error.code, error.sessionId, error.desc, 4));
            }
        });
    }

    @Override
    public void stop(final SOEEvaluationCallback callback) {
        // Without an instance, 99001 goes through callError, which logs instead when the callback
        // is null.
        PierusEngineManager engineManager = PierusEngineManager.getInstance();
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
                // Stop failures lose the Pierus code and always carry 99001.
                callError(callback, SOEError.error(99001, error.desc));
            }
        });
    }

    @Override
    public void cancel(final SOEEvaluationCallback callback) {
        PierusEngineManager engineManager = PierusEngineManager.getInstance();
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
                // Cancel failures are reported as 99002.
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
        // Returns silently when initialization never produced an instance.
        PierusEngineManager engineManager = PierusEngineManager.getInstance();
        if (engineManager == null) {
            return;
        }
        engineManager.destroy();
    }

    /**
     * Lets stop() and cancel() accept a null callback; the error then only reaches the debug log.
     */
    private void callError(SOEEvaluationCallback callback, SOEError error) {
        if (callback != null) {
            callback.error(error);
        } else {
            Log.d(TAG, error.code + " : " + error.desc);
        }
    }

    /**
     * With no callback the result is logged, and null is logged as an empty string.
     */
    private void callSuccess(SOEEvaluationCallback callback, String data) {
        if (callback != null) {
            callback.success(data);
        } else {
            Log.d(TAG, data == null ? "" : data);
        }
    }

    /**
     * Only Builder.build() calls this, and the fields are not reassigned later.
     */
    private SOEPierusEngine(Builder builder) {
        this.mContext = builder.mContext;
        this.mDebug = builder.mDebug;
        this.mSecretId = builder.mSecretId;
        this.mSecretKey = builder.mSecretKey;
        this.mBaseUrl = builder.mBaseUrl;
    }

    public static class Builder {
        private String mAppId;
        private Application mContext;
        private boolean mDebug;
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

        /**
         * initialize() runs here, so context and both secrets must already be set on the builder.
         */
        public SOEPierusEngine build() {
            SOEPierusEngine SOEPierusEngine = new SOEPierusEngine(this);
            SOEPierusEngine.initialize();
            return SOEPierusEngine;
        }

    }

    @Override
    public int getType() {
        // Type 4, the same value passed as the last argument of the SOEError calls in start().
        return 4;
    }

    @Override
    public SOEEvaluationResult parseResult(SOEEvaluationParam engineParam, String data) throws JSONException {
        // Joins the record directory with the fileName that createPierusEvaluationParam
        // normalized, so it must not run before that method.
        SOEEvaluationResult result = SOEParseResultUtils.parsePierusResult(engineParam, data, SOEFileUtils.getRecordDir(mContext, getName()) + engineParam.fileName);

        return result;
    }

    private EvaluationParam createPierusEvaluationParam(SOEEvaluationParam engineParam) {
        EvaluationParam param = new EvaluationParam();
        param.rank = engineParam.rank;  //"10" 或者"100" 和 后台AI engine的分制保持一致
        //Paragraph content
        param.transcript = engineParam.refText;
        //语音文件生成路径，请根据自己产品需求设置路径。
        param.filePath = SOEFileUtils.getRecordDir(mContext, getName());
        // Empty names become the current milliseconds plus ".wav". Others go through
        // getFileNameNoEx and get ".wav" appended.
        if (TextUtils.isEmpty(engineParam.fileName)) {
            engineParam.fileName = System.currentTimeMillis() + ".wav";
        } else {
            engineParam.fileName = SOEFileUtils.getFileNameNoEx(engineParam.fileName) + ".wav";
        }
        //语音文件名称
        param.fileName = engineParam.fileName;
        Object userId = null;
        // Extra entries, userId included, are copied as given; no audioType or phoneme handling is
        // added here.
        if (engineParam.extraParam != null && engineParam.extraParam.size() > 0) {
            userId = engineParam.extraParam.get("userId");
            if (param.parameters == null) {
                param.parameters = new HashMap<>();
            }
            param.parameters.putAll(engineParam.extraParam);
        }
        //userId 为用户id
        param.userId = userId instanceof String ? (String) userId : "";
        // Accepts only 1 to 5 and 7: 3 or 4 map to sent.score, 1 or 2 to word.score, 7 to
        // sent.choice and 5 to pred.score. Anything else, such as 6, returns null after
        // engineParam.fileName was already changed.
        if (engineParam.coreType.intValue() == 3 || engineParam.coreType.intValue() == 4) {
            param.apiName = "sent.score";
        } else if (engineParam.coreType.intValue() == 1 || engineParam.coreType.intValue() == 2) {
            param.apiName = "word.score";
        } else if (engineParam.coreType.intValue() == 7) {
            param.apiName = "sent.choice";
        } else if (engineParam.coreType.intValue() == 5) {
            param.apiName = "pred.score";
        } else  {
            return null;
        }
        return param;
    }
}

/*
 * Runs one speech evaluation session at a time over several pluggable engines, plus plain audio
 * recording and upload. A remote or stored engine configuration is loaded first, and the primary
 * engine is registered. Each start then checks permission, gets or reuses a server token, picks
 * the engine whose config lists the caller's question type, registers that engine and starts it.
 * Engine events are routed back through a per-start callback map keyed by a trace id. When a start
 * is no longer wanted, its token is released and its events are dropped. When engine type 3 fails,
 * the session can fall back to recording locally, uploading, and letting the server evaluate the
 * audio. A main-looper handler enforces a 30 s start timeout and defers stops or cancels that
 * arrive within 500 ms of a start.
 */
package cn.alnora.soe.manager;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;

import cn.alnora.data.utils.DataNetworkUtils;
import cn.alnora.network.http.BaseDefaultObserver;
import cn.alnora.network.http.BaseException;
import cn.alnora.permission.OnPermission;
import cn.alnora.permission.PermissionHelper;
import cn.alnora.record.OnRecordCallback;
import cn.alnora.record.audio.RecordBaseException;
import cn.alnora.record.entity.AudioRecordConfig;
import cn.alnora.record.entity.RecordParam;
import cn.alnora.record.entity.RecordType;
import cn.alnora.record.manager.RecordManager;
import cn.alnora.soe.app.SOEComponent;
import cn.alnora.soe.common.SOEComponentConstant;
import cn.alnora.soe.config.SOEConfigManager;
import cn.alnora.soe.core.SOEEngineManager;
import cn.alnora.soe.core.SOEError;
import cn.alnora.soe.core.SOEEvaluationCallback;
import cn.alnora.soe.core.SOEEvaluationParam;
import cn.alnora.soe.core.SOEEvaluationResult;
import cn.alnora.soe.core.SOEStartEvaluationCallback;
import cn.alnora.soe.core.engine.impl.SOEChiVoxEngine;
import cn.alnora.soe.core.engine.impl.SOEClioEngine;
import cn.alnora.soe.core.engine.impl.SOEPierusEngine;
import cn.alnora.soe.core.engine.impl.SOESTEngine;
import cn.alnora.soe.core.engine.impl.SOETAIEngine;
import cn.alnora.soe.core.engine.impl.SOEZhiYanEngine;
import cn.alnora.soe.core.util.SOEAudioDurationUtils;
import cn.alnora.soe.core.util.SOEFileUtils;
import cn.alnora.soe.core.util.SOEParseResultUtils;
import cn.alnora.soe.entity.SOEAudioRecordParam;
import cn.alnora.soe.entity.SOEComponentEvaluationParam;
import cn.alnora.soe.entity.SOECorrectResult;
import cn.alnora.soe.entity.SOEEngineConfig;
import cn.alnora.soe.entity.SOEOfflineInfo;
import cn.alnora.soe.entity.SOETokenInfo;
import cn.alnora.soe.http.SOEComponentError;
import cn.alnora.soe.http.SOECorrectResultCallback;
import cn.alnora.soe.http.SOEDefaultObserver;
import cn.alnora.soe.http.SOERecordCallback;
import cn.alnora.soe.mvvm.model.SOEConfigModel;
import cn.alnora.soe.utils.SOEComponentLog;
import cn.alnora.soe.utils.SOEEncryptUtil;
import cn.alnora.soe.utils.SOESystemUtil;
import cn.alnora.soe.utils.SOEThreadUtils;
import cn.alnora.soe.utils.SOETimeUtils;
import cn.alnora.soe.utils.SOEUUIDUtil;
import cn.alnora.upload.config.UploadCallback;
import cn.alnora.upload.entity.UpToken;
import cn.alnora.upload.entity.UploadParam;
import cn.alnora.upload.http.UploadException;
import cn.alnora.upload.manager.UploadHelper;

import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Public calls, RxJava io-thread observers and main-looper handler messages all touch the session
 * fields below, which is why most of them are volatile. Every callback to the caller is posted to
 * the UI thread through SOEThreadUtils.
 */
public class SOEEvaluationHelper {
    private static final String TAG = SOEEvaluationHelper.class.getSimpleName();
    private Gson mGson;
    private Application mContext;
    /**
     * Token of the session the engine has confirmed as started. It is set in the engine's success
     * callback and released by relCancel or when the result is delivered.
     */
    private volatile SOETokenInfo mSOETokenInfo;
    /**
     * Token fetched ahead of time by preloadToken, paired with the parameters in the next field.
     * start reuses it only while a new request equals those parameters. releaseToken clears it
     * once it has been released.
     */
    private volatile SOETokenInfo mSOEPreTokenInfo;
    private volatile SOEComponentEvaluationParam mPreComponentEvaluationParam;
    /**
     * Both current-session fields are non-null only between an engine's start confirmation and its
     * result, error or cancel. stop and cancel read the engine type from mCurrentEvaluationParam.
     */
    private volatile SOEComponentEvaluationParam mCurrentComponentEvaluationParam;
    private volatile SOEEvaluationParam mCurrentEvaluationParam;
    /**
     * Config list that findScheduleEngine searches. It is replaced by setEngineConfigs and by
     * reIniRemoteConfig.
     */
    private List<SOEEngineConfig> mEngineConfig;
    /**
     * True for a session the caller asked to run offline: the audio is recorded locally, uploaded
     * and submitted to the server instead of going to an engine. stop and cancel then act only on
     * the recorder.
     */
    private volatile boolean offline = false;
    /**
     * True while an engine-type-3 failure is being handled by recording or reusing audio and
     * evaluating it on the server synchronously. cancel then also aborts the upload.
     */
    private volatile boolean offlineSync = false;
    /**
     * One flag per engine type, 0 to 5, so initEngine registers each engine at most once until
     * destroy clears the flags.
     */
    private volatile boolean stHasInit = false;
    private volatile boolean taiHasInit = false;
    private volatile boolean clioHasInit = false;
    private volatile boolean configHasInit = false;
    private volatile boolean chivoxHasInit = false;
    private volatile boolean pierusHasInit = false;
    private volatile boolean zhiyanHasInit = false;
    /**
     * Guards initRemoteConfig against a second concurrent load. It is cleared by setEngineConfigs
     * or by a final load error.
     */
    private volatile boolean configInitializing = false;
    private SOEEngineManager mSoeEngineManager;
    /**
     * startTime is when the last accepted start call arrived. The quick-click guard uses it, and
     * submitLog sends it as the session start.
     */
    private volatile long startTime;
    private volatile long stopTime;
    /**
     * relStartTime is when the engine or recorder confirmed the start. endTime is when a stop or
     * cancel was deferred, and the next start waits 500 ms if it comes sooner.
     */
    private volatile long relStartTime;
    private volatile long endTime;
    private Handler mHandler;
    /**
     * Callback of a caller that asked for init while a load was already running. Only the latest
     * such caller is kept, and it is told once when the load ends.
     */
    private volatile SOEEvaluationCallback mInitCallBack;

    /**
     * Maps each start's trace id to its caller callback. A missing entry means the start was
     * cancelled or already finished, so later events for that id are dropped and its token is
     * released.
     */
    private ConcurrentHashMap<String, SOEStartEvaluationCallback> mStartCallback;

    private static String[] permissions = {Manifest.permission.RECORD_AUDIO};

    private SOEConfigModel mModel;
    /**
     * Created lazily with audio format 0 and then reused by every recording.
     */
    private volatile AudioRecordConfig audioRecordConfig;

    public SOEEvaluationHelper(Application context) {
        this.mContext = context;
        mGson = new Gson();
        // The handler runs on the main looper, so timeouts and deferred stops or cancels run on
        // the UI thread.
        mHandler = new SOEHandler(Looper.getMainLooper());
    }

    /**
     * 语音评测
     *
     */
    public synchronized void start(Activity activity, final SOEComponentEvaluationParam evaluationParam, final SOEStartEvaluationCallback startCallback) {
        // Synchronized so two starts cannot pass the quick-click guard together.
        SOEComponentLog.d(TAG, "start", true);
        long now = System.currentTimeMillis();
        // Starts within 500 ms of the previous accepted start are refused. Example: previous start
        // at 10 000 ms and this one at 10 300 gives 300 < 500, so it returns without updating
        // startTime. Because callError is given no callback, the refusal is only logged.
        if ((now - startTime) < 500) {
            callError(null, SOEError.error(SOEComponentConstant.EVALUATION_QUICK_CLICK_START, "on quick click start"));
            return;
        }
        startTime = now;
        // Without a granted record-audio permission the request goes through the activity. With no
        // activity to ask from, the start callback gets the denial at once.
        if (!PermissionHelper.isHasPermission(mContext, permissions)) {
            if (activity == null) {
                permissionsEngineDenied(startCallback);
                return;
            }
            PermissionHelper.with(activity).permission(permissions).
                    request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            // mSOEPreTokenInfo is read when permission is granted, so a token
                            // preloaded while the dialog was open is still used.
                            relStartEngine(evaluationParam, mSOEPreTokenInfo, startCallback);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            permissionsEngineDenied(startCallback);
                        }
                    });
        } else {
            relStartEngine(evaluationParam, mSOEPreTokenInfo, startCallback);
        }
    }


    public void stop(final SOEEvaluationCallback callback) {
        // stopTime is only recorded here.
        SOEComponentLog.d(TAG, "stop", true);
        stopTime = System.currentTimeMillis();
        // Without a loaded config or an engine manager there is no engine to stop, so
        // INIT_CONFIG_FAIL is reported.
        if (!configHasInit || mSoeEngineManager == null) {
            callError(callback, SOEError.error(SOEComponentConstant.INIT_CONFIG_FAIL, " init config fail "));
            return;
        }
        // In offline mode stopping the recorder ends the session. The recorder's success callback
        // in offlineStartEngine then uploads the audio and submits it.
        if (offline) {
            stopRecord();
            return;
        }
        // No confirmed session, either because the engine has not started yet or because its
        // result already came, so there is nothing to stop and success is reported.
        if (mCurrentEvaluationParam == null) {
            callSuccess(callback, " parameter is empty ");
            return;
        }
        long now = System.currentTimeMillis();
        // A stop less than 500 ms after the engine confirmed its start is deferred through the
        // handler, and success is reported now. Example: start confirmed at 2 000, stop at 2 200,
        // so the engine stop runs near 2 700. endTime makes a start in that window wait first.
        if ((now - relStartTime) < 500) {
            endTime = now;
            sendEndMessage(mCurrentEvaluationParam.engineType, SOEComponentConstant.SOE_STOP_MSG);
            callSuccess(callback, " quick stop");
            return;
        }
        relStop(mCurrentEvaluationParam.engineType, callback);
    }


    /**
     * Hands the stop to the engine manager for that engine type. The final result still arrives
     * through the engine's start callback in start.
     */
    private void relStop(int engineType, SOEEvaluationCallback callback) {
        SOEComponentLog.d(TAG, "rel stop:" + engineType, true);
        mSoeEngineManager.stop(engineType, callback);
    }

    public void cancel(final SOEEvaluationCallback callback) {
        // A null id clears every pending start callback.
        cancel(null, callback);
    }

    public void cancel(String startId, final SOEEvaluationCallback callback) {
        SOEComponentLog.d(TAG, "cancel", true);
        // Callbacks are dropped before anything else, so engine events that still arrive for those
        // ids find no listener and are discarded. An empty id drops all of them, and any other id
        // drops only that start.
        if (mStartCallback != null && mStartCallback.size() > 0) {
            if (TextUtils.isEmpty(startId)) {
                mStartCallback.clear();
            } else {
                mStartCallback.remove(startId);
            }
        }
        if (!configHasInit || mSoeEngineManager == null) {
            callError(callback, SOEError.error(SOEComponentConstant.INIT_CONFIG_FAIL, " init config fail "));
            return;
        }
        if (offline) {
            cancelRecord();
            return;
        }
        // No return here: after the upload and recorder are aborted, an engine session that is
        // still running is cancelled as well.
        if (offlineSync) {
            UploadHelper.cancel();
            cancelRecord();
        }
        if (mCurrentEvaluationParam == null) {
            callSuccess(callback, " parameter is empty ");
            return;
        }
        long now = System.currentTimeMillis();
        // Same 500 ms rule as stop: a cancel right after the start confirmation is deferred
        // through the handler and reported as successful now.
        if ((now - relStartTime) < 500) {
            endTime = now;
            sendEndMessage(mCurrentEvaluationParam.engineType, SOEComponentConstant.SOE_CANCEL_MSG);
            callSuccess(callback, " quick cancel");
            return;
        }
        relCancel(mCurrentEvaluationParam.engineType, callback);
    }

    /**
     * Cancels the engine, then releases the session's token before the session fields are cleared,
     * because releaseToken needs both the token and the user id from those fields.
     */
    private void relCancel(int engineType, SOEEvaluationCallback callback) {
        SOEComponentLog.d(TAG, "rel cancel:" + engineType, true);
        mSoeEngineManager.cancel(engineType, callback);
        if (mSOETokenInfo != null && mCurrentComponentEvaluationParam != null) {
            releaseToken(mSOETokenInfo, mCurrentComponentEvaluationParam);
        }
        resetEvaluationParam();
    }

    /**
     * Forgets the running session. The token is not released here, so callers must release it
     * first when it is still held.
     */
    private void resetEvaluationParam() {
        mSOETokenInfo = null;
        mCurrentEvaluationParam = null;
        mCurrentComponentEvaluationParam = null;
    }

    public void destroy() {
        // Clearing every init flag makes the next start fail with INIT_CONFIG_FAIL and request a
        // fresh config load. The engine manager is destroyed but the field is not cleared, so
        // later registrations reuse the same manager instance.
        offline = false;
        offlineSync = false;
        stHasInit = false;
        taiHasInit = false;
        clioHasInit = false;
        configHasInit = false;
        chivoxHasInit = false;
        pierusHasInit = false;
        zhiyanHasInit = false;
        resetEvaluationParam();
        SOEComponentLog.d(TAG, "destroy", true);
        if (mStartCallback != null) {
            mStartCallback.clear();
        }
        if (offline) {
            destroyRecord();
        }
        if (mSoeEngineManager == null) {
            return;
        }
        mSoeEngineManager.destroy();
    }

    /**
     * An empty or null id produces an empty list, which the list overload rejects with error
     * 99601.
     */
    public void result(String correctId, SOECorrectResultCallback callback) {
        ArrayList<String> finishedList = new ArrayList<>();
        if (!TextUtils.isEmpty(correctId)) {
            finishedList.add(correctId);
        }
        result(finishedList, callback);
    }

    /**
     * 多个录音的评测结果 ；
     *
     */
    public void result(List<String> correctIds, SOECorrectResultCallback callback) {
        // The callback is called directly here, so it must not be null. mModel must already exist
        // from an earlier initRemoteConfig, preloadToken or start.
        if (correctIds == null || correctIds.size() == 0) {
            callback.error(SOEError.error(99601, " parameter is empty "));
            return;
        }
        mModel.finished(correctIds).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).
                subscribe(new BaseDefaultObserver<List<SOECorrectResult>>() {
                    @Override
                    protected void onSuccess(List<SOECorrectResult> response, int token) {
                        SOEComponentLog.d(TAG, " result success : " + response);
                        // The request runs on io threads, and both outcomes are posted to the UI
                        // thread.
                        SOEThreadUtils.runOnUiThread(() -> callback.success(response));
                    }

                    @Override
                    protected void onError(String msg, int code, int errorType) {
                        SOEComponentLog.d(TAG, " result onError : " + code + " msg : " + msg);
                        SOEThreadUtils.runOnUiThread(() -> callback.error(SOEError.error(code, msg)));
                    }
                });
    }

    /**
     * Plain recording API for callers. It uses the same permission flow as start and then the same
     * recorder path as offline evaluation.
     */
    public void startRecord(Activity activity, SOEAudioRecordParam recordParam, OnRecordCallback recordCallback) {
        if (!PermissionHelper.isHasPermission(mContext, permissions)) {
            if (activity == null) {
                permissionsRecordDenied(recordCallback);
                return;
            }
            PermissionHelper.with(activity).permission(permissions).
                    request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            relStartRecord(recordParam, recordCallback);
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            permissionsRecordDenied(recordCallback);
                        }
                    });

        } else {
            relStartRecord(recordParam, recordCallback);
        }
    }

    public void stopRecord() {
        RecordManager.getInstance(mContext).stopRecord(RecordType.AUDIO);
    }

    public void cancelRecord() {
        RecordManager.getInstance(mContext).cancel(RecordType.AUDIO);
    }

    public void destroyRecord() {
        RecordManager.getInstance(mContext).destroy(RecordType.AUDIO);
    }

    /**
     * Converts a raw engine result string into the unified result type for the given engine type.
     */
    public static SOEEvaluationResult exchangeOldDataToNewData(int engineType, String rawString) {
        return SOEEngineManager.transformData(engineType, rawString);
    }

    public boolean isInitConfig() {
        return configHasInit;
    }

    /**
     * Loads the engine config once and registers the primary engine. Later calls get an immediate
     * success, and calls made during a load wait for it through mInitCallBack.
     */
    public synchronized void initRemoteConfig(final SOEEvaluationCallback callback) {
        if (configHasInit) {
            callInitCallbackSuccess("-1", callback);
            return;
        }
        if (configInitializing) {
            // Only one waiting callback is kept, so a third caller replaces the second. The
            // original caller's callback is held by the running request.
            if (mInitCallBack == null || mInitCallBack != callback) {
                mInitCallBack = callback;
            }
            return;
        }
        configInitializing = true;
        if (mModel == null) {
            mModel = new SOEConfigModel(mContext);
        }
        // When the config manager says to skip the remote check, the stored config list is used
        // directly and no request is made.
        boolean skip = SOEConfigManager.getInstance().soeSkipCheck(false);
        SOEComponentLog.d(TAG, "soe skip init : " + skip);
        if (skip) {
            List<SOEEngineConfig> configList = SOEConfigManager.getInstance().getEngineConfig();
            setEngineConfigs(configList, callback);
        } else {
            long reqTime = System.currentTimeMillis();
            // Retries only on unknown-host, connect and BaseException errors. There are at most 2
            // retries, each 10 s after a failure, and none once 30 s have passed since reqTime.
            mModel.getConfig().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .retryWhen(createRetryWhen(reqTime, 2, 10000, 30000, UnknownHostException.class, ConnectException.class, BaseException.class))
                    .subscribe(new SOEDefaultObserver<List<SOEEngineConfig>>() {
                        @Override
                        protected void onSuccess(List<SOEEngineConfig> response, int token) {
                            SOEComponentLog.d(TAG, " initRemoteConfig onSuccess : " + response);
                            if (response == null) {
                                onError("config data parse error ", 99505, 0);
                                return;
                            }
                            setEngineConfigs(response, callback);
                        }

                        @Override
                        protected void onError(String msg, int code, int errorType) {
                            // A final load error is checked against the skip rule once more, so
                            // stored configs can still complete the init. Only when they cannot is
                            // configInitializing cleared and the error reported.
                            boolean retryCheck = SOEConfigManager.getInstance().soeSkipCheck(false);
                            SOEComponentLog.d(TAG, "soe skip init on error : " + retryCheck);
                            if (retryCheck) {
                                List<SOEEngineConfig> configList = SOEConfigManager.getInstance().getEngineConfig();
                                setEngineConfigs(configList, callback);
                            } else {
                                configInitializing = false;
                                SOEComponentLog.d(TAG, " initRemoteConfig onError : " + code + " msg : " + msg);
                                callInitCallbackError(callback, SOEError.error(99505, msg + ":" + code));
                            }
                        }
                    });
        }

    }

    /**
     * Fetches a token for a likely next start and registers its engine, so a matching start can
     * skip the token request. The preload does not mark the config as loaded.
     */
    public void preloadToken(SOEComponentEvaluationParam evaluationParam, final SOEEvaluationCallback callback) {
        if (mModel == null) {
            mModel = new SOEConfigModel(mContext);
        }
        if (evaluationParam == null) {
            callError(callback, createSOEError(99603, " preload token parameter error ", -1, null, false));
            return;
        }
        // 离线不能预加载 token
        if (evaluationParam.offline != null && evaluationParam.offline) {
            callError(callback, createSOEError(99601, " preload token cannot be in offline ", -1, evaluationParam, true));
            return;
        }
        // The same checks the real start applies are run first: the question type must map to an
        // engine, and that engine's parameters must have a core type and a rank.
        final SOEEngineConfig.ScheduleEngine scheduleEngine = findScheduleEngine(evaluationParam);
        if (scheduleEngine == null) {
            callError(callback, createSOEError(99601, " preload token ques type no match ", -1, evaluationParam, true));
            return;
        }
        SOEEvaluationParam relEvaluationParam = createRelEvaluationParam(scheduleEngine, evaluationParam);
        if (relEvaluationParam == null || relEvaluationParam.coreType == null || relEvaluationParam.rank == null) {
            callError(callback, createSOEError(99603, " preload token parameter error ", scheduleEngine.engine, evaluationParam, true));
            return;
        }
        // An equal, still-held preloaded token is returned as is. A different one is released
        // inside checkPreToken before the new request.
        if (checkPreToken(mPreComponentEvaluationParam, evaluationParam, mSOEPreTokenInfo)) {
            callSuccess(callback, mSOEPreTokenInfo.token);
            return;
        }
        final String startId = SOEUUIDUtil.getTempTraceId();
        mModel.getToken(evaluationParam.engine, startId, evaluationParam).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<SOETokenInfo>() {
                    @Override
                    protected void onSuccess(SOETokenInfo response, int token) {
                        if (response != null) {
                            // The temporary trace id goes into the token, so releaseToken can send
                            // it back with the token later.
                            response.traceId = startId;
                            mSOEPreTokenInfo = response;
                            mPreComponentEvaluationParam = evaluationParam;
                            // preload = true registers the engine without touching configHasInit
                            // or reporting to an init callback, since the callback here is null.
                            initEngine(response.engine, response.config, response.cert, null, true);
                            callSuccess(callback, mSOEPreTokenInfo.token);
                        } else {
                            onError("token is empty ", 99509, 0);
                        }
                    }

                    @Override
                    protected void onError(String msg, int code, int errorType) {
                        callError(callback, createSOEError(code, msg, scheduleEngine.engine, 0, evaluationParam, startId, true));
                    }
                });

    }

    public static String getEvaluationRecordDir(Context context, int engineType) {
        return SOEEngineManager.getEvaluationRecordDir(context, engineType);
    }

    /**
     * Decrypts an engine's credentials with the app secret and registers the engine for the given
     * type. Synchronized so the per-type flags are checked and set by one caller at a time.
     */
    private synchronized void initEngine(String chooseEngine, String decryptConfig, String decryptCert, final SOEEvaluationCallback callback, boolean preload) {
        SOEComponentLog.d(TAG, "stHasInit : " + stHasInit + " chivoxHasInit : " +
                chivoxHasInit + " taiHasInit : " + taiHasInit + " clioHasInit : " + clioHasInit
                + " pierusHasInit : " + pierusHasInit + " zhiyanHasInit : " + zhiyanHasInit);
        try {
            // Missing engine type or config returns with no callback, so an init caller waiting on
            // this path is not told.
            if (TextUtils.isEmpty(chooseEngine) || TextUtils.isEmpty(decryptConfig)) {
                return;
            }
            int engineType = Integer.parseInt(chooseEngine);
            // Each engine type is registered at most once per init cycle. An already-registered
            // engine returns here. For the config-driven init (the engine a preload registered
            // first) config is still marked as initialised and the init callback is told. The
            // empty-argument return above invokes no callback.
            if ((engineType == 0 && stHasInit) || (engineType == 1 && chivoxHasInit)
                    || (engineType == 2 && taiHasInit) || (engineType == 3 && clioHasInit)
                    || (engineType == 4 && pierusHasInit) || (engineType == 5 && zhiyanHasInit)) {
                if (!preload) {
                    configHasInit = true;
                    callInitCallbackSuccess(chooseEngine, callback);
                }
                return;
            }

            // The decrypted config is colon-separated: field 0 is the key, field 1 the secret, and
            // field 2 is an app id that only engine type 2 uses. Example: "k:s" gives appKey "k",
            // appSecret "s" and an empty app id.
            String decrypt = SOEEncryptUtil.decryptByAES(SOEComponent.getInstance().getConfig().appSecret, decryptConfig);
            String decryptCertStr = null;
            if (!TextUtils.isEmpty(decryptCert)) {
                decryptCertStr = SOEEncryptUtil.decryptByAES(SOEComponent.getInstance().getConfig().appSecret, decryptCert);
            }
            if (TextUtils.isEmpty(decrypt)) {
                callInitCallbackError(callback, SOEError.error(99505, " decrypt engine config failed : "));
                return;
            }
            String[] remoteConfig = decrypt.split(":");
            String appKey = "";
            String appSecret = "";
            String taiAppId = "";
            if (remoteConfig.length > 0) {
                appKey = remoteConfig[0];
            }
            if (remoteConfig.length > 1) {
                appSecret = remoteConfig[1];
            }
            if (remoteConfig.length > 2) {
                taiAppId = remoteConfig[2];
            }
            // Both key and secret are needed by every engine builder below, so a config that
            // yields either empty is reported as an init error.
            if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
                callInitCallbackError(callback, SOEError.error(SOEComponentConstant.NEED_SET_APPKEY_AND_SECRETKEY, " need set appKey and appSecret : "));
                return;
            }
            if (mSoeEngineManager == null) {
                mSoeEngineManager = new SOEEngineManager();
            }
            // Each engine registration catches NoClassDefFoundError, so an engine whose classes
            // are absent leaves its flag false and initEngine will try it again on the next call.
            // The code still goes on to report success.
            if (engineType == 0) {
                try {
                    mSoeEngineManager.register(new SOESTEngine.Builder().setContext(mContext).setSecretId(appKey)
                            .setSecretKey(appSecret).build());
                    stHasInit = true;
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                }
            } else if (engineType == 1) {
                try {
                    SOEChiVoxEngine.Builder builder = new SOEChiVoxEngine.Builder();
                    builder.setContext(mContext);
                    builder.setSecretId(appKey);
                    builder.setSecretKey(appSecret);
                    if (!TextUtils.isEmpty(decryptCertStr)) {
                        // Engine type 1 alone takes the decrypted cert, which is Base64-decoded to
                        // bytes.
                        builder.setProvisionByte(Base64.decode(decryptCertStr, Base64.DEFAULT));
                    }
                    mSoeEngineManager.register(builder.build());
                    chivoxHasInit = true;
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                }
            } else if (engineType == 2) {
                try {
                    // For engine type 2 the decrypted fields are passed crosswise: the secret
                    // becomes the builder's secret id and the key its secret key, and the third
                    // field is the app id.
                    mSoeEngineManager.register(new SOETAIEngine.Builder().setContext(mContext).setAppId(taiAppId)
                            .setSecretId(appSecret).setSecretKey(appKey).build());
                    taiHasInit = true;
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                }
            } else if (engineType == 3) {
                try {
                    mSoeEngineManager.register(new SOEClioEngine.Builder().setContext(mContext).setSecretId(appKey)
                            .setSecretKey(appSecret).build());
                    clioHasInit = true;
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                }
            } else if (engineType == 4) {
                try {
                    mSoeEngineManager.register(new SOEPierusEngine.Builder().setContext(mContext).setSecretId(appKey)
                            .setSecretKey(appSecret).build());
                    pierusHasInit = true;
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                }
            } else if (engineType == 5) {
                try {
                    mSoeEngineManager.register(new SOEZhiYanEngine.Builder().setContext(mContext).setSecretId(appKey)
                            .setSecretKey(appSecret).build());
                    zhiyanHasInit = true;
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                }
            }
            // Only a config-driven init marks the config as loaded. Registrations from preloads
            // and starts do not.
            if (!preload) {
                configHasInit = true;
            }

            // Off the main thread, success is reported one second after registration. On the main
            // thread it is reported without waiting.
            if (!SOESystemUtil.isMainThread()) {
                SystemClock.sleep(1000);
            }
            callInitCallbackSuccess(chooseEngine, callback);
        } catch (Exception e) {
            e.printStackTrace();
            callInitCallbackError(callback, SOEError.error(99505, e.getMessage()));
        }
    }

    private SOEError createSOEError(int code, String msg, int engineType, SOEComponentEvaluationParam evaluationParam, boolean submit) {
        return createSOEError(code, msg, engineType, 0, evaluationParam, submit);
    }

    private SOEError createSOEError(int code, String msg, int engineType, int stage, SOEComponentEvaluationParam evaluationParam, boolean submit) {
        return createSOEError(code, msg, engineType, stage, evaluationParam, null, submit);
    }

    /**
     * Builds the error returned to callers. When submit is true, it also sends a log entry to the
     * server with the code and message, but with no record id or result. The stage argument is 0
     * for token failures, 1 for scheduling and evaluation, 2 for result upload, and the record
     * error type in offlineStartEngine.
     */
    private SOEError createSOEError(int code, String msg, int engineType, int stage,
                                    SOEComponentEvaluationParam evaluationParam, String startId, boolean submit) {
        SOEComponentLog.d(TAG, "start error code:" + code + " msg:" + msg + " engineType:" + engineType, true);
        if (submit) {
            submitLog(engineType, code, null, startId, msg, evaluationParam, null);
        }
        return SOEComponentError.error(code, msg, engineType, stage);
    }

    private void permissionsEngineDenied(SOEStartEvaluationCallback callback) {
        callError(callback, SOEComponentError.error(SOEComponentConstant.RECORD_AUDIO_PERMISSION_DENIED, " record audio permission denied "));
    }

    private void permissionsRecordDenied(OnRecordCallback callback) {
        // Called on the caller's thread with no null check, so the record callback must not be
        // null.
        callback.onError(new RecordBaseException(" record audio permission denied ", SOEComponentConstant.RECORD_AUDIO_PERMISSION_DENIED));
    }

    /**
     * Handles engine type 3 error 1006 by evaluating on the server instead. The action depends on
     * the error description: a start timeout records afresh, a result timeout or a broken
     * connection reuses the file already recorded, and anything else is reported as an error.
     */
    private void clioOfflineCheck(SOEComponentEvaluationParam evaluationParam, SOEEvaluationParam soeEvaluationParam,
                                  SOEError error, String startId) {
        SOEEngineConfig.ScheduleEngine scheduleEngine = new SOEEngineConfig.ScheduleEngine();
        scheduleEngine.engine = 3;
        scheduleEngine.coreType = soeEvaluationParam.coreType;
        scheduleEngine.quesType = evaluationParam.quesType;
        // offlineSyncResult makes offlineStartEngine submit through the synchronous evaluation
        // call, so the result is returned in the same flow.
        evaluationParam.offlineSyncResult = true;
        if (error.desc.contains(" evaluation start time out : ")) {
            offlineSync = true;
            offlineStartEngine(scheduleEngine, evaluationParam, soeEvaluationParam, startId);
        } else if (error.desc.contains(" evaluation result time out : ") || error.desc.contains(" evaluation connection interrupted : ")) {
            // The file is looked up in the engine's record dir under the session's file name. Its
            // path becomes the audio url, and relStartRecord uploads that url when it starts with
            // "/".
            String path = SOEFileUtils.getRecordDir(mContext, "clio") + soeEvaluationParam.fileName;
            File file = new File(path);
            // Files of 100 bytes or less are treated as having no usable audio, and the error is
            // reported with ":file not exist" appended.
            if (file.exists() && file.length() > 100) {
                offlineSync = true;
                evaluationParam.offlineAudioUrl = path;
                offlineStartEngine(scheduleEngine, evaluationParam, soeEvaluationParam, startId);
            } else {
                error.desc += ":file not exist";
                callStartEvaluationDataError(evaluationParam, soeEvaluationParam, null, error, startId);
            }
        } else {
            error.desc += ":mismatch";
            callStartEvaluationDataError(evaluationParam, soeEvaluationParam, null, error, startId);
        }
    }

    /**
     * 离线评测：录音或使用已有音频，上传后提交评测
     *
     */
    private void offlineStartEngine(SOEEngineConfig.ScheduleEngine scheduleEngine, SOEComponentEvaluationParam evaluationParam,
                                    SOEEvaluationParam soeEvaluationParam, String startId) {
        // The schedule engine is null when no config maps this question type, and the start fails
        // with 99514.
        if (scheduleEngine == null) {
            callStartEvaluationDataError(evaluationParam, soeEvaluationParam, null,
                    createSOEError(99514, "offline start error schedule engine is null",
                            -1, 1, evaluationParam, startId, true), startId);
            return;
        }
        SOEAudioRecordParam param = new SOEAudioRecordParam();
        // When offline mode is chosen at start, no engine parameters exist yet, so the file name
        // is empty.
        param.fileName = soeEvaluationParam == null ? "" : soeEvaluationParam.fileName;
        param.recordType = RecordType.AUDIO;
        // Auto upload makes relStartRecord fetch an upload token and upload the audio after
        // recording. onSuccess then gets the param with its remote audioUrl set.
        param.isAutoUpload = true;
        param.isConvert = false;
        param.audioUrl = evaluationParam.offlineAudioUrl;
        relStartRecord(param, new SOERecordCallback() {
            @Override
            public void onStart() {
                // 只有离线可以自启录音
                if (TextUtils.isEmpty(evaluationParam.offlineAudioUrl)) {
                    mCurrentEvaluationParam = soeEvaluationParam;
                    mCurrentComponentEvaluationParam = evaluationParam;
                    relStartTime = System.currentTimeMillis();
                    callStartCallbackSuccess(startId);
                }
            }

            @Override
            public void onSuccess(RecordParam param1) {
                // The synchronous call returns the evaluation itself. The other call only returns
                // an id whose result is fetched later.
                if (evaluationParam.offlineSyncResult) {
                    submitOfflineEvaluationSync(scheduleEngine, evaluationParam, soeEvaluationParam, (SOEAudioRecordParam) param1, startId);
                } else {
                    submitOfflineEvaluation(scheduleEngine, evaluationParam, (SOEAudioRecordParam) param1, startId);
                }
            }

            @Override
            public void onError(Exception e) {
                // Recorder errors keep their own code with stage 3, network errors keep theirs
                // with stage 2, and anything else becomes 99513 with stage 1.
                int code = 99513;
                int errorType = 1;
                if (e instanceof RecordBaseException) {
                    code = ((RecordBaseException) e).getErrorCode();
                    errorType = 3;
                } else if (e instanceof BaseException) {
                    code = ((BaseException) e).getErrorCode();
                    errorType = 2;
                }
                SOEError error = createSOEError(code, e.getMessage(), scheduleEngine.engine,
                        errorType, evaluationParam, startId, true);
                callStartEvaluationDataError(evaluationParam, soeEvaluationParam, null, error, startId);
            }
        });
    }

    /**
     * 语音评测
     *
     */
    private void relStartEngine(final SOEComponentEvaluationParam evaluationParam, final SOETokenInfo tokenInfo,
                                final SOEStartEvaluationCallback startCallback) {
        if (mModel == null) {
            mModel = new SOEConfigModel(mContext);
        }
        if (mStartCallback == null) {
            mStartCallback = new ConcurrentHashMap<>();
        }
        // Both a user id and an sso id are required. They are checked before anything is
        // registered.
        if (evaluationParam == null || TextUtils.isEmpty(evaluationParam.userId) ||
                TextUtils.isEmpty(evaluationParam.ssoId)) {
            callError(startCallback, createSOEError(99603, " evaluation parameter error ", -1, null, false));
            return;
        }
        // A start before config is loaded fails immediately. It also begins loading config with
        // the app's init callback, so a later start can succeed.
        if (!configHasInit || mSoeEngineManager == null) {
            callError(startCallback, createSOEError(SOEComponentConstant.INIT_CONFIG_FAIL, " init config fail ", -1, evaluationParam, true));
            initRemoteConfig(SOEComponent.getInstance().getConfig().initCallback);
            return;
        }
        // Any previous session or pending start is cancelled first. That cancel clears the
        // callback map, so the new callback is added only afterwards.
        if (mCurrentEvaluationParam != null || mStartCallback.size() > 0) {
            cancel(null);
        }
        final String startId = SOEUUIDUtil.getTempTraceId();
        SOELogManager.getInstance().saveUserId(evaluationParam.userId);
        mStartCallback.put(startId, startCallback);
        // isSkip marks a start scheduled locally from stored config rather than by the server. It
        // is reset here because the same parameter object can be reused.
        evaluationParam.isSkip = false;
        offlineSync = false;
        offline = evaluationParam.offline != null && evaluationParam.offline;
        // A caller-forced native run always uses engine "0" with that engine's stored config. No
        // token is fetched, so the token info has no token to release.
        if (evaluationParam.isNative != null && evaluationParam.isNative) {
            evaluationParam.engine = String.valueOf(0);
            List<SOEEngineConfig> list = SOEConfigManager.getInstance().getEngineConfig();
            SOEEngineConfig engineConfig = findScheduleEngineConfig(evaluationParam.engine, list);
            SOETokenInfo tokenInfo1 = new SOETokenInfo();
            SOEComponentLog.d(TAG, "soe skip native engine : " + engineConfig);
            if (engineConfig != null) {
                tokenInfo1.engine = engineConfig.engine;
                tokenInfo1.config = engineConfig.config;
                tokenInfo1.cert = engineConfig.cert;
            }
            evaluationParam.isSkip = true;
            checkScheduleEngine(evaluationParam, tokenInfo1, startId);
            return;
        }
        if (offline) {
            offlineStartEngine(findScheduleEngine(evaluationParam.engine, evaluationParam), evaluationParam, null, startId);
            return;
        }
        // When no matching preloaded token exists and the skip rule holds, the stored primary
        // engine is used without a server token.
        if (!checkPreToken(mPreComponentEvaluationParam, evaluationParam, tokenInfo)) {
            boolean skip = SOEConfigManager.getInstance().soeSkipCheck(true);
            SOEComponentLog.d(TAG, "soe skip token : " + skip);
            if (skip) {
                List<SOEEngineConfig> list = SOEConfigManager.getInstance().getEngineConfig();
                SOEEngineConfig engineConfig = findPrimaryEngineConfig(list);
                SOETokenInfo tokenInfo1 = new SOETokenInfo();
                SOEComponentLog.d(TAG, "soe skip primary engine : " + engineConfig);
                if (engineConfig != null) {
                    tokenInfo1.engine = engineConfig.engine;
                    tokenInfo1.config = engineConfig.config;
                    tokenInfo1.cert = engineConfig.cert;
                }
                evaluationParam.isSkip = true;
                checkScheduleEngine(evaluationParam, tokenInfo1, startId);
            } else {
                // If the caller set no engine to avoid, the engine that failed last is sent as
                // disEngine when the config manager says it should be avoided.
                int lastErrorType = SOEConfigManager.getInstance().getLastErrorEngineType();
                if (TextUtils.isEmpty(evaluationParam.disEngine) && lastErrorType >= 0) {
                    // 上次调度的问题
                    boolean disEngine = SOEConfigManager.getInstance().engineDisCheck(lastErrorType);
                    SOEComponentLog.d(TAG, "soe skip dis engine : " + lastErrorType);
                    if (disEngine) {
                        evaluationParam.disEngine = String.valueOf(lastErrorType);
                    }
                }
                long reqTime = System.currentTimeMillis();
                // Token request retries on network and BaseException errors: at most one retry, 5
                // s after the failure, and only within 10 s of reqTime.
                mModel.getToken(evaluationParam.engine, startId, evaluationParam).subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .retryWhen(createRetryWhen(reqTime, 1, 5000, 10000, UnknownHostException.class, ConnectException.class, BaseException.class))
                        .subscribe(new SOEDefaultObserver<SOETokenInfo>() {
                            @Override
                            protected void onSuccess(SOETokenInfo response, int token) {
                                if (response != null) {
                                    response.traceId = startId;
                                    checkScheduleEngine(evaluationParam, response, startId);
                                } else {
                                    onError("token is empty ", 99509, 0);
                                }
                            }

                            @Override
                            protected void onError(String msg, int code, int errorType) {
                                // Token failures are reported with engine type -1 and stage 0, and
                                // the start callback is removed.
                                callStartCallbackError(startId, createSOEError(code, msg, -1, 0, evaluationParam, startId, true));
                            }
                        });
            }
        } else {
            checkScheduleEngine(evaluationParam, tokenInfo, startId);
        }
    }

    /**
     * Turns a token into a running engine session. It drops starts that were cancelled meanwhile,
     * finds the engine config for the token's engine and question type, builds the engine
     * parameters, registers the engine and starts it.
     */
    private void checkScheduleEngine(SOEComponentEvaluationParam evaluationParam, SOETokenInfo tokenInfo, String startId) {
        // The start was cancelled while the token was being fetched, so the token is released and
        // nothing starts.
        if (mStartCallback == null || mStartCallback.size() == 0 || mStartCallback.get(startId) == null) {
            releaseToken(tokenInfo, evaluationParam);
            return;
        }
        if (TextUtils.isEmpty(tokenInfo.engine)) {
            callStartCallbackError(startId, createSOEError(SOEComponentConstant.SCHEDULE_ENGINE_FAILED, " evaluation schedule failed ",
                    -1, 1, evaluationParam, startId, true));
            return;
        }
        SOEEngineConfig.ScheduleEngine scheduleEngine = findScheduleEngine(tokenInfo.engine, evaluationParam);
        // A token can name an engine the local config does not list for this question type. The
        // config is reloaded, and off the main thread the lookup is tried again after 3 s. On the
        // main thread the reload only helps later starts.
        if (scheduleEngine == null) {
            reIniRemoteConfig(null);
            if (!SOESystemUtil.isMainThread()) {
                SystemClock.sleep(3000);
                scheduleEngine = findScheduleEngine(tokenInfo.engine, evaluationParam);
            }
        }
        if (scheduleEngine == null) {
            callStartCallbackError(startId, createSOEError(99601,
                    " evaluation ques type no match ", -1, 1, evaluationParam, startId, true));
            return;
        }
        final SOEEvaluationParam soeEvaluationParam = createRelEvaluationParam(scheduleEngine, evaluationParam);
        if (soeEvaluationParam == null || soeEvaluationParam.coreType == null || soeEvaluationParam.rank == null) {
            callStartCallbackError(startId, createSOEError(99603,
                    " evaluation parameter error ", scheduleEngine.engine, 1, evaluationParam, startId, true));
            return;
        }
        // The engine actually used is the token's engine, which may differ from the one the
        // schedule entry names.
        soeEvaluationParam.engineType = Integer.parseInt(tokenInfo.engine);
        initEngine(tokenInfo.engine, tokenInfo.config, tokenInfo.cert, null, true);
        start(scheduleEngine, evaluationParam, soeEvaluationParam, tokenInfo, startId);
    }


    /**
     * Synchronized engine start. It waits for a deferred stop or cancel to settle, cancels any
     * session still running, arms the 30 s start timeout and then starts the engine. Each engine
     * callback removes the timeout before acting.
     */
    private synchronized void start(SOEEngineConfig.ScheduleEngine scheduleEngine,
                                    final SOEComponentEvaluationParam evaluationParam,
                                    final SOEEvaluationParam soeEvaluationParam,
                                    final SOETokenInfo tokenInfo, final String startId) {
        SOEComponentLog.d(TAG, "rel start:" + soeEvaluationParam.engineType, true);
        // The start was cancelled after scheduling, so the token is released and the engine is not
        // started.
        if (mStartCallback == null || mStartCallback.size() == 0 || mStartCallback.get(startId) == null
                ) {
            releaseToken(tokenInfo, evaluationParam);
            return;
        }
        long now = System.currentTimeMillis();
        // After a deferred stop or cancel less than 500 ms ago, the start waits 500 ms so that the
        // earlier session's end can run first.
        if ((now - endTime) < 500) {
            SystemClock.sleep(500);
        }
        // A session confirmed meanwhile gets 500 ms to finish. If it is still current, it is
        // cancelled and given another 500 ms.
        if (mCurrentEvaluationParam != null) {
            SystemClock.sleep(500);
            if (mCurrentEvaluationParam != null) {
                relCancel(mCurrentEvaluationParam.engineType, null);
                SystemClock.sleep(500);
            }
        }
        // A deferred stop or cancel still queued (always, on the main thread, which the waits
        // above block) was meant for the previous session; run later it would end this one.
        mHandler.removeMessages(SOEComponentConstant.SOE_STOP_MSG);
        mHandler.removeMessages(SOEComponentConstant.SOE_CANCEL_MSG);
        SOEComponentLog.d(TAG, "rel start one:" + soeEvaluationParam.engineType, true);
        sendStartTimeOutMessage(scheduleEngine, evaluationParam, soeEvaluationParam, tokenInfo, startId);
        mSoeEngineManager.start(soeEvaluationParam.engineType, soeEvaluationParam, new SOEStartEvaluationCallback() {

            @Override
            public void onEvaluationData(SOEEvaluationResult result) {
                SOEComponentLog.d(TAG, "start success data:" + result.recordId, true);
                mHandler.removeMessages(SOEComponentConstant.SOE_START_TIME_OUT_MSG);
                // A server-side success resets the engine's error counters. A native result leaves
                // them unchanged.
                addEngineLocalSuccessNum(soeEvaluationParam, result);
                // 手动离线出参
                if (evaluationParam.isNative != null && evaluationParam.isNative) {
                    // The source tells how the result was produced: 4 for a run the caller forced
                    // native, 2 for a native result the engine chose, 0 otherwise. The server
                    // fallback path uses 3.
                    result.params.source = 4;
                } else {
                    result.params.source = result.params.isNative != null && result.params.isNative ? 2 : 0;
                }
                relEvaluationData(scheduleEngine, evaluationParam, soeEvaluationParam, result, tokenInfo, startId);
                // The session ends with its result. relEvaluationData may still be uploading at
                // this point, but it works from its own arguments and does not read the session
                // fields.
                resetEvaluationParam();
            }

            @Override
            public void onVolumeChanged(int volume) {
                callVolumeCallbackSuccess(startId, volume);
            }

            @Override
            public void success(String msg) {
                SOEComponentLog.d(TAG, "start success:" + msg, true);
                mHandler.removeMessages(SOEComponentConstant.SOE_START_TIME_OUT_MSG);
                mCurrentEvaluationParam = soeEvaluationParam;
                mCurrentComponentEvaluationParam = evaluationParam;
                mSOETokenInfo = tokenInfo;
                relStartTime = System.currentTimeMillis();
                // The start callback is looked up, not removed, because the same callback must
                // later receive the result.
                callStartCallbackSuccess(startId);
            }

            @Override
            public void error(SOEError error) {
                SOEComponentLog.d(TAG, "start error:" + error.code + " : " + error.desc, true);
                mHandler.removeMessages(SOEComponentConstant.SOE_START_TIME_OUT_MSG);
                addEngineLocalErrorNum(soeEvaluationParam, error);
                // Only a start callback that is still registered triggers the engine-type-3
                // fallback. A cancelled start gets ":cancel" appended to the error, and the error
                // is then sent to nobody because the callback is gone.
                SOEStartEvaluationCallback callback = mStartCallback.get(startId);
                if (callback != null && error.engineType == 3 && error.code == 1006) {
                    clioOfflineCheck(evaluationParam, soeEvaluationParam, error, startId);
                    if (tokenInfo != null) {
                        releaseToken(tokenInfo, evaluationParam);
                    }
                    return;
                }
                if (callback == null) {
                    error.desc += ":cancel";
                }
                callStartEvaluationDataError(evaluationParam, soeEvaluationParam, tokenInfo, error, startId);

            }
        });
    }

    private void relStartRecord(SOEAudioRecordParam recordParam, final OnRecordCallback recordCallback) {
        // Given an existing audio url, no recording happens. A url starting with "http" is passed
        // on as is, and a path starting with "/" is uploaded first. Example: "/data/x/rec.wav"
        // gives file name "rec.wav" and file path "/data/x/". Any other url is an error.
        if (!TextUtils.isEmpty(recordParam.audioUrl)) {
            if (recordParam.audioUrl.startsWith("http")) {
                recordCallback.onSuccess(recordParam);
            } else if (recordParam.audioUrl.startsWith("/")) {
                final File file = new File(recordParam.audioUrl);
                recordParam.fileName = file.getName();
                recordParam.filePath = file.getParent() + File.separator;
                getUploadToken(recordParam, recordCallback);
            } else {
                recordCallback.onError(new RecordBaseException("audio url error.", SOEComponentConstant.OFFLINE_EVALUATION_AUDIO_URL_ERROR));
            }
            return;
        }

        if (audioRecordConfig == null) {
            audioRecordConfig = new AudioRecordConfig();
            audioRecordConfig.audioFormatType = 0;
        }
        // The shared recorder is reconfigured before every recording, because other users of
        // RecordManager may have set a different config.
        RecordManager.getInstance(mContext).setAudioConfig(audioRecordConfig);
        RecordManager.getInstance(mContext).startRecord(recordParam, new SOERecordCallback() {
            @Override
            public void onStart() {
                recordCallback.onStart();
            }

            @Override
            public void onSuccess(RecordParam param) {
                // Auto upload replaces the local result with an upload. The caller's onSuccess
                // then receives recordParam with audioUrl set, not the recorder's param.
                if (recordParam.isAutoUpload) {
                    getUploadToken(recordParam, recordCallback);
                } else {
                    recordCallback.onSuccess(param);
                }
            }

            @Override
            public void onError(Exception e) {
                recordCallback.onError(e);
            }

            @Override
            public void onProgress(int size, int duration) {
                recordCallback.onProgress(size, duration);
            }

            @Override
            public void data(byte[] buff, int size, boolean isSilence) {
                recordCallback.data(buff, size, isSilence);
            }

        });
    }

    /**
     * True only when a preloaded token exists and its parameters equal the new ones. On a mismatch
     * the old token is released, which also clears mSOEPreTokenInfo because it is the same object.
     */
    private boolean checkPreToken(SOEComponentEvaluationParam preParam, SOEComponentEvaluationParam paramEvaluation, SOETokenInfo preToken) {
        if (preParam == null || preToken == null) {
            return false;
        }
        if (!preParam.equals(paramEvaluation)) {
            releaseToken(preToken, preParam);
            return false;
        }
        return true;
    }

    /**
     * The list is stored both locally and in the config manager, and the primary engine is
     * registered as a config-driven init. configInitializing is cleared only after initEngine
     * returns, including its one-second wait.
     */
    private void setEngineConfigs(List<SOEEngineConfig> soeEngineConfigs, SOEEvaluationCallback callback) {
        mEngineConfig = soeEngineConfigs;
        SOEConfigManager.getInstance().setEngineConfig(soeEngineConfigs);
        SOEEngineConfig primaryEngine = findPrimaryEngineConfig(soeEngineConfigs);
        if (primaryEngine != null) {
            initEngine(primaryEngine.engine, primaryEngine.config, primaryEngine.cert, callback, false);
        } else {
            callInitCallbackError(callback, SOEError.error(99505, " no default engine found."));
        }
        configInitializing = false;
    }

    /**
     * Takes the first config whose primary flag is 1, or else the first config. Example: [A(0),
     * B(1)] gives B, and [A(0), C(0)] gives A. Returns null for a null or empty list.
     */
    private SOEEngineConfig findPrimaryEngineConfig(List<SOEEngineConfig> list) {
        SOEEngineConfig primaryEngine = null;
        if (list == null || list.size() == 0) {
            return primaryEngine;
        }
        for (int k = 0; k < list.size(); k++) {
            SOEEngineConfig soeEngineConfig = list.get(k);
            if (1 == soeEngineConfig.primary) {
                primaryEngine = soeEngineConfig;
                break;
            }
        }
        if (primaryEngine == null) {
            primaryEngine = list.get(0);
        }
        return primaryEngine;
    }

    /**
     * Finds the first config whose engine string equals type. Returns null when nothing matches or
     * the input is empty.
     */
    private SOEEngineConfig findScheduleEngineConfig(String type, List<SOEEngineConfig> list) {
        SOEEngineConfig scheduleEngine = null;
        if (TextUtils.isEmpty(type) || list == null || list.size() == 0) {
            return scheduleEngine;
        }
        for (int k = 0; k < list.size(); k++) {
            SOEEngineConfig soeEngineConfig = list.get(k);
            if (type.equals(soeEngineConfig.engine)) {
                scheduleEngine = soeEngineConfig;
                break;
            }
        }
        return scheduleEngine;
    }

    /**
     * 根据评测题型获取调度引擎
     *
     */
    private SOEEngineConfig.ScheduleEngine findScheduleEngine(SOEComponentEvaluationParam evaluationParam) {
        return findScheduleEngine(null, evaluationParam);
    }


    /**
     * Configs are searched in list order. When an engine type is given, only configs of that
     * engine are checked. The first quesTypeMap entry whose question type equals the caller's
     * wins. Example: configs "0" and "3" both map question type q, so with no engine type the
     * entry from "0" is returned, and with engine "3" the entry from "3".
     */
    private SOEEngineConfig.ScheduleEngine findScheduleEngine(String engineType, SOEComponentEvaluationParam evaluationParam) {
        SOEEngineConfig.ScheduleEngine scheduleEngine = null;
        if (evaluationParam == null || evaluationParam.quesType == null) {
            return scheduleEngine;
        }
        if (mEngineConfig == null || mEngineConfig.size() == 0) {
            return scheduleEngine;
        }
        for (int j = 0; j < mEngineConfig.size(); j++) {
            SOEEngineConfig soeEngineConfig = mEngineConfig.get(j);
            if (soeEngineConfig == null || soeEngineConfig.quesTypeMap == null) {
                continue;
            }
            if (!TextUtils.isEmpty(engineType) && !engineType.equals(soeEngineConfig.engine)) {
                continue;
            }
            for (int k = 0; k < soeEngineConfig.quesTypeMap.size(); k++) {
                SOEEngineConfig.ScheduleEngine tempScheduleEngine = soeEngineConfig.quesTypeMap.get(k);
                if (tempScheduleEngine.quesType != null && tempScheduleEngine.quesType.equals(evaluationParam.quesType)) {
                    scheduleEngine = tempScheduleEngine;
                    break;
                }
            }
            if (scheduleEngine != null) {
                break;
            }
        }
        return scheduleEngine;
    }

    /**
     * Builds the engine parameters from a schedule entry and the caller's request. Returns null
     * when either is missing. Callers then also require a core type and a rank.
     */
    private SOEEvaluationParam createRelEvaluationParam(SOEEngineConfig.ScheduleEngine engine, SOEComponentEvaluationParam evaluationParam) {
        SOEEvaluationParam soeEvaluationParam = null;
        if (engine == null || evaluationParam == null) {
            return soeEvaluationParam;
        }
        soeEvaluationParam = new SOEEvaluationParam();
        soeEvaluationParam.coreType = engine.coreType;
        soeEvaluationParam.engineType = engine.engine;
        soeEvaluationParam.refText = evaluationParam.refText;
        soeEvaluationParam.rank = evaluationParam.rank;
        soeEvaluationParam.lang = evaluationParam.lang;
        soeEvaluationParam.extraParam = evaluationParam.extraParam;
        // A missing file name is set on the caller's object as the current time in milliseconds,
        // so a retry with the same object writes to the same file.
        if (TextUtils.isEmpty(evaluationParam.fileName)) {
            evaluationParam.fileName = String.valueOf(System.currentTimeMillis());
        }
        soeEvaluationParam.fileName = evaluationParam.fileName;
        if (engine.qtype != null) {
            // extraParam is the caller's map itself, so the qType and userId entries are added to
            // that map.
            if (soeEvaluationParam.extraParam == null) {
                soeEvaluationParam.extraParam = new HashMap<>();
            }
            soeEvaluationParam.extraParam.put("qType", engine.qtype);
        }
        if (!TextUtils.isEmpty(evaluationParam.userId)) {
            if (soeEvaluationParam.extraParam == null) {
                soeEvaluationParam.extraParam = new HashMap<>();
            }
            soeEvaluationParam.extraParam.put("userId", evaluationParam.userId);
        }
        // A caller's native flag wins. Otherwise coreType 5 or below asks the config manager, and
        // higher or missing coreTypes never run natively.
        if (evaluationParam.isNative != null && evaluationParam.isNative) {
            soeEvaluationParam.isNative = true;
        } else if (soeEvaluationParam.coreType != null && soeEvaluationParam.coreType <= 5) {
            soeEvaluationParam.isNative = SOEConfigManager.getInstance().engineSkipCheck(engine.engine);
        } else {
            soeEvaluationParam.isNative = false;
        }
        SOEComponentLog.d(TAG, "soe skip is native : " + soeEvaluationParam.isNative + " engine : " + engine.engine);
        return soeEvaluationParam;
    }

    /**
     * Requests an upload token for the file name. A null token becomes
     * EVALUATION_AUDIO_UPLOAD_GET_TOKEN_FAILED, and request errors reach the record callback as
     * BaseException.
     */
    private void getUploadToken(final SOEAudioRecordParam recordParam, final OnRecordCallback recordCallback) {
        mModel.getUploadToken(recordParam.fileName, recordParam.isConvert)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<UpToken>() {
                    @Override
                    protected void onSuccess(UpToken response, int token) {
                        if (response != null) {
                            uploadRecordAudio(recordParam, response, recordCallback);
                        } else {
                            onError(" upload token is null ", SOEComponentConstant.EVALUATION_AUDIO_UPLOAD_GET_TOKEN_FAILED, token);
                        }
                    }

                    @Override
                    protected void onError(String msg, int code, int errorType) {
                        recordCallback.onError(new BaseException(msg, code));
                    }
                });
    }

    /**
     * The upload reads the local file at filePath + fileName. With isConvert set, the converted
     * file key is used for the result url.
     */
    private void uploadRecordAudio(final SOEAudioRecordParam recordParam, UpToken response, final OnRecordCallback recordCallback) {
        final UploadParam uploadParam = new UploadParam();
        uploadParam.upToken = response;
        uploadParam.filePath = recordParam.filePath + recordParam.fileName;
        uploadParam.fileType = "audio";
        uploadParam.isConvert = recordParam.isConvert;

        UploadHelper.upload(uploadParam, new UploadCallback() {
            @Override
            public void onSuccess(UpToken upToken) {
                // 上传成功后返回
                recordParam.audioUrl = upToken.domain + (uploadParam.isConvert ? upToken.transFileKey : upToken.fileKey);
                recordCallback.onSuccess(recordParam);
            }

            @Override
            public void onError(UploadException e) {
                recordCallback.onError(e);
            }

            @Override
            public void onProgress(int progress) {
                SOEComponentLog.d(TAG, " upload progress : " + progress);
            }
        });
    }


    /**
     * Fills the result's params from the schedule entry, the caller's request and the engine
     * parameters, then delivers it. The executeType from the token wins over the schedule entry's.
     */
    private void relEvaluationData(SOEEngineConfig.ScheduleEngine scheduleEngine, final SOEComponentEvaluationParam evaluationParam,
                                   final SOEEvaluationParam soeEvaluationParam, final SOEEvaluationResult evaluationResult,
                                   final SOETokenInfo tokenInfo, final String startId) {
        evaluationResult.params.coreType = scheduleEngine.coreType;
        evaluationResult.params.engineType = scheduleEngine.engine;
        evaluationResult.params.userId = evaluationParam.userId;
        evaluationResult.params.quesType = evaluationParam.quesType;
        evaluationResult.params.dispatchEngineType = soeEvaluationParam.engineType;
        evaluationResult.params.isNative = soeEvaluationParam.isNative;
        evaluationResult.params.isLocalSchedule = evaluationParam.isSkip;
        evaluationResult.params.soeVersion = SOEComponent.getVersionName();
        evaluationResult.params.executeType = (tokenInfo != null && tokenInfo.exeType != null)
                ? tokenInfo.exeType : scheduleEngine.executeType;
        boolean evaluationNative = evaluationParam.isNative != null && evaluationParam.isNative;
        boolean resultNative = evaluationResult.params.isNative != null && evaluationResult.params.isNative;
        // 离线出参，但是需要上传 SOE 服务端
        if (!evaluationNative && resultNative
                && TextUtils.isEmpty(evaluationResult.audioUrl) && !TextUtils.isEmpty(evaluationResult.recordLocalPath)) {
            File file = new File(evaluationResult.recordLocalPath);
            final SOEAudioRecordParam recordParam = new SOEAudioRecordParam();
            recordParam.fileName = file.getName();
            recordParam.filePath = file.getParent() + File.separator;
            getUploadToken(recordParam, new SOERecordCallback() {
                @Override
                public void onSuccess(RecordParam param) {
                    evaluationResult.audioUrl = recordParam.audioUrl;
                    callStartEvaluationData(evaluationParam, soeEvaluationParam.engineType, evaluationResult, tokenInfo, startId);
                }

                @Override
                public void onError(Exception e) {
                    // A failed upload means the result is never delivered: the start callback gets
                    // the upload error with stage 2, and the token is released.
                    int code = e instanceof UploadException ? ((UploadException) e).getErrorCode() : SOEComponentConstant.EVALUATION_AUDIO_UPLOAD_FAILED;
                    String msg = e.getMessage();
                    callStartCallbackError(startId, createSOEError(code, msg, soeEvaluationParam.engineType,
                            2, evaluationParam, startId, true));
                    if (tokenInfo == null) {
                        return;
                    }
                    releaseToken(tokenInfo, evaluationParam);
                }
            });
            return;
        }
        callStartEvaluationData(evaluationParam, soeEvaluationParam.engineType, evaluationResult, tokenInfo, startId);
    }

    /**
     * Final delivery of a result. It assigns a record id if the engine gave none, builds the
     * storage url from the formatted current time, the user id and the record id, and hands the
     * result to the caller. It then logs the result to the server and releases the token.
     */
    private void callStartEvaluationData(SOEComponentEvaluationParam evaluationParam, int engineType,
                                         SOEEvaluationResult evaluationResult, SOETokenInfo tokenInfo, String startId) {
        if (TextUtils.isEmpty(evaluationResult.recordId)) {
            evaluationResult.recordId = SOEUUIDUtil.getTempUUID();
        }
        String time = SOETimeUtils.millis2String(System.currentTimeMillis());
        evaluationResult.audioSOEUrl = "https://audio-storage.example/soe-prod/" + time + File.separator
                + evaluationParam.userId + "-" + evaluationResult.recordId + ".mp3";
        // The callback is removed as it is called, so a second result for the same start id
        // reaches no one.
        callEvaluationCallbackSuccess(startId, evaluationResult);
        // Only these eight fields are copied into the logged result, so other fields such as
        // rawDataStr stay out of the log.
        SOEEvaluationResult submitEvaluationResult = new SOEEvaluationResult();
        submitEvaluationResult.refText = evaluationResult.refText;
        submitEvaluationResult.params = evaluationResult.params;
        submitEvaluationResult.result = evaluationResult.result;
        submitEvaluationResult.recordLocalPath = evaluationResult.recordLocalPath;
        submitEvaluationResult.audioUrl = evaluationResult.audioUrl;
        submitEvaluationResult.audioSOEUrl = evaluationResult.audioSOEUrl;
        submitEvaluationResult.recordId = evaluationResult.recordId;
        submitEvaluationResult.timestamp = evaluationResult.timestamp;
        submitLog(engineType, 0, evaluationResult.recordId, startId, mGson.toJson(submitEvaluationResult), evaluationParam, evaluationResult);
        releaseToken(tokenInfo, evaluationParam);
    }

    /**
     * Reports a failed evaluation. The description gets the record id (when present), the engine
     * type and the core type prefixed. Example: record "r1", engine 3, core type 2 and "x" give
     * "r1:3:2:x". With no record id and no engine parameters the result is "3:null:x". It then
     * releases the token and clears the session.
     */
    private void callStartEvaluationDataError(SOEComponentEvaluationParam evaluationParam, SOEEvaluationParam soeEvaluationParam,
                                              SOETokenInfo tokenInfo, SOEError error, String startId) {
        String desc = (TextUtils.isEmpty(error.recordId) ? "" : error.recordId + ":") +
                error.engineType + ":" + (soeEvaluationParam == null ? null : soeEvaluationParam.coreType) + ":" + error.desc;
        callStartCallbackError(startId, createSOEError(error.code, desc, error.engineType,
                1, evaluationParam, startId, true));
        if (tokenInfo != null) {
            releaseToken(tokenInfo, evaluationParam);
        }
        resetEvaluationParam();
    }

    private void callError(final SOEEvaluationCallback callback, final SOEError soeError) {
        SOEComponentLog.d(TAG, "call error:" + soeError.code + " : " + soeError.desc, true);
        // 监听器可以为空
        if (callback == null) {
            return;
        }
        SOEThreadUtils.runOnUiThread(() -> {
            callback.error(soeError);
        });
    }

    private void callSuccess(final SOEEvaluationCallback callback, String msg) {
        SOEComponentLog.d(TAG, "call success:" + msg, true);
        // 监听器可以为空
        if (callback == null) {
            return;
        }
        SOEThreadUtils.runOnUiThread(() -> {
            callback.success(msg);
        });
    }

    /**
     * Volume updates look the callback up without removing it, because they repeat during a
     * session.
     */
    private void callVolumeCallbackSuccess(String startId, final int volume) {
        if (mStartCallback == null || mStartCallback.size() == 0) {
            return;
        }
        final SOEStartEvaluationCallback callback = mStartCallback.get(startId);
        if (callback == null) {
            return;
        }
        SOEThreadUtils.runOnUiThread(() -> {
            callback.onVolumeChanged(volume);
        });
    }

    private void callStartCallbackSuccess(String startId) {
        if (mStartCallback == null || mStartCallback.size() == 0) {
            return;
        }
        final SOEStartEvaluationCallback callback = mStartCallback.get(startId);
        callSuccess(callback, startId);
    }

    /**
     * Errors remove the callback, so each start reports at most one error or result.
     */
    private void callStartCallbackError(String startId, final SOEError soeError) {
        if (mStartCallback == null || mStartCallback.size() == 0) {
            return;
        }
        final SOEStartEvaluationCallback callback = mStartCallback.remove(startId);
        callError(callback, soeError);
    }

    private void callEvaluationCallbackSuccess(String startId, final SOEEvaluationResult evaluationResult) {
        if (mStartCallback == null || mStartCallback.size() == 0) {
            return;
        }
        final SOEStartEvaluationCallback callback = mStartCallback.remove(startId);
        if (callback == null) {
            return;
        }
        SOEThreadUtils.runOnUiThread(() -> {
            callback.onEvaluationData(evaluationResult);
        });
    }

    /**
     * The direct callback and a different waiting init callback are both told, and then the
     * waiting slot is cleared so no caller is told twice.
     */
    private void callInitCallbackSuccess(final String engine, final SOEEvaluationCallback callback) {
        SOEThreadUtils.runOnUiThread(() -> {
            if (callback != null) {
                callback.success("init success");
            }
            SOEComponentLog.d(TAG, " init engine success : " + engine, true);
            if (mInitCallBack != null && mInitCallBack != callback) {
                mInitCallBack.success("init success ");
            }
            mInitCallBack = null;
        });
    }

    private void callInitCallbackError(final SOEEvaluationCallback callback, final SOEError soeError) {
        SOEThreadUtils.runOnUiThread(() -> {
            if (callback != null) {
                callback.error(soeError);
            }
            SOEComponentLog.d(TAG, "init engine error:" + soeError.code + " : " + soeError.desc, true);
            if (mInitCallBack != null && mInitCallBack != callback) {
                mInitCallBack.error(soeError);
            }
            mInitCallBack = null;
        });
    }

    // 非本地评测成功时重置引擎的错误计数
    private void addEngineLocalSuccessNum(SOEEvaluationParam soeEvaluationParam, SOEEvaluationResult evaluationResult) {
        if (soeEvaluationParam.isNative == null || !soeEvaluationParam.isNative) {
            SOEConfigManager.getInstance().resetEngineDisErrorNum(soeEvaluationParam.engineType);
            SOEConfigManager.getInstance().resetEngineLocalErrorNum(soeEvaluationParam.engineType);
        }
    }

    /**
     * Any engine error while the network is up counts toward the engine's avoid count. Engine 0
     * additionally counts a local error for its network-broken, server-timeout and memory codes.
     */
    private void addEngineLocalErrorNum(SOEEvaluationParam soeEvaluationParam, SOEError error) {
        if (DataNetworkUtils.isConnected()) {
            SOEConfigManager.getInstance().addEngineDisErrorNum(soeEvaluationParam.engineType);
        }
        if (soeEvaluationParam.engineType != 0) {
            return;
        }
        if ((error.code == SOEComponentConstant.SOE_CORE_ENGINE_ERROR_CODE_ST_NETWORK_BROKEN || error.code == SOEComponentConstant.SOE_CORE_ENGINE_ERROR_CODE_ST_SERVER_TIMEOUT
                || error.code == SOEComponentConstant.SOE_CORE_ENGINE_ERROR_CODE_ST_ENOUGH_MEMORY) && DataNetworkUtils.isConnected()) {
            SOEConfigManager.getInstance().addEngineLocalErrorNum(soeEvaluationParam.engineType);
        }
    }

    /**
     * Sends the token back to the server without waiting for the reply, and ignores the outcome
     * apart from logging. Nothing happens without a token, a parameter object or a token string.
     */
    private void releaseToken(SOETokenInfo tokenInfo, SOEComponentEvaluationParam evaluationParam) {
        if (tokenInfo == null || evaluationParam == null || TextUtils.isEmpty(tokenInfo.token)) {
            return;
        }
        SOEComponentLog.d(TAG, "release token:", true);
        mModel.releaseToken(tokenInfo.token, tokenInfo.traceId, evaluationParam.userId)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<String>() {
                    @Override
                    protected void onSuccess(String baseResponse, int token) {
                        SOEComponentLog.d(TAG, " release token success ");
                    }

                    @Override
                    protected void onError(String msg, int code, int errorType) {
                        SOEComponentLog.d(TAG, " release token failed ");
                    }
                });
        // Identity comparison: only the preloaded token object itself clears the preload, so an
        // equal copy does not.
        if (tokenInfo == mSOEPreTokenInfo) {
            mSOEPreTokenInfo = null;
        }
    }


    /**
     * Submits uploaded audio for server evaluation. The reply carries only an id, so the delivered
     * result holds just that id, the audio url and the local path, and there is no token to
     * release.
     */
    private void submitOfflineEvaluation(SOEEngineConfig.ScheduleEngine scheduleEngine, final SOEComponentEvaluationParam evaluationParam,
                                         final SOEAudioRecordParam soeAudioRecordParam, final String startId) {
        mModel.submitOfflineEvaluation(scheduleEngine.engine, evaluationParam, soeAudioRecordParam)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<SOEOfflineInfo>() {
                    @Override
                    protected void onSuccess(SOEOfflineInfo response, int token) {
                        SOEComponentLog.d(TAG, " submit offline success ");
                        if (response != null) {
                            SOEEvaluationResult evaluationResult = new SOEEvaluationResult();
                            evaluationResult.recordId = response.correctId;
                            evaluationResult.audioUrl = soeAudioRecordParam.audioUrl;
                            evaluationResult.recordLocalPath = soeAudioRecordParam.filePath + soeAudioRecordParam.fileName;
                            callStartEvaluationData(evaluationParam, scheduleEngine.engine, evaluationResult, null, startId);
                        } else {
                            onError(" offlineInfo is null ", SOEComponentConstant.EVALUATION_OFFLINE_SUBMIT_FAILED, token);
                        }
                    }

                    @Override
                    protected void onError(String msg, int code, int errorType) {
                        SOEComponentLog.d(TAG, " submit offline evaluation error : " + msg);
                        callStartCallbackError(startId, createSOEError(code, msg, scheduleEngine.engine, 1, evaluationParam, startId, true));
                    }
                });
    }

    private void submitOfflineEvaluationSync(SOEEngineConfig.ScheduleEngine scheduleEngine, final SOEComponentEvaluationParam evaluationParam,
                                             final SOEEvaluationParam soeEvaluationParam, final SOEAudioRecordParam soeAudioRecordParam,
                                             final String startId) {
        mModel.correctSync(scheduleEngine.engine, evaluationParam, soeAudioRecordParam)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<SOECorrectResult>() {
                    @Override
                    protected void onSuccess(SOECorrectResult response, int token) {
                        SOEComponentLog.d(TAG, " offline sync success ");
                        int status = response == null || response.status == null ? -1 : response.status;
                        String error = response == null ? "" : response.error;
                        // Status 8 is the only status accepted as a finished evaluation. Anything
                        // else, or a null reply, is reported with the status and the server's
                        // error text.
                        if (response == null || status != 8) {
                            onError(" offline sync result is null:" + status + ":" + error, SOEComponentConstant.EVALUATION_OFFLINE_SUBMIT_FAILED, token);
                            return;
                        }
                        try {
                            SOEEvaluationResult.EvaluationResultDetail resultDetail = mGson.fromJson(response.unifyResult, SOEEvaluationResult.EvaluationResultDetail.class);
                            SOEEvaluationResult evaluationResult = new SOEEvaluationResult();
                            SOEEvaluationResult.EvaluationResultParam resultParams = new SOEEvaluationResult.EvaluationResultParam();
                            resultParams.rank = evaluationParam.rank;
                            resultParams.source = 3;
                            evaluationResult.params = resultParams;
                            evaluationResult.result = resultDetail;
                            evaluationResult.refText = evaluationParam.refText;
                            evaluationResult.rawDataStr = response.rawDataStr;
                            evaluationResult.recordId = response.requestId;
                            evaluationResult.audioUrl = soeAudioRecordParam.audioUrl;
                            evaluationResult.recordLocalPath = soeAudioRecordParam.filePath + soeAudioRecordParam.fileName;
                            // 服务端时长为空或为 0 时读取本地录音时长
                            if (TextUtils.isEmpty(resultDetail.duration) || "0".equals(resultDetail.duration)) {
                                resultDetail.duration = String.valueOf(SOEAudioDurationUtils.getDurationForFile(evaluationResult.recordLocalPath));
                            }
                            SOEEvaluationParam evaluationParam1 = soeEvaluationParam;
                            // Offline sessions chosen at start have no engine parameters, so
                            // minimal ones are built from the schedule entry with native set to
                            // false.
                            if (evaluationParam1 == null) {
                                evaluationParam1 = new SOEEvaluationParam();
                                evaluationParam1.coreType = scheduleEngine.coreType;
                                evaluationParam1.engineType = scheduleEngine.engine;
                                evaluationParam1.isNative = false;
                            }
                            relEvaluationData(scheduleEngine, evaluationParam, evaluationParam1, evaluationResult, null, startId);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onError(" offline sync result parse error:" + e.getMessage(), SOEComponentConstant.OFFLINE_EVALUATION_PARSE_ERROR, token);
                        }
                    }

                    @Override
                    protected void onError(String msg, int code, int errorType) {
                        SOEComponentLog.d(TAG, " offline sync evaluation error : " + msg);
                        SOEError soeError = createSOEError(code, msg, scheduleEngine.engine, 1, evaluationParam, startId, true);
                        callStartEvaluationDataError(evaluationParam, soeEvaluationParam, null, soeError, startId);
                    }
                });
    }

    private void offlinePollResult(SOEEngineConfig.ScheduleEngine scheduleEngine, final SOEComponentEvaluationParam evaluationParam,
                                   SOEAudioRecordParam soeAudioRecordParam, String startId, SOEOfflineInfo offlineInfo) {
        long reqTime = System.currentTimeMillis();
        ArrayList<String> list = new ArrayList<>();
        list.add(offlineInfo.correctId);
        mModel.finished(list).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .flatMap((Function<List<SOECorrectResult>, ObservableSource<List<SOECorrectResult>>>) soeCorrectResults -> {
                    SOECorrectResult correctResult = soeCorrectResults != null && soeCorrectResults.size() > 0
                            ? soeCorrectResults.get(0) : null;
                    if (correctResult != null && correctResult.status == 8) {
                        return Observable.just(soeCorrectResults);
                    } else {
                        return Observable.error(new BaseException("offline poll result error", SOEComponentConstant.EVALUATION_OFFLINE_QUERY_FAILED));
                    }
                })
                .retryWhen(createRetryWhen(reqTime, 3, 10000, 30000))
                .subscribe(new BaseDefaultObserver<List<SOECorrectResult>>() {
                    @Override
                    protected void onSuccess(List<SOECorrectResult> response, int token) {
                        SOEComponentLog.d(TAG, " poll result success : " + response);
                        if (response != null && response.size() > 0) {
                            SOEEvaluationParam soeEvaluationParam = createRelEvaluationParam(scheduleEngine, evaluationParam);
                            String path = soeAudioRecordParam.filePath;
                            List<SOEEvaluationResult> list = convertCorrectResultToEvaluationResult(soeEvaluationParam.engineType,
                                    soeEvaluationParam, path, response);
                            if (list != null && list.size() > 0) {
                                final SOEEvaluationResult evaluationResult = list.get(0);
                                callStartEvaluationData(evaluationParam, soeEvaluationParam.engineType, evaluationResult, null, startId);
                            } else {
                                onError("offline poll result empty", SOEComponentConstant.EVALUATION_OFFLINE_QUERY_FAILED, 0);
                            }
                        } else {
                            onError("offline poll result empty", SOEComponentConstant.EVALUATION_OFFLINE_QUERY_FAILED, 0);
                        }
                    }

                    @Override
                    protected void onError(String msg, int code, int errorType) {
                        SOEComponentLog.d(TAG, " poll result onError : " + code + " msg : " + msg);
                        callStartCallbackError(startId, createSOEError(code, msg, scheduleEngine.engine, 1, evaluationParam, startId, true));
                    }
                });
    }

    /**
     * Builds a retry rule. Failures of a type outside the given list end the stream at once, and
     * an empty list retries every type. A matching failure is retried after delayTime while fewer
     * than retryCount retries were made and less than limitTime has passed since reqTime. Example:
     * count 2, delay 10 000, limit 30 000, first failure at 1 s, so retries run near 11 s and 22
     * s, and a third failure ends the stream. The counter lives in this function object, so each
     * call gets fresh counts.
     */
    private Function<Observable<Throwable>, ObservableSource<?>> createRetryWhen(long reqTime, int retryCount, long delayTime, long limitTime, Class<? extends Throwable>... exception) {
        return new Function<Observable<Throwable>, ObservableSource<?>>() {
            private int currentRetryCount = 0;

            @Override
            public ObservableSource<?> apply(Observable<Throwable> throwableObservable) {
                //这个方法会返回一个新的被观察者，如果事件继续，需要根据逻辑，返回不同的被观察者
                //当新的被观察者事件为 Complete/Error 事件时，旧的被观察者不再重试
                //当新的被观察者事件为其他事件时，旧的被观察者继续重试。
                return throwableObservable.flatMap((Function<Throwable, ObservableSource<?>>) throwable -> {
                    long nowTime = System.currentTimeMillis();
                    // 指定了异常类型时，只对这些异常重试
                    if (exception != null && exception.length > 0) {
                        boolean matched = false;
                        for (int i = 0; i < exception.length; i++) {
                            if (exception[i].isInstance(throwable)) {
                                matched = true;
                                break;
                            }
                        }
                        if (!matched) {
                            return Observable.error(throwable);
                        }
                    }
                    if (currentRetryCount < retryCount && (nowTime - reqTime) < limitTime) {
                        currentRetryCount++;
                        //rxjava2计算延迟应该用这个操作符
                        return Observable.timer(delayTime, TimeUnit.MILLISECONDS);
                    }
                    return Observable.error(throwable);
                });
            }
        };
    }

    /**
     * Sends a log entry covering startTime up to now. The error code is 0 for a delivered result.
     * Failures are only logged locally.
     */
    private void submitLog(int engineType, int error, String recordId, String startId, String msg,
                           SOEComponentEvaluationParam evaluationParam, SOEEvaluationResult evaluationResult) {
        long now = System.currentTimeMillis();
        mModel.submitLog(engineType, startTime, now, error, recordId, startId, msg, evaluationParam, evaluationResult)
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new BaseDefaultObserver<String>() {
                    @Override
                    protected void onSuccess(String msg, int token) {
                        SOEComponentLog.d(TAG, " submit log success ");
                    }

                    @Override
                    protected void onError(String msg, int code, int errorType) {
                        SOEComponentLog.d(TAG, " submit log failed ");
                    }
                });
    }

    /**
     * Fetches the config again without retries and replaces the stored list. No engine is
     * registered here.
     */
    private void reIniRemoteConfig(SOEEvaluationCallback callback) {
        mModel.getConfig().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new SOEDefaultObserver<List<SOEEngineConfig>>() {
                    @Override
                    protected void onSuccess(List<SOEEngineConfig> response, int token) {
                        SOEComponentLog.d(TAG, " reInitRemoteConfig onSuccess : " + response);
                        if (response == null) {
                            onError("config data parse error ", 99505, 0);
                            return;
                        }
                        mEngineConfig = response;
                        SOEConfigManager.getInstance().setEngineConfig(response);
                        if (callback != null) {
                            callback.success("");
                        }

                    }

                    @Override
                    protected void onError(String msg, int code, int errorType) {
                        SOEComponentLog.d(TAG, " reInitRemoteConfig onError : " + code + " msg : " + msg);
                        if (callback != null) {
                            callback.error(SOEError.error(99505, msg + ":" + code));
                        }
                    }
                });
    }

    /**
     * Arms the 30 s start timeout for this start id. Every engine callback in start removes it, so
     * it fires only when the engine never answers.
     */
    private void sendStartTimeOutMessage(SOEEngineConfig.ScheduleEngine scheduleEngine,
                                         SOEComponentEvaluationParam evaluationParam,
                                         SOEEvaluationParam soeEvaluationParam,
                                         SOETokenInfo tokenInfo,
                                         String startId) {
        Message message = Message.obtain();
        message.obj = startId;
        message.arg1 = soeEvaluationParam.engineType;
        message.what = SOEComponentConstant.SOE_START_TIME_OUT_MSG;
        mHandler.sendMessageDelayed(message, 30 * 1000);
    }

    private List<SOEEvaluationResult> convertCorrectResultToEvaluationResult(int engineType,
                                                                             SOEEvaluationParam soeEvaluationParam,
                                                                             String path,
                                                                             List<SOECorrectResult> response) {
        if (response == null || response.size() == 0) {
            return null;
        }
        ArrayList<SOEEvaluationResult> resultList = new ArrayList<>();
        for (int i = 0; i < response.size(); i++) {
            SOECorrectResult correctResult = response.get(i);
            if (engineType == 3) {
                try {
                    resultList.add(SOEParseResultUtils.parseClioResult(soeEvaluationParam, correctResult.rawDataStr, path));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return resultList;
    }


    /**
     * Queues a stop or cancel 500 ms later, with the engine type boxed as an Integer that the
     * handler checks for.
     */
    private void sendEndMessage(int engineType, int what) {
        Message message = Message.obtain();
        message.obj = engineType;
        message.what = what;
        mHandler.sendMessageDelayed(message, 500);
    }

    /**
     * Runs on the main looper and handles the start timeout and the deferred stop and cancel
     * messages.
     */
    class SOEHandler extends Handler {

        public SOEHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SOEComponentConstant.SOE_START_TIME_OUT_MSG) {
                if (msg.obj instanceof String) {
                    String startId = (String) msg.obj;
                    // On timeout the start fails with stage 1 and is logged with empty parameters.
                    // destroy() then drops every engine and config flag, so the next start reloads
                    // the config.
                    callStartCallbackError(startId, createSOEError(SOEComponentConstant.EVALUATION_START_TIME_OUT, " start time out ",
                            msg.arg1, 1, new SOEComponentEvaluationParam(), startId, true));
                    destroy();
                }
            } else if (msg.what == SOEComponentConstant.SOE_STOP_MSG) {
                if (msg.obj instanceof Integer) {
                    int engineType = (Integer) msg.obj;
                    relStop(engineType, null);
                }
            } else if (msg.what == SOEComponentConstant.SOE_CANCEL_MSG) {
                SOEComponentLog.d(TAG, " cancel msg:", true);
                if (msg.obj instanceof Integer) {
                    int engineType = (Integer) msg.obj;
                    relCancel(engineType, null);
                }
            }
        }
    }

}

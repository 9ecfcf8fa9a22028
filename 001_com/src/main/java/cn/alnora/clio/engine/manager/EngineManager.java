/*
 * Runs speech evaluations by recording audio and streaming it over a shared WebSocket, then
 * routing the server's JSON replies back to per-session callbacks. start builds an auth message
 * and a request message for a new session id, then either starts recording at once or waits for
 * the socket's open event under a start timeout. The recorder callbacks then send the two JSON
 * messages, the audio frames, and a stop or cancel message. stop ends recording and arms a result
 * timeout that any reply clears. Sessions live in one concurrent map whose integer status moves
 * from 0 (waiting) to 1, 2, 5 or 6; recorder, server and timeout failures end in callError, while
 * socket failures only mark sessions 6 so the next recorder callback reports them.
 */
package cn.alnora.clio.engine.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.alnora.clio.engine.EngineError;
import cn.alnora.clio.engine.EvaluationCallback;
import cn.alnora.clio.engine.StartEvaluationCallback;
import cn.alnora.clio.engine.common.EngineConstant;
import cn.alnora.clio.engine.config.EngineConfig;
import cn.alnora.clio.engine.entity.EvaluationParam;
import cn.alnora.clio.engine.entity.SigInfo;
import cn.alnora.clio.engine.entity.WebSocketAuth;
import cn.alnora.clio.engine.entity.WebSocketParam;
import cn.alnora.clio.engine.entity.WebSocketSession;
import cn.alnora.clio.engine.utils.EngineLog;
import cn.alnora.clio.engine.utils.EngineUUIDUtil;
import cn.alnora.clio.engine.websocket.WebSocketManager;
import cn.alnora.clio.engine.websocket.WebSocketStatusListener;
import cn.alnora.record.OnRecordCallback;
import cn.alnora.record.audio.RecordBaseException;
import cn.alnora.record.entity.AudioRecordConfig;
import cn.alnora.record.entity.RecordParam;
import cn.alnora.record.entity.RecordType;
import cn.alnora.record.manager.RecordManager;

import com.google.gson.Gson;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

import okhttp3.Response;
import okhttp3.WebSocket;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class EngineManager {

    private static final String TAG = "EngineManager";

    /**
     * Single shared instance; volatile so the double-checked locking in init publishes a fully
     * constructed object to other threads.
     */
    private static volatile EngineManager mInstance;

    private Application mContext;
    private EngineConfig mEngineConfig;
    /**
     * Active sessions keyed by the generated session id, which is also sent to the server as
     * tokenId and comes back as finalResult.uuid; entries are removed when a result or error is
     * delivered, and cancel and destroy clear them all.
     */
    private ConcurrentHashMap<String, WebSocketSession> mSessionMap;
    /**
     * Scratch copy used only by callError when failing every session, so the live map can be
     * emptied before any callback runs.
     */
    private ConcurrentHashMap<String, WebSocketSession> mTempSessionMap;
    /**
     * Bound to the main looper, so timeout handling and the error callbacks it triggers run on the
     * main thread.
     */
    private Handler mHandler;
    private EngineWebSocketStatusListener mWebSocketListener;
    private Gson mGson;

    private final static String EVALUATION_PROTOCOL = "websocket";
    private final static String EVALUATION_ALG = "sha1";

    private final static int EVALUATION_SOURCE = 4;

    /**
     * With one channel, 16000 samples per second and 2 bytes per sample, the request describes
     * 16000 x 1 x 2 = 32000 bytes of raw audio per second in the wav case.
     */
    private final static int EVALUATION_CHANNEL = 1;
    private final static String EVALUATION_SAMPLE_RATE = "16000";
    private final static int EVALUATION_SAMPLE_BYTES = 2;

    private static final String EVALUATION_AUDIO_TYPE_WAV = "wav";
    private static final String EVALUATION_AUDIO_TYPE_AAC = "aac";
    private static final String EVALUATION_AUDIO_TYPE_MP3 = "mp3";

    /**
     * Default start timeout of 10000 ms, used when the config's maxStartTimeoutTime is not
     * positive.
     */
    private static final int EVALUATION_RECONNECT_TIME_OUT = 1000 * 10;
    private static final int EVALUATION_STOP_TIME_OUT = 1000 * 30;

    /**
     * Private and reached only through init. Registers this manager's listener on the
     * WebSocketManager singleton, so socket opens, text messages and failures all flow into this
     * instance.
     */
    private EngineManager(Application context, EngineConfig engineConfig) {
        mGson = new Gson();
        mContext = context;
        mEngineConfig = engineConfig;
        mHandler = new EngineHandler(Looper.getMainLooper());
        mSessionMap = new ConcurrentHashMap<>();
        mTempSessionMap = new ConcurrentHashMap<>();
        mWebSocketListener = new EngineWebSocketStatusListener();
        EngineLog.init();
        EngineLog.setIsEnabled(engineConfig.debug);
        WebSocketManager.getInstance().init(context);
        WebSocketManager.getInstance().setSocketListener(mWebSocketListener);
    }

    /**
     * Only the first call creates the instance; later calls return it unchanged and ignore their
     * arguments, so a new config cannot be applied this way.
     */
    public static EngineManager init(Application context, EngineConfig engineConfig) {
        if (mInstance == null) {
            synchronized (EngineManager.class) {
                if (mInstance == null) {
                    mInstance = new EngineManager(context, engineConfig);
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns null until init has run; createWebSocketAuth relies on init having happened first.
     */
    public static EngineManager getInstance() {
        return mInstance;
    }

    /**
     * Synchronized so a start cannot interleave with stop, cancel or the listener's handlers. Only
     * one session is kept at a time, because an active recording or any stored session is
     * cancelled first. The startCallback later receives the session id on success, or an error.
     */
    public synchronized void start(final EvaluationParam evaluationParam, final StartEvaluationCallback startCallback) {
        if (evaluationParam == null) {
            startCallback.error(EngineError.error(99603, " evaluation parameter error"));
            return;
        }
        // A null transcript becomes an empty string, so the request always carries a transcript
        // value.
        if (evaluationParam.transcript == null) {
            evaluationParam.transcript = "";
        }
        // Cancel clears the map without notifying the old session's callback; the calling thread
        // then sleeps 500 ms while holding this object's lock.
        if (RecordManager.getInstance(mContext).isRecording(RecordType.AUDIO) || mSessionMap.size() >= 1) {
            cancel(null);
            SystemClock.sleep(500);
        }
        // Without signature info no auth message can be built, so the start fails with the
        // sig-invalid code and nothing is stored.
        SigInfo sigInfo = WebSocketManager.getInstance().getSigInfo();
        if (sigInfo == null) {
            startCallback.error(EngineError.error(EngineConstant.ERROR_CODE_SIG_INVALID, " sig info is null "));
            return;
        }
        String sessionId = EngineUUIDUtil.generate();
        WebSocketSession webSocketSession = new WebSocketSession();
        webSocketSession.evaluationParam = evaluationParam;
        webSocketSession.startCallback = startCallback;
        // Both messages are built now but sent only from the recorder's onStart; building the
        // param may also remove recorder keys from evaluationParam.parameters and push an audio
        // config to RecordManager before recording starts.
        webSocketSession.webSocketAuth = createWebSocketAuth(evaluationParam, sigInfo);
        webSocketSession.webSocketParam = createWebSocketParam(evaluationParam, sessionId, sigInfo);
        // store session status
        webSocketSession.status = 0;
        // Status 0 marks the session as waiting; reSendPrevMessage starts only sessions still at 0
        // when the socket opens.
        mSessionMap.put(sessionId, webSocketSession);
        // start record
        if (WebSocketManager.getInstance().isConnected()) {
            // Already connected, so recording starts now and onStart sends the auth and params.
            relStart(webSocketSession, sessionId);
        } else {
            // wait for the connection to open, otherwise time out
            mHandler.sendEmptyMessageDelayed(EngineHandler.EVALUATION_START_OUT, getMaxStartTimeoutTime());
        }
    }

    /**
     * Ends recording; the recorder's onSuccess then sends the stop message, and the final result
     * arrives later through onMessage. Clearing all handler messages first also drops a pending
     * start timeout. The callback's success means only that stopping was requested, not that a
     * result exists.
     */
    public synchronized void stop(EvaluationCallback callback) {
        mHandler.removeCallbacksAndMessages(null);
        // If no reply clears this, the handler closes and reconnects the socket and fails every
        // session; for example, a maxStopTimeoutTime of 0 gives 40000 ms.
        mHandler.sendEmptyMessageDelayed(EngineHandler.EVALUATION_STOP_OUT, getMaxStopTimeoutTime());
        RecordManager.getInstance(mContext).stopRecord(RecordType.AUDIO);
        if (callback != null) {
            callback.success(null);
        }
    }

    /**
     * Drops every session without calling their callbacks, removes pending timeouts and cancels
     * recording; start also uses this to clear a previous evaluation.
     */
    public synchronized void cancel(EvaluationCallback callback) {
        mSessionMap.clear();
        mHandler.removeCallbacksAndMessages(null);
        RecordManager.getInstance(mContext).cancel(RecordType.AUDIO);
        if (callback != null) {
            callback.success(null);
        }
    }

    /**
     * Like cancel, but destroys the recorder and takes no callback; the socket listener stays
     * registered.
     */
    public synchronized void destroy() {
        mSessionMap.clear();
        mHandler.removeCallbacksAndMessages(null);
        RecordManager.getInstance(mContext).destroy(RecordType.AUDIO);
    }

    /**
     * Fixed version values; getVersionCode is also sent as sdk.version in the auth message.
     */
    public static String getVersionName() {
        return "0.1.9";
    }

    public static int getVersionCode() {
        return 10000;
    }

    public EngineConfig getConfig() {
        return mEngineConfig;
    }

    /**
     * Picks the socket endpoint. Without a config it uses the production address; with a config
     * but an empty custom URL, it uses the test address when debug is set and production
     * otherwise; otherwise it uses the configured URL.
     */
    public String getWebSocketBaseUrl() {
        if (mEngineConfig == null) {
            return "wss://speech.clio.example/speech/proxy/wss";
        } else if (TextUtils.isEmpty(mEngineConfig.clioWebSocketBaseUrl)) {
            return mEngineConfig.debug
                    ? "wss://test-speech.clio.example/speech/proxy/wss"
                    : "wss://speech.clio.example/speech/proxy/wss";
        } else {
            return mEngineConfig.clioWebSocketBaseUrl;
        }
    }

    /**
     * Starts audio recording for one session and drives the socket from the recorder's callbacks.
     * Each callback checks for status 6 first, so nothing more is sent once a send or the socket
     * has failed. fileName and filePath come straight from the caller's parameters.
     */
    private void relStart(final WebSocketSession webSocketSession, final String sessionId) {
        RecordParam param = new RecordParam();
        param.recordType = RecordType.AUDIO;
        param.fileName = webSocketSession.evaluationParam.fileName;
        param.filePath = webSocketSession.evaluationParam.filePath;
        RecordManager.getInstance(mContext).startRecord(param, new OnRecordCallback() {
            @Override
            public void onStart() {
                // send data
                if (webSocketSession.status != 6) {
                    // Auth goes before the request params; both are serialized from the objects
                    // built in start.
                    boolean sendAuth = WebSocketManager.getInstance().sendData(mGson.toJson(webSocketSession.webSocketAuth));
                    boolean sendParam = WebSocketManager.getInstance().sendData(mGson.toJson(webSocketSession.webSocketParam));
                    if (sendAuth && sendParam) {
                        // status running after auth send
                        webSocketSession.status = 1;
                    } else {
                        webSocketSession.status = 6;
                        webSocketSession.statusMsg = "send error";
                    }
                }
                // Success is reported even when the sends failed; that failure surfaces later, in
                // onSuccess, as error 1006 with the stored message.
                webSocketSession.startCallback.success(sessionId);
            }

            @Override
            public void onSuccess(RecordParam recordParam) {
                // send { stop : true } to end complete status
                if (webSocketSession.status != 6) {
                    // After the stop message is sent, status 2 means the session waits for the
                    // server's result, bounded by the stop timeout armed in stop.
                    boolean sendSuccess = WebSocketManager.getInstance().sendData(createStopJson());
                    if (!sendSuccess) {
                        webSocketSession.status = 6;
                        webSocketSession.statusMsg = "send error";
                    } else {
                        // send end wait status
                        webSocketSession.status = 2;
                    }
                } else {
                    // A session already at 6, from a send error or from onFailure, is failed here
                    // with the message saved by the send path or by setSessionStatus.
                    callError(sessionId, EngineError.error(1006,
                            " evaluation connection interrupted : " + webSocketSession.statusMsg));
                }
            }

            @Override
            public void onError(Exception e) {
                // Tells the server to drop the evaluation unless the link is already known to be
                // broken; the send result is not checked because the session fails anyway.
                if (webSocketSession.status != 6) {
                    // recording failed, cancel the evaluation
                    WebSocketManager.getInstance().sendData(createCancelJson());
                }
                // Recorder errors keep their own code, and any other exception maps to
                // ENGINE_START_FAIL; callError also cancels the recorder and removes the session.
                if (e instanceof RecordBaseException) {
                    callError(sessionId, EngineError.error(((RecordBaseException) e).getErrorCode(), e.getMessage()));
                } else {
                    callError(sessionId, EngineError.error(EngineConstant.ENGINE_START_FAIL, e.getMessage()));
                }
            }

            @Override
            public void onProgress(int timeLen, int volume) {
                // Volume is forwarded on each progress tick; timeLen is not used.
                if (webSocketSession.startCallback != null) {
                    webSocketSession.startCallback.onVolumeChanged(volume);
                }
            }

            @Override
            public void data(byte[] bytes, int length, boolean interlude) {
                // send data
                if (!interlude) {
                    // Ordinary chunks go out as binary frames of the first length bytes; the first
                    // send failure marks the session 6, and later chunks are skipped.
                    if (webSocketSession.status != 6) {
                        boolean sendSuccess = WebSocketManager.getInstance().sendData(bytes, 0, length);
                        if (!sendSuccess) {
                            webSocketSession.status = 6;
                            webSocketSession.statusMsg = "send error";
                        }
                    }
                } else {
                    // For a chunk flagged interlude no audio is sent; the cancel message goes to
                    // the server instead, and a failed send marks the session 6.
                    if (webSocketSession.status != 6) {
                        boolean sendError = WebSocketManager.getInstance().sendData(createCancelJson());
                        if (!sendError) {
                            webSocketSession.status = 6;
                            webSocketSession.statusMsg = "send error";
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the first message sent on the socket. The application id comes from the singleton's
     * config, or is empty if there is none; sig and timestamp come from the current SigInfo, and
     * the user id from the caller.
     */
    private WebSocketAuth createWebSocketAuth(EvaluationParam evaluationParam, SigInfo sigInfo) {
        if (evaluationParam == null || sigInfo == null) {
            return null;
        }
        EngineManager engineManager = EngineManager.getInstance();
        EngineConfig engineConfig = engineManager.getConfig();
        WebSocketAuth webSocketAuth = new WebSocketAuth();
        webSocketAuth.sdk = new WebSocketAuth.SdkInfo();
        webSocketAuth.app = new WebSocketAuth.AppInfo();
        webSocketAuth.msgType = EngineConstant.MESSAGE_TYPE_SIG;
        webSocketAuth.sdk.source = EVALUATION_SOURCE;
        webSocketAuth.sdk.version = EngineManager.getVersionCode();
        webSocketAuth.sdk.protocol = EVALUATION_PROTOCOL;
        webSocketAuth.app.alg = EVALUATION_ALG;
        webSocketAuth.app.applicationId = (engineConfig == null ? "" : engineConfig.appKey);
        webSocketAuth.app.sig = sigInfo.sig;
        webSocketAuth.app.timestamp = sigInfo.timestamp;
        webSocketAuth.app.userId = evaluationParam.userId;
        return webSocketAuth;
    }

    /**
     * Builds the request message. tokenId is the session id, which the server echoes as
     * finalResult.uuid so callEvaluationData can find the session. Audio defaults to wav, mono,
     * 16000 Hz and 2-byte samples.
     */
    private WebSocketParam createWebSocketParam(EvaluationParam evaluationParam, String sessionId, SigInfo sigInfo) {
        if (evaluationParam == null || sigInfo == null) {
            return null;
        }
        WebSocketParam webSocketParam = new WebSocketParam();
        webSocketParam.audio = new WebSocketParam.AudioInfo();
        webSocketParam.tokenId = sessionId;
        webSocketParam.msgType = EngineConstant.MESSAGE_TYPE_TEXT;
        webSocketParam.audio.audioType = EVALUATION_AUDIO_TYPE_WAV;
        webSocketParam.audio.channel = EVALUATION_CHANNEL;
        webSocketParam.audio.sampleRate = EVALUATION_SAMPLE_RATE;
        webSocketParam.audio.sampleBytes = EVALUATION_SAMPLE_BYTES;
        webSocketParam.request = new WebSocketParam.RequestParam();
        webSocketParam.request.rank = evaluationParam.rank;
        webSocketParam.request.apiName = evaluationParam.apiName;
        webSocketParam.request.transcript = evaluationParam.transcript;
        webSocketParam.request.userId = evaluationParam.userId;
        webSocketParam.request.sig = sigInfo.sig;
        webSocketParam.request.timestamp = sigInfo.timestamp;
        // extraParam points at the caller's map itself, so the removals below also keep those four
        // keys out of the serialized request.
        webSocketParam.request.extraParam = evaluationParam.parameters;
        // extra param
        if (evaluationParam.parameters != null && evaluationParam.parameters.size() > 0) {
            // These keys configure the local recorder rather than the server request. Example:
            // audioType mp3, nsEnabled true and other 1 give format 2, noise suppression on and
            // audio.audioType mp3, and leave only other in extraParam. An unknown audioType keeps
            // the wav default and leaves the format unset; flags that are not Boolean are ignored.
            Object audioType = evaluationParam.parameters.remove("audioType");
            Object nsEnabled = evaluationParam.parameters.remove("nsEnabled");
            Object vadEnabled = evaluationParam.parameters.remove("vadEnabled");
            Object agcEnabled = evaluationParam.parameters.remove("agcEnabled");
            // RecordManager's config changes only when at least one of the four keys was present.
            if (audioType != null || nsEnabled != null || vadEnabled != null || agcEnabled != null) {
                AudioRecordConfig config = new AudioRecordConfig();
                if (EVALUATION_AUDIO_TYPE_WAV.equals(audioType)) {
                    config.audioFormatType = 0;
                } else if (EVALUATION_AUDIO_TYPE_AAC.equals(audioType)) {
                    config.audioFormatType = 1;
                    webSocketParam.audio.audioType = EVALUATION_AUDIO_TYPE_AAC;
                } else if (EVALUATION_AUDIO_TYPE_MP3.equals(audioType)) {
                    config.audioFormatType = 2;
                    webSocketParam.audio.audioType = EVALUATION_AUDIO_TYPE_MP3;
                }
                if (nsEnabled instanceof Boolean) {
                    config.nsEnabled = (Boolean) nsEnabled;
                }
                if (vadEnabled instanceof Boolean) {
                    config.vadEnabled = (Boolean) vadEnabled;
                }
                if (agcEnabled instanceof Boolean) {
                    config.agcEnabled = (Boolean) agcEnabled;
                }
                RecordManager.getInstance(mContext).setAudioConfig(config);
            }
        }
        return webSocketParam;
    }

    /**
     * Returns the end-of-audio message as a JSON string, or null if building it throws.
     */
    private String createStopJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType", EngineConstant.MESSAGE_TYPE_STOP);
            jsonObject.put("stop", true);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Built like the stop message, with the cancel type and flag; returns null if building it
     * throws.
     */
    private String createCancelJson() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("msgType", EngineConstant.MESSAGE_TYPE_CANCEL);
            jsonObject.put("cancel", true);
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private EngineError createConnectionFailError() {
        return EngineError.error(EngineConstant.ENGINE_CONNECTION_FAIL, " connection failure ");
    }

    /**
     * Handles every text frame from the server. Any reply clears the stop and result timeouts,
     * even one that is then ignored because no session is stored. Code 0 delivers finalResult to
     * the session whose id equals its uuid and removes that session. A non-zero code fails every
     * session, and unparsable text fails them all with RESULT_FORMAT_ERROR.
     */
    private synchronized void callEvaluationData(String text) {
        mHandler.removeMessages(EngineHandler.EVALUATION_STOP_OUT);
        mHandler.removeMessages(EngineHandler.EVALUATION_RESULT_OUT);
        if (mSessionMap == null || mSessionMap.size() == 0) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(text);
            int code = jsonObject.optInt("code");
            String msg = jsonObject.optString("msg");
            if (code == 0) {
                // evaluation succeed
                JSONObject data = jsonObject.optJSONObject("finalResult");
                String tokenId = data.optString("uuid");
                // A success without a uuid cannot be matched to a session, so it is dropped and
                // the session stays stored.
                if (TextUtils.isEmpty(tokenId)) {
                    return;
                }
                WebSocketSession webSocketSession = mSessionMap.remove(tokenId);
                if (webSocketSession != null && webSocketSession.startCallback != null) {
                    // Status 5 marks delivery; the session is already out of the map, so a later
                    // error cannot reach it.
                    webSocketSession.status = 5;
                    webSocketSession.startCallback.onEvaluationData(data.toString());
                }
            } else {
                // evaluation error
                callError(EngineError.error(code, msg));
                // reset SigInfo if error auth is expire
                if (code == EngineConstant.ERROR_CODE_SIG_INVALID) {
                    // Reset only for the sig-invalid code, after the sessions have been failed.
                    WebSocketManager.getInstance().resetSigInfo();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            callError(EngineError.error(EngineConstant.RESULT_FORMAT_ERROR, e.getMessage()));
        }
    }

    /**
     * Fails every stored session and cancels recording.
     */
    private void callError(EngineError engineError) {
        callError(null, engineError);
    }

    private void callError(String sessionId, EngineError engineError) {
        callError(sessionId, engineError, true);
    }

    /**
     * Central failure path. With a session id, only that session is removed, marked 6 and given
     * the error tagged with its id; without one, every session is. The map is copied and cleared
     * before any callback runs, so a callback that calls start sees an empty map and its new
     * session is not failed too. Synchronized methods are reentrant, so such calls do not block.
     */
    private synchronized void callError(String sessionId, EngineError engineError, boolean stopRecord) {
        if (stopRecord) {
            RecordManager.getInstance(mContext).cancel(RecordType.AUDIO);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            WebSocketSession webSocketSession = mSessionMap.remove(sessionId);
            if (webSocketSession != null && webSocketSession.startCallback != null) {
                engineError.sessionId = sessionId;
                webSocketSession.status = 6;
                webSocketSession.startCallback.error(engineError);
            }
        } else if (mSessionMap != null && mSessionMap.size() != 0) {
            mTempSessionMap.clear();
            mTempSessionMap.putAll(mSessionMap);
            mSessionMap.clear();
            for (Map.Entry<String, WebSocketSession> entry : mTempSessionMap.entrySet()) {
                String key = entry.getKey();
                WebSocketSession value = entry.getValue();
                if (value == null) {
                    continue;
                }
                // The same error object is reused, with its sessionId set to each key just before
                // that session's callback.
                engineError.sessionId = key;
                value.status = 6;
                value.startCallback.error(engineError);
            }
            mTempSessionMap.clear();
        }
    }

    /**
     * Called on socket failure: marks every session 6 with the failure text, so the recorder
     * callbacks stop sending and onSuccess reports error 1006. Sessions are not removed or
     * notified here.
     */
    private synchronized void setSessionStatus(int statusCode, String msg) {
        if (mSessionMap == null || mSessionMap.size() == 0) {
            return;
        }
        for (Map.Entry<String, WebSocketSession> entry : mSessionMap.entrySet()) {
            String key = entry.getKey();
            WebSocketSession value = entry.getValue();
            if (value == null) {
                continue;
            }
            value.status = statusCode;
            value.statusMsg = msg;
        }
    }

    /**
     * Runs when the socket opens. It removes the start timeout and starts recording for sessions
     * still at status 0, the ones start stored while disconnected; sessions already running are
     * left alone.
     */
    private synchronized void reSendPrevMessage() {
        mHandler.removeMessages(EngineHandler.EVALUATION_START_OUT);
        if (mSessionMap == null || mSessionMap.size() == 0) {
            return;
        }
        for (Map.Entry<String, WebSocketSession> entry : mSessionMap.entrySet()) {
            String key = entry.getKey();
            WebSocketSession value = entry.getValue();
            if (value == null) {
                continue;
            }
            // start sessions that were waiting for the connection
            if (value.status == 0) {
                relStart(value, key);
            }
        }
    }

    /**
     * Uses the configured start timeout when it is positive, otherwise 10000 ms; for example, 0 or
     * -1 gives 10000.
     */
    private int getMaxStartTimeoutTime() {
        EngineConfig engineConfig = getConfig();
        int time = engineConfig.maxStartTimeoutTime > 0 ? engineConfig.maxStartTimeoutTime : EVALUATION_RECONNECT_TIME_OUT;
        return time;
    }

    /**
     * Uses the configured stop timeout when it is positive, otherwise 40000 ms.
     */
    private int getMaxStopTimeoutTime() {
        EngineConfig engineConfig = getConfig();
        int time = engineConfig.maxStopTimeoutTime > 0 ? engineConfig.maxStopTimeoutTime : 40000;
        return time;
    }

    /**
     * Bridges WebSocketManager events into the manager: text frames go to result handling, open
     * starts waiting sessions, and failure marks sessions failed. Binary frames are ignored.
     */
    class EngineWebSocketStatusListener extends WebSocketStatusListener {
        @Override
        public void onMessage(WebSocket webSocket, String text) {
            callEvaluationData(text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {

        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            reSendPrevMessage();
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            setSessionStatus(6, t.getMessage());
        }
    }

    /**
     * Runs the timeouts on the main thread. Each handled timeout calls callError without a session
     * id, so every stored session fails.
     */
    class EngineHandler extends Handler {

        /**
         * Start timeouts are posted by start and removed by reSendPrevMessage; stop timeouts are
         * posted by stop and removed by callEvaluationData.
         */
        public static final int EVALUATION_START_OUT = 1;
        public static final int EVALUATION_STOP_OUT = 2;
        public static final int EVALUATION_RESULT_OUT = 3;

        public EngineHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EVALUATION_START_OUT) {
                callError(EngineError.error(EngineConstant.ERROR_CODE_TIMEOUT, " evaluation start time out : " + getMaxStartTimeoutTime()));
            } else if (msg.what == EVALUATION_STOP_OUT) {
                // The stalled socket is closed and reconnected before the sessions are failed.
                WebSocketManager.getInstance().close();
                WebSocketManager.getInstance().reconnect();
                callError(EngineError.error(EngineConstant.ERROR_CODE_TIMEOUT, " evaluation result time out : " + getMaxStopTimeoutTime()));
            } else if (msg.what == EVALUATION_RESULT_OUT) {

            }
        }
    }
}

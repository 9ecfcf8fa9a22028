/*
 * Serves one evaluation at a time. The constructor binds the websocket service, whose connection
 * sets the URL, attaches the listener and connects. start sends the parameters as JSON when
 * recording begins, streams each chunk as binary and sends a stop message when recording succeeds;
 * failures clear the callback, cancel recording and report an error.
 */
package cn.alnora.pierus.engine.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.gson.Gson;

import cn.alnora.clio.engine.utils.EngineUUIDUtil;
import cn.alnora.pierus.engine.EngineError;
import cn.alnora.pierus.engine.EvaluationCallback;
import cn.alnora.pierus.engine.StartEvaluationCallback;
import cn.alnora.pierus.engine.config.EngineConfig;
import cn.alnora.pierus.engine.entity.EvaluationParam;
import cn.alnora.pierus.engine.utils.PierusEngineLog;
import cn.alnora.pierus.engine.websocket.WebSocketService;
import cn.alnora.pierus.engine.websocket.WebSocketStatusListener;
import cn.alnora.record.OnRecordCallback;
import cn.alnora.record.audio.RecordBaseException;
import cn.alnora.record.entity.RecordParam;
import cn.alnora.record.entity.RecordType;
import cn.alnora.record.manager.RecordManager;
import okhttp3.Response;
import okhttp3.WebSocket;

/**
 * Runs pierus evaluations over the bound websocket service: records, streams the audio, and hands
 * the server's messages to the session (a minimal twin of the clio EngineManager).
 */
public class PierusEngineManager {
    private static final String TAG = "PierusEngineManager";
    private static volatile PierusEngineManager instance;
    private final Context mContext;
    private final EngineConfig mEngineConfig;
    private final Gson mGson = new Gson();
    /**
     * Null until the service connects and after it disconnects; send and the chunk path copy it to
     * a local before use.
     */
    private volatile WebSocketService.WebSocketBind mBinder;
    /**
     * Held while a session runs; start refuses a new one while it is set and stop has not been
     * called.
     */
    private volatile StartEvaluationCallback mStartCallback;
    private volatile String mSessionId;
    /**
     * Set by stop, so the next server message ends the session.
     */
    private volatile boolean mStopped;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Any other binder type leaves mBinder null, so every send fails.
            if (service instanceof WebSocketService.WebSocketBind) {
                mBinder = (WebSocketService.WebSocketBind) service;
                mBinder.init(mEngineConfig.baseUrl);
                mBinder.setSocketListener(new WebSocketStatusListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        // Read before clearing, so the message that ends the session still reaches
                        // its callback.
                        StartEvaluationCallback callback = mStartCallback;
                        if (mStopped) {
                            // the result after stop ends the session
                            mStartCallback = null;
                        }
                        if (callback != null) {
                            callback.onEvaluationData(text);
                        }
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                        // A socket failure ends the session with 1006 and cancels recording.
                        callError(EngineError.error(1006, " evaluation connection interrupted : " + t.getMessage(), mSessionId));
                    }
                });
                mBinder.connect();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Afterwards chunks are skipped and send returns false.
            mBinder = null;
        }
    };

    private PierusEngineManager(Context context, EngineConfig config) {
        mContext = context.getApplicationContext();
        mEngineConfig = config;
        PierusEngineLog.sIsEnabled = config.debug;
        // Binding is asynchronous: a start made before onServiceConnected fails its parameter send
        // with 1006.
        mContext.bindService(new Intent(mContext, WebSocketService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Only the first init creates the manager; destroy clears it so a later init can make a new
     * one.
     */
    public static synchronized void init(Context context, EngineConfig config) {
        if (instance == null) {
            instance = new PierusEngineManager(context, config);
        }
    }

    public static PierusEngineManager getInstance() {
        return instance;
    }

    public EngineConfig getConfig() {
        return mEngineConfig;
    }

    public void start(final EvaluationParam param, final StartEvaluationCallback callback) {
        // Recording in progress, or a held callback with no stop, gives error 1003.
        if (RecordManager.getInstance(mContext).isRecording(RecordType.AUDIO) || (mStartCallback != null && !mStopped)) {
            callback.error(EngineError.error(1003, " evaluation is running "));
            return;
        }
        mStartCallback = callback;
        mStopped = false;
        // Each start gets a fresh 32-character id, reported on success and in errors.
        mSessionId = EngineUUIDUtil.generate();
        RecordParam recordParam = new RecordParam();
        recordParam.recordType = RecordType.AUDIO;
        recordParam.fileName = param.fileName;
        recordParam.filePath = param.filePath;
        RecordManager.getInstance(mContext).startRecord(recordParam, new OnRecordCallback() {
            @Override
            public void onStart() {
                // If the parameter JSON cannot be sent, the session ends with 1006 and success is
                // never called.
                if (!send(mGson.toJson(param))) {
                    callError(EngineError.error(1006, " send error ", mSessionId));
                    return;
                }
                callback.success(mSessionId);
            }

            @Override
            public void onSuccess(RecordParam recordParam) {
                send("{\"stop\":true}");
            }

            @Override
            public void onError(Exception e) {
                // Recorder errors keep their own code; any other exception maps to 99000.
                int code = e instanceof RecordBaseException ? ((RecordBaseException) e).getErrorCode() : 99000;
                callError(EngineError.error(code, e.getMessage(), mSessionId));
            }

            @Override
            public void onProgress(int size, int volume) {
                callback.onVolumeChanged(volume);
            }

            @Override
            public void data(byte[] data, int length, boolean isCancel) {
                WebSocketService.WebSocketBind binder = mBinder;
                // Cancelled chunks, or chunks arriving with no connected socket, are dropped
                // without error.
                if (!isCancel && binder != null && binder.isConnected()) {
                    binder.sendData(data, 0, length);
                }
            }
        });
    }

    /**
     * Returns false instead of throwing when no connected socket exists.
     */
    private boolean send(String text) {
        WebSocketService.WebSocketBind binder = mBinder;
        if (binder == null || !binder.isConnected()) {
            PierusEngineLog.d(TAG, "socket not connected");
            return false;
        }
        binder.sendData(text);
        return true;
    }

    /**
     * Clearing first means a second failure reports nothing; recording is cancelled along with it.
     */
    private void callError(EngineError error) {
        StartEvaluationCallback callback = mStartCallback;
        mStartCallback = null;
        RecordManager.getInstance(mContext).cancel(RecordType.AUDIO);
        if (callback != null) {
            callback.error(error);
        }
    }

    /**
     * stop only ends recording and marks the session stopped; onSuccess then sends the stop
     * message, and the next server message ends the session.
     */
    public void stop(EvaluationCallback callback) {
        RecordManager.getInstance(mContext).stopRecord(RecordType.AUDIO);
        mStopped = true;
        if (callback != null) {
            callback.success(mSessionId);
        }
    }

    /**
     * Unlike stop, the callback is dropped at once, so later server messages reach no one; the
     * cancel message goes out only on a connected socket.
     */
    public void cancel(EvaluationCallback callback) {
        RecordManager.getInstance(mContext).cancel(RecordType.AUDIO);
        send("{\"cancel\":true}");
        mStartCallback = null;
        if (callback != null) {
            callback.success(mSessionId);
        }
    }

    public void destroy() {
        // Takes the class lock, the same one init uses, so destroy and init do not overlap.
        synchronized (PierusEngineManager.class) {
            RecordManager.getInstance(mContext).destroy(RecordType.AUDIO);
            if (mBinder != null) {
                mBinder.close();
            }
            try {
                // unbindService throws when the connection is not bound, so that failure is logged
                // and ignored.
                mContext.unbindService(mConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
            instance = null;
        }
    }
}

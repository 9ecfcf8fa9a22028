/*
 * Process-wide singleton that binds WebSocketService and forwards socket calls to its binder. init
 * starts the binding. onServiceConnected keeps the binder and connect configures it with the
 * server URL and the held listener, but no socket opens yet. The first sendData or isConnected
 * call starts a connection. The send methods return true only when the binder reports a live
 * connection. Otherwise they start a connect or a rebind and return false, so callers retry later.
 * getSigInfo signs the configured app key and secret with a seconds timestamp.
 */
package cn.alnora.clio.engine.websocket;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import cn.alnora.clio.engine.config.EngineConfig;
import cn.alnora.clio.engine.entity.SigInfo;
import cn.alnora.clio.engine.manager.EngineManager;
import cn.alnora.clio.engine.utils.EncryptUtil;
import cn.alnora.clio.engine.utils.EngineLog;

import okhttp3.WebSocketListener;

public class WebSocketManager {

    private static final String TAG = "WebSocketManager";
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile WebSocketManager mInstance;
    /**
     * Set in onServiceConnected and cleared on disconnect and in destroy; while null, the send and
     * status calls try to bind again.
     */
    private WebSocketService.WebSocketBind webSocketBinder;
    private volatile SigInfo mSigInfo;

    /**
     * Kept so a binder that connects after setSocketListener still receives the listener.
     */
    private WebSocketListener mSocketListener;
    /**
     * Set by the first init with a non-null context; retry paths call init(mContext), which
     * returns at once while this is still null.
     */
    private Application mContext;

    private WebSocketManager() {
    }

    public static WebSocketManager getInstance() {
        if (null == mInstance) {
            synchronized (WebSocketManager.class) {
                if (null == mInstance) {
                    mInstance = new WebSocketManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * bindService is asynchronous, so webSocketBinder stays null until onServiceConnected runs;
     * each call made before then calls bindService again.
     */
    public void init(Application context) {
        try {
            EngineLog.d("socket manager init service ");
            if (context == null) {
                return;
            }
            if (webSocketBinder != null) {
                return;
            }
            mContext = context;
            Intent webSocketIntent = new Intent(mContext, WebSocketService.class);
            mContext.bindService(webSocketIntent, webSocketConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetSigInfo() {
        mSigInfo = null;
    }

    /**
     * Hashes appKey + appSecret + the current time in seconds: key "k", secret "s" and timestamp
     * 100 sign the string "ks100". Returns null when the config lacks a key or secret or the hash
     * comes back empty. Each call builds a new SigInfo with a fresh timestamp and replaces
     * mSigInfo.
     */
    public SigInfo getSigInfo() {
        EngineConfig config = EngineManager.getInstance().getConfig();
        if (config == null || TextUtils.isEmpty(config.appKey) || TextUtils.isEmpty(config.appSecret)) {
            return null;
        }
        long timestamp = System.currentTimeMillis() / 1000;
        String stringBuilder = config.appKey + config.appSecret + timestamp;
        String sigin = EncryptUtil.encryptBySHA(stringBuilder);
        if (TextUtils.isEmpty(sigin)) {
            return null;
        }
        mSigInfo = new SigInfo();
        mSigInfo.sig = sigin;
        mSigInfo.timestamp = String.valueOf(timestamp);
        return mSigInfo;
    }

    /**
     * Returns true only once the text is handed to a connected binder. A bound but unconnected
     * binder gets connect() and the call returns false; an unbound manager rebinds and returns
     * false.
     */
    public boolean sendData(String text) {
        if (webSocketBinder != null) {
            if (webSocketBinder.isConnected()) {
                webSocketBinder.sendData(text);
                return true;
            } else {
                webSocketBinder.connect();
            }
        } else {
            init(mContext);
        }
        return false;
    }

    /**
     * Binary version of sendData; offset and byteCount select the slice of data that is sent, with
     * the same return and retry rules.
     */
    public boolean sendData(byte[] data, int offset, int byteCount) {
        if (webSocketBinder != null) {
            if (webSocketBinder.isConnected()) {
                webSocketBinder.sendData(data, offset, byteCount);
                return true;
            } else {
                webSocketBinder.connect();
            }
        } else {
            init(mContext);
        }
        return false;
    }

    public void reconnect() {
        if (mContext == null) {
            return;
        }
        if (webSocketBinder != null) {
            webSocketBinder.reconnect();
        }
    }

    /**
     * Not a plain query: when bound but unconnected it calls reconnect, which schedules a delayed
     * attempt with backoff, and when unbound it tries to bind.
     */
    public boolean isConnected() {
        if (webSocketBinder != null && mContext != null) {
            if (webSocketBinder.isConnected()) {
                return true;
            } else {
                reconnect();
            }
        } else {
            init(mContext);
        }
        return false;
    }

    public void setSocketListener(WebSocketListener listener) {
        mSocketListener = listener;
        if (webSocketBinder != null) {
            webSocketBinder.setSocketListener(listener);
        }
    }

    /**
     * Closes the socket but keeps the binding, so a later sendData can connect again; destroy also
     * unbinds.
     */
    public void close() {
        EngineLog.d("socket manager close");
        if (webSocketBinder != null) {
            webSocketBinder.close();
        }
    }

    public void destroy() {
        EngineLog.d("socket manager destroy ");
        if (webSocketBinder != null) {
            webSocketBinder.close();
        }
        if (mContext != null) {
            try {
                // unbindService throws IllegalArgumentException when the connection is not bound,
                // which is caught here.
                mContext.unbindService(webSocketConnection);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Cleared here because Android does not call onServiceDisconnected for an unbind the
        // client makes itself.
        webSocketBinder = null;
    }

    /**
     * The built-in URL is used only when EngineManager.getInstance() returns null. binder.init
     * ignores calls after its first one, so rebinding to a running service keeps the first URL.
     */
    private void connect(WebSocketService.WebSocketBind binder) {
        EngineManager engineManager = EngineManager.getInstance();
        binder.init(engineManager == null ? "wss://speech.example/speech/proxy/wss" : engineManager.getWebSocketBaseUrl());
        // The binder gets the listener held at this moment. A setSocketListener call made after
        // the service connected forwards its listener to the held binder.
        binder.setSocketListener(mSocketListener);
    }

    private ServiceConnection webSocketConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of any other type is ignored, which leaves webSocketBinder null.
            if (service instanceof WebSocketService.WebSocketBind) {
                EngineLog.d("socket manager bind webSocket success ");
                WebSocketService.WebSocketBind binder = (WebSocketService.WebSocketBind) service;
                webSocketBinder = binder;
                connect(binder);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            EngineLog.d("socket manager webSocket disconnected ");
            // Called when the service is lost; clearing the binder makes the next send or status
            // call bind again.
            webSocketBinder = null;
        }
    };

}

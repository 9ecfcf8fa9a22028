/*
 * Bound service that owns a single WebSocket connection through its WebSocketBind binder. The
 * binder keeps the OkHttp client, the request, the connect status and a backoff. init must run
 * before connect, since connect uses mClient. connect opens a pending socket with a listener from
 * createListener, and onOpen promotes it to the current socket that sendData writes to. Failures
 * call reconnect, which posts a delayed message to SocketHandler. The handler calls connect again,
 * until the backoff's attempt count passes SOCKET_MAX_NUM.
 */
package cn.alnora.clio.engine.websocket;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.alnora.clio.engine.utils.EngineLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketService extends Service {

    private static final String TAG = "WebSocketService";
    /**
     * These four values shape retries: delays range from 1000 ms to 300000 ms with 0.5 jitter, and
     * reconnect keeps scheduling while getAttempts() is at most 3.
     */
    private static final double SOCKET_RECONNECT_JITTER = 0.5;
    private static final int SOCKET_RECONNECT_MILLIS = 1000;
    private static final int SOCKET_RECONNECT_MILLIS_MAX = 5 * 60 * 1000;
    private static final int SOCKET_MAX_NUM = 3;

    /**
     * Connect status values; SOCKET_RECONNECTING also serves as the what of the delayed reconnect
     * message.
     */
    private static final int SOCKET_CONNECT_UNKNOWN = 0;
    private static final int SOCKET_CONNECTING = 1;
    private static final int SOCKET_CONNECT_SUCCESS = 2;
    private static final int SOCKET_DISCONNECT = 3;
    private static final int SOCKET_RECONNECTING = 4;
    private static final int SOCKET_RECONNECT_FAILED = 5;

    /**
     * One binder per service instance, returned by onBind to every client.
     */
    private WebSocketBind mBind;
    private Handler mHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        EngineLog.d("socket service onCreate");
        mBind = new WebSocketBind();
        // The no-argument Handler uses the looper of the creating thread, and onCreate runs on the
        // main thread, so scheduled reconnects call connect there.
        mHandler = new SocketHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBind != null) {
            mBind.closeWebSocket();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBind;
    }

    public class WebSocketBind extends Binder implements IWebSocketService {

        /**
         * volatile because the OkHttp callbacks also write it, some of them without taking the
         * binder lock.
         */
        private volatile int mSocketConnectStatus;
        private WebSocketListener mSocketListener;
        private OkHttpClient mClient;
        private Request mRequest;
        private WebSocket mWebSocket;
        /**
         * A socket whose connection is under way; once its onOpen arrives it moves to mWebSocket,
         * the socket that sendData and message forwarding use.
         */
        private WebSocket mPendingSocket;
        private WebSocketBackoff mBackoff;

        public WebSocketBind() {
        }

        @Override
        public void init(String url) {
            synchronized (WebSocketBind.this) {
                EngineLog.d("socket service init webSocket:");
                if (mClient != null) {
                    return;
                }
                OkHttpClient.Builder builder = new OkHttpClient.Builder();
                // 最大无操作时间
                builder.pingInterval(25L, TimeUnit.SECONDS);
                builder.writeTimeout(30L, TimeUnit.SECONDS);
                builder.readTimeout(30L, TimeUnit.SECONDS);
                builder.connectTimeout(60L, TimeUnit.SECONDS);
                mClient = builder.build();
                mRequest = new Request.Builder().url(url).build();
                mBackoff = new WebSocketBackoff();
                mBackoff.setMin(SOCKET_RECONNECT_MILLIS);
                mBackoff.setMax(SOCKET_RECONNECT_MILLIS_MAX);
                mBackoff.setJitter(SOCKET_RECONNECT_JITTER);
                mSocketConnectStatus = SOCKET_CONNECT_UNKNOWN;
                mHandler.removeCallbacksAndMessages(null);
            }
        }

        @Override
        public void connect() {
            synchronized (WebSocketBind.this) {
                EngineLog.d("connect webSocket status:" + mSocketConnectStatus);
                if (mSocketConnectStatus != SOCKET_CONNECT_SUCCESS && mSocketConnectStatus != SOCKET_CONNECTING) {
                    mSocketConnectStatus = SOCKET_CONNECTING;
                    mPendingSocket = mClient.newWebSocket(mRequest, createListener());
                }
            }
        }

        @Override
        public void reconnect() {
            synchronized (WebSocketBind.this) {
                EngineLog.d("reconnect webSocket status:" + mSocketConnectStatus);
                if (mSocketConnectStatus != SOCKET_CONNECT_SUCCESS && mSocketConnectStatus != SOCKET_RECONNECTING && mSocketConnectStatus != SOCKET_CONNECTING) {
                    if (mBackoff.getAttempts() <= SOCKET_MAX_NUM) {
                        mSocketConnectStatus = SOCKET_RECONNECTING;
                        mHandler.sendEmptyMessageDelayed(SOCKET_RECONNECTING, mBackoff.duration());
                    } else {
                        mBackoff.reset();
                        mSocketConnectStatus = SOCKET_RECONNECT_FAILED;
                        EngineLog.d("reconnect over 3,please check url or network");
                    }
                }
            }
        }

        @Override
        public void sendData(String data) {
            EngineLog.d("send text:" + data);
            mWebSocket.send(data);
        }

        @Override
        public void sendData(byte[] data, int offset, int byteCount) {
            mWebSocket.send(ByteString.of(data, offset, byteCount));
        }

        @Override
        public boolean isConnected() {
            return mSocketConnectStatus == SOCKET_CONNECT_SUCCESS;
        }

        @Override
        public void setSocketListener(WebSocketListener socketListener) {
            mSocketListener = socketListener;
        }

        @Override
        public void close() {
            closeWebSocket();
        }

        /**
         * synchronized on the binder, the same monitor the synchronized(WebSocketBind.this) blocks
         * use. The pending socket is cleared so its later onOpen fails the check there. 1001 is
         * the WebSocket "going away" close code.
         */
        public synchronized void closeWebSocket() {
            EngineLog.d("close webSocket service ");
            mSocketConnectStatus = SOCKET_DISCONNECT;
            mBackoff.reset();
            if (mPendingSocket != null) {
                mPendingSocket.close(1001, "close");
                mPendingSocket = null;
            }
            if (mWebSocket != null) {
                mWebSocket.close(1001, "close");
            }
        }

        /**
         * Each socket gets its own listener instance; the callbacks compare their socket with
         * mPendingSocket or mWebSocket so that events from older sockets are not forwarded.
         */
        private WebSocketListener createListener() {
            return new WebSocketStatusListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    EngineLog.d("webSocket onOpen:" + webSocket.hashCode());
                    synchronized (WebSocketBind.this) {
                        // A socket closed while still connecting is not taken as the current one.
                        if (webSocket != mPendingSocket) {
                            return;
                        }
                        mPendingSocket = null;
                        mWebSocket = webSocket;
                        mSocketConnectStatus = SOCKET_CONNECT_SUCCESS;
                        mBackoff.reset();
                    }
                    // The outside listener is called after the lock is released.
                    if (mSocketListener != null) {
                        mSocketListener.onOpen(webSocket, response);
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    // only the log line is shortened, the listener gets the full text
                    String logText = text;
                    if (!TextUtils.isEmpty(text) && text.length() > 100) {
                        logText = text.substring(0, 100);
                    }
                    EngineLog.d("webSocket onMessage:" + webSocket.hashCode() + " text:" + logText);
                    // Messages from any socket other than the current one are logged but not
                    // forwarded.
                    if (mSocketListener != null && mWebSocket == webSocket) {
                        mSocketListener.onMessage(webSocket, text);
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    if (mSocketListener != null && mWebSocket == webSocket) {
                        mSocketListener.onMessage(webSocket, bytes);
                    }
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    EngineLog.d("webSocket onClosing:" + webSocket.hashCode());
                    // Marking the socket disconnected makes the next sendData in the manager call
                    // connect again.
                    mBackoff.reset();
                    mSocketConnectStatus = SOCKET_DISCONNECT;
                    if (mSocketListener != null && mWebSocket == webSocket) {
                        mSocketListener.onClosing(webSocket, code, reason);
                    }
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    EngineLog.d("webSocket onClosed:" + webSocket.hashCode());
                    mBackoff.reset();
                    mSocketConnectStatus = SOCKET_DISCONNECT;
                    if (mSocketListener != null && mWebSocket == webSocket) {
                        // Forwards through onClosing, so the outside listener gets both close
                        // events through that one method.
                        mSocketListener.onClosing(webSocket, code, reason);
                    }
                }

                // Forwarded also while mWebSocket is still null, so a failed first connection
                // reaches the listener. The status is set to disconnected before reconnect, which
                // lets the skip check in reconnect pass. A null or empty message, or exactly
                // "Socket closed", resets the backoff without retrying.
                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    if (response != null) {
                        EngineLog.d("webSocket connect failed:" + response.message());
                    }
                    String tip = t.getMessage();
                    mSocketConnectStatus = SOCKET_DISCONNECT;
                    EngineLog.d("webSocket error msg:" + webSocket.hashCode() + " msg:" + tip);
                    if (mSocketListener != null && (mWebSocket == null || mWebSocket == webSocket)) {
                        mSocketListener.onFailure(webSocket, t, response);
                    }
                    if (!TextUtils.isEmpty(tip) && !tip.equals("Socket closed")) {
                        reconnect();
                    } else {
                        mBackoff.reset();
                    }
                }
            };
        }

    }

    /**
     * Every message, whatever its what value, leads to a connect; reconnect is the only code that
     * posts one.
     */
    @SuppressLint("HandlerLeak")
    class SocketHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Guards against a message that arrives after mBind is gone.
            if (mBind == null) {
                return;
            }
            mBind.connect();
        }

    }

}

/*
 * Runs an Android bound service that owns one OkHttp WebSocket and exposes it through the binder
 * returned from onBind. Clients call init once with the URL, then call connect, sendData and close
 * through that binder. Socket events reach an internal status listener, which updates a shared
 * status field and forwards the events to the client's listener. On most failures the listener
 * calls reconnect, which posts a delayed Handler message that calls connect again; the delay comes
 * from a backoff object and the attempt count caps the retries. Destroying the service closes the
 * socket and drops any queued messages.
 */
package cn.alnora.pierus.engine.websocket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import cn.alnora.pierus.engine.utils.PierusEngineLog;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

/**
 * The status constants below are read and written only by the binder. SOCKET_RECONNECTING also
 * serves as the Handler message code, and SOCKET_MAX_NUM caps the backoff attempts before
 * reconnecting gives up.
 */
public class WebSocketService extends Service {
    private static final String TAG = WebSocketService.class.getSimpleName();

    // websocket 状态未知
    private static final int SOCKET_CONNECT_UNKNOWN       = 0;
    // websocket 连接中
    private static final int SOCKET_CONNECTING            = 1;
    // websocket 连接成功
    private static final int SOCKET_CONNECT_SUCCESS       = 2;
    // websocket 断开
    private static final int SOCKET_DISCONNECT            = 3;
    // websocket 重连中
    private static final int SOCKET_RECONNECTING          = 4;
    // websocket 重连失败
    private static final int SOCKET_RECONNECT_FAILED      = 5;
    // 最大重连次数
    private static final int SOCKET_MAX_NUM               = 3;

    /**
     * Created once in onCreate and returned from every onBind, so all bound clients share one
     * connection and one status.
     */
    private WebSocketBind   mBind;
    /**
     * Created in onCreate on the service's main thread, so SocketHandler runs the delayed
     * reconnects on that thread's Looper.
     */
    private Handler         mHandler;


    @Override
    public void onCreate() {
        super.onCreate();
        PierusEngineLog.d(TAG, " onCreate webSocket service ");
        mBind = new WebSocketBind();
        mHandler = new SocketHandler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(null != mBind) {
            mBind.closeWebSocket();
        }
        // Clears every queued message, not only reconnects, so no connect runs after the service
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBind;
    }

    public class WebSocketBind extends Binder implements IWebSocketService {
        private OkHttpClient mClient;
        private WebSocket mWebSocket;
        private WebSocketBackoff mBackoff;
        private Request mRequest;
        private WebSocketListener mSocketListener;
        /**
         * Volatile because OkHttp calls the listener on its own threads while isConnected reads
         * this field without the lock.
         */
        private volatile int mSocketConnectStatus;

        @Override
        public synchronized void init(String url) {
            PierusEngineLog.d(TAG, " init webSocket : ");
            // A second init is ignored, including its URL; the client, request and backoff from
            // the first call are kept.
            if(null != mClient) {
                return;
            }

            // Pings every 25 s keep the link alive; reads and writes time out after 30 s and the
            // connect attempt after 60 s.
            mClient = new OkHttpClient.Builder()
                    .pingInterval(25, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .build();
            mRequest = new Request.Builder().url(url).build();

            // This backoff supplies the reconnect delay that is passed to sendEmptyMessageDelayed,
            // which takes milliseconds.
            mBackoff = new WebSocketBackoff();
            mBackoff.setMin(1000);
            mBackoff.setMax(300000);
            mBackoff.setJitter(0.5);

            // Resetting the status keeps the following connect from being skipped, and the Handler
            // call drops any reconnect already queued.
            mSocketConnectStatus = SOCKET_CONNECT_UNKNOWN;
            mHandler.removeCallbacksAndMessages(null);
        }

        @Override
        public synchronized void connect() {
            PierusEngineLog.d(TAG, " connect webSocket status : " + mSocketConnectStatus);
            // webSocket 已连接成功 或 连接中
            if(mSocketConnectStatus == SOCKET_CONNECT_SUCCESS
                    || mSocketConnectStatus == SOCKET_CONNECTING) {
                return;
            }

            // The status is marked CONNECTING before the asynchronous call, so repeated connects
            // made before onOpen or onFailure return early.
            mSocketConnectStatus = SOCKET_CONNECTING;
            // mWebSocket is assigned only once onOpen reports this socket open.
            mClient.newWebSocket(mRequest, createListener());
        }

        @Override
        public synchronized void reconnect() {
            // Returning while RECONNECTING means this method keeps at most one delayed reconnect
            // message queued.
            PierusEngineLog.d(TAG, " reconnect webSocket status : " + mSocketConnectStatus);
            // webSocket 已连接成功 重连中 或 连接中
            if(mSocketConnectStatus == SOCKET_CONNECT_SUCCESS
                    || mSocketConnectStatus == SOCKET_RECONNECTING
                    || mSocketConnectStatus == SOCKET_CONNECTING) {
                return;
            }

            // 重连次数未达到最大限制 触发重连
            if(mBackoff.getAttempts() <= SOCKET_MAX_NUM) {
                // With SOCKET_MAX_NUM at 3, attempt counts 0 through 3 schedule a retry. Once
                // getAttempts() exceeds 3, the backoff is reset and the status becomes failed
                // instead.
                mSocketConnectStatus = SOCKET_RECONNECTING;
                // The Handler later calls connect, which proceeds because RECONNECTING is not one
                // of the states connect skips.
                mHandler.sendEmptyMessageDelayed(SOCKET_RECONNECTING, mBackoff.duration());
            } else {
                // 重连次数超过最大限制
                mBackoff.reset();
                // Because the backoff was reset just above, a later reconnect starts a new series
                // of attempts. The status stays failed until connect or init changes it.
                mSocketConnectStatus = SOCKET_RECONNECT_FAILED;
                PierusEngineLog.d(TAG, "reconnect over "+SOCKET_MAX_NUM+",please check url or network");
            }
        }

        @Override
        public void sendData(String text) {
            PierusEngineLog.d(TAG, " send text : " + text);
            // Sends on the socket from the latest onOpen; the boolean that OkHttp's send returns
            // is discarded.
            mWebSocket.send(text);
        }

        @Override
        public void sendData(byte[] data, int pos, int num) {
            PierusEngineLog.d(TAG, " send data : " + (data == null ? "null" : data.length));
            // pos and num select a slice of data, which ByteString.of copies.
            mWebSocket.send(ByteString.of(data, pos, num));
        }

        @Override
        public boolean isConnected() {
            return mSocketConnectStatus == SOCKET_CONNECT_SUCCESS;
        }

        @Override
        public void setSocketListener(WebSocketListener listener) {
            mSocketListener = listener;
        }

        @Override
        public void close() {
            closeWebSocket();
        }

        public void closeWebSocket() {
            PierusEngineLog.d(TAG, " close webSocket service ");
            // The status is set and any pending reconnect message removed before the socket is
            // closed, so no queued retry fires afterwards.
            mSocketConnectStatus = SOCKET_DISCONNECT;
            mHandler.removeMessages(SOCKET_RECONNECTING);
            if(null != mBackoff) {
                mBackoff.reset();
            }
            if(null != mWebSocket) {
                // 1001 is the standard WebSocket going-away close code.
                mWebSocket.close(1001, "close");
            }
        }

        private WebSocketListener createListener() {
            // Each connect builds a fresh listener. All of them share the binder's fields, so
            // callbacks from an older socket still change the status and backoff, while forwarding
            // to mSocketListener is filtered by comparing against mWebSocket.
            return new WebSocketStatusListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    PierusEngineLog.d(TAG, "WebSocket connect success ");
                    mWebSocket = webSocket;
                    // A successful open restarts the attempt count, so the next outage gets the
                    // full number of retries.
                    mBackoff.reset();
                    mSocketConnectStatus = SOCKET_CONNECT_SUCCESS;
                    if(null != mSocketListener) {
                        mSocketListener.onOpen(webSocket,response);
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    if(null != mSocketListener && mWebSocket == webSocket) {
                        mSocketListener.onMessage(webSocket, text);
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, ByteString bytes) {
                    if(null != mSocketListener && mWebSocket == webSocket) {
                        mSocketListener.onMessage(webSocket, bytes);
                    }
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    PierusEngineLog.d(TAG, "WebSocket onClosing ");
                    mBackoff.reset();
                    mSocketConnectStatus = SOCKET_DISCONNECT;
                    if(null != mSocketListener && mWebSocket == webSocket) {
                        mSocketListener.onClosing(webSocket, code, reason);
                    }
                }

                @Override
                public void onClosed(WebSocket webSocket, int code, String reason) {
                    PierusEngineLog.d(TAG, "WebSocket onClosed ");
                    mBackoff.reset();
                    mSocketConnectStatus = SOCKET_DISCONNECT;
                    if(null != mSocketListener && mWebSocket == webSocket) {
                        mSocketListener.onClosed(webSocket, code, reason);
                    }
                }

                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    if(null != response) {
                        PierusEngineLog.d(TAG, " WebSocket connect failed ："+response.message());
                    }
                    String errMsg = t.getMessage();
                    mSocketConnectStatus = SOCKET_DISCONNECT;
                    PierusEngineLog.d(TAG, " WebSocket error msg："+errMsg);
                    // A failure before any socket has opened leaves mWebSocket null and is still
                    // forwarded to the client.
                    if(null != mSocketListener && (null == mWebSocket || mWebSocket == webSocket)) {
                        mSocketListener.onFailure(webSocket, t, response);
                    }

                    // An empty message or "Socket closed" ends retrying by resetting the backoff;
                    // any other failure schedules a reconnect.
                    if(TextUtils.isEmpty(errMsg) || errMsg.equals("Socket closed")) {
                        mBackoff.reset();
                    } else {
                        reconnect();
                    }
                }

            };
        }

    }

    class SocketHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if(null == mBind)
                return;
            // Runs the delayed retry; the message code is not checked because reconnect is the
            // only place that posts messages.
            mBind.connect();
        }
    }

}

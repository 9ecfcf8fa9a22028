// Stand-in for com.rabtman.wsmanager (WsManager): a websocket client on OkHttp with reconnect, callbacks on the main thread.
package com.rabtman.wsmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.rabtman.wsmanager.listener.WsStatusListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WsManager {
    private static final long RECONNECT_BASE_MILLIS = 2000;
    private static final long RECONNECT_MAX_MILLIS = 60000;

    private final String wsUrl;
    private final OkHttpClient client;
    private final boolean needReconnect;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WsStatusListener listener;
    private WebSocket webSocket;
    private volatile boolean connected;
    private boolean manualClose;
    private int reconnectCount;

    private WsManager(Builder builder) {
        this.wsUrl = builder.wsUrl;
        this.client = builder.client != null ? builder.client : new OkHttpClient();
        this.needReconnect = builder.needReconnect;
    }

    public void setWsStatusListener(WsStatusListener listener) {
        this.listener = listener;
    }

    public boolean isWsConnected() {
        return connected;
    }

    public synchronized void startConnect() {
        manualClose = false;
        connect();
    }

    public synchronized void stopConnect() {
        manualClose = true;
        handler.removeCallbacksAndMessages(null);
        if (webSocket != null) {
            webSocket.close(1000, "normal close");
            webSocket = null;
        }
        connected = false;
    }

    public boolean sendMessage(String msg) {
        return connected && webSocket != null && webSocket.send(msg);
    }

    public boolean sendMessage(ByteString bytes) {
        return connected && webSocket != null && webSocket.send(bytes);
    }

    private void connect() {
        if (connected || wsUrl == null) return;
        Request request = new Request.Builder().url(wsUrl).build();
        webSocket = client.newWebSocket(request, socketListener);
    }

    private void tryReconnect() {
        if (!needReconnect || manualClose) return;
        long delay = Math.min(RECONNECT_BASE_MILLIS * (1L << Math.min(reconnectCount, 5)), RECONNECT_MAX_MILLIS);
        reconnectCount++;
        handler.postDelayed(() -> {
            if (manualClose) return;
            if (listener != null) listener.onReconnect();
            connect();
        }, delay);
    }

    private final WebSocketListener socketListener = new WebSocketListener() {
        @Override
        public void onOpen(WebSocket ws, Response response) {
            connected = true;
            reconnectCount = 0;
            handler.post(() -> {
                if (listener != null) listener.onOpen(response);
            });
        }

        @Override
        public void onMessage(WebSocket ws, String text) {
            handler.post(() -> {
                if (listener != null) listener.onMessage(text);
            });
        }

        @Override
        public void onMessage(WebSocket ws, ByteString bytes) {
            handler.post(() -> {
                if (listener != null) listener.onMessage(bytes);
            });
        }

        @Override
        public void onClosing(WebSocket ws, int code, String reason) {
            handler.post(() -> {
                if (listener != null) listener.onClosing(code, reason);
            });
        }

        @Override
        public void onClosed(WebSocket ws, int code, String reason) {
            connected = false;
            handler.post(() -> {
                if (listener != null) listener.onClosed(code, reason);
            });
        }

        @Override
        public void onFailure(WebSocket ws, Throwable t, Response response) {
            connected = false;
            handler.post(() -> {
                if (listener != null) listener.onFailure(t, response);
                tryReconnect();
            });
        }
    };

    public static final class Builder {
        private String wsUrl;
        private OkHttpClient client;
        private boolean needReconnect = true;

        /**
         * The context is dropped in this stub, unlike the WsManager library, which keeps it to
         * check the network before connecting and reconnecting.
         */
        public Builder(Context context) {
        }

        public Builder wsUrl(String url) {
            this.wsUrl = url;
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public Builder needReconnect(boolean needReconnect) {
            this.needReconnect = needReconnect;
            return this;
        }

        public WsManager build() {
            return new WsManager(this);
        }
    }
}

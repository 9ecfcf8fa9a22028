/*
 * Contract a client uses to drive one websocket service: give it a URL, open or reopen the
 * connection, send text or binary data, and receive socket events.
 */
package cn.alnora.pierus.engine.websocket;

import okhttp3.WebSocketListener;

/**
 * What the bound websocket service offers its client.
 */
public interface IWebSocketService {
    void init(String url);

    void connect();

    void reconnect();

    void sendData(String data);

    void sendData(byte[] data, int offset, int byteCount);

    boolean isConnected();

    void close();

    void setSocketListener(WebSocketListener listener);
}

package cn.alnora.clio.engine.websocket;

import okhttp3.WebSocketListener;

/**
 * A socket listener whose callbacks all default to doing nothing.
 */
public abstract class WebSocketStatusListener extends WebSocketListener {
}

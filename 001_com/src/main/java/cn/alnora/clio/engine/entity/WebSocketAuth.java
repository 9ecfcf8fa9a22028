/*
 * Data for the session-opening auth message, nesting SDK details (source, version, protocol) and
 * app credentials (algorithm, id, signature, timestamp, user).
 */
package cn.alnora.clio.engine.entity;

/**
 * The auth message (msgType 1) opening a websocket session.
 */
public class WebSocketAuth {
    public int msgType;
    public SdkInfo sdk;
    public AppInfo app;

    public static class SdkInfo {
        public int source;
        public int version;
        public String protocol;
    }

    public static class AppInfo {
        public String alg;
        public String applicationId;
        public String sig;
        public String timestamp;
        public String userId;
    }
}

/*
 * Holds the engine's debug flag, app key and secret, and the websocket URL, set through a fluent
 * Builder whose build returns the same instance.
 */
package cn.alnora.pierus.engine.config;

/**
 * Configuration of the pierus engine (its twin is the clio EngineConfig).
 */
public class EngineConfig {
    /**
     * Copied into PierusEngineLog's switch when the manager is created.
     */
    public boolean debug;
    public String appKey;
    public String appSecret;
    /**
     * The manager passes it to the websocket service's init as the socket URL.
     */
    public String baseUrl;

    public static class Builder {
        private final EngineConfig config = new EngineConfig();

        public Builder setDebug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            config.appSecret = appSecret;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            config.baseUrl = baseUrl;
            return this;
        }

        public EngineConfig build() {
            return config;
        }
    }
}
